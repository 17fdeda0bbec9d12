package com.sinch.verification;

import com.sinch.verification.internal.flashcall.FlashCallVerificationFactory;

/**
 * The entry point of the SDK: the Config builder and the verifications.
 */
public class SinchVerification {

    public static Config.Builder config() {
        return new Config.Builder();
    }

    /**
     * A flash-call verification of the number: the backend calls it and the calling number is the code.
     */
    public static Verification createFlashCallVerification(Config config, String number, String custom,
                                                           VerificationListener listener) {
        return FlashCallVerificationFactory.create(config, number, custom, listener);
    }
}
