package com.sinch.verification;

/**
 * The backend failed or answered with an error; getStatusCode() is its HTTP status (0 when none).
 */
public class ServiceErrorException extends VerificationException {

    private final int mStatusCode;

    public ServiceErrorException(String message) {
        this(message, 0);
    }

    public ServiceErrorException(String message, int statusCode) {
        super(message);
        mStatusCode = statusCode;
    }

    public int getStatusCode() {
        return mStatusCode;
    }
}
