/*
 * Builds one Retrofit instance per process in a static initializer, pointed at the store service,
 * with Gson conversion and an OkHttp client that logs full bodies and waits up to 60 seconds to
 * connect or read. getServices creates a fresh Services proxy on each call, and all of them share
 * that client.
 */
package com.lemon.diamspark.Server;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Class for creating instance for make call to server
 */

public class Retro {

    private static Retrofit retrofit;

    static {
        // Relative paths in Services, such as GetBotResponse, resolve under this base, so it must
        // keep its trailing slash.
        retrofit = new Retrofit.Builder()
                .baseUrl("https://gem-store.example/StoreServices/GenerelService.svc/")
                .client(createHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    private static OkHttpClient createHttpClient() {
        final HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);

        final OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.addInterceptor(logging);
        httpClient.connectTimeout(60, TimeUnit.SECONDS);
        httpClient.readTimeout(60, TimeUnit.SECONDS);
        return httpClient.build();
    }

    public static Services getServices()
    {
        return retrofit.create(Services.class);
    }


}
