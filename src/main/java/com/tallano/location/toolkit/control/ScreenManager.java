/*
 * Starts and stops registered location tasks as the screen turns on and off. It is a single shared
 * broadcast receiver. register subscribes it to screen broadcasts once a config is set. Tasks
 * added through registerTask sit in a concurrent map keyed by listener class name. On screen on,
 * each listener's start gets its stored GPS and Wi-Fi intervals and the current config; on screen
 * off, stop is called. screenOn records the last state it handled.
 */
package com.tallano.location.toolkit.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import bi.TaskListener;

import ei.ControlConfig;
import ei.ScreenTask;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import ji.Logger;

public class ScreenManager extends BroadcastReceiver {
    public static ScreenManager instance = new ScreenManager();
    public Map<String, ScreenTask> tasks = new ConcurrentHashMap<>();
    /**
     * Volatile so a read on another thread sees the latest broadcast without locking.
     */
    public volatile boolean screenOn = true;
    public ControlConfig config;

    public static ScreenManager getInstance() {
        return instance;
    }

    public boolean isScreenOn() {
        return screenOn;
    }

    public void registerTask(TaskListener listener, int gpsInterval, int wifiInterval) {
        try {
            ScreenTask task = new ScreenTask();
            task.active = false;
            task.listener = listener;
            task.gpsInterval = gpsInterval;
            task.wifiInterval = wifiInterval;
            // Only the first task per listener class is kept; a null listener throws here and the
            // task is silently dropped.
            if (tasks.get(listener.getClass().getName()) == null) {
                tasks.put(listener.getClass().getName(), task);
            }
        } catch (Throwable e) {
        }
    }

    public void unregister(Context context) {
        try {
            // unregisterReceiver throws if the receiver was never registered, which the catch
            // absorbs.
            if (context != null)
                context.unregisterReceiver(this);
        } catch (Throwable e) {
        }
    }

    public void register(Context context, ControlConfig config) {
        // Runs only while config is unset, so calling setConfig with a non-null value before
        // register makes register return without subscribing to screen broadcasts.
        if (this.config != null)
            return;
        this.config = config;
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            if (context != null)
                context.registerReceiver(this, filter);
        } catch (Throwable e) {
        }
    }

    public void setConfig(ControlConfig config) {
        if (config != null) {
            this.config = config;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null)
            return;
        try {
            if (intent.getAction() == null)
                return;
        } catch (Throwable e) {
            return;
        }

        try {
            // While disabled, unconfigured or without tasks, broadcasts are ignored and screenOn
            // keeps its old value.
            if (this.config == null || this.config.disabled) {
                return;
            }
            if (this.tasks == null)
                return;
            if (this.tasks.size() == 0)
                return;

            String action = intent.getAction();
            switch (action) {
                case Intent.ACTION_SCREEN_ON:
                    screenOn = true;
                    Logger.log("CONTROL_SERVICE", "[screen]screen on");
                    for (ScreenTask task : tasks.values()) {
                        if (task.listener != null) {
                            task.listener.start(task.gpsInterval, task.wifiInterval, config);
                        }
                    }
                    screenOn = true;
                    break;
                case Intent.ACTION_SCREEN_OFF:
                    screenOn = false;
                    Logger.log("CONTROL_SERVICE", "[screen]screen off");
                    for (ScreenTask t : tasks.values()) {
                        if (t.listener != null) {
                            t.listener.stop();
                        }
                    }
            }
        } catch (Throwable e) {
            Logger.log("CONTROL_SERVICE", "[screen]screen " + e.toString());
        }
    }
}
