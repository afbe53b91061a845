package com.android.sl.restaurant.common.network;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds and caches the Retrofit instances for RetrofitServer. Both point at one base URL, which
 * must end in "/": by default the local backend on this machine, or the "sl.baseUrl" system
 * property, or whatever setBaseUrl was given last. Callbacks run on the main thread.
 */
public class RetrofitHost {

    private static String sBaseUrl = System.getProperty("sl.baseUrl", "http://127.0.0.1:8089/");
    private static Retrofit sRetrofit;
    private static Retrofit sRetrofitOrder;

    /**
     * Points both instances at another base URL; they are built again on the next call.
     */
    public static synchronized void setBaseUrl(String baseUrl) {
        sBaseUrl = baseUrl;
        sRetrofit = null;
        sRetrofitOrder = null;
    }

    public static synchronized Retrofit getRetrofit() {
        if (sRetrofit == null) {
            sRetrofit = build();
        }
        return sRetrofit;
    }

    /**
     * The version service (version/getLastest), which answers with "state" instead of "no".
     */
    public static synchronized Retrofit getRetrofitOrder() {
        if (sRetrofitOrder == null) {
            sRetrofitOrder = build();
        }
        return sRetrofitOrder;
    }

    private static Retrofit build() {
        return new Retrofit.Builder()
                .baseUrl(sBaseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        new Handler(Looper.getMainLooper()).post(command);
                    }
                })
                .build();
    }
}
