package com.app.eventur.abacus.AppController;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A JSON request with the app's headers. Offline it is not sent: {@link #getOfflineError()} gives
 * the answer that BaseActivity and BaseFragment act on instead.
 */
public class CustomJSONObjectRequest extends JsonObjectRequest {

    /**
     * A GET made offline: answered from the response table by the path in the error body.
     */
    public static final int OFFLINE_CACHED = -10;
    /**
     * A write made offline: queued in the request table with the path in the error body and the
     * parameters in the error headers.
     */
    public static final int OFFLINE_QUEUED = -11;

    private final Map<String, String> headers;
    private final JSONObject params;

    public CustomJSONObjectRequest(int method, String url, JSONObject params, HashMap<String, String> headers,
                                   Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, params, listener, errorListener);
        this.params = params;
        this.headers = headers == null ? new HashMap<String, String>() : headers;
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }

    /**
     * The path below /api/v1, query included and a trailing slash left out, as the backend names it
     * in result.path.
     */
    public String getPath() {
        String url = getUrl();
        int api = url.indexOf("/api/v1");
        String path = api >= 0 ? url.substring(api + "/api/v1".length()) : url.replaceFirst("^[a-zA-Z]+://[^/]+", "");
        return path.replaceFirst("/(\\?|$)", "$1");
    }

    public VolleyError getOfflineError() {
        byte[] body = new JSONObject(Collections.singletonMap("path", getPath())).toString().getBytes();
        Map<String, String> parameters = new HashMap<String, String>();
        if (params != null) {
            Iterator<String> keys = params.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                parameters.put(key, String.valueOf(params.opt(key)));
            }
        }
        int status = getMethod() == Request.Method.GET ? OFFLINE_CACHED : OFFLINE_QUEUED;
        return new VolleyError(new NetworkResponse(status, body, parameters, false));
    }
}
