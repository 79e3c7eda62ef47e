/*
 * Resolves and keeps the six child views of the list_item_saved_card layout, one of which is a
 * Guideline, behind one typed object. Callers use either inflate overload, which creates the tree
 * and hands its root to bind, or they call bind directly on a tree they inflated themselves. bind
 * checks each id in a fixed order and throws on the first one that is absent, so a binding that
 * exists always has every field set.
 */
package eu.selveza.elmerio.ro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import eu.selveza.elmerio.ro.R;

public final class ListItemSavedCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView expiredCardLabel;

  /**
   * The guideline is looked up and required like the visible views, so bind fails if the layout
   * drops it.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final TextView labelCardMask;

  @NonNull
  public final TextView labelExpiration;

  @NonNull
  public final TextView textViewCardMask;

  @NonNull
  public final TextView textViewExpiration;

  /**
   * Private, so instances come only from bind, after every lookup has succeeded.
   */
  private ListItemSavedCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView expiredCardLabel, @NonNull Guideline guideline,
      @NonNull TextView labelCardMask, @NonNull TextView labelExpiration,
      @NonNull TextView textViewCardMask, @NonNull TextView textViewExpiration) {
    this.rootView = rootView;
    this.expiredCardLabel = expiredCardLabel;
    this.guideline = guideline;
    this.labelCardMask = labelCardMask;
    this.labelExpiration = labelExpiration;
    this.textViewCardMask = textViewCardMask;
    this.textViewExpiration = textViewExpiration;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemSavedCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemSavedCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the inflated root itself, which bind needs. Passing true would
    // return the parent, and bind would then search the wrong tree.
    View root = inflater.inflate(R.layout.list_item_saved_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemSavedCardBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is reassigned before each lookup, so on any break it holds the exact missing id. Later
    // ids are not checked after the first failure.
    missingId: {
      id = R.id.expired_card_label;
      // findChildViewById searches only below rootView and skips the root view itself.
      TextView expiredCardLabel = ViewBindings.findChildViewById(rootView, id);
      if (expiredCardLabel == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.label_card_mask;
      TextView labelCardMask = ViewBindings.findChildViewById(rootView, id);
      if (labelCardMask == null) {
        break missingId;
      }

      id = R.id.label_expiration;
      TextView labelExpiration = ViewBindings.findChildViewById(rootView, id);
      if (labelExpiration == null) {
        break missingId;
      }

      id = R.id.text_view_card_mask;
      TextView textViewCardMask = ViewBindings.findChildViewById(rootView, id);
      if (textViewCardMask == null) {
        break missingId;
      }

      id = R.id.text_view_expiration;
      TextView textViewExpiration = ViewBindings.findChildViewById(rootView, id);
      if (textViewExpiration == null) {
        break missingId;
      }

      // Casting requires the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new ListItemSavedCardBinding((ConstraintLayout) rootView, expiredCardLabel, guideline,
          labelCardMask, labelExpiration, textViewCardMask, textViewExpiration);
    }
    // Turns the numeric id into its resource name. For example, a missing text_view_expiration
    // gives a message ending in package:id/text_view_expiration.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
