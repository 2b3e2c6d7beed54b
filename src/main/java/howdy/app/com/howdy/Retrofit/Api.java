package howdy.app.com.howdy.Retrofit;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * One GET to a full address that HowdyUtils builds; callers parse the body as JSON themselves.
 */
public interface Api {
    @GET
    Call<ResponseBody> getApiRequest(@Url String url);
}
