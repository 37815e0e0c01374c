package cn.tellazo.basiclib.api;

import cn.tellazo.basiclib.DKUserManager;
import cn.tellazo.basiclib.pojo.UserResponseBody;

import com.alibaba.fastjson.support.retrofit.Retrofit2ConverterFactory;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * The one Retrofit of the app. Each request of a signed-in kid carries the header
 * "Authorization: Bearer <accessToken>" (the token from DKUserManager); the backend answers 401
 * to a missing or unknown token on the calls that need one.
 * The base URL is a setting: the system property "tellazo.base_url", else http://localhost:8080/,
 * or setBaseUrl(..).
 */
public class BaseApi {

    /**
     * Read once when the class loads; later changes to the property have no effect, only
     * setBaseUrl does.
     */
    private static String baseUrl = System.getProperty("tellazo.base_url", "http://localhost:8080/");
    private static Retrofit retrofit;

    /**
     * Dropping the cached Retrofit makes the next getRetrofit() build one on the new URL; proxies
     * created earlier keep the old one.
     */
    public static synchronized void setBaseUrl(String url) {
        baseUrl = url;
        retrofit = null;
    }

    /**
     * Synchronized so concurrent first calls share one client.
     */
    public static synchronized Retrofit getRetrofit() {
        if (retrofit == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(chain -> {
                        Request request = chain.request();
                        // Read on each request, so sign-in and logout take effect without
                        // rebuilding the client.
                        UserResponseBody.TokenBean token = DKUserManager.getUserToken();
                        // With no token, the request goes out without the header.
                        if (token != null && token.getAccessToken() != null) {
                            request = request.newBuilder()
                                    .header("Authorization", "Bearer " + token.getAccessToken()).build();
                        }
                        return chain.proceed(request);
                    })
                    .build();
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(Retrofit2ConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
