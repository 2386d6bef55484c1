/*
 * Same setup as Retro, but aimed at the wit.ai host and without explicit timeouts, so OkHttp's
 * defaults apply. Its proxy is the same Services type, so the host a call reaches depends only on
 * which class made the proxy.
 */
package com.lemon.diamspark.Server;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ServerClass {

    private static Retrofit retrofit;

    static {
        retrofit = new Retrofit.Builder()
                .baseUrl("https://api.wit.ai/")
                .client(createHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    private static OkHttpClient createHttpClient() {
        final HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);

        final OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.addInterceptor(logging);

        return httpClient.build();
    }

    public static Services getServices()
    {
        return retrofit.create(Services.class);
    }



}
