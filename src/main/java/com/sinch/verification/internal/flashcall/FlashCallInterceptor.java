package com.sinch.verification.internal.flashcall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.telephony.TelephonyManager;

import com.sinch.verification.CodeInterceptionException;
import com.sinch.verification.internal.Interceptor;
import com.sinch.verification.internal.VerificationCodeListener;
import com.sinch.verification.internal.VerificationCodeSource;

import java.util.regex.Pattern;

/**
 * Listens for incoming calls: the number of the first one ringing that matches the cliFilter is
 * the code; none within the timeout is a CodeInterceptionException.
 */
class FlashCallInterceptor extends BroadcastReceiver implements Interceptor {

    private final Context mContext;
    private final VerificationCodeListener mListener;
    private final Pattern mCliFilter;
    private final int mTimeout;
    private final Handler mCancelHandler = new Handler();
    private boolean mStarted = false;

    FlashCallInterceptor(Context context, VerificationCodeListener listener, String cliFilter, int timeout) {
        mContext = context;
        mListener = listener;
        mCliFilter = Pattern.compile(cliFilter);
        mTimeout = timeout;
    }

    public void start() {
        if (!mStarted) {
            mStarted = true;
            mContext.registerReceiver(this, new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
            mCancelHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mStarted) {
                        stop();
                        mListener.onVerificationCodeError(new CodeInterceptionException("Did not receive flash call."));
                    }
                }
            }, mTimeout);
        }
    }

    public void stop() {
        if (mStarted) {
            mCancelHandler.removeCallbacksAndMessages(null);
            mContext.unregisterReceiver(this);
            mStarted = false;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String number = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
        if (TelephonyManager.EXTRA_STATE_RINGING.equals(intent.getStringExtra(TelephonyManager.EXTRA_STATE))
                && number != null && mCliFilter.matcher(number).matches()) {
            stop();
            mListener.onVerificationCode(number, VerificationCodeSource.INTERCEPT);
        }
    }
}
