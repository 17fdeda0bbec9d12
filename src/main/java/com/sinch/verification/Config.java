package com.sinch.verification;

import android.content.Context;

/**
 * The settings of a verification: the context, the application key and the backend's host.
 */
public class Config {

    private static final String DEFAULT_HOST = "https://verificationapi-v1.sinch.com";

    private final Context mContext;
    private final String mApplicationKey;
    private final String mEnvironmentHost;

    Config(Context context, String applicationKey, String environmentHost) {
        mContext = context;
        mApplicationKey = applicationKey;
        mEnvironmentHost = environmentHost;
    }

    public Context getContext() {
        return mContext;
    }

    public String getApplicationKey() {
        return mApplicationKey;
    }

    public String getEnvironmentHost() {
        return mEnvironmentHost;
    }

    /**
     * Builds a Config; the host is Sinch's unless the system property sinch.verification.host names another.
     */
    public static class Builder {
        private Context mContext;
        private String mApplicationKey;

        public Builder applicationKey(String applicationKey) {
            mApplicationKey = applicationKey;
            return this;
        }

        public Builder context(Context context) {
            mContext = context;
            return this;
        }

        public Config build() {
            return new Config(mContext, mApplicationKey, System.getProperty("sinch.verification.host", DEFAULT_HOST));
        }
    }
}
