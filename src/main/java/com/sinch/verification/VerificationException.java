package com.sinch.verification;

/**
 * The base of the verification errors (unchecked).
 */
public class VerificationException extends RuntimeException {

    public VerificationException(String message) {
        super(message);
    }
}
