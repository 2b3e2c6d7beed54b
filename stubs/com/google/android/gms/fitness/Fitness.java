// Stand-in for Google Fit, which no registry serves: it keeps the device's step history in memory.
package com.google.android.gms.fitness;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.GmsClient;
import com.google.android.gms.fitness.result.DailyTotalResult;

public class Fitness {
    public static final Api<Api.ApiOptions.NoOptions> HISTORY_API = new Api<>("Fitness.HISTORY_API", new Builder(), new Api.ClientKey<>());
    public static final Api<Api.ApiOptions.NoOptions> RECORDING_API = new Api<>("Fitness.RECORDING_API", new Builder(), new Api.ClientKey<>());
    /**
     * Today's total from the stored history, answered at once.
     */
    public static final HistoryApi HistoryApi = (client, type) ->
            PendingResults.immediatePendingResult(new DailyTotalResult(Status.RESULT_SUCCESS, HistoryClient.dailyTotal(type)));

    /**
     * Context and account are ignored, and every call gives a new client over one shared history;
     * Google Fit's client acts for the given signed-in account.
     */
    public static HistoryClient getHistoryClient(Context context, GoogleSignInAccount account) {
        return new HistoryClient();
    }

    public static RecordingClient getRecordingClient(Context context, GoogleSignInAccount account) {
        return new RecordingClient();
    }

    /**
     * Lets GoogleApiClient build a client for these APIs. The client binds to no service: the
     * stand-in answers from memory.
     */
    private static class Builder extends Api.AbstractClientBuilder<Client, Api.ApiOptions.NoOptions> {
        @Override
        public Client buildClient(Context context, Looper looper, ClientSettings settings, Api.ApiOptions.NoOptions options,
                                  ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener) {
            return new Client(context, looper, settings, callbacks, failedListener);
        }
    }

    private static class Client extends GmsClient<IInterface> {
        Client(Context context, Looper looper, ClientSettings settings, ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener) {
            super(context, looper, 0, settings, callbacks, failedListener);
        }

        @Override
        protected String getStartServiceAction() {
            return "stand-in.fitness";
        }

        @Override
        protected String getServiceDescriptor() {
            return "stand-in.fitness";
        }

        @Override
        protected IInterface createServiceInterface(IBinder binder) {
            return null;
        }
    }
}
