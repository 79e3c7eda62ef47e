/*
 * An application subclass for tests. onCreate marks the Firebase sessions component unbindable,
 * then runs the app's normal startup, then clears the stored payment transaction.
 */
package eu.selveza.elmerio.ro;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;

import eu.selveza.elmerio.ro.ui.activity.payments.PaymentStatusViewModel;

/**
 * The app as the tests host it. A device refuses to bind a service that the manifest does not
 * declare, as Firebase's session service is not; Robolectric would bind it with no binder, and
 * Firebase would then fail on a background thread and end the test run. Each test starts as a
 * new process would, without the payment result that an earlier test left in the process-wide
 * PaymentStatusViewModel.
 */
public class TestELMERIOApp extends ELMERIOApp {

    @Override
    public void onCreate() {
        // Registered before super.onCreate, so it already applies to any bind attempted during the
        // app's own startup.
        shadowOf(this).declareComponentUnbindable(
                new ComponentName(this, "com.google.firebase.sessions.SessionLifecycleService"));
        super.onCreate();
        // Runs after the startup, so the process-wide transaction is empty whatever the startup
        // did.
        PaymentStatusViewModel.clearTransaction();
    }
}
