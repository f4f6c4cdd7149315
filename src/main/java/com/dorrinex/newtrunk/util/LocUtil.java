/*
 * Starts or stops the location service that matches the OS level: AngelService on API 23 (M) and
 * above, OldLocService below. Both methods test the same SDK condition, so a stop always targets
 * the service its start used.
 */
package com.dorrinex.newtrunk.util;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.dorrinex.newtrunk.service.AngelService;
import com.dorrinex.newtrunk.service.OldLocService;

public class LocUtil {
    public static void startService(Context context){
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){

            Intent intent=new Intent(context,AngelService.class);
            context.startService(intent);
        }else{
            Intent intent=new Intent(context,OldLocService.class);
            context.startService(intent);
        }
    }
    public static void stopService(Context context){
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            Intent intent=new Intent(context,AngelService.class);
            context.stopService(intent);
            // On API 23 and above, stopping also cancels the alarm kept by AlarmManagerUtils,
            // which keeps it from firing after the service is stopped.
            AlarmManagerUtils setAlarm = AlarmManagerUtils.getInstance(context);
            setAlarm.cancleAlarm();
        }else{
            Intent intent=new Intent(context,OldLocService.class);
            context.stopService(intent);
        }
    }
}
