/*
 * Starts DFYService on every broadcast received; repeat starts are harmless because onStartCommand
 * returns early while a timer exists.
 */
package com.evdedor.destanfinansalynetim;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class DFYBroadcastReceiver extends BroadcastReceiver {
    public DFYBroadcastReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent serviceIntent = new Intent(context, DFYService.class);
        context.startService(serviceIntent);
    }
}
