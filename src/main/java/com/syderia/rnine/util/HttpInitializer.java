/*
 * Sets up the RxHttp client: an OkHttp client with a file-backed cookie store and 10-second
 * connect, read and write timeouts, debug logging, and a disk cache that serves cached responses
 * when a network request fails. Cookies and cache both live in the external cache directory of the
 * Application passed to initHttp.
 */
package com.syderia.rnine.util;

import android.app.Application;

import rxhttp.RxHttpPlugins;
import rxhttp.wrapper.cahce.CacheMode;
import rxhttp.wrapper.cookie.CookieStore;
import rxhttp.wrapper.param.RxHttp;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * RxHttp初始化类
 */
public class HttpInitializer {
    static {
        new OkHttpClient.Builder().build();
    }

    /** The app server (ends with "/"), RxHttp's default domain: system property app.server, else this machine. */
    public static String appServerUrl() {
        return System.getProperty("app.server", "http://127.0.0.1:8080/");
    }

    public static void initHttp(Application context) {
        File cookieFile = new File(context.getExternalCacheDir(), "RxHttpCookie");

        RxHttp.init(
                new OkHttpClient.Builder()
                        .cookieJar(new CookieStore(cookieFile))
                        .connectTimeout(10L, TimeUnit.SECONDS)  //连接超时时间
                        .readTimeout(10L, TimeUnit.SECONDS)     //读取超时时间
                        .writeTimeout(10L, TimeUnit.SECONDS)    //写入超时时间
                        .build()
        );

        RxHttp.setDebug(true, true);

        //若要使用缓存功能，需要设置以下两个参数
        File cacheFile = new File(context.getExternalCacheDir(), "RxHttpCache");
        // REQUEST_NETWORK_FAILED_READ_CACHE tries the network first and reads the cache only when
        // that request fails; 100000 is the cache's maximum size.
        RxHttpPlugins.setCache(cacheFile, 100000L, CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE);

        // Leaving "time" out of the cache key lets requests that differ only in that parameter
        // share one cache entry.
        RxHttpPlugins.setExcludeCacheKeys("time");
    }
}
