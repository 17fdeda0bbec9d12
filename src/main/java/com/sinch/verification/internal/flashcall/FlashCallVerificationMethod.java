package com.sinch.verification.internal.flashcall;

import android.content.Context;

import com.sinch.verification.ServiceErrorException;
import com.sinch.verification.VerificationListener;
import com.sinch.verification.internal.CallbackHandler;
import com.sinch.verification.internal.Interceptor;
import com.sinch.verification.internal.VerificationMethod;
import com.sinch.verification.internal.apiservice.ApiService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Flash-call verification: the backend calls the number, and the calling number (the cli), caught
 * by a {@link FlashCallInterceptor}, is reported as the code.
 */
class FlashCallVerificationMethod extends VerificationMethod {

    private Interceptor mInterceptor;

    public FlashCallVerificationMethod(Context context, String number, String custom,
                                       ApiService apiService,
                                       CallbackHandler callbackHandler,
                                       VerificationListener listener) {
        super(context, number, custom, apiService, callbackHandler, listener);
    }

    @Override
    protected void onVerificationInit(JSONObject response) {
        try {
            response.getString("id");
            JSONObject flashCall = response.getJSONObject("flashCall");
            String cliFilter = flashCall.getString("cliFilter");
            int timeout = flashCall.optInt("interceptionTimeout",
                    Interceptor.DEFAULT_INTERCEPTION_TIMEOUT / 1000) * 1000;
            callbackInitiated();
            mInterceptor = new FlashCallInterceptor(mContext, this, cliFilter, timeout);
            mInterceptor.start();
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
            base.put("method", "flashCall");
            if (mCustom != null) {
                base.put("custom", mCustom);
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return base;
    }

    @Override
    protected JSONObject createVerifyParameters(String code, String source) {
        JSONObject verificationData = new JSONObject();
        JSONObject reportData = new JSONObject();
        try {
            verificationData.put("method", "flashCall");
            reportData.put("cli", code);
            verificationData.put("flashCall", reportData);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return verificationData;
    }
}
