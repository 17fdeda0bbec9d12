package com.sinch.verification;

/**
 * The verification code could not be intercepted (missing permissions, nothing received in time).
 */
public class CodeInterceptionException extends VerificationException {

    public CodeInterceptionException(String message) {
        super(message);
    }
}
