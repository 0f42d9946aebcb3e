package com.ralbevex.out.retrofit;

import com.ralbevex.out.BuildConfig;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the service proxies against BuildConfig.URL, or against the system property
 * "app.base.url" when it is set (tests and the start command point it at the stand-in server).
 */
public class RetrofitHelper {

    private static Retrofit retrofit;

    public static synchronized <T> T createApi(Class<T> service) {
        String url = System.getProperty("app.base.url", BuildConfig.URL);
        if (retrofit == null || !retrofit.baseUrl().toString().equals(url)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return retrofit.create(service);
    }
}
