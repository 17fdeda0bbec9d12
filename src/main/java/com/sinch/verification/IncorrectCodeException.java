package com.sinch.verification;

/**
 * The backend did not accept the verification code.
 */
public class IncorrectCodeException extends VerificationException {

    public IncorrectCodeException() {
        super("Incorrect verification code.");
    }
}
