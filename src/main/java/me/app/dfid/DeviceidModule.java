/*
 * Exposes a lazily cached device identifier and the SIM's uppercase country code, where any
 * failure in the country lookup yields an empty string rather than an exception.
 */
package me.app.dfid;

import android.content.Context;
import android.telephony.TelephonyManager;

import org.appcelerator.kroll.KrollModule;
import org.appcelerator.titanium.TiApplication;

public class DeviceidModule extends KrollModule {

    private String dfid; 
    public DeviceidModule() {
        super();
    }

    public static void onAppCreate(TiApplication app) {
       
    }


    public String getDfid() {

        // Computed once per module instance from the application context, after which calls return
        // the cached value; a null result is retried on the next call.
        if (dfid == null) {
            
            dfid = DeviceIdentifier.getDUDID(TiApplication.getInstance());
        }

        return dfid;
    }
    
    public String getIsoCountryCode() 
    {
        String code = "";
        
        try {
            TelephonyManager tm  = (TelephonyManager) getActivity()
                .getSystemService(Context.TELEPHONY_SERVICE);
            
            code = tm == null ? "" : tm.getSimCountryIso().toUpperCase();
            
        } catch (Exception e) {
            
            code = "";
        }
        
        return code;
    }
}
