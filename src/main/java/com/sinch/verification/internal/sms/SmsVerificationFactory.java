/*
 * Builds an SMS verification by chaining a retrying HTTP service, an ApiService for the configured
 * host and application key, and an SmsVerificationMethod. Both overloads build the same chain and
 * differ only in how the callback handler is supplied.
 */
package com.sinch.verification.internal.sms;

import com.sinch.verification.Config;
import com.sinch.verification.Verification;
import com.sinch.verification.VerificationListener;
import com.sinch.verification.internal.AndroidCallbackHandler;
import com.sinch.verification.internal.CallbackHandler;
import com.sinch.verification.internal.apiservice.ApiService;
import com.sinch.verification.internal.apiservice.AsyncHttpRequestFactory;
import com.sinch.verification.internal.apiservice.DefaultRequestScheduler;
import com.sinch.verification.internal.apiservice.HttpService;
import com.sinch.verification.internal.apiservice.RetryingHttpService;

public class SmsVerificationFactory {

    /**
     * Gives the method a new AndroidCallbackHandler and builds the request scheduler with its
     * no-argument constructor.
     */
    public static Verification create(Config config, String number, String custom, VerificationListener listener) {
        HttpService httpService = new RetryingHttpService(
                config.getContext(),
                new AsyncHttpRequestFactory(),
                new DefaultRequestScheduler());
        ApiService api = new ApiService(
                config.getEnvironmentHost(),
                config.getApplicationKey(),
                httpService);
        return new SmsVerificationMethod(
                config.getContext(),
                number,
                custom,
                api,
                new AndroidCallbackHandler(),
                listener);
    }

    /**
     * Passes the caller's handler to both the request scheduler and the method, so request
     * scheduling and result callbacks go through the same handler.
     */
    public static Verification create(Config config, String number, String custom, VerificationListener listener, CallbackHandler callbackHandler) {
        HttpService httpService = new RetryingHttpService(
                config.getContext(),
                new AsyncHttpRequestFactory(),
                new DefaultRequestScheduler(callbackHandler));
        ApiService api = new ApiService(
                config.getEnvironmentHost(),
                config.getApplicationKey(),
                httpService);
        return new SmsVerificationMethod(
                config.getContext(),
                number,
                custom,
                api,
                callbackHandler,
                listener);
    }
}
