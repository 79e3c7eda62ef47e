/*
 * Binds the dialog_active_payments layout: a ConstraintLayout root with a title TextView, a
 * ListView and two ImageViews whose ids read close and map direction. The inflate overloads create
 * the tree and call bind. bind resolves the four children by id in order and returns the binding
 * only when all of them exist. Otherwise it throws with the first missing id.
 */
package eu.selveza.elmerio.ro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import eu.selveza.elmerio.ro.R;

public final class DialogActivePaymentsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView activePaymentsDialogClose;

  /**
   * A ListView shows the rows of whatever adapter is set on it; the binding holds only the
   * reference and sets no adapter.
   */
  @NonNull
  public final ListView activePaymentsDialogList;

  @NonNull
  public final ImageView activePaymentsDialogMapDirection;

  @NonNull
  public final TextView activePaymentsDialogTitle;

  private DialogActivePaymentsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView activePaymentsDialogClose, @NonNull ListView activePaymentsDialogList,
      @NonNull ImageView activePaymentsDialogMapDirection,
      @NonNull TextView activePaymentsDialogTitle) {
    this.rootView = rootView;
    this.activePaymentsDialogClose = activePaymentsDialogClose;
    this.activePaymentsDialogList = activePaymentsDialogList;
    this.activePaymentsDialogMapDirection = activePaymentsDialogMapDirection;
    this.activePaymentsDialogTitle = activePaymentsDialogTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogActivePaymentsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent leaves the root detached and without container layout params, for callers
    // that place the view themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogActivePaymentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told false because attaching would make it return parent, and bind
    // needs the inflated root itself; when attachToParent is true, parent must be non-null for
    // addView below.
    View root = inflater.inflate(R.layout.dialog_active_payments, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogActivePaymentsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id set, so the error can name it.
    int id;
    missingId: {
      // The order of the four lookups decides what the error names: a layout lacking both the
      // close and title views reports only the close id.
      id = R.id.active_payments_dialog_close;
      ImageView activePaymentsDialogClose = ViewBindings.findChildViewById(rootView, id);
      if (activePaymentsDialogClose == null) {
        break missingId;
      }

      id = R.id.active_payments_dialog_list;
      ListView activePaymentsDialogList = ViewBindings.findChildViewById(rootView, id);
      if (activePaymentsDialogList == null) {
        break missingId;
      }

      id = R.id.active_payments_dialog_map_direction;
      ImageView activePaymentsDialogMapDirection = ViewBindings.findChildViewById(rootView, id);
      if (activePaymentsDialogMapDirection == null) {
        break missingId;
      }

      id = R.id.active_payments_dialog_title;
      TextView activePaymentsDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (activePaymentsDialogTitle == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs after every lookup succeeds; a different root type throws
      // ClassCastException instead of the missing-view error.
      return new DialogActivePaymentsBinding((ConstraintLayout) rootView,
          activePaymentsDialogClose, activePaymentsDialogList, activePaymentsDialogMapDirection,
          activePaymentsDialogTitle);
    }
    // Reached only through a break, with id left at the failed lookup; getResourceName turns that
    // int into the readable name placed in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
