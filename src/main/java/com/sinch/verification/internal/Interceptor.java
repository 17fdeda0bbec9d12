package com.sinch.verification.internal;

/**
 * Interceptor - represents the interface of the intercepting mechanism. Once the start method is called,
 * an implementation should use its {@link VerificationCodeListener} callback interface to return the
 * acquired verification code and its source, or an error, if occurred.
 */
public interface Interceptor {

    /**
     * Default interception timeout, in milliseconds.
     */
    int DEFAULT_INTERCEPTION_TIMEOUT = 30000;

    /**
     * Results arrive through the VerificationCodeListener given when the interceptor was created.
     */
    void start();

    void stop();
}
