/*
 * Runs the SMS form of verification. It adds identity, method and custom fields to the init
 * request, reads the SMS template from the init response and starts an interceptor that watches
 * for the message. When the interceptor finds a code it calls onVerificationCode, which submits
 * the code through verify() with the sender as source. A caller may inject its own interceptor;
 * otherwise a default one is built from the template once the init response arrives.
 */
package com.sinch.verification.internal.sms;

import android.content.Context;

import com.sinch.verification.CodeInterceptionException;
import com.sinch.verification.ServiceErrorException;
import com.sinch.verification.VerificationListener;
import com.sinch.verification.internal.CallbackHandler;
import com.sinch.verification.internal.Interceptor;
import com.sinch.verification.internal.VerificationMethod;
import com.sinch.verification.internal.apiservice.ApiService;

import org.json.JSONException;
import org.json.JSONObject;

class SmsVerificationMethod extends VerificationMethod {

    private static final String TAG = SmsVerificationMethod.class.getSimpleName();
    private Interceptor mInterceptor;

    public SmsVerificationMethod(Context context, String number, String custom,
                                 ApiService apiService,
                                 CallbackHandler callbackHandler,
                                 VerificationListener listener) {
        super(context, number, custom, apiService, callbackHandler, listener);
    }

    /**
     * Creates the method with a given interceptor instead of the default one.
     *
     * @param context         The context.
     * @param interceptor     The interceptor to use instead of default one.
     * @param number          The phone number to verify.
     * @param custom          Optional custom data sent with the request.
     * @param apiService      The ApiService.
     * @param callbackHandler The handler used to deliver callbacks.
     * @param listener        Listener for the result.
     */
    SmsVerificationMethod(Context context, Interceptor interceptor, String number, String custom, ApiService apiService, CallbackHandler callbackHandler, VerificationListener listener) {
        super(context, number, custom, apiService, callbackHandler, listener);
        mInterceptor = interceptor;
    }

    @Override
    protected void onVerificationInit(JSONObject response) {
        try {
            // The id value is not kept; reading it makes a response without an id throw
            // JSONException and end in callbackInitiationFailed.
            response.getString("id");
            String smsTemplate = response.getJSONObject("sms").getString("template");
            // Initiation is reported as successful before interception starts, so any interception
            // error arrives after the initiated callback.
            callbackInitiated();
            try {
                // An injected interceptor is kept; the default is built only when none is set,
                // using the template from this response.
                if (mInterceptor == null) {
                    SmsTemplateMatcher smsTemplateMatcher = new SmsTemplateMatcher(smsTemplate);
                    mInterceptor = new SmsInterceptor(mContext, this, smsTemplateMatcher, Interceptor.DEFAULT_INTERCEPTION_TIMEOUT);
                }
                mInterceptor.start();
            } catch (CodeInterceptionException exception){
                // Interception failures are reported as a code error, not as an initiation
                // failure.
                onVerificationCodeError(exception);
            }
        } catch (JSONException e) {
            callbackInitiationFailed(new ServiceErrorException("Sinch backend service error: cannot parse verification init reponse."));
        }
    }

    @Override
    protected JSONObject createInitParameters() {
        JSONObject base = super.createInitParameters();
        JSONObject identity = new JSONObject();
        try {
            identity.put("type", "number");
            identity.put("endpoint", mNumber);
            base.put("identity", identity);
            base.put("method", "sms");
            // When custom is null it is left out of the request entirely.
            if (mCustom != null) {
                base.put("custom", mCustom);
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return base;
    }

    @Override
    protected JSONObject createVerifyParameters(String code, String cli) {
        JSONObject verificationData = new JSONObject();
        JSONObject reportData = new JSONObject();
        try {
            verificationData.put("method", "sms");
            reportData.put("code", code);
            verificationData.put("sms", reportData);
            // source carries the cli argument; for intercepted codes this is the sender, or "log"
            // when the code was found in the SMS history.
            verificationData.put("source", cli);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return verificationData;
    }

    @Override
    public void onVerificationCode(String code, String from) {
        verify(code, from);
    }
}
