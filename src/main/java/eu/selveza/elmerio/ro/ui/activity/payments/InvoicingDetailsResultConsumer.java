/*
 * A java.util.function.Consumer that holds the activity, person entity, bundle and prefs manager
 * given at construction and, when handed a value, casts it to Boolean and passes it with those
 * three values to an InvoicingDetailsActivity method; it keeps no other state.
 */
package eu.selveza.elmerio.ro.ui.activity.payments;

import android.os.Bundle;

import eu.selveza.elmerio.ro.manager.PrefsManager;

import io.elmerio.libs.elmerio.datamodel.payments.personentity.PersonEntity;

import j$.util.function.Consumer$_CC;

import java.util.function.Consumer;

// Forwards the boolean result to the onCreate callback of InvoicingDetailsActivity.
public final class InvoicingDetailsResultConsumer implements Consumer {
    public final InvoicingDetailsActivity activity;
    public final PersonEntity personEntity;
    public final Bundle bundle;
    public final PrefsManager prefsManager;

    public InvoicingDetailsResultConsumer(InvoicingDetailsActivity invoicingDetailsActivity, PersonEntity personEntity, Bundle bundle, PrefsManager prefsManager) {
        this.activity = invoicingDetailsActivity;
        this.personEntity = personEntity;
        this.bundle = bundle;
        this.prefsManager = prefsManager;
    }

    @Override
    public final void accept(Object obj) {
        // A non-Boolean argument throws ClassCastException at this cast; a null passes through the
        // cast as null.
        this.activity._lambda$onCreate$4$eu_selveza_elmerio_ro_ui_activity_payments_InvoicingDetailsActivity(this.personEntity, this.bundle, this.prefsManager, (Boolean) obj);
    }

    public Consumer andThen(Consumer consumer) {
        return Consumer$_CC.$default$andThen(this, consumer);
    }
}
