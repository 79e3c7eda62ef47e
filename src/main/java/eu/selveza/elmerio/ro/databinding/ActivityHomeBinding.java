/*
 * Holds typed references to the views of the activity_home layout so callers reach them without
 * repeated id lookups. A caller either uses an inflate method, which inflates the layout and hands
 * its root to bind, or calls bind on a root it already has. bind looks up the required child ids
 * in a fixed order and stops at the first one not found, throwing a NullPointerException that
 * names it. Only when all are present does it build an instance through the private constructor.
 * Every field is final and set once, so a binding keeps pointing at the same views for its whole
 * life.
 */
package eu.selveza.elmerio.ro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import eu.selveza.elmerio.ro.R;

/**
 * Instances come only from bind, so each field below refers to a view found under the same root.
 */
public final class ActivityHomeBinding implements ViewBinding {
  /**
   * Private and exposed through getRoot. bind casts the given view to ConstraintLayout, so a root
   * of another type fails with ClassCastException once all lookups have passed.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * First of nine activePayments fields: eight ImageViews and the activePaymentsTime TextView.
   * bind requires each of them, so removing one from the layout also means removing its lookup and
   * constructor argument.
   */
  @NonNull
  public final ImageView activePaymentsAutoAssistance;

  @NonNull
  public final ImageView activePaymentsChronometer;

  @NonNull
  public final ImageView activePaymentsFines;

  @NonNull
  public final ImageView activePaymentsParking;

  @NonNull
  public final ImageView activePaymentsRca;

  @NonNull
  public final ImageView activePaymentsTaxes;

  @NonNull
  public final ImageView activePaymentsTi;

  @NonNull
  public final TextView activePaymentsTime;

  @NonNull
  public final ImageView activePaymentsVignette;

  /**
   * Seven groups share this shape of a ConstraintLayout, an ImageView and a TextView:
   * autoAssistance, fines, parking, rca, taxes, travelInsurance and vignette. Each part has its
   * own id lookup in bind, so all three must exist in the layout.
   */
  @NonNull
  public final ConstraintLayout autoAssistanceButtonLayout;

  @NonNull
  public final ImageView autoAssistanceImageView;

  @NonNull
  public final TextView autoAssistanceTextView;

  @NonNull
  public final ImageView christmasImageHome;

  @NonNull
  public final ConstraintLayout finesButtonLayout;

  @NonNull
  public final ImageView finesImageView;

  @NonNull
  public final TextView finesTextView;

  @NonNull
  public final ImageView fireworksImageHome;

  /**
   * A ConstraintLayout anchor that draws nothing, but bind still requires its id like any other
   * view.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final TextView homeStage;

  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final ConstraintLayout parkingButtonLayout;

  @NonNull
  public final ImageView parkingImageView;

  @NonNull
  public final TextView parkingTextView;

  @NonNull
  public final ConstraintLayout rcaButtonLayout;

  @NonNull
  public final ImageView rcaImageView;

  @NonNull
  public final TextView rcaTextView;

  /**
   * Typed as ImageButton, so the view under settings_button must be an ImageButton or a subclass,
   * or bind fails with ClassCastException.
   */
  @NonNull
  public final ImageButton settingsButton;

  /**
   * A nested binding rather than a View. bind builds it by passing the view found under
   * R.id.shareAppView to ViewShareBinding.bind.
   */
  @NonNull
  public final ViewShareBinding shareAppView;

  @NonNull
  public final ImageView systemStatusHome;

  @NonNull
  public final ConstraintLayout taxesButtonLayout;

  @NonNull
  public final ImageView taxesImageView;

  @NonNull
  public final TextView taxesTextView;

  @NonNull
  public final ConstraintLayout travelInsuranceButtonLayout;

  @NonNull
  public final ImageView travelInsuranceImageView;

  @NonNull
  public final TextView travelInsuranceTextView;

  @NonNull
  public final ConstraintLayout vignetteButtonLayout;

  @NonNull
  public final ImageView vignetteImageView;

  @NonNull
  public final TextView vignetteTextView;

  /**
   * Private, so arguments arrive only from bind after their null checks. They are stored as given,
   * with no copying, and their order must match the argument list in bind.
   */
  private ActivityHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView activePaymentsAutoAssistance, @NonNull ImageView activePaymentsChronometer,
      @NonNull ImageView activePaymentsFines, @NonNull ImageView activePaymentsParking,
      @NonNull ImageView activePaymentsRca, @NonNull ImageView activePaymentsTaxes,
      @NonNull ImageView activePaymentsTi, @NonNull TextView activePaymentsTime,
      @NonNull ImageView activePaymentsVignette, @NonNull ConstraintLayout autoAssistanceButtonLayout,
      @NonNull ImageView autoAssistanceImageView, @NonNull TextView autoAssistanceTextView,
      @NonNull ImageView christmasImageHome, @NonNull ConstraintLayout finesButtonLayout,
      @NonNull ImageView finesImageView, @NonNull TextView finesTextView,
      @NonNull ImageView fireworksImageHome, @NonNull Guideline guideline,
      @NonNull TextView homeStage, @NonNull ImageView imageView3,
      @NonNull ConstraintLayout parkingButtonLayout, @NonNull ImageView parkingImageView,
      @NonNull TextView parkingTextView, @NonNull ConstraintLayout rcaButtonLayout,
      @NonNull ImageView rcaImageView, @NonNull TextView rcaTextView,
      @NonNull ImageButton settingsButton, @NonNull ViewShareBinding shareAppView,
      @NonNull ImageView systemStatusHome, @NonNull ConstraintLayout taxesButtonLayout,
      @NonNull ImageView taxesImageView, @NonNull TextView taxesTextView,
      @NonNull ConstraintLayout travelInsuranceButtonLayout,
      @NonNull ImageView travelInsuranceImageView, @NonNull TextView travelInsuranceTextView,
      @NonNull ConstraintLayout vignetteButtonLayout, @NonNull ImageView vignetteImageView,
      @NonNull TextView vignetteTextView) {
    this.rootView = rootView;
    this.activePaymentsAutoAssistance = activePaymentsAutoAssistance;
    this.activePaymentsChronometer = activePaymentsChronometer;
    this.activePaymentsFines = activePaymentsFines;
    this.activePaymentsParking = activePaymentsParking;
    this.activePaymentsRca = activePaymentsRca;
    this.activePaymentsTaxes = activePaymentsTaxes;
    this.activePaymentsTi = activePaymentsTi;
    this.activePaymentsTime = activePaymentsTime;
    this.activePaymentsVignette = activePaymentsVignette;
    this.autoAssistanceButtonLayout = autoAssistanceButtonLayout;
    this.autoAssistanceImageView = autoAssistanceImageView;
    this.autoAssistanceTextView = autoAssistanceTextView;
    this.christmasImageHome = christmasImageHome;
    this.finesButtonLayout = finesButtonLayout;
    this.finesImageView = finesImageView;
    this.finesTextView = finesTextView;
    this.fireworksImageHome = fireworksImageHome;
    this.guideline = guideline;
    this.homeStage = homeStage;
    this.imageView3 = imageView3;
    this.parkingButtonLayout = parkingButtonLayout;
    this.parkingImageView = parkingImageView;
    this.parkingTextView = parkingTextView;
    this.rcaButtonLayout = rcaButtonLayout;
    this.rcaImageView = rcaImageView;
    this.rcaTextView = rcaTextView;
    this.settingsButton = settingsButton;
    this.shareAppView = shareAppView;
    this.systemStatusHome = systemStatusHome;
    this.taxesButtonLayout = taxesButtonLayout;
    this.taxesImageView = taxesImageView;
    this.taxesTextView = taxesTextView;
    this.travelInsuranceButtonLayout = travelInsuranceButtonLayout;
    this.travelInsuranceImageView = travelInsuranceImageView;
    this.travelInsuranceTextView = travelInsuranceTextView;
    this.vignetteButtonLayout = vignetteButtonLayout;
    this.vignetteImageView = vignetteImageView;
    this.vignetteTextView = vignetteTextView;
  }

  /**
   * Narrows the ViewBinding return type to ConstraintLayout, so callers get layout-specific
   * methods without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has nothing to build LayoutParams against, so the root's layout_
   * attributes take effect only once it is added to some parent.
   */
  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent, when given, supplies LayoutParams during inflation, and attaching is a separate step.
   * If attachToParent is true, parent must be non-null, or addView throws NullPointerException.
   */
  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attaching, so inflate returns the layout's own root. With true it
    // would return parent, and bind would cast and search the wrong view.
    View root = inflater.inflate(R.layout.activity_home, parent, false);
    if (attachToParent) {
      // bind searches only below root, so adding it to parent first does not change which views
      // are found.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Precondition: rootView must be a ConstraintLayout with every required id somewhere beneath it.
   * No partial binding is ever returned.
   */
  @NonNull
  public static ActivityHomeBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view, which is then reported.
    int id;
    // Example: if every view up to fines_text_view is found but that one is absent, id was last
    // set to R.id.fines_text_view. The break then skips all later lookups and the constructor, and
    // the message ends with that id's name in package:id/fines_text_view form.
    missingId: {
      // Lookups run in this order, and only the first missing id is reported, so a layout missing
      // several views needs repeated runs to reveal them all.
      id = R.id.active_payments_auto_assistance;
      // findChildViewById searches below rootView and returns null when no view there has this id.
      // Its generic result is cast at the assignment, so a view of a different type with this id
      // throws ClassCastException instead of taking the null path.
      ImageView activePaymentsAutoAssistance = ViewBindings.findChildViewById(rootView, id);
      if (activePaymentsAutoAssistance == null) {
        break missingId;
      }

      id = R.id.active_payments_chronometer;
      ImageView activePaymentsChronometer = ViewBindings.findChildViewById(rootView, id);
      if (activePaymentsChronometer == null) {
        break missingId;
      }

      id = R.id.active_payments_fines;
      ImageView activePaymentsFines = ViewBindings.findChildViewById(rootView, id);
      if (activePaymentsFines == null) {
        break missingId;
      }

      id = R.id.active_payments_parking;
      ImageView activePaymentsParking = ViewBindings.findChildViewById(rootView, id);
      if (activePaymentsParking == null) {
        break missingId;
      }

      id = R.id.active_payments_rca;
      ImageView activePaymentsRca = ViewBindings.findChildViewById(rootView, id);
      if (activePaymentsRca == null) {
        break missingId;
      }

      id = R.id.active_payments_taxes;
      ImageView activePaymentsTaxes = ViewBindings.findChildViewById(rootView, id);
      if (activePaymentsTaxes == null) {
        break missingId;
      }

      id = R.id.active_payments_ti;
      ImageView activePaymentsTi = ViewBindings.findChildViewById(rootView, id);
      if (activePaymentsTi == null) {
        break missingId;
      }

      id = R.id.active_payments_time;
      // The only TextView among the activePayments lookups.
      TextView activePaymentsTime = ViewBindings.findChildViewById(rootView, id);
      if (activePaymentsTime == null) {
        break missingId;
      }

      id = R.id.active_payments_vignette;
      ImageView activePaymentsVignette = ViewBindings.findChildViewById(rootView, id);
      if (activePaymentsVignette == null) {
        break missingId;
      }

      id = R.id.auto_assistance_button_layout;
      ConstraintLayout autoAssistanceButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (autoAssistanceButtonLayout == null) {
        break missingId;
      }

      id = R.id.auto_assistance_image_view;
      ImageView autoAssistanceImageView = ViewBindings.findChildViewById(rootView, id);
      if (autoAssistanceImageView == null) {
        break missingId;
      }

      id = R.id.auto_assistance_text_view;
      TextView autoAssistanceTextView = ViewBindings.findChildViewById(rootView, id);
      if (autoAssistanceTextView == null) {
        break missingId;
      }

      id = R.id.christmas_image_home;
      ImageView christmasImageHome = ViewBindings.findChildViewById(rootView, id);
      if (christmasImageHome == null) {
        break missingId;
      }

      id = R.id.fines_button_layout;
      ConstraintLayout finesButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (finesButtonLayout == null) {
        break missingId;
      }

      id = R.id.fines_image_view;
      ImageView finesImageView = ViewBindings.findChildViewById(rootView, id);
      if (finesImageView == null) {
        break missingId;
      }

      id = R.id.fines_text_view;
      TextView finesTextView = ViewBindings.findChildViewById(rootView, id);
      if (finesTextView == null) {
        break missingId;
      }

      id = R.id.fireworks_image_home;
      ImageView fireworksImageHome = ViewBindings.findChildViewById(rootView, id);
      if (fireworksImageHome == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.home_stage;
      TextView homeStage = ViewBindings.findChildViewById(rootView, id);
      if (homeStage == null) {
        break missingId;
      }

      id = R.id.imageView3;
      ImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.parking_button_layout;
      ConstraintLayout parkingButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (parkingButtonLayout == null) {
        break missingId;
      }

      id = R.id.parking_image_view;
      ImageView parkingImageView = ViewBindings.findChildViewById(rootView, id);
      if (parkingImageView == null) {
        break missingId;
      }

      id = R.id.parking_text_view;
      TextView parkingTextView = ViewBindings.findChildViewById(rootView, id);
      if (parkingTextView == null) {
        break missingId;
      }

      id = R.id.rca_button_layout;
      ConstraintLayout rcaButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (rcaButtonLayout == null) {
        break missingId;
      }

      id = R.id.rca_image_view;
      ImageView rcaImageView = ViewBindings.findChildViewById(rootView, id);
      if (rcaImageView == null) {
        break missingId;
      }

      id = R.id.rca_text_view;
      TextView rcaTextView = ViewBindings.findChildViewById(rootView, id);
      if (rcaTextView == null) {
        break missingId;
      }

      id = R.id.settings_button;
      ImageButton settingsButton = ViewBindings.findChildViewById(rootView, id);
      if (settingsButton == null) {
        break missingId;
      }

      id = R.id.shareAppView;
      // Fetched as a plain View because it is wrapped by its own binding below rather than stored
      // directly.
      View shareAppView = ViewBindings.findChildViewById(rootView, id);
      if (shareAppView == null) {
        break missingId;
      }
      // Runs only after the null check, so ViewShareBinding.bind never receives null. Any
      // exception it throws passes out of this method uncaught.
      ViewShareBinding binding_shareAppView = ViewShareBinding.bind(shareAppView);

      id = R.id.system_status_home;
      ImageView systemStatusHome = ViewBindings.findChildViewById(rootView, id);
      if (systemStatusHome == null) {
        break missingId;
      }

      id = R.id.taxes_button_layout;
      ConstraintLayout taxesButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (taxesButtonLayout == null) {
        break missingId;
      }

      id = R.id.taxes_image_view;
      ImageView taxesImageView = ViewBindings.findChildViewById(rootView, id);
      if (taxesImageView == null) {
        break missingId;
      }

      id = R.id.taxes_text_view;
      TextView taxesTextView = ViewBindings.findChildViewById(rootView, id);
      if (taxesTextView == null) {
        break missingId;
      }

      id = R.id.travel_insurance_button_layout;
      ConstraintLayout travelInsuranceButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (travelInsuranceButtonLayout == null) {
        break missingId;
      }

      id = R.id.travel_insurance_image_view;
      ImageView travelInsuranceImageView = ViewBindings.findChildViewById(rootView, id);
      if (travelInsuranceImageView == null) {
        break missingId;
      }

      id = R.id.travel_insurance_text_view;
      TextView travelInsuranceTextView = ViewBindings.findChildViewById(rootView, id);
      if (travelInsuranceTextView == null) {
        break missingId;
      }

      id = R.id.vignette_button_layout;
      ConstraintLayout vignetteButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (vignetteButtonLayout == null) {
        break missingId;
      }

      id = R.id.vignette_image_view;
      ImageView vignetteImageView = ViewBindings.findChildViewById(rootView, id);
      if (vignetteImageView == null) {
        break missingId;
      }

      id = R.id.vignette_text_view;
      TextView vignetteTextView = ViewBindings.findChildViewById(rootView, id);
      if (vignetteTextView == null) {
        break missingId;
      }

      // Reached only when no break ran, so every argument is non-null. The cast of rootView
      // happens here, after the lookups.
      return new ActivityHomeBinding((ConstraintLayout) rootView, activePaymentsAutoAssistance,
          activePaymentsChronometer, activePaymentsFines, activePaymentsParking, activePaymentsRca,
          activePaymentsTaxes, activePaymentsTi, activePaymentsTime, activePaymentsVignette,
          autoAssistanceButtonLayout, autoAssistanceImageView, autoAssistanceTextView,
          christmasImageHome, finesButtonLayout, finesImageView, finesTextView, fireworksImageHome,
          guideline, homeStage, imageView3, parkingButtonLayout, parkingImageView, parkingTextView,
          rcaButtonLayout, rcaImageView, rcaTextView, settingsButton, binding_shareAppView,
          systemStatusHome, taxesButtonLayout, taxesImageView, taxesTextView,
          travelInsuranceButtonLayout, travelInsuranceImageView, travelInsuranceTextView,
          vignetteButtonLayout, vignetteImageView, vignetteTextView);
    }
    // Runs only after a break. getResourceName turns the numeric id into its full resource name,
    // so the message names the view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps the @NonNull contract of bind, so the failure
    // surfaces at binding time rather than at first use of a field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
