/*
 * Binds the search layout: a ConstraintLayout root holding a filter text field, search and close
 * icons, and two country rows, each with a flag, a label and its own layout. The view is inflated
 * through either inflate overload or handed to bind directly; both routes meet in bind. bind
 * resolves all eleven children by id in a fixed order, fails fast on the first one missing, and
 * otherwise builds the immutable binding through the private constructor. Callers then reach the
 * views through the public final fields and the root through getRoot.
 */
package eu.selveza.elmerio.ro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import eu.selveza.elmerio.ro.R;

public final class ViewSearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeImageView;

  @NonNull
  public final ConstraintLayout countriesLayout;

  @NonNull
  public final ImageView huFlagImageView;

  @NonNull
  public final ConstraintLayout hungaryLayout;

  @NonNull
  public final TextView hungaryTextView;

  /**
   * The only editable view in this binding; its EditText type lets callers read or set the filter
   * text without a cast.
   */
  @NonNull
  public final EditText locationFilterEditText;

  @NonNull
  public final ImageView roFlagImageView;

  @NonNull
  public final ConstraintLayout romaniaLayout;

  @NonNull
  public final TextView romaniaTextView;

  @NonNull
  public final ImageView searchImageView;

  /**
   * Found by id under the root like the other layouts here, so it is a separate view from the one
   * getRoot returns.
   */
  @NonNull
  public final ConstraintLayout searchLayout;

  private ViewSearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView closeImageView, @NonNull ConstraintLayout countriesLayout,
      @NonNull ImageView huFlagImageView, @NonNull ConstraintLayout hungaryLayout,
      @NonNull TextView hungaryTextView, @NonNull EditText locationFilterEditText,
      @NonNull ImageView roFlagImageView, @NonNull ConstraintLayout romaniaLayout,
      @NonNull TextView romaniaTextView, @NonNull ImageView searchImageView,
      @NonNull ConstraintLayout searchLayout) {
    this.rootView = rootView;
    this.closeImageView = closeImageView;
    this.countriesLayout = countriesLayout;
    this.huFlagImageView = huFlagImageView;
    this.hungaryLayout = hungaryLayout;
    this.hungaryTextView = hungaryTextView;
    this.locationFilterEditText = locationFilterEditText;
    this.roFlagImageView = roFlagImageView;
    this.romaniaLayout = romaniaLayout;
    this.romaniaTextView = romaniaTextView;
    this.searchImageView = searchImageView;
    this.searchLayout = searchLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with a null parent, so the root is neither attached nor given
   * parent layout parameters.
   */
  @NonNull
  public static ViewSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching is requested, because adding is done explicitly
    // below; this keeps inflate returning the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.view_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSearchBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The eleven lookups follow field order, from close_image_view to search_layout; breaking on a
    // null skips the constructor and leaves id set to the view that was not found.
    missingId: {
      id = R.id.close_image_view;
      ImageView closeImageView = ViewBindings.findChildViewById(rootView, id);
      if (closeImageView == null) {
        break missingId;
      }

      id = R.id.countries_layout;
      ConstraintLayout countriesLayout = ViewBindings.findChildViewById(rootView, id);
      if (countriesLayout == null) {
        break missingId;
      }

      id = R.id.hu_flag_image_view;
      ImageView huFlagImageView = ViewBindings.findChildViewById(rootView, id);
      if (huFlagImageView == null) {
        break missingId;
      }

      id = R.id.hungary_layout;
      ConstraintLayout hungaryLayout = ViewBindings.findChildViewById(rootView, id);
      if (hungaryLayout == null) {
        break missingId;
      }

      id = R.id.hungary_text_view;
      TextView hungaryTextView = ViewBindings.findChildViewById(rootView, id);
      if (hungaryTextView == null) {
        break missingId;
      }

      id = R.id.location_filter_edit_text;
      EditText locationFilterEditText = ViewBindings.findChildViewById(rootView, id);
      if (locationFilterEditText == null) {
        break missingId;
      }

      id = R.id.ro_flag_image_view;
      ImageView roFlagImageView = ViewBindings.findChildViewById(rootView, id);
      if (roFlagImageView == null) {
        break missingId;
      }

      id = R.id.romania_layout;
      ConstraintLayout romaniaLayout = ViewBindings.findChildViewById(rootView, id);
      if (romaniaLayout == null) {
        break missingId;
      }

      id = R.id.romania_text_view;
      TextView romaniaTextView = ViewBindings.findChildViewById(rootView, id);
      if (romaniaTextView == null) {
        break missingId;
      }

      id = R.id.search_image_view;
      ImageView searchImageView = ViewBindings.findChildViewById(rootView, id);
      if (searchImageView == null) {
        break missingId;
      }

      id = R.id.search_layout;
      ConstraintLayout searchLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchLayout == null) {
        break missingId;
      }

      // The root is cast only at this point, so a non-ConstraintLayout root throws
      // ClassCastException after every child lookup has succeeded.
      return new ViewSearchBinding((ConstraintLayout) rootView, closeImageView, countriesLayout,
          huFlagImageView, hungaryLayout, hungaryTextView, locationFilterEditText, roFlagImageView,
          romaniaLayout, romaniaTextView, searchImageView, searchLayout);
    }
    // Turns the numeric id into its full resource name, so a missing search_layout is reported by
    // name in the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
