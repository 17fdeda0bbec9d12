/*
 * Holds the source labels passed along with a code to verify; only MANUAL is treated specially by
 * VerificationMethod.
 */
package com.sinch.verification.internal;

public final class VerificationCodeSource {

    public final static String INTERCEPT = "intercept";

    public final static String MANUAL = "manual";

    public final static String NO_MATCH = "no_match";

    public final static String LOG = "log";

    private VerificationCodeSource() {
        // do not instantiate
    }
}
