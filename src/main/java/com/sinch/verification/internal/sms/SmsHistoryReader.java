package com.sinch.verification.internal.sms;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Telephony;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the SMS history: the bodies of the inbox messages received after a given time.
 */
class SmsHistoryReader {

    private final ContentResolver mContentResolver;
    private final Uri mUri;

    SmsHistoryReader(ContentResolver contentResolver, Uri uri) {
        mContentResolver = contentResolver;
        mUri = uri;
    }

    List<String> readCodeFromHistory(long sinceMillis) {
        List<String> messages = new ArrayList<String>();
        Cursor cursor = mContentResolver.query(mUri, new String[] {Telephony.Sms.BODY},
                Telephony.Sms.TYPE + " = ? AND " + Telephony.Sms.DATE + " > ?",
                new String[] {String.valueOf(Telephony.Sms.MESSAGE_TYPE_INBOX), String.valueOf(sinceMillis)}, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                messages.add(cursor.getString(0));
            }
            cursor.close();
        }
        return messages;
    }
}
