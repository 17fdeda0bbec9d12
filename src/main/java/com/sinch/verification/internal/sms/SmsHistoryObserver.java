/*
 * Forwards each change notification for the observed URI to its SmsInterceptor, which rereads the
 * SMS history on the thread of the given Handler.
 */
package com.sinch.verification.internal.sms;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

class SmsHistoryObserver extends ContentObserver {
    private final SmsInterceptor mSmsInterceptor;

    public SmsHistoryObserver(SmsInterceptor smsInterceptor, Handler handler) {
        super(handler);
        mSmsInterceptor = smsInterceptor;
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        mSmsInterceptor.checkSmsHistory();
    }
}
