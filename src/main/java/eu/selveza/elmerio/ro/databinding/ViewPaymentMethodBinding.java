/*
 * Wraps an inflated payment-method layout whose root is a ConstraintLayout and holds typed
 * references to its three buttons and its label. Both inflate overloads end in bind, which looks
 * each child up by id once and passes them to the private constructor, so the views are resolved
 * when the binding is created rather than on each access. If any required id is absent, bind
 * throws instead of returning a partial binding.
 */
package eu.selveza.elmerio.ro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import eu.selveza.elmerio.ro.R;

public final class ViewPaymentMethodBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button beepButton;

  @NonNull
  public final Button cardButton;

  @NonNull
  public final TextView paymentMethodLabel;

  /**
   * Not a child view: bind fills this with the root itself, so it is the same object that getRoot
   * returns.
   */
  @NonNull
  public final ConstraintLayout paymentMethodLayout;

  @NonNull
  public final Button smsButton;

  private ViewPaymentMethodBinding(@NonNull ConstraintLayout rootView, @NonNull Button beepButton,
      @NonNull Button cardButton, @NonNull TextView paymentMethodLabel,
      @NonNull ConstraintLayout paymentMethodLayout, @NonNull Button smsButton) {
    this.rootView = rootView;
    this.beepButton = beepButton;
    this.cardButton = cardButton;
    this.paymentMethodLabel = paymentMethodLabel;
    this.paymentMethodLayout = paymentMethodLayout;
    this.smsButton = smsButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPaymentMethodBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false so the parent only supplies layout parameters, then adds the
   * view by hand when asked; parent must be non-null when attachToParent is true, since addView is
   * called on it.
   */
  @NonNull
  public static ViewPaymentMethodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_payment_method, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPaymentMethodBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its id in id before searching, so breaking out leaves id naming the first
    // missing view in this order; with no beep_button, the message names beep_button even if other
    // views are also absent.
    missingId: {
      id = R.id.beep_button;
      Button beepButton = ViewBindings.findChildViewById(rootView, id);
      if (beepButton == null) {
        break missingId;
      }

      id = R.id.card_button;
      Button cardButton = ViewBindings.findChildViewById(rootView, id);
      if (cardButton == null) {
        break missingId;
      }

      id = R.id.payment_method_label;
      TextView paymentMethodLabel = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodLabel == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout, and it runs
      // before the sms_button lookup.
      ConstraintLayout paymentMethodLayout = (ConstraintLayout) rootView;

      id = R.id.sms_button;
      Button smsButton = ViewBindings.findChildViewById(rootView, id);
      if (smsButton == null) {
        break missingId;
      }

      return new ViewPaymentMethodBinding((ConstraintLayout) rootView, beepButton, cardButton,
          paymentMethodLabel, paymentMethodLayout, smsButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
