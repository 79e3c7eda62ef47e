/*
 * Inflates or wraps the dialog_main layout, whose root is a ScrollView, and exposes ten of its
 * child views as final fields. Both inflate overloads end in bind. bind resolves every child by
 * ID, and the private constructor runs only after all of them are found, so an instance never
 * holds a null view. A layout that lacks any of those IDs makes bind throw rather than return a
 * partly filled object.
 */
package eu.selveza.elmerio.ro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import eu.selveza.elmerio.ro.R;

/**
 * Holds view references only. Every field is final and set once in the constructor, so a binding
 * always describes the one inflated tree it was built from.
 */
public final class DialogMainBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button mainDialogCancelBtn;

  @NonNull
  public final ImageView mainDialogClose;

  /**
   * A ConstraintLayout guideline is a positioning helper, yet bind still requires it like any
   * visible view.
   */
  @NonNull
  public final Guideline mainDialogGuideline;

  @NonNull
  public final TextView mainDialogMinBtn;

  @NonNull
  public final TextView mainDialogMinText;

  @NonNull
  public final Button mainDialogNextBtn;

  @NonNull
  public final TextView mainDialogSecondTextView;

  @NonNull
  public final TextView mainDialogTextView;

  @NonNull
  public final TextView mainDialogThirdTextView;

  @NonNull
  public final TextView mainDialogTitleTextView;

  private DialogMainBinding(@NonNull ScrollView rootView, @NonNull Button mainDialogCancelBtn,
      @NonNull ImageView mainDialogClose, @NonNull Guideline mainDialogGuideline,
      @NonNull TextView mainDialogMinBtn, @NonNull TextView mainDialogMinText,
      @NonNull Button mainDialogNextBtn, @NonNull TextView mainDialogSecondTextView,
      @NonNull TextView mainDialogTextView, @NonNull TextView mainDialogThirdTextView,
      @NonNull TextView mainDialogTitleTextView) {
    this.rootView = rootView;
    this.mainDialogCancelBtn = mainDialogCancelBtn;
    this.mainDialogClose = mainDialogClose;
    this.mainDialogGuideline = mainDialogGuideline;
    this.mainDialogMinBtn = mainDialogMinBtn;
    this.mainDialogMinText = mainDialogMinText;
    this.mainDialogNextBtn = mainDialogNextBtn;
    this.mainDialogSecondTextView = mainDialogSecondTextView;
    this.mainDialogTextView = mainDialogTextView;
    this.mainDialogThirdTextView = mainDialogThirdTextView;
    this.mainDialogTitleTextView = mainDialogTitleTextView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflated root gets no layout params from a container, and nothing
    // is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. A non-null parent still lets the root's layout_*
    // attributes become layout params, and attaching, when asked for, happens separately below.
    View root = inflater.inflate(R.layout.dialog_main, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true. The view is added before bind
      // runs, so it stays attached even if bind then throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMainBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first one missing is reported by its ID.
    int id;
    missingId: {
      id = R.id.main_dialog_cancel_btn;
      // findChildViewById searches the children of rootView and their descendants, not rootView
      // itself, and returns null when rootView is not a ViewGroup.
      Button mainDialogCancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (mainDialogCancelBtn == null) {
        break missingId;
      }

      id = R.id.main_dialog_close;
      ImageView mainDialogClose = ViewBindings.findChildViewById(rootView, id);
      if (mainDialogClose == null) {
        break missingId;
      }

      id = R.id.main_dialog_guideline;
      Guideline mainDialogGuideline = ViewBindings.findChildViewById(rootView, id);
      if (mainDialogGuideline == null) {
        break missingId;
      }

      id = R.id.main_dialog_min_btn;
      TextView mainDialogMinBtn = ViewBindings.findChildViewById(rootView, id);
      if (mainDialogMinBtn == null) {
        break missingId;
      }

      id = R.id.main_dialog_min_text;
      TextView mainDialogMinText = ViewBindings.findChildViewById(rootView, id);
      if (mainDialogMinText == null) {
        break missingId;
      }

      id = R.id.main_dialog_next_btn;
      Button mainDialogNextBtn = ViewBindings.findChildViewById(rootView, id);
      if (mainDialogNextBtn == null) {
        break missingId;
      }

      id = R.id.main_dialog_second_text_view;
      TextView mainDialogSecondTextView = ViewBindings.findChildViewById(rootView, id);
      if (mainDialogSecondTextView == null) {
        break missingId;
      }

      id = R.id.main_dialog_text_view;
      TextView mainDialogTextView = ViewBindings.findChildViewById(rootView, id);
      if (mainDialogTextView == null) {
        break missingId;
      }

      id = R.id.main_dialog_third_text_view;
      TextView mainDialogThirdTextView = ViewBindings.findChildViewById(rootView, id);
      if (mainDialogThirdTextView == null) {
        break missingId;
      }

      id = R.id.main_dialog_title_text_view;
      TextView mainDialogTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (mainDialogTitleTextView == null) {
        break missingId;
      }

      // The cast expects a ScrollView root. Any other root type throws ClassCastException here,
      // even after every child was found.
      return new DialogMainBinding((ScrollView) rootView, mainDialogCancelBtn, mainDialogClose,
          mainDialogGuideline, mainDialogMinBtn, mainDialogMinText, mainDialogNextBtn,
          mainDialogSecondTextView, mainDialogTextView, mainDialogThirdTextView,
          mainDialogTitleTextView);
    }
    // Example: if the cancel button is found but main_dialog_close is not, id was set to
    // R.id.main_dialog_close just before the null check. getResourceName then yields a name ending
    // in id/main_dialog_close, and the message carries it.
    String missingId = rootView.getResources().getResourceName(id);
    // The method throws instead of returning null, so callers get either a fully populated binding
    // or an exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
