/*
 * Offers SMS, card and beep payment buttons, showing only the methods that a location or the
 * caller allows and marking one of them as selected. onLocationUpdate rebuilds the visible set and
 * the selection from scratch, and a tap moves the selection. Both paths report the chosen method
 * to the optional PaymentMethodChangedListener, so a listener is called on a location update even
 * when the selection did not change.
 */
package eu.selveza.elmerio.ro.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import eu.selveza.elmerio.ro.R;
import eu.selveza.elmerio.ro.ELMERIOApp;
import eu.selveza.elmerio.ro.enums.PaymentMethod;
import eu.selveza.elmerio.ro.interfaces.PaymentMethodChangedListener;
import eu.selveza.elmerio.ro.interfaces.ELMERIOLocation;

import java.util.List;

public class PaymentMethodView extends FrameLayout implements View.OnClickListener {

    private View parentView;

    private Button smsButton;
    private Button cardButton;
    private Button beepButton;

    /**
     * Optional; null turns off change notifications, and it is checked before each call.
     */
    private PaymentMethodChangedListener paymentMethodChangedListener;

    public PaymentMethodView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public void setOnPaymentMethodChangedListener(@Nullable PaymentMethodChangedListener listener) {
        paymentMethodChangedListener = listener;
    }

    private void initView() {
        parentView = inflate(getContext(), R.layout.view_payment_method, null);
        addView(parentView);

        smsButton = parentView.findViewById(R.id.sms_button);
        cardButton = parentView.findViewById(R.id.card_button);
        beepButton = parentView.findViewById(R.id.beep_button);

        smsButton.setOnClickListener(this);
        cardButton.setOnClickListener(this);
        beepButton.setOnClickListener(this);

        // The card button width depends on the app language: 100 dp for Hungarian and 60 dp
        // otherwise, converted to pixels by screen density. Example: at density 2.0, 100 dp
        // becomes 200 px and 60 dp becomes 120 px; the int cast drops any fraction.
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

        // Compares the stored language code with the lowercase name of the HU locale constant.
        if (ELMERIOApp.getCurrentLanguage(getContext()).equals(ELMERIOApp.AppLocale.HU.name().toLowerCase())){

            int changedScale = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, displayMetrics);
            ViewGroup.LayoutParams lp = cardButton.getLayoutParams();
            lp.width = changedScale;

            cardButton.setLayoutParams(lp);
        }else {
            int defScale = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, displayMetrics);
            ViewGroup.LayoutParams lp = cardButton.getLayoutParams();
            lp.width = defScale;

            cardButton.setLayoutParams(lp);
        }
    }

    public void onLocationUpdate(ELMERIOLocation location, PaymentMethod selectedPaymentMethod, @Nullable List<PaymentMethod> currentPaymentMethods) {
        updateButtonsVisibility(location, selectedPaymentMethod, currentPaymentMethods);
    }

    /**
     * A null or empty list falls back to the location's own methods, so location must be non-null
     * in those cases; a non-empty list is used as given.
     */
    private void updateButtonsVisibility(ELMERIOLocation location, PaymentMethod selectedPaymentMethod, List<PaymentMethod> currentPaymentMethods) {
        if (currentPaymentMethods != null) {
            if (currentPaymentMethods.size() <= 0) currentPaymentMethods = location.getPaymentMethods();
        } else {
            currentPaymentMethods = location.getPaymentMethods();
        }

        // Clears visibility and selection first, so buttons from the previous location do not
        // linger.
        setButtonsGone();

        // Each listed method reveals its button and marks it selected if it matches
        // selectedPaymentMethod. If the selected method is null or not in the list, no button ends
        // up selected, yet the listener is still given that method below.
        for (PaymentMethod paymentMethod : currentPaymentMethods) {
            switch (paymentMethod) {
                case SMS:
                    smsButton.setVisibility(VISIBLE);
                    if (selectedPaymentMethod == PaymentMethod.SMS)
                        smsButton.setSelected(true);
                    break;

                case BEEP:
                    beepButton.setVisibility(VISIBLE);
                    if (selectedPaymentMethod == PaymentMethod.BEEP)
                        beepButton.setSelected(true);
                    break;

                case CARD:
                    cardButton.setVisibility(VISIBLE);
                    if (selectedPaymentMethod == PaymentMethod.CARD)
                        cardButton.setSelected(true);
                    break;
            }
        }

        tryNotifyOnPaymentChange(selectedPaymentMethod);
    }

    private void setButtonsGone() {
        smsButton.setVisibility(GONE);
        cardButton.setVisibility(GONE);
        beepButton.setVisibility(GONE);

        smsButton.setSelected(false);
        cardButton.setSelected(false);
        beepButton.setSelected(false);
    }

    @Override
    public void onClick(View v) {
        // Each tap makes that button the only selected one and reports its method, even when it
        // was already selected.
        int id = v.getId();
        if (id == R.id.card_button) {
            updateSelectedButton(cardButton);
            tryNotifyOnPaymentChange(PaymentMethod.CARD);
        } else if (id == R.id.beep_button) {
            updateSelectedButton(beepButton);
            tryNotifyOnPaymentChange(PaymentMethod.BEEP);
        } else if (id == R.id.sms_button) {
            updateSelectedButton(smsButton);
            tryNotifyOnPaymentChange(PaymentMethod.SMS);
        }
    }

    private void tryNotifyOnPaymentChange(PaymentMethod paymentMethod) {
        if (paymentMethodChangedListener != null)
            paymentMethodChangedListener.onPaymentMethodChanged(paymentMethod);
    }

    /**
     * Clears all three before selecting one, so at most one button is selected at a time.
     */
    private void updateSelectedButton(Button selectedButton) {
        smsButton.setSelected(false);
        cardButton.setSelected(false);
        beepButton.setSelected(false);

        selectedButton.setSelected(true);
    }
}
