/*
 * Seeds app settings in SharedPreferences and reads back the saved device id. setupDefaults writes
 * only keys that are not yet present, so saved values survive repeated calls, and it commits them
 * in one batch.
 */
package com.fx168.anxin.preferences;

import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

public class Preferences {

    private static final String PREFERENCE_ISFIRSTRUN = "IsFirstRun";
    private static final String PREFERENCE_ID = "DeviceId";
    public static final String PREFERENCE_LIXIAN_DOWN = "down";
    public static final String PREFERENCE_PUSH_SWITCH = "push_switch";
    
    public static void setupDefaults(SharedPreferences prefs,TelephonyManager telephonemanage)
    {
        SharedPreferences.Editor editor = prefs.edit();
        
        // Uses the phone's id when it reports one, otherwise a random UUID; once saved, it is not
        // replaced here.
        if( !prefs.contains(PREFERENCE_ID))
        	editor.putString(PREFERENCE_ID, telephonemanage.getDeviceId() != null ? telephonemanage.getDeviceId() : java.util.UUID.randomUUID().toString());
        
       if( !prefs.contains(PREFERENCE_LIXIAN_DOWN))
    	   editor.putBoolean( PREFERENCE_LIXIAN_DOWN,true);
            
       if( !prefs.contains(PREFERENCE_PUSH_SWITCH))
    	   editor.putBoolean( PREFERENCE_PUSH_SWITCH,true);
        
       if( !prefs.contains(PREFERENCE_ISFIRSTRUN))
    	   editor.putBoolean(PREFERENCE_ISFIRSTRUN, true);
       
       editor.commit();
    }
    
    public static String getDeviceId(SharedPreferences prefs,TelephonyManager telephonemanage)
    {
        // Until setupDefaults has stored an id, this falls back to the phone's current id, which
        // may be null.
        return prefs.getString(PREFERENCE_ID, telephonemanage.getDeviceId());
    }
    
}
