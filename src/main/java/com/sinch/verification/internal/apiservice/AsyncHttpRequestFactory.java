package com.sinch.verification.internal.apiservice;

import com.sinch.verification.ServiceErrorException;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Makes the requests that a scheduler runs: each sends one HTTP request with HttpURLConnection.
 */
public class AsyncHttpRequestFactory {

    /**
     * The request returns the JSON reply; a non-2xx reply throws ServiceErrorException with its
     * status, a failed connection IOException.
     */
    public Callable<JSONObject> create(final String method, final String url, final Map<String, String> headers,
                                       final String body) {
        return new Callable<JSONObject>() {
            @Override
            public JSONObject call() throws Exception {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                try {
                    connection.setRequestMethod(method);
                    for (Map.Entry<String, String> header : headers.entrySet()) {
                        connection.setRequestProperty(header.getKey(), header.getValue());
                    }
                    connection.setDoOutput(true);
                    OutputStream out = connection.getOutputStream();
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                    out.close();
                    int status = connection.getResponseCode();
                    if (status / 100 != 2) {
                        throw new ServiceErrorException("Sinch backend service error: HTTP " + status, status);
                    }
                    String reply = new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
                    return reply.isEmpty() ? new JSONObject() : new JSONObject(reply);
                } finally {
                    connection.disconnect();
                }
            }
        };
    }
}
