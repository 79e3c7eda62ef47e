/*
 * Binds the activity_payment_failed layout, which has four text views and one button under a
 * ConstraintLayout root. The layout is bound standalone through inflate, and nested when the
 * confirmation binding passes an included root to bind. In the nested case, bind sees only the
 * included subtree. bind checks the five required children in a fixed order and builds the holder
 * once all of them exist; otherwise it throws, naming the first missing ID.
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

public final class ActivityPaymentFailedBinding implements ViewBinding {
  /**
   * Any root handed in by a parent binding must itself be a ConstraintLayout, or the cast in bind
   * fails.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView paymentConfirmationContactBody;

  @NonNull
  public final TextView paymentConfirmationMessageBody;

  @NonNull
  public final Button paymentConfirmationReturnButtonFail;

  @NonNull
  public final TextView paymentConfirmationThankYouBody;

  @NonNull
  public final TextView paymentFailMessageBody;

  private ActivityPaymentFailedBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView paymentConfirmationContactBody,
      @NonNull TextView paymentConfirmationMessageBody,
      @NonNull Button paymentConfirmationReturnButtonFail,
      @NonNull TextView paymentConfirmationThankYouBody, @NonNull TextView paymentFailMessageBody) {
    this.rootView = rootView;
    this.paymentConfirmationContactBody = paymentConfirmationContactBody;
    this.paymentConfirmationMessageBody = paymentConfirmationMessageBody;
    this.paymentConfirmationReturnButtonFail = paymentConfirmationReturnButtonFail;
    this.paymentConfirmationThankYouBody = paymentConfirmationThankYouBody;
    this.paymentFailMessageBody = paymentFailMessageBody;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPaymentFailedBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPaymentFailedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; with a non-null parent, the inflater still applies that
    // parent's layout parameters to the root.
    View root = inflater.inflate(R.layout.activity_payment_failed, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent true throws NullPointerException at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPaymentFailedBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Lookup order decides which ID is reported: if both this view and a later one are absent,
      // this one is named.
      id = R.id.payment_confirmation_contact_body;
      // Only descendants of rootView are searched, so when this binding is nested, a view with the
      // same ID in the pending layout is never picked up.
      TextView paymentConfirmationContactBody = ViewBindings.findChildViewById(rootView, id);
      if (paymentConfirmationContactBody == null) {
        break missingId;
      }

      id = R.id.payment_confirmation_message_body;
      TextView paymentConfirmationMessageBody = ViewBindings.findChildViewById(rootView, id);
      if (paymentConfirmationMessageBody == null) {
        break missingId;
      }

      id = R.id.payment_confirmation_return_button_fail;
      // A view with this ID that is not a Button causes ClassCastException on assignment instead
      // of the missing-view exception.
      Button paymentConfirmationReturnButtonFail = ViewBindings.findChildViewById(rootView, id);
      if (paymentConfirmationReturnButtonFail == null) {
        break missingId;
      }

      id = R.id.payment_confirmation_thank_you_body;
      TextView paymentConfirmationThankYouBody = ViewBindings.findChildViewById(rootView, id);
      if (paymentConfirmationThankYouBody == null) {
        break missingId;
      }

      id = R.id.payment_fail_message_body;
      TextView paymentFailMessageBody = ViewBindings.findChildViewById(rootView, id);
      if (paymentFailMessageBody == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed; the cast requires a ConstraintLayout root.
      return new ActivityPaymentFailedBinding((ConstraintLayout) rootView,
          paymentConfirmationContactBody, paymentConfirmationMessageBody,
          paymentConfirmationReturnButtonFail, paymentConfirmationThankYouBody,
          paymentFailMessageBody);
    }
    // id still holds the last ID tried, which is the missing one, e.g. payment_fail_message_body
    // if only that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
