package com.dradatro.app.anyvpn.core;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

/**
 * An empty started service that keeps the app's process in the service class while the app runs.
 */
public class PlaceHolderService extends Service {

    public static void start(Context context) {
        try {
            context.startService(new Intent(context, PlaceHolderService.class));
        } catch (Throwable e) {
            // a background start may be refused; the app runs on without it
            Log.w("PlaceHolderService", "not started", e);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
