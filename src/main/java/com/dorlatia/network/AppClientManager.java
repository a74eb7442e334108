package com.dorlatia.network;

import android.os.Handler;
import android.os.Looper;

import com.dorlatia.utils.PreferencesUtil;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One Retrofit service for the whole app. The server's address is the system property
 * happybreeze.api_url, by default this machine; the log-in token goes with every call.
 */
public class AppClientManager {
    public static final AppClientManager instance = new AppClientManager();

    private final ApiService service;

    private AppClientManager() {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                        .header("token", PreferencesUtil.instances.getToken()).build()))
                .build();
        Handler mainHandler = new Handler(Looper.getMainLooper());
        service = new Retrofit.Builder()
                .baseUrl(System.getProperty("happybreeze.api_url", "http://127.0.0.1:8080/"))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                // Callbacks run on the main looper, as on a device.
                .callbackExecutor(mainHandler::post)
                .build()
                .create(ApiService.class);
    }

    public static AppClientManager getInstance() {
        return instance;
    }

    public ApiService getService() {
        return service;
    }
}
