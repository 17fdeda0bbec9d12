package com.sinch.verification;

/**
 * The number or the code given is not usable.
 */
public class InvalidInputException extends VerificationException {

    public InvalidInputException(String message) {
        super(message);
    }
}
