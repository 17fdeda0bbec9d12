/*
 * Base for a phone-number verification flow. initiate posts device metadata to the verifications
 * endpoint and hands the reply to the subclass through onVerificationInit. verify sends a code
 * with a PUT to the number's endpoint, building the body with the subclass's
 * createVerifyParameters. Codes arrive either from the app through verify(String) or from a code
 * reader through the VerificationCodeListener methods. A successful status sets mVerified, after
 * which automatically delivered codes and their errors are ignored. Every listener notification is
 * posted through the CallbackHandler instead of being called directly.
 */
package com.sinch.verification.internal;

import android.content.Context;

import com.sinch.verification.IncorrectCodeException;
import com.sinch.verification.InvalidInputException;
import com.sinch.verification.ServiceErrorException;
import com.sinch.verification.Verification;
import com.sinch.verification.VerificationException;
import com.sinch.verification.VerificationListener;
import com.sinch.verification.internal.apiservice.ApiReplyHandler;
import com.sinch.verification.internal.apiservice.ApiService;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.HttpURLConnection;

public abstract class VerificationMethod implements Verification, VerificationCodeListener {

    private static final String TAG = VerificationMethod.class.getSimpleName();

    protected ApiService mApiService;

    protected CallbackHandler mCallbackHandler;

    /**
     * Set only by a SUCCESSFUL verify reply and never cleared. It silences non-manual sources and
     * short-circuits later manual verifies.
     */
    protected boolean mVerified = false;

    protected String mNumber;

    protected String mCustom;

    protected VerificationListener mListener;

    protected Context mContext;

    protected abstract void onVerificationInit(JSONObject jsonObject);

    protected abstract JSONObject createVerifyParameters(String code, String source);

    /**
     * A null number or listener throws. An empty number is accepted here and is reported through
     * the listener when initiate or verify runs.
     */
    public VerificationMethod(Context context, String number, String custom, ApiService apiService,
                              CallbackHandler callbackHandler, VerificationListener verificationListener)
        throws IllegalArgumentException {
        this.mContext = context;
        this.mListener = verificationListener;
        this.mNumber = number;
        this.mCustom = custom;
        this.mApiService = apiService;
        this.mCallbackHandler = callbackHandler;

        if (mNumber == null) {
            throw new IllegalArgumentException("Number string cannot be null.");
        }

        if (mListener == null) {
            throw new IllegalArgumentException("Verification listener cannot be null.");
        }

    }

    /**
     * An empty number or an already verified instance is rejected through onInitiationFailed
     * without any request. Otherwise a successful reply goes to the subclass's onVerificationInit,
     * and request errors go to onInitiationFailed.
     */
    public void initiate() {
        if (mNumber.isEmpty()) {
            callbackInitiationFailed(new InvalidInputException("Number cannot be empty"));
        } else if (mVerified) {
            callbackInitiationFailed(new VerificationException("Already verified"));
        } else {
            mApiService.post("/verification/v1/verifications",
                createInitParameters(),
                new ApiReplyHandler() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        onVerificationInit(response);
                    }

                    @Override
                    public void onError(Exception e) {
                        callbackInitiationFailed(e);
                    }
                });
        }
    }

    @Override
    public void verify(String code) {
        verify(code, VerificationCodeSource.MANUAL);
    }


    /**
     * Validation errors are reported only when the source isn't silenced, so a code reader still
     * running after success stays quiet.
     */
    protected void verify(final String code, final String source) {
        if (mNumber.isEmpty()) {
            if (!shouldSilenceCallback(source)) {
                callbackVerificationFailed(new InvalidInputException("Number cannot be empty."));
            }
            return;
        }

        if (code == null || code.isEmpty()) {
            if (!shouldSilenceCallback(source)) {
                callbackVerificationFailed(
                    new InvalidInputException( "Verification code cannot be null or empty."));
            }
            return;
        }

        // A manual code after success reports verified again without another request; a non-manual
        // code after success does nothing at all.
        if (mVerified && source.equals(VerificationCodeSource.MANUAL)) {
            callbackVerified();
        } else if (!shouldSilenceCallback(source)) {
            mApiService.put(
                "/verification/v1/verifications/number/" + mNumber,
                createVerifyParameters(code, source),
                new ApiReplyHandler() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        // Checked again because mVerified can become true while this request is
                        // pending, for example when a manual verify succeeds first.
                        if (!shouldSilenceCallback(source)) {
                            onVerificationResult(response);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        if (!shouldSilenceCallback(source)) {
                            // An HTTP 400 from the service is reported as an incorrect code; any
                            // other failure is passed on unchanged.
                            if (e instanceof ServiceErrorException &&
                                HttpURLConnection.HTTP_BAD_REQUEST
                                    == ((ServiceErrorException)e).getStatusCode()) {
                                callbackVerificationFailed(new IncorrectCodeException());
                            } else {
                                callbackVerificationFailed(e);
                            }
                        }
                    }
                });
        }

    }

    /**
     * True only for a non-manual source once verified: "intercept" after success gives true, while
     * "manual" always gives false.
     */
    private boolean shouldSilenceCallback(String source) {
        return !source.equals(VerificationCodeSource.MANUAL) && mVerified;
    }

    protected JSONObject createInitParameters() {
        JSONObject params = new JSONObject();
        PhoneMetadata.putMetadata(params, mContext);
        return params;
    }

    @Override
    public void onVerificationCode(String code, String source) {
        verify(code, source);
    }

    /**
     * Reader errors are dropped after success, whatever their cause.
     */
    @Override
    public void onVerificationCodeError(Exception e) {
        if (!mVerified) {
            callbackVerificationFailed(e);
        }
    }

    /**
     * The status is compared ignoring case, so "successful" also passes. Any other status, or a
     * reply without one, is reported as a service error instead of as verified.
     */
    protected void onVerificationResult(JSONObject jsonObject) {
        try {
            String status = jsonObject.getString("status");
            if (status.equalsIgnoreCase("SUCCESSFUL")) {
                mVerified = true;
                callbackVerified();
            } else {
                callbackVerificationFailed(new ServiceErrorException(
                    "Sinch backend service error: incorrect success reply."));
            }
        } catch (JSONException e) {
            callbackVerificationFailed(new ServiceErrorException(
                "Sinch backend service error: cannot parse success reply from server."));
        }
    }

    protected void callbackInitiationFailed(final Exception e) {
        runOnCallbackHandler(new Runnable() {
            @Override
            public void run() {
                mListener.onInitiationFailed(e);
            }
        });
    }

    protected void callbackVerificationFailed(final Exception e) {
        runOnCallbackHandler(new Runnable() {
            @Override
            public void run() {
                mListener.onVerificationFailed(e);
            }
        });
    }

    protected void callbackVerified() {
        runOnCallbackHandler(new Runnable() {
            @Override
            public void run() {
                mListener.onVerified();
            }
        });
    }

    protected void callbackInitiated() {
        runOnCallbackHandler(new Runnable() {
            @Override
            public void run() {
                mListener.onInitiated();
            }
        });
    }
    /**
     * Every listener call goes through here, so listener methods run wherever the CallbackHandler
     * executes them, for example on the Looper thread for AndroidCallbackHandler.
     */
    private void runOnCallbackHandler(Runnable r) {
        mCallbackHandler.post(r);

    }
}
