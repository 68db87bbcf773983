/*
 * Prepares the emulated phone before a screen opens: it grants the storage, phone, call and
 * location permissions, and it registers the message service's binder so the app can bind to it
 * under Robolectric.
 */
package info.jalnoria.aries.home;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;

import info.jalnoria.aries.service.ReceiveMsgService;

import org.robolectric.Robolectric;

/** The phone the app starts on: the permissions the user grants, and the bound service Robolectric does not start. */
public final class Phone {

    private Phone() {
    }

    public static void prepare(Application app) {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CALL_PHONE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // The service is created through its lifecycle, and its onBind(null) result is registered
        // as the binder for its component name.
        ReceiveMsgService service = Robolectric.setupService(ReceiveMsgService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, ReceiveMsgService.class), service.onBind(null));
    }
}
