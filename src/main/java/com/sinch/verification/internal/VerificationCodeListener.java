package com.sinch.verification.internal;

/**
 * VerificationCodeListener should be implemented by a code reader to notify the SmsVerification
 * about a new code or about an error.
 */
public interface VerificationCodeListener {

    void onVerificationCode(String code, String source);

    void onVerificationCodeError(Exception e);

}
