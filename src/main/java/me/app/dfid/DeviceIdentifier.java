package me.app.dfid;

import android.content.Context;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * The device's id: ANDROID_ID, the serial and the second CPU ABI, hashed into a UUID.
 */
public class DeviceIdentifier {

    public static String getDUDID(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String parts = androidId + "|" + UDIDHelper.getSerial() + "|" + UDIDHelper.getCpuAbi2();
        return UUID.nameUUIDFromBytes(parts.getBytes(StandardCharsets.UTF_8)).toString();
    }
}
