/*
 * Binds the fragment_offline layout, a ConstraintLayout, to typed fields for its mascot image,
 * title and description texts, retry layout and settings text. inflate builds the tree and passes
 * the root to bind. bind looks up each child by id, stops at the first missing one, and otherwise
 * hands every view to the private constructor. offlineLayout is the root itself rather than a
 * child, so it and getRoot refer to the same ConstraintLayout.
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

public final class FragmentOfflineBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView mascotImageView;

  @NonNull
  public final TextView offlineDescriptionTextView;

  /**
   * The same object as rootView. bind takes it from the root by cast, not by id lookup.
   */
  @NonNull
  public final ConstraintLayout offlineLayout;

  @NonNull
  public final TextView offlineTitleTextView;

  @NonNull
  public final ConstraintLayout retryLayout;

  @NonNull
  public final TextView settingsTextView;

  private FragmentOfflineBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView mascotImageView, @NonNull TextView offlineDescriptionTextView,
      @NonNull ConstraintLayout offlineLayout, @NonNull TextView offlineTitleTextView,
      @NonNull ConstraintLayout retryLayout, @NonNull TextView settingsTextView) {
    this.rootView = rootView;
    this.mascotImageView = mascotImageView;
    this.offlineDescriptionTextView = offlineDescriptionTextView;
    this.offlineLayout = offlineLayout;
    this.offlineTitleTextView = offlineTitleTextView;
    this.retryLayout = retryLayout;
    this.settingsTextView = settingsTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOfflineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOfflineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that the ConstraintLayout root comes back for bind. Any given
    // parent only supplies layout params, and attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_offline, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOfflineBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its id.
    int id;
    // Each lookup sets id before searching, so a break leaves id on the view that was not found.
    // For example, a missing retry_layout yields a message ending with its full resource name.
    missingId: {
      id = R.id.mascot_image_view;
      ImageView mascotImageView = ViewBindings.findChildViewById(rootView, id);
      if (mascotImageView == null) {
        break missingId;
      }

      id = R.id.offline_description_text_view;
      TextView offlineDescriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (offlineDescriptionTextView == null) {
        break missingId;
      }

      // No lookup and no null check are needed because this is the root view. id is not updated
      // here. If the root is not a ConstraintLayout, the cast throws ClassCastException, and only
      // after the mascot and description lookups have succeeded.
      ConstraintLayout offlineLayout = (ConstraintLayout) rootView;

      id = R.id.offline_title_text_view;
      TextView offlineTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (offlineTitleTextView == null) {
        break missingId;
      }

      id = R.id.retry_layout;
      ConstraintLayout retryLayout = ViewBindings.findChildViewById(rootView, id);
      if (retryLayout == null) {
        break missingId;
      }

      id = R.id.settings_text_view;
      TextView settingsTextView = ViewBindings.findChildViewById(rootView, id);
      if (settingsTextView == null) {
        break missingId;
      }

      // The root is cast a second time for rootView, so rootView and offlineLayout end up as the
      // same instance.
      return new FragmentOfflineBinding((ConstraintLayout) rootView, mascotImageView,
          offlineDescriptionTextView, offlineLayout, offlineTitleTextView, retryLayout,
          settingsTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
