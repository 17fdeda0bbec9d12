package com.sinch.verification.internal.apiservice;

import org.json.JSONObject;

/**
 * Receives the JSON reply of a backend call, or its error.
 */
public interface ApiReplyHandler {

    void onSuccess(JSONObject response);

    void onError(Exception e);
}
