package com.sinch.verification.internal.apiservice;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The calls to the Sinch verification backend: JSON bodies sent with the application key.
 */
public class ApiService {

    private final String mHost;
    private final String mApplicationKey;
    private final HttpService mHttpService;

    public ApiService(String host, String applicationKey, HttpService httpService) {
        mHost = host;
        mApplicationKey = applicationKey;
        mHttpService = httpService;
    }

    public void post(String path, JSONObject body, ApiReplyHandler handler) {
        send("POST", path, body, handler);
    }

    public void put(String path, JSONObject body, ApiReplyHandler handler) {
        send("PUT", path, body, handler);
    }

    private void send(String method, String path, JSONObject body, ApiReplyHandler handler) {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Content-Type", "application/json");
        if (mApplicationKey != null) {
            headers.put("Authorization", "Application " + mApplicationKey);
        }
        mHttpService.sendRequest(method, mHost + path, headers, body.toString(), handler);
    }
}
