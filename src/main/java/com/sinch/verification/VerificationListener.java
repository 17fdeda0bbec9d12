package com.sinch.verification;

/**
 * VerificationListener is told how a verification goes; its calls come on the callback handler.
 */
public interface VerificationListener {

    void onInitiated();

    void onInitiationFailed(Exception e);

    void onVerified();

    void onVerificationFailed(Exception e);
}
