/*
 * Checks that the payment status screen shows the text of a transaction result pushed through
 * PaymentStatusViewModel, and that the text is shown again after the activity is recreated.
 */
package eu.selveza.elmerio.ro.ui.activity.payments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import eu.selveza.elmerio.ro.R;
import eu.selveza.elmerio.ro.model.TransactionResponse;
import eu.selveza.elmerio.ro.util.CardPaymentUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PaymentStatusActivityTest {

    @Test
    public void aSuccessWithoutDocumentNumberIsShownAndKeptWhenTheScreenTurns() {
        ActivityController<PaymentStatusActivity> screen = Robolectric.buildActivity(PaymentStatusActivity.class).setup();
        // The result is pushed after the screen is set up, through the static updateTransaction,
        // with an empty document number; the screen shows it only once the main looper runs.
        PaymentStatusViewModel.updateTransaction(new TransactionResponse(CardPaymentUtils.PaymentType.parcare_card,
                true, "Payment received", "ana.popescu@example.com", "", "0", ""));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Payment received", text(screen.get()));

        // Recreating builds a new activity instance, which must show the same text again after the
        // looper runs.
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Payment received", text(screen.get()));
    }

    private static String text(PaymentStatusActivity screen) {
        return ((TextView) screen.findViewById(R.id.textTranzactie)).getText().toString();
    }
}
