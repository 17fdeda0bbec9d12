package com.sinch.verification.internal.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;

/**
 * Hands the body and sender of each SMS received to the SmsInterceptor.
 */
class SmsBroadcastReceiver extends BroadcastReceiver {

    private final SmsInterceptor mSmsInterceptor;

    SmsBroadcastReceiver(SmsInterceptor smsInterceptor) {
        mSmsInterceptor = smsInterceptor;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        for (SmsMessage message : Telephony.Sms.Intents.getMessagesFromIntent(intent)) {
            mSmsInterceptor.onSmsMessage(message.getMessageBody(), message.getOriginatingAddress());
        }
    }
}
