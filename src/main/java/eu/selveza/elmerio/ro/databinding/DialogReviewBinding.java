/*
 * Wraps the dialog_review layout, whose root is a ConstraintLayout, and exposes nine child views,
 * among them two buttons, a RatingBar, text views, layout containers and a guideline. Both inflate
 * overloads delegate to bind. bind resolves the children by ID in a fixed order and builds the
 * binding only if every lookup succeeds. When one fails, bind throws with that view's resource
 * name, so no partly filled instance is ever returned.
 */
package eu.selveza.elmerio.ro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import eu.selveza.elmerio.ro.R;

public final class DialogReviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnLater;

  @NonNull
  public final Button btnNever;

  @NonNull
  public final TextView rateApp;

  /**
   * The RatingBar instance from the layout. Reading or setting its rating goes through this
   * reference.
   */
  @NonNull
  public final RatingBar ratingBar;

  @NonNull
  public final Guideline reviewDialogGuideline;

  /**
   * Despite the name, the view under this ID is a LinearLayout, so it is used through the generic
   * View and ViewGroup API rather than as a Button.
   */
  @NonNull
  public final LinearLayout reviewRatingButton;

  /**
   * Despite the name, this field is typed and looked up as a RelativeLayout. A layout that places
   * a different class under this ID fails the assignment in bind.
   */
  @NonNull
  public final RelativeLayout reviewTextLinearLayout;

  @NonNull
  public final TextView textReviewContent;

  @NonNull
  public final TextView textReviewTitle;

  private DialogReviewBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnLater,
      @NonNull Button btnNever, @NonNull TextView rateApp, @NonNull RatingBar ratingBar,
      @NonNull Guideline reviewDialogGuideline, @NonNull LinearLayout reviewRatingButton,
      @NonNull RelativeLayout reviewTextLinearLayout, @NonNull TextView textReviewContent,
      @NonNull TextView textReviewTitle) {
    this.rootView = rootView;
    this.btnLater = btnLater;
    this.btnNever = btnNever;
    this.rateApp = rateApp;
    this.ratingBar = ratingBar;
    this.reviewDialogGuideline = reviewDialogGuideline;
    this.reviewRatingButton = reviewRatingButton;
    this.reviewTextLinearLayout = reviewTextLinearLayout;
    this.textReviewContent = textReviewContent;
    this.textReviewTitle = textReviewTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogReviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogReviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater. A non-null parent is used only to build the
    // root's layout params.
    View root = inflater.inflate(R.layout.dialog_review, parent, false);
    if (attachToParent) {
      // parent has to be non-null when attachToParent is true. The root is attached before bind,
      // so a failing bind leaves it in parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogReviewBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first one missing is reported by its ID.
    int id;
    missingId: {
      id = R.id.btn_later;
      // findChildViewById looks only below rootView, never at rootView itself, and returns null if
      // rootView is not a ViewGroup.
      Button btnLater = ViewBindings.findChildViewById(rootView, id);
      if (btnLater == null) {
        break missingId;
      }

      id = R.id.btn_never;
      Button btnNever = ViewBindings.findChildViewById(rootView, id);
      if (btnNever == null) {
        break missingId;
      }

      id = R.id.rate_app;
      TextView rateApp = ViewBindings.findChildViewById(rootView, id);
      if (rateApp == null) {
        break missingId;
      }

      id = R.id.ratingBar;
      RatingBar ratingBar = ViewBindings.findChildViewById(rootView, id);
      if (ratingBar == null) {
        break missingId;
      }

      id = R.id.review_dialog_guideline;
      Guideline reviewDialogGuideline = ViewBindings.findChildViewById(rootView, id);
      if (reviewDialogGuideline == null) {
        break missingId;
      }

      id = R.id.review_rating_button;
      LinearLayout reviewRatingButton = ViewBindings.findChildViewById(rootView, id);
      if (reviewRatingButton == null) {
        break missingId;
      }

      id = R.id.review_text_linear_layout;
      RelativeLayout reviewTextLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (reviewTextLinearLayout == null) {
        break missingId;
      }

      id = R.id.text_review_content;
      TextView textReviewContent = ViewBindings.findChildViewById(rootView, id);
      if (textReviewContent == null) {
        break missingId;
      }

      id = R.id.text_review_title;
      TextView textReviewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textReviewTitle == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or the cast throws ClassCastException.
      return new DialogReviewBinding((ConstraintLayout) rootView, btnLater, btnNever, rateApp,
          ratingBar, reviewDialogGuideline, reviewRatingButton, reviewTextLinearLayout,
          textReviewContent, textReviewTitle);
    }
    // Example: with btn_later, btn_never and rate_app present but ratingBar missing, id equals
    // R.id.ratingBar when the block is left, so the message names id/ratingBar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
