package howdy.app.com.howdy.Retrofit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import howdy.app.com.howdy.utils.HowdyUtils;

/**
 * Builds Retrofit services on the server's base address. Callbacks run on the main thread, so
 * they may touch views.
 */
public class ServiceGenerator {

    public static <S> S createService(Class<S> serviceClass, Context context) {
        Handler mainThread = new Handler(Looper.getMainLooper());
        return new retrofit2.Retrofit.Builder()
                .baseUrl(HowdyUtils.BASE_URL)
                .callbackExecutor(mainThread::post)
                .build()
                .create(serviceClass);
    }
}
