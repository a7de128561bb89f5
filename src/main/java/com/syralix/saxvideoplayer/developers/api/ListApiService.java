/*
 * Builds a Retrofit client for ListApi with basic OkHttp logging and Gson parsing. getList returns
 * an unstarted Call that the caller must enqueue or execute.
 */
package com.syralix.saxvideoplayer.developers.api;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ListApiService {
    /**
     * Used when the saxvideoplayer.api.base system property is unset. Retrofit rejects a base URL
     * that does not end with a slash.
     */
    private static final String BASE_URL = "https://203.0.113.10:45231/";
    public ListApi listApi;

    public ListApiService() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // BASIC logs only the request and response lines, with no headers or bodies.
        interceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(interceptor);
        OkHttpClient client = builder.build();

        Retrofit retrofit = new Retrofit.Builder()
                .client(client)
                .baseUrl(System.getProperty("saxvideoplayer.api.base", BASE_URL))
                .addConverterFactory(GsonConverterFactory.create(new Gson()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                // Answers on the main thread, as Retrofit does on a device (the callback toasts).
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
        listApi = retrofit.create(ListApi.class);
    }

    /**
     * Each call builds a new Call. Its callbacks run on the main thread through the executor set
     * above.
     */
    public retrofit2.Call<ListModel> getList(String name, String Deviceid) {
        return listApi.getList(name,Deviceid);
    }
}
