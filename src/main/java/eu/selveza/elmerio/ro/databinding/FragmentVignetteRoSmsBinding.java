/*
 * Gives typed access to the views of the fragment_vignette_ro_sms layout. inflate builds the view
 * tree and passes it to bind, which looks up twelve child views by id in a fixed order and hands
 * them to the private constructor. An instance exists only when all twelve are found, and its
 * final fields never change. A missing view makes bind throw, naming the first absent id.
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
import eu.selveza.elmerio.ro.ui.views.PlateNumberView;

public final class FragmentVignetteRoSmsBinding implements ViewBinding {
  /**
   * The view bind received, cast to ConstraintLayout and returned by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field holds the view whose id is the snake_case form of its name, e.g.
   * info_image_view for infoImageView. Lookups are confined to this binding's own root.
   */
  @NonNull
  public final ImageView arrowDownVehicleTypeImageView;

  @NonNull
  public final ImageView infoImageView;

  @NonNull
  public final TextView nextStep1;

  @NonNull
  public final ConstraintLayout payLayout;

  @NonNull
  public final PlateNumberView plateNumberView;

  @NonNull
  public final TextView pricePrimaryTextView;

  @NonNull
  public final TextView priceSecondaryTextView;

  @NonNull
  public final ImageView vehicleImageView;

  @NonNull
  public final TextView vehicleTypeLabelTextView;

  @NonNull
  public final ConstraintLayout vehicleTypeLayout;

  @NonNull
  public final TextView vehicleTypeTextView;

  @NonNull
  public final ImageView vignetteIndigoImageView;

  /**
   * Private and check-free: only bind calls it, after confirming every argument is non-null.
   */
  private FragmentVignetteRoSmsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView arrowDownVehicleTypeImageView, @NonNull ImageView infoImageView,
      @NonNull TextView nextStep1, @NonNull ConstraintLayout payLayout,
      @NonNull PlateNumberView plateNumberView, @NonNull TextView pricePrimaryTextView,
      @NonNull TextView priceSecondaryTextView, @NonNull ImageView vehicleImageView,
      @NonNull TextView vehicleTypeLabelTextView, @NonNull ConstraintLayout vehicleTypeLayout,
      @NonNull TextView vehicleTypeTextView, @NonNull ImageView vignetteIndigoImageView) {
    this.rootView = rootView;
    this.arrowDownVehicleTypeImageView = arrowDownVehicleTypeImageView;
    this.infoImageView = infoImageView;
    this.nextStep1 = nextStep1;
    this.payLayout = payLayout;
    this.plateNumberView = plateNumberView;
    this.pricePrimaryTextView = pricePrimaryTextView;
    this.priceSecondaryTextView = priceSecondaryTextView;
    this.vehicleImageView = vehicleImageView;
    this.vehicleTypeLabelTextView = vehicleTypeLabelTextView;
    this.vehicleTypeLayout = vehicleTypeLayout;
    this.vehicleTypeTextView = vehicleTypeTextView;
    this.vignetteIndigoImageView = vignetteIndigoImageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root gets no container LayoutParams and the caller must attach it.
   */
  @NonNull
  public static FragmentVignetteRoSmsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent only supplies LayoutParams; attachToRoot stays false so the layout root, not parent,
   * reaches bind. Passing true with a null parent fails at addView.
   */
  @NonNull
  public static FragmentVignetteRoSmsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_vignette_ro_sms, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * findChildViewById searches only the root's children and their subtrees. A non-ViewGroup root
   * therefore makes the first lookup fail, and the error names arrow_down_vehicle_type_image_view.
   */
  @NonNull
  public static FragmentVignetteRoSmsBinding bind(@NonNull View rootView) {
    // The first view that cannot be found breaks out and is reported by its resource name.
    int id;
    // A null lookup breaks to the throw with id still holding the id just tried. If
    // vehicle_type_text_view is absent, the ten earlier lookups succeed and that id is reported.
    missingId: {
      id = R.id.arrow_down_vehicle_type_image_view;
      // A view under this id that is not an ImageView causes ClassCastException at this
      // assignment, not a missing-view error.
      ImageView arrowDownVehicleTypeImageView = ViewBindings.findChildViewById(rootView, id);
      if (arrowDownVehicleTypeImageView == null) {
        break missingId;
      }

      id = R.id.info_image_view;
      ImageView infoImageView = ViewBindings.findChildViewById(rootView, id);
      if (infoImageView == null) {
        break missingId;
      }

      id = R.id.next_step1;
      TextView nextStep1 = ViewBindings.findChildViewById(rootView, id);
      if (nextStep1 == null) {
        break missingId;
      }

      id = R.id.pay_layout;
      ConstraintLayout payLayout = ViewBindings.findChildViewById(rootView, id);
      if (payLayout == null) {
        break missingId;
      }

      id = R.id.plate_number_view;
      PlateNumberView plateNumberView = ViewBindings.findChildViewById(rootView, id);
      if (plateNumberView == null) {
        break missingId;
      }

      id = R.id.price_primary_text_view;
      TextView pricePrimaryTextView = ViewBindings.findChildViewById(rootView, id);
      if (pricePrimaryTextView == null) {
        break missingId;
      }

      id = R.id.price_secondary_text_view;
      TextView priceSecondaryTextView = ViewBindings.findChildViewById(rootView, id);
      if (priceSecondaryTextView == null) {
        break missingId;
      }

      id = R.id.vehicle_image_view;
      ImageView vehicleImageView = ViewBindings.findChildViewById(rootView, id);
      if (vehicleImageView == null) {
        break missingId;
      }

      id = R.id.vehicle_type_label_text_view;
      TextView vehicleTypeLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (vehicleTypeLabelTextView == null) {
        break missingId;
      }

      id = R.id.vehicle_type_layout;
      ConstraintLayout vehicleTypeLayout = ViewBindings.findChildViewById(rootView, id);
      if (vehicleTypeLayout == null) {
        break missingId;
      }

      id = R.id.vehicle_type_text_view;
      TextView vehicleTypeTextView = ViewBindings.findChildViewById(rootView, id);
      if (vehicleTypeTextView == null) {
        break missingId;
      }

      id = R.id.vignette_indigo_image_view;
      ImageView vignetteIndigoImageView = ViewBindings.findChildViewById(rootView, id);
      if (vignetteIndigoImageView == null) {
        break missingId;
      }

      // Reached only after all twelve lookups succeed; the cast then fails if the root is not a
      // ConstraintLayout.
      return new FragmentVignetteRoSmsBinding((ConstraintLayout) rootView,
          arrowDownVehicleTypeImageView, infoImageView, nextStep1, payLayout, plateNumberView,
          pricePrimaryTextView, priceSecondaryTextView, vehicleImageView, vehicleTypeLabelTextView,
          vehicleTypeLayout, vehicleTypeTextView, vignetteIndigoImageView);
    }
    // The full package:type/entry name ends the message, and no binding with a null field is ever
    // built.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
