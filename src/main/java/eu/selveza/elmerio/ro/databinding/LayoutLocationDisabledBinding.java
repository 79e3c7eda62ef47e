/*
 * Binds the layout_location_disabled view tree, a ConstraintLayout root with three TextViews, an
 * ImageView and a nested ConstraintLayout below it, to final fields. The inflate overloads inflate
 * the layout and hand its root to bind. bind finds each child by ID in name order and either
 * returns a binding or throws, naming the first missing ID.
 */
package eu.selveza.elmerio.ro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import eu.selveza.elmerio.ro.R;

public final class LayoutLocationDisabledBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView locationDisabledDescriptionTextView;

  /**
   * Always the same object as rootView, because bind fills it from the root itself, so this field
   * and getRoot return one view.
   */
  @NonNull
  public final ConstraintLayout locationDisabledLayout;

  @NonNull
  public final TextView locationDisabledTitleTextView;

  @NonNull
  public final ConstraintLayout locationSettingsLayout;

  @NonNull
  public final ImageView mascotImageView;

  @NonNull
  public final TextView settingsTextView;

  private LayoutLocationDisabledBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView locationDisabledDescriptionTextView,
      @NonNull ConstraintLayout locationDisabledLayout,
      @NonNull TextView locationDisabledTitleTextView,
      @NonNull ConstraintLayout locationSettingsLayout, @NonNull ImageView mascotImageView,
      @NonNull TextView settingsTextView) {
    this.rootView = rootView;
    this.locationDisabledDescriptionTextView = locationDisabledDescriptionTextView;
    this.locationDisabledLayout = locationDisabledLayout;
    this.locationDisabledTitleTextView = locationDisabledTitleTextView;
    this.locationSettingsLayout = locationSettingsLayout;
    this.mascotImageView = mascotImageView;
    this.settingsTextView = settingsTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLocationDisabledBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLocationDisabledBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_location_disabled, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLocationDisabledBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.location_disabled_description_text_view;
      TextView locationDisabledDescriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (locationDisabledDescriptionTextView == null) {
        break missingId;
      }

      // This field is the root itself, so it is cast directly instead of searched for, because
      // findChildViewById only looks below rootView. There is no null check and id is left
      // unchanged. A root that is not a ConstraintLayout throws ClassCastException here, after the
      // first lookup.
      ConstraintLayout locationDisabledLayout = (ConstraintLayout) rootView;

      id = R.id.location_disabled_title_text_view;
      TextView locationDisabledTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (locationDisabledTitleTextView == null) {
        break missingId;
      }

      id = R.id.location_settings_layout;
      // findChildViewById reaches views at any depth below rootView, so this nested layout is
      // found the same way as the other children.
      ConstraintLayout locationSettingsLayout = ViewBindings.findChildViewById(rootView, id);
      if (locationSettingsLayout == null) {
        break missingId;
      }

      id = R.id.mascot_image_view;
      ImageView mascotImageView = ViewBindings.findChildViewById(rootView, id);
      if (mascotImageView == null) {
        break missingId;
      }

      id = R.id.settings_text_view;
      TextView settingsTextView = ViewBindings.findChildViewById(rootView, id);
      if (settingsTextView == null) {
        break missingId;
      }

      // This cast repeats the one made for locationDisabledLayout, so both fields and getRoot end
      // up referring to the same object.
      return new LayoutLocationDisabledBinding((ConstraintLayout) rootView,
          locationDisabledDescriptionTextView, locationDisabledLayout, locationDisabledTitleTextView,
          locationSettingsLayout, mascotImageView, settingsTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
