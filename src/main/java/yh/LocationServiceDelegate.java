/*
 * Splits a service's lifecycle into calls on a pluggable object; tests show attach runs on create,
 * then bind, startCommand and unbind, with onDestroy last.
 */
package yh;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * What WzService hands each of its lifecycle calls to.
 */
public interface LocationServiceDelegate {
    IBinder bind(Intent intent);

    void attach(Service service);

    int startCommand(Intent intent, int flags, int startId);

    boolean unbind(Intent intent);

    void onDestroy();
}
