/*
 * Binds the activity_payment_confirmation layout, whose three children are themselves included
 * layouts, each wrapped in its own binding class. bind finds each included root by ID and
 * immediately passes it to that child binding's bind. The failed, pending and successful bindings
 * are therefore built in that order, and each one validates its own descendants. The result
 * exposes the three nested bindings instead of raw views, so inner widgets are reached through
 * them, e.g. layoutFail.paymentFailMessageBody.
 */
package eu.selveza.elmerio.ro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import eu.selveza.elmerio.ro.R;

public final class ActivityPaymentConfirmationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ActivityPaymentFailedBinding layoutFail;

  @NonNull
  public final ActivityPaymentPendingBinding layoutPending;

  @NonNull
  public final ActivityPaymentSuccessfulBinding layoutSuccess;

  private ActivityPaymentConfirmationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ActivityPaymentFailedBinding layoutFail,
      @NonNull ActivityPaymentPendingBinding layoutPending,
      @NonNull ActivityPaymentSuccessfulBinding layoutSuccess) {
    this.rootView = rootView;
    this.layoutFail = layoutFail;
    this.layoutPending = layoutPending;
    this.layoutSuccess = layoutSuccess;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPaymentConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPaymentConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates the layout detached so that the bound root is the layout's own root; attachment, if
    // requested, follows on the next line.
    View root = inflater.inflate(R.layout.activity_payment_confirmation, parent, false);
    // attachToParent true needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPaymentConfirmationBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.layout_fail;
      // Looked up as a plain View because only its subtree matters here; the typed binding is
      // created on the next step.
      View layoutFail = ViewBindings.findChildViewById(rootView, id);
      if (layoutFail == null) {
        break missingId;
      }
      // Fails fast: if the included layout lacks one of its own required children, the nested bind
      // throws with that child's ID before layout_pending is looked up.
      ActivityPaymentFailedBinding binding_layoutFail = ActivityPaymentFailedBinding.bind(layoutFail);

      id = R.id.layout_pending;
      View layoutPending = ViewBindings.findChildViewById(rootView, id);
      if (layoutPending == null) {
        break missingId;
      }
      // The pending and failed bindings search separate subtrees, so IDs that both layouts use,
      // such as payment_confirmation_contact_body, resolve to the view inside each included root.
      ActivityPaymentPendingBinding binding_layoutPending = ActivityPaymentPendingBinding.bind(layoutPending);

      id = R.id.layout_success;
      View layoutSuccess = ViewBindings.findChildViewById(rootView, id);
      if (layoutSuccess == null) {
        break missingId;
      }
      ActivityPaymentSuccessfulBinding binding_layoutSuccess = ActivityPaymentSuccessfulBinding.bind(layoutSuccess);

      return new ActivityPaymentConfirmationBinding((ConstraintLayout) rootView, binding_layoutFail,
          binding_layoutPending, binding_layoutSuccess);
    }
    // Only the IDs of the three included roots reach this point; missing inner views are reported
    // by the nested bind calls.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
