/*
 * Runs location work as an Android service by handing each lifecycle call to a
 * LocationServiceDelegate. onCreate builds the delegate, attaches it and then asks an update
 * manager to check for updates. Both objects are found by class name through reflection:
 * ServiceManager supplies the delegate, and FallbackService is used when that lookup throws.
 * Exceptions in every callback are swallowed, and each callback falls back to a fixed result when
 * there is no delegate.
 */
package com.tallano.location;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import yh.LocationServiceDelegate;

import zh.FallbackService;

public final class WzService extends Service {
    public static boolean running = false;
    public Context context = null;
    public LocationServiceDelegate delegate;

    @Override
    public IBinder onBind(Intent intent) {
        try {
            if (delegate != null)
                return delegate.bind(intent);
        } catch (Throwable e) {
        }
        return null;
    }

    @Override
    @SuppressLint("NewApi")
    public void onCreate() {
        try {
            context = getApplicationContext();
            // If the delegate is null, attach throws and the catch absorbs it, so checkForUpdate
            // then never runs; the update check happens only after a successful attach.
            delegate = createDelegate();
            delegate.attach(this);
            checkForUpdate();
        } catch (Throwable e) {
        }
    }

    @Override
    public void onDestroy() {
        try {
            running = false;
            delegate.onDestroy();
        } catch (Throwable e) {
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            if (delegate != null) {
                return delegate.startCommand(intent, flags, startId);
            }
        } catch (Throwable e) {
        }
        // Reached when there is no delegate or it throws, so the system will not recreate the
        // service after killing it.
        return Service.START_NOT_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        try {
            if (delegate != null) {
                return delegate.unbind(intent);
            }
        } catch (Throwable e) {
            return false;
        }
        // This returns true when no delegate exists but false when the delegate throws.
        return true;
    }

    // Uses the dynamically loaded service when available, otherwise the built-in fallback
    private LocationServiceDelegate createDelegate() {
        try {
            return loadServiceManager();
        } catch (Exception e) {
            return new FallbackService();
        }
    }

    private void checkForUpdate() {
        try {
            invokeUpdateManager();
        } catch (Exception e) {
        }
    }

    private LocationServiceDelegate loadServiceManager()
            throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Class<?> clazz = Class.forName("com.tallano.location.dynamic.ServiceManager");
        Method getManager = clazz.getMethod("getManager");
        Method getLocationService = clazz.getMethod("getILocationService", Context.class);
        // getManager is invoked with the Class object as receiver, which reflection accepts only
        // for a static method; otherwise the resulting exception sends createDelegate to the
        // fallback.
        Object manager = getManager.invoke(clazz);
        return (LocationServiceDelegate) getLocationService.invoke(manager, this);
    }

    private void invokeUpdateManager()
            throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Class<?> clazz = Class.forName("com.tallano.location.dynamic.UpdateManager");
        Method checkUpdate = clazz.getMethod("checkUpdate", Context.class);
        checkUpdate.invoke(clazz, this);
    }
}
