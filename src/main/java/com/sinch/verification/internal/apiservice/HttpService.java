package com.sinch.verification.internal.apiservice;

import java.util.Map;

/**
 * Sends HTTP requests; the JSON reply, or the error, goes to the handler.
 */
public interface HttpService {

    void sendRequest(String method, String url, Map<String, String> headers, String body, ApiReplyHandler handler);
}
