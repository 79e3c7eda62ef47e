/*
 * Binds the dialog_info layout, rooted in a ScrollView, to eleven public view fields: four action
 * buttons, an OK button, a close image, a Guideline and four text views. inflate creates the tree
 * and hands its root to bind. bind checks every required ID in the order the fields are declared,
 * then either builds the binding or throws with the first ID it cannot find. Callers then work
 * through the fields instead of calling findViewById again.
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

public final class DialogInfoBinding implements ViewBinding {
  /**
   * Root returned by getRoot, and the view to pass to a dialog or container; the child fields
   * below all live inside it.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button dialogInfoActionBtn1;

  @NonNull
  public final Button dialogInfoActionBtn2;

  @NonNull
  public final Button dialogInfoActionBtn3;

  @NonNull
  public final Button dialogInfoActionBtn4;

  @NonNull
  public final ImageView dialogInfoClose;

  /**
   * A Guideline positions other views in its ConstraintLayout and draws nothing, yet bind still
   * treats it as required like the visible views.
   */
  @NonNull
  public final Guideline dialogInfoGuideline;

  @NonNull
  public final Button dialogInfoOkBtn;

  @NonNull
  public final TextView dialogInfoSecondTextView;

  @NonNull
  public final TextView dialogInfoTextView;

  @NonNull
  public final TextView dialogInfoThirdTextView;

  @NonNull
  public final TextView dialogInfoTitleTextView;

  /**
   * Reached only from bind, after all eleven lookups have succeeded, so no field here can be null.
   */
  private DialogInfoBinding(@NonNull ScrollView rootView, @NonNull Button dialogInfoActionBtn1,
      @NonNull Button dialogInfoActionBtn2, @NonNull Button dialogInfoActionBtn3,
      @NonNull Button dialogInfoActionBtn4, @NonNull ImageView dialogInfoClose,
      @NonNull Guideline dialogInfoGuideline, @NonNull Button dialogInfoOkBtn,
      @NonNull TextView dialogInfoSecondTextView, @NonNull TextView dialogInfoTextView,
      @NonNull TextView dialogInfoThirdTextView, @NonNull TextView dialogInfoTitleTextView) {
    this.rootView = rootView;
    this.dialogInfoActionBtn1 = dialogInfoActionBtn1;
    this.dialogInfoActionBtn2 = dialogInfoActionBtn2;
    this.dialogInfoActionBtn3 = dialogInfoActionBtn3;
    this.dialogInfoActionBtn4 = dialogInfoActionBtn4;
    this.dialogInfoClose = dialogInfoClose;
    this.dialogInfoGuideline = dialogInfoGuideline;
    this.dialogInfoOkBtn = dialogInfoOkBtn;
    this.dialogInfoSecondTextView = dialogInfoSecondTextView;
    this.dialogInfoTextView = dialogInfoTextView;
    this.dialogInfoThirdTextView = dialogInfoThirdTextView;
    this.dialogInfoTitleTextView = dialogInfoTitleTextView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for the three-argument form that leaves the result unattached and without a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate is told not to attach, so it hands back the layout root itself; addView below
    // performs the attach only when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogInfoBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this labeled block skips the constructor and falls through to the error
    // path, with id set to the ID whose lookup just returned null.
    missingId: {
      id = R.id.dialog_info_action_btn1;
      // Searches below rootView rather than matching rootView itself; null means no descendant
      // carries this ID.
      Button dialogInfoActionBtn1 = ViewBindings.findChildViewById(rootView, id);
      if (dialogInfoActionBtn1 == null) {
        break missingId;
      }

      id = R.id.dialog_info_action_btn2;
      Button dialogInfoActionBtn2 = ViewBindings.findChildViewById(rootView, id);
      if (dialogInfoActionBtn2 == null) {
        break missingId;
      }

      id = R.id.dialog_info_action_btn3;
      Button dialogInfoActionBtn3 = ViewBindings.findChildViewById(rootView, id);
      if (dialogInfoActionBtn3 == null) {
        break missingId;
      }

      id = R.id.dialog_info_action_btn4;
      Button dialogInfoActionBtn4 = ViewBindings.findChildViewById(rootView, id);
      if (dialogInfoActionBtn4 == null) {
        break missingId;
      }

      id = R.id.dialog_info_close;
      ImageView dialogInfoClose = ViewBindings.findChildViewById(rootView, id);
      if (dialogInfoClose == null) {
        break missingId;
      }

      id = R.id.dialog_info_guideline;
      Guideline dialogInfoGuideline = ViewBindings.findChildViewById(rootView, id);
      if (dialogInfoGuideline == null) {
        break missingId;
      }

      id = R.id.dialog_info_ok_btn;
      Button dialogInfoOkBtn = ViewBindings.findChildViewById(rootView, id);
      if (dialogInfoOkBtn == null) {
        break missingId;
      }

      id = R.id.dialog_info_second_text_view;
      TextView dialogInfoSecondTextView = ViewBindings.findChildViewById(rootView, id);
      if (dialogInfoSecondTextView == null) {
        break missingId;
      }

      id = R.id.dialog_info_text_view;
      TextView dialogInfoTextView = ViewBindings.findChildViewById(rootView, id);
      if (dialogInfoTextView == null) {
        break missingId;
      }

      id = R.id.dialog_info_third_text_view;
      TextView dialogInfoThirdTextView = ViewBindings.findChildViewById(rootView, id);
      if (dialogInfoThirdTextView == null) {
        break missingId;
      }

      id = R.id.dialog_info_title_text_view;
      TextView dialogInfoTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (dialogInfoTitleTextView == null) {
        break missingId;
      }

      // The ScrollView cast runs only after all lookups succeed, so a view with the right children
      // but a different root type fails here with ClassCastException.
      return new DialogInfoBinding((ScrollView) rootView, dialogInfoActionBtn1, dialogInfoActionBtn2,
          dialogInfoActionBtn3, dialogInfoActionBtn4, dialogInfoClose, dialogInfoGuideline,
          dialogInfoOkBtn, dialogInfoSecondTextView, dialogInfoTextView, dialogInfoThirdTextView,
          dialogInfoTitleTextView);
    }
    // The resource name gives the message a readable form of the missing ID, such as
    // package:id/dialog_info_ok_btn when the OK button is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
