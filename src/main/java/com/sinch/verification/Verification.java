package com.sinch.verification;

/**
 * A phone number verification: initiate() starts it, verify(code) reports a code given by hand.
 */
public interface Verification {

    void initiate();

    void verify(String code);
}
