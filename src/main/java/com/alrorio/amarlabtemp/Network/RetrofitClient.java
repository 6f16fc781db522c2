package com.alrorio.amarlabtemp.Network;

import android.os.Handler;
import android.os.Looper;

import com.alrorio.amarlabtemp.Common.Constants;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit with Gson on the app's server. Answers are delivered on the main thread.
 */
public class RetrofitClient {

    /**
     * System property that points the app at another server, such as the backend stand-in on
     * this machine; Constants.BASEURL when unset.
     */
    public static final String BASE_URL_PROPERTY = "api.base.url";

    public static Retrofit getRetrofit() {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(System.getProperty(BASE_URL_PROPERTY, Constants.BASEURL))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(mainHandler::post)
                .build();
    }
}
