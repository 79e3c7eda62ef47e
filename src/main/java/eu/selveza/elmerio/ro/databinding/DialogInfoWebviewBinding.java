/*
 * Binds the dialog_info_webview layout, rooted in a ConstraintLayout, to a WebView, title and
 * package text views, an action button, an OK button, a close image and a Guideline. inflate
 * produces the view tree, and bind finds the seven required children in a fixed order. The
 * resulting object hands them out through final fields and throws at bind time rather than
 * returning a partial binding.
 */
package eu.selveza.elmerio.ro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import eu.selveza.elmerio.ro.R;

public final class DialogInfoWebviewBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the passed view to ConstraintLayout, so any other root type
   * fails with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button dialogInfoActionBtn;

  @NonNull
  public final ImageView dialogInfoClose;

  @NonNull
  public final Guideline dialogInfoGuideline;

  @NonNull
  public final Button dialogInfoOkBtn;

  @NonNull
  public final TextView dialogInfoTitleTextView;

  @NonNull
  public final TextView textViewInfoPackage;

  /**
   * The binding only locates this WebView; settings, clients and content loading are left to
   * whoever holds the binding.
   */
  @NonNull
  public final WebView webView;

  /**
   * Private, so instances come only from bind with every reference already checked for null.
   */
  private DialogInfoWebviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button dialogInfoActionBtn, @NonNull ImageView dialogInfoClose,
      @NonNull Guideline dialogInfoGuideline, @NonNull Button dialogInfoOkBtn,
      @NonNull TextView dialogInfoTitleTextView, @NonNull TextView textViewInfoPackage,
      @NonNull WebView webView) {
    this.rootView = rootView;
    this.dialogInfoActionBtn = dialogInfoActionBtn;
    this.dialogInfoClose = dialogInfoClose;
    this.dialogInfoGuideline = dialogInfoGuideline;
    this.dialogInfoOkBtn = dialogInfoOkBtn;
    this.dialogInfoTitleTextView = dialogInfoTitleTextView;
    this.textViewInfoPackage = textViewInfoPackage;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogInfoWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attaching, giving a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogInfoWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate from attaching and makes it return the layout root; the optional addView
    // that follows needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_info_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogInfoWebviewBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup assigns id first, so a break leaves id naming the first missing view; if
    // dialog_info_action_btn exists but dialog_info_close does not, the error names
    // dialog_info_close.
    missingId: {
      id = R.id.dialog_info_action_btn;
      // findChildViewById looks among the descendants of rootView, not at rootView itself, and
      // yields null when nothing matches.
      Button dialogInfoActionBtn = ViewBindings.findChildViewById(rootView, id);
      if (dialogInfoActionBtn == null) {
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

      id = R.id.dialog_info_title_text_view;
      TextView dialogInfoTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (dialogInfoTitleTextView == null) {
        break missingId;
      }

      id = R.id.text_view_info_package;
      TextView textViewInfoPackage = ViewBindings.findChildViewById(rootView, id);
      if (textViewInfoPackage == null) {
        break missingId;
      }

      id = R.id.web_view;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new DialogInfoWebviewBinding((ConstraintLayout) rootView, dialogInfoActionBtn,
          dialogInfoClose, dialogInfoGuideline, dialogInfoOkBtn, dialogInfoTitleTextView,
          textViewInfoPackage, webView);
    }
    // Converts the failed ID into its full resource name so the exception points at the layout
    // entry that is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
