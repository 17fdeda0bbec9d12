package com.sinch.verification;

/**
 * The entry point of the SDK: the Config builder.
 */
public class SinchVerification {

    public static Config.Builder config() {
        return new Config.Builder();
    }
}
