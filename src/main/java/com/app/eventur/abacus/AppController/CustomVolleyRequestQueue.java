package com.app.eventur.abacus.AppController;

import android.content.Context;

import com.android.volley.Network;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;

/**
 * The app's one Volley queue. When the system property {@link #API_BASE} is set (for example
 * "http://127.0.0.1:8080"), the scheme and host of every request are replaced by it; unset, URLs
 * go out as the code wrote them.
 */
public class CustomVolleyRequestQueue {

    public static final String API_BASE = "abacus.api.base";

    private static CustomVolleyRequestQueue instance;
    private RequestQueue requestQueue;

    private CustomVolleyRequestQueue() {
        Network network = new BasicNetwork(new HurlStack(new HurlStack.UrlRewriter() {
            @Override
            public String rewriteUrl(String originalUrl) {
                return CustomVolleyRequestQueue.rewriteUrl(originalUrl);
            }
        }));
        requestQueue = new RequestQueue(new NoCache(), network);
        requestQueue.start();
    }

    public static synchronized CustomVolleyRequestQueue getInstance(Context context) {
        if (instance == null) {
            instance = new CustomVolleyRequestQueue();
        }
        return instance;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }

    public static String rewriteUrl(String url) {
        String base = System.getProperty(API_BASE);
        if (base == null || base.isEmpty()) {
            return url;
        }
        return url.replaceFirst("^[a-zA-Z]+://[^/]+", base);
    }
}
