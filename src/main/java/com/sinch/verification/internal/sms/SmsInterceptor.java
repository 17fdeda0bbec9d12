/*
 * Watches for an SMS that matches a verification template through two channels: a broadcast
 * receiver for incoming SMS and a content observer on the SMS store. start() registers each
 * channel only if its permission is granted. Both channels end in onSmsMessage, which asks the
 * matcher for a code, passes it to the listener and calls stop(). A delayed runnable on the shared
 * handler reports an error and stops if no code arrives before the timeout. The mStarted flag
 * makes repeated start() and stop() calls no-ops and makes late history reads return early.
 */
package com.sinch.verification.internal.sms;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;

import com.sinch.verification.CodeInterceptionException;
import com.sinch.verification.internal.Interceptor;
import com.sinch.verification.internal.VerificationCodeListener;

import java.util.List;

class SmsInterceptor implements Interceptor {

    private static final String TAG = "SmsInterceptor";
    private static final String ANDROID_PROVIDER_TELEPHONY_SMS_RECEIVED = "android.provider.Telephony.SMS_RECEIVED";
    private boolean mStarted = false;
    private Context mContext;
    private Handler mCancelHandler;
    private BroadcastReceiver mSmsReceiver;
    private final SmsHistoryObserver mSmsHistoryObserver;
    private SmsTemplateMatcher mTemplateMatcher;
    private final Uri mSmsUri = Uri.parse("content://sms/");
    private final ContentResolver mContentResolver;
    /**
     * Start point handed to the history reader on each read; it begins at construction time and
     * moves forward to the time taken just before each read.
     */
    private long mLastLogReadTime;
    private int mTimeout;
    private VerificationCodeListener mListener;
    private SmsHistoryReader mSmsHistoryReader;

    SmsInterceptor(Context context, VerificationCodeListener listener,
                   SmsTemplateMatcher matcher, int timeout) {
        mContext = context;
        mListener = listener;
        mTimeout = timeout;
        mLastLogReadTime = System.currentTimeMillis();
        mTemplateMatcher = matcher;
        // Bound to the constructing thread's looper; it runs the timeout runnable and delivers the
        // content observer's callbacks.
        mCancelHandler = new Handler();
        mSmsReceiver = new SmsBroadcastReceiver(this);

        mContentResolver = mContext.getContentResolver();
        mSmsHistoryReader = new SmsHistoryReader(mContentResolver, mSmsUri);
        mSmsHistoryObserver = new SmsHistoryObserver(this, mCancelHandler);
    }

    private boolean canIntercept() {
        return hasPermission(Manifest.permission.RECEIVE_SMS);
    }

    private boolean canReadLog() {
        return hasPermission(Manifest.permission.READ_SMS);
    }

    private boolean hasPermission(final String androidPermission) {
        final int permissionState =
                mContext.checkCallingOrSelfPermission(androidPermission);
        return (permissionState == PackageManager.PERMISSION_GRANTED);
    }

    public void start() {
        if (!mStarted) {
            mStarted = true;

            // With neither permission there is nothing to listen on, so no timeout is posted;
            // mStarted stays true, so a later start() also does nothing.
            if (!canIntercept() && !canReadLog()) {
                onError("Cannot intercept verification code due to missing permissions.");
                return;
            }

            if (canIntercept()) {
                mContext.registerReceiver(mSmsReceiver, new IntentFilter(ANDROID_PROVIDER_TELEPHONY_SMS_RECEIVED));
            }
            if (canReadLog()) {
                mContentResolver.registerContentObserver(mSmsUri, true, mSmsHistoryObserver);
            }

            // Fires after mTimeout ms unless stop() has already removed it; the mStarted check
            // skips it if the interceptor has stopped.
            mCancelHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mStarted) {
                        stop();
                        onError("Did not receive sms.");
                    }
                }
            }, mTimeout);
        }
    }

    public void stop() {
        if (mStarted) {
            // Removes the pending timeout runnable together with anything else posted to this
            // handler.
            mCancelHandler.removeCallbacksAndMessages(null);
            if (canReadLog()) {
                mContentResolver.unregisterContentObserver(mSmsHistoryObserver);
            }
            if (canIntercept()) {
                mContext.unregisterReceiver(mSmsReceiver);
            }

            mStarted = false;
        }
    }

    /**
     * This method should be called from the BroadcastReceiver when message is received.
     */
    void onSmsMessage(final String messageText, final String from) {
        String code = mTemplateMatcher.codeFromMessage(messageText);
        if (code != null) {
            mListener.onVerificationCode(code, from);
            // Stopping after delivery unregisters the channels and cancels the timeout, so no
            // timeout error follows a found code.
            stop();
        }
    }

    /**
     * This method should be called from the ContentObserver when SMS history is updated
     */
    void checkSmsHistory() {
        if (!mStarted) return;
        // The time is taken before the read, so the next read's window starts no later than this
        // read began.
        final long timeRead = System.currentTimeMillis();
        List<String> newSms = mSmsHistoryReader.readCodeFromHistory(mLastLogReadTime);
        mLastLogReadTime = timeRead;
        for(String message : newSms) {
            // A matched code calls stop(), which clears mStarted, so the remaining messages are
            // skipped.
            if (!mStarted) break;
            onSmsMessage(message, "log");
        }
    }

    private void onError(String message) {
        mListener.onVerificationCodeError(new CodeInterceptionException(message));
    }
}
