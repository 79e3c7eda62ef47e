/*
 * Binds the layout_location_present layout, exposing its ConstraintLayout root and two children,
 * one of them a PaymentMethodView. The inflate overloads build the tree and hand it to bind. bind
 * looks up the children by id and throws with the missing id's resource name if either is absent.
 */
package eu.selveza.elmerio.ro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import eu.selveza.elmerio.ro.R;
import eu.selveza.elmerio.ro.ui.views.PaymentMethodView;

public final class LayoutLocationPresentBinding implements ViewBinding {
  /**
   * Refers to the same view as locationPresentLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout locationPresentLayout;

  @NonNull
  public final FrameLayout paymentDetailsFrameLayout;

  @NonNull
  public final PaymentMethodView paymentMethodView;

  private LayoutLocationPresentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout locationPresentLayout,
      @NonNull FrameLayout paymentDetailsFrameLayout, @NonNull PaymentMethodView paymentMethodView) {
    this.rootView = rootView;
    this.locationPresentLayout = locationPresentLayout;
    this.paymentDetailsFrameLayout = paymentDetailsFrameLayout;
    this.paymentMethodView = paymentMethodView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLocationPresentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLocationPresentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params here. Attaching is done by the next line,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_location_present, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLocationPresentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast comes first in this file, so a root that is not a ConstraintLayout throws
      // ClassCastException before any child lookup.
      ConstraintLayout locationPresentLayout = (ConstraintLayout) rootView;

      id = R.id.payment_details_frame_layout;
      FrameLayout paymentDetailsFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (paymentDetailsFrameLayout == null) {
        break missingId;
      }

      id = R.id.payment_method_view;
      // The lookup takes its type from the assignment. A view with this id that is not a
      // PaymentMethodView therefore throws ClassCastException here instead of reaching the null
      // check.
      PaymentMethodView paymentMethodView = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodView == null) {
        break missingId;
      }

      return new LayoutLocationPresentBinding((ConstraintLayout) rootView, locationPresentLayout,
          paymentDetailsFrameLayout, paymentMethodView);
    }
    // For example, if payment_method_view is absent, id still holds R.id.payment_method_view from
    // the step that broke out, and that resource name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
