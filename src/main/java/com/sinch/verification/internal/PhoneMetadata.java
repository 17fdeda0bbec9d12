/*
 * Builds a metadata JSON object describing the device, OS, SIM and network operator, and stores it
 * under the metadata key of a caller's request object. Operator readings go through
 * addMccMncIfPresent, which splits an operator code into numeric parts. JSON errors are rethrown
 * as unchecked exceptions.
 */
package com.sinch.verification.internal;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneMetadata {

    static void putMetadata(JSONObject root, Context context) {
        try {

            JSONObject metaData = new JSONObject();
            metaData.put("deviceId", Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID));
            metaData.put("os", android.os.Build.VERSION.RELEASE);
            metaData.put("platform", "Android");
            metaData.put("sdk", "1.1");
            String deviceName = !android.os.Build.DEVICE.isEmpty() ?
                android.os.Build.DEVICE : android.os.Build.MODEL;
            JSONObject device = new JSONObject();
            device.put("model", deviceName);
            device.put("manufacturer", android.os.Build.MANUFACTURER);
            metaData.put("device", device);
            TelephonyManager tel = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            // getSimInfo returns null unless the SIM is ready. org.json treats a null put as
            // removing the key, so in that case no sim entry appears.
            metaData.put("sim", getSimInfo(tel));
            JSONObject operator = getOperatorInfo(tel);
            // An operator object with no fields at all is left out rather than sent empty.
            if (operator.length() > 0) {
                metaData.put("operator", operator);
            }
            root.put("metadata", metaData);
        } catch(JSONException e){
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns true only for a non-null string that Integer.parseInt accepts.
     */
    private static boolean isInteger(String integer){
        boolean parsed = false;
        if(integer != null) {
            try {
                Integer.parseInt(integer);
                parsed = true;
            } catch (NumberFormatException ignored) {}
        }
        return parsed;
    }

    /**
     * Operator codes are split by position: the first three characters are the mcc and the rest
     * the mnc. For example, "310260" gives mcc "310" and mnc "260", a three-character code gives
     * only an mcc, and a shorter or null code adds nothing. Each part is stored only if it parses
     * as an int.
     */
    private static void addMccMncIfPresent(String codes, JSONObject object) throws JSONException{
        if(codes != null){
            if(object == null)
                throw new IllegalArgumentException("Object cannot be null");

            if(codes.length() > 2){
                String mcc = codes.substring(0, 3);
                if(isInteger(mcc))
                    object.put("mcc",mcc);
            }

            if(codes.length() > 3){
                String mnc = codes.substring(3);
                if(isInteger(mnc))
                    object.put("mnc", mnc);
            }
        }

    }

    public static JSONObject getSimInfo(TelephonyManager tel) throws JSONException {
        JSONObject simInfo = new JSONObject();
        if(tel.getSimState() == TelephonyManager.SIM_STATE_READY) {
            simInfo.put("countryId", tel.getSimCountryIso());
            addMccMncIfPresent(tel.getSimOperator(), simInfo);
        } else {
            simInfo = null;
        }
        return simInfo;
    }

    public static JSONObject getOperatorInfo(TelephonyManager tel) throws JSONException {
        JSONObject operator = new JSONObject();
        addMccMncIfPresent(tel.getNetworkOperator(), operator);
        operator.put("name", tel.getNetworkOperatorName());
        operator.put("countryId", tel.getNetworkCountryIso());
        return operator;
    }
}
