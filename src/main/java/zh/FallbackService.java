/*
 * Minimal delegate: attach flags WzService as running, every bind returns the same Binder, unbind
 * returns false, and onDestroy does nothing.
 */
package zh;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.tallano.location.WzService;

import yh.LocationServiceDelegate;

/**
 * The built-in delegate that WzService runs when the module com.tallano.location.dynamic is absent.
 */
public class FallbackService implements LocationServiceDelegate {
    /**
     * Created once per delegate, so repeated binds hand out the same non-null object.
     */
    public Binder binder = new Binder();

    @Override
    public IBinder bind(Intent intent) {
        return binder;
    }

    @Override
    public void attach(Service service) {
        WzService.running = true;
    }

    @Override
    public int startCommand(Intent intent, int flags, int startId) {
        // Asks the system to bring the service back.
        return Service.START_STICKY;
    }

    @Override
    public boolean unbind(Intent intent) {
        // Returning false means Android will not call onRebind when a client binds again.
        return false;
    }

    @Override
    public void onDestroy() {
    }
}
