/*
 * Background service that, once created, polls ChatReqManager.updateNewMessages every two seconds
 * on a Timer thread until it is destroyed; onBind returns null, so binding clients get no binder.
 */
package com.cynoro.cynoro2.ui.chat;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.Timer;
import java.util.TimerTask;

public class ScheduledService extends Service {

    private Timer timer = new Timer();
    ChatReqManager chatReqManager;
    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }
    @Override
    public void onCreate()
    {
        super.onCreate();
        if(chatReqManager == null) chatReqManager = new ChatReqManager(ScheduledService.this);

            // The first poll runs at once (delay 0), then every 2000 ms at a fixed rate, off the
            // main thread.
            timer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    chatReqManager.updateNewMessages();
                }
            }, 0, 2000);

    }
    public void executeStopForeground(){
        stopForeground(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops further polls, and a cancelled Timer cannot be scheduled again.
        timer.cancel();
        this.stopSelf();
    }
}
