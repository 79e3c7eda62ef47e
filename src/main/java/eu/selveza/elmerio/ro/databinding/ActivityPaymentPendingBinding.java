/*
 * Binds the activity_payment_pending layout: five text views, two buttons and a nested
 * ConstraintLayout container, all under a ConstraintLayout root. The inflate overloads always end
 * in bind, and the confirmation binding calls bind directly on its included pending root. bind
 * resolves the eight required children in the fixed order of the checks and constructs the
 * immutable holder only when every one of them is found. The first absent ID stops the remaining
 * lookups and is reported by its resource name. Several IDs repeat those of the failed layout,
 * which works because each binding searches only its own root's subtree.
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

public final class ActivityPaymentPendingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView paymentConfirmationAttentionBody;

  @NonNull
  public final Button paymentConfirmationButtonOpenNotificationPermission;

  @NonNull
  public final TextView paymentConfirmationContactBody;

  /**
   * Typed as ConstraintLayout, so if the layout changes this view to another view group, bind
   * fails with ClassCastException.
   */
  @NonNull
  public final ConstraintLayout paymentConfirmationEnableNotificationLayout;

  @NonNull
  public final TextView paymentConfirmationMessageBody;

  @NonNull
  public final TextView paymentConfirmationNotificationPermissionBody;

  @NonNull
  public final Button paymentConfirmationReturnButtonPending;

  @NonNull
  public final TextView paymentConfirmationThankYouBody;

  /**
   * Private: instances come only from bind, which has checked every argument for null.
   */
  private ActivityPaymentPendingBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView paymentConfirmationAttentionBody,
      @NonNull Button paymentConfirmationButtonOpenNotificationPermission,
      @NonNull TextView paymentConfirmationContactBody,
      @NonNull ConstraintLayout paymentConfirmationEnableNotificationLayout,
      @NonNull TextView paymentConfirmationMessageBody,
      @NonNull TextView paymentConfirmationNotificationPermissionBody,
      @NonNull Button paymentConfirmationReturnButtonPending,
      @NonNull TextView paymentConfirmationThankYouBody) {
    this.rootView = rootView;
    this.paymentConfirmationAttentionBody = paymentConfirmationAttentionBody;
    this.paymentConfirmationButtonOpenNotificationPermission = paymentConfirmationButtonOpenNotificationPermission;
    this.paymentConfirmationContactBody = paymentConfirmationContactBody;
    this.paymentConfirmationEnableNotificationLayout = paymentConfirmationEnableNotificationLayout;
    this.paymentConfirmationMessageBody = paymentConfirmationMessageBody;
    this.paymentConfirmationNotificationPermissionBody = paymentConfirmationNotificationPermissionBody;
    this.paymentConfirmationReturnButtonPending = paymentConfirmationReturnButtonPending;
    this.paymentConfirmationThankYouBody = paymentConfirmationThankYouBody;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPaymentPendingBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload: no parent, not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPaymentPendingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never lets the inflater attach, so the returned view is the layout's own root; the manual
    // addView below does any attaching.
    View root = inflater.inflate(R.layout.activity_payment_pending, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPaymentPendingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // id is overwritten before each lookup, so after a break it identifies the missing view.
      id = R.id.payment_confirmation_attention_body;
      // findChildViewById searches the descendants of rootView; when called from the confirmation
      // binding, that is only the pending subtree.
      TextView paymentConfirmationAttentionBody = ViewBindings.findChildViewById(rootView, id);
      if (paymentConfirmationAttentionBody == null) {
        break missingId;
      }

      id = R.id.payment_confirmation_button_open_notification_permission;
      Button paymentConfirmationButtonOpenNotificationPermission = ViewBindings.findChildViewById(rootView, id);
      if (paymentConfirmationButtonOpenNotificationPermission == null) {
        break missingId;
      }

      id = R.id.payment_confirmation_contact_body;
      TextView paymentConfirmationContactBody = ViewBindings.findChildViewById(rootView, id);
      if (paymentConfirmationContactBody == null) {
        break missingId;
      }

      id = R.id.payment_confirmation_enable_notification_layout;
      // Both a missing view and a view of the wrong class stop binding, but a wrong class surfaces
      // as ClassCastException on this assignment, not through the labeled break.
      ConstraintLayout paymentConfirmationEnableNotificationLayout = ViewBindings.findChildViewById(rootView, id);
      if (paymentConfirmationEnableNotificationLayout == null) {
        break missingId;
      }

      id = R.id.payment_confirmation_message_body;
      TextView paymentConfirmationMessageBody = ViewBindings.findChildViewById(rootView, id);
      if (paymentConfirmationMessageBody == null) {
        break missingId;
      }

      id = R.id.payment_confirmation_notification_permission_body;
      TextView paymentConfirmationNotificationPermissionBody = ViewBindings.findChildViewById(rootView, id);
      if (paymentConfirmationNotificationPermissionBody == null) {
        break missingId;
      }

      id = R.id.payment_confirmation_return_button_pending;
      Button paymentConfirmationReturnButtonPending = ViewBindings.findChildViewById(rootView, id);
      if (paymentConfirmationReturnButtonPending == null) {
        break missingId;
      }

      id = R.id.payment_confirmation_thank_you_body;
      TextView paymentConfirmationThankYouBody = ViewBindings.findChildViewById(rootView, id);
      if (paymentConfirmationThankYouBody == null) {
        break missingId;
      }

      // Reached only when all eight lookups returned non-null views; the root cast requires a
      // ConstraintLayout.
      return new ActivityPaymentPendingBinding((ConstraintLayout) rootView,
          paymentConfirmationAttentionBody,
          paymentConfirmationButtonOpenNotificationPermission,
          paymentConfirmationContactBody,
          paymentConfirmationEnableNotificationLayout,
          paymentConfirmationMessageBody,
          paymentConfirmationNotificationPermissionBody,
          paymentConfirmationReturnButtonPending,
          paymentConfirmationThankYouBody);
    }
    // Builds the message from the resource name of the failed ID, e.g.
    // eu.selveza.elmerio.ro:id/payment_confirmation_thank_you_body when only the last lookup
    // fails.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
