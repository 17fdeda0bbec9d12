package com.sinch.verification;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Locale;

public class PhoneNumberUtils {

    /**
     * The country of the SIM, else of the network, else of the locale, upper-cased (e.g. "SE").
     */
    public static String getDefaultCountryIso(Context context) {
        TelephonyManager tel = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String iso = tel.getSimCountryIso();
        if (iso == null || iso.isEmpty()) {
            iso = tel.getNetworkCountryIso();
        }
        if (iso == null || iso.isEmpty()) {
            iso = Locale.getDefault().getCountry();
        }
        return iso.toUpperCase(Locale.US);
    }

    /**
     * The number in E.164 form (+15551234567), or null when it is not a valid number of the region.
     */
    public static String formatNumberToE164(String number, String region) {
        return android.telephony.PhoneNumberUtils.formatNumberToE164(number, region);
    }
}
