package com.sinch.verification.internal.flashcall;

import com.sinch.verification.Config;
import com.sinch.verification.Verification;
import com.sinch.verification.VerificationListener;
import com.sinch.verification.internal.AndroidCallbackHandler;
import com.sinch.verification.internal.apiservice.ApiService;
import com.sinch.verification.internal.apiservice.AsyncHttpRequestFactory;
import com.sinch.verification.internal.apiservice.DefaultRequestScheduler;
import com.sinch.verification.internal.apiservice.HttpService;
import com.sinch.verification.internal.apiservice.RetryingHttpService;

public class FlashCallVerificationFactory {

    public static Verification create(Config config, String number, String custom, VerificationListener listener) {
        HttpService httpService = new RetryingHttpService(
                config.getContext(),
                new AsyncHttpRequestFactory(),
                new DefaultRequestScheduler());
        ApiService api = new ApiService(
                config.getEnvironmentHost(),
                config.getApplicationKey(),
                httpService);
        return new FlashCallVerificationMethod(
                config.getContext(),
                number,
                custom,
                api,
                new AndroidCallbackHandler(),
                listener);
    }
}
