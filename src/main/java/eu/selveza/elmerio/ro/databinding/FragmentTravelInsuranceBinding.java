/*
 * Wraps the view tree of the travel insurance layout in one object whose final fields point
 * straight at its widgets, so callers skip repeated ID lookups. Both inflate overloads build the
 * tree from R.layout.fragment_travel_insurance, optionally add it to a parent, and pass the root
 * to bind. bind looks up every required child by ID in a fixed order and wraps the included
 * traveler view in its own ViewTravelerBinding. The first ID that cannot be found ends the lookups
 * with a NullPointerException naming that resource; otherwise every found view goes to the private
 * constructor. The root itself must be a ConstraintLayout, because bind casts it to one.
 */
package eu.selveza.elmerio.ro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import eu.selveza.elmerio.ro.R;

/**
 * Instances come only from bind, since the constructor is private, so a caller holding a binding
 * can rely on every public field below having been found in the layout.
 */
public final class FragmentTravelInsuranceBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is typed ConstraintLayout because bind casts the inflated root to that
   * class before storing it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox travelInsuranceCheckbox;

  @NonNull
  public final TextView travelInsuranceDataLabel;

  @NonNull
  public final TextView travelInsuranceDate;

  @NonNull
  public final TextView travelInsuranceDateLabel;

  /**
   * Declared as EditText rather than TextView, so callers reach the editable-text API on this
   * field without casting.
   */
  @NonNull
  public final EditText travelInsuranceDays;

  @NonNull
  public final TextView travelInsuranceDaysLabel;

  @NonNull
  public final TextView travelInsuranceDestination;

  @NonNull
  public final TextView travelInsuranceDestinationLabel;

  /**
   * Typed as plain View, so bind only checks that a view with this ID exists and does not require
   * any particular widget class.
   */
  @NonNull
  public final View travelInsuranceGuideline;

  @NonNull
  public final TextView travelInsuranceLegalTravelTerms;

  @NonNull
  public final ConstraintLayout travelInsuranceMainLayout;

  @NonNull
  public final ConstraintLayout travelInsuranceMultipleLayout;

  @NonNull
  public final TextView travelInsuranceNewTraveler;

  @NonNull
  public final ConstraintLayout travelInsuranceNewTravelerLayout;

  @NonNull
  public final ImageView travelInsuranceNewTravelerPlus;

  @NonNull
  public final TextView travelInsuranceNextStep;

  @NonNull
  public final ConstraintLayout travelInsurancePayLayout;

  @NonNull
  public final TextView travelInsuranceScope;

  @NonNull
  public final TextView travelInsuranceScopeLabel;

  @NonNull
  public final TextView travelInsuranceTransit;

  @NonNull
  public final TextView travelInsuranceTransitLabel;

  /**
   * Holds a nested binding over the included traveler view rather than the raw view, so that
   * view's own children are reached through this object's fields.
   */
  @NonNull
  public final ViewTravelerBinding travelInsuranceTravelerView;

  @NonNull
  public final TextView travelInsuranceType;

  @NonNull
  public final TextView travelInsuranceTypeLabel;

  @NonNull
  public final CheckBox travelLegalDeclaration;

  @NonNull
  public final CheckBox travelLegalTerms;

  @NonNull
  public final TextView travelLegalTermsLinks;

  private FragmentTravelInsuranceBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox travelInsuranceCheckbox, @NonNull TextView travelInsuranceDataLabel,
      @NonNull TextView travelInsuranceDate, @NonNull TextView travelInsuranceDateLabel,
      @NonNull EditText travelInsuranceDays, @NonNull TextView travelInsuranceDaysLabel,
      @NonNull TextView travelInsuranceDestination,
      @NonNull TextView travelInsuranceDestinationLabel, @NonNull View travelInsuranceGuideline,
      @NonNull TextView travelInsuranceLegalTravelTerms,
      @NonNull ConstraintLayout travelInsuranceMainLayout,
      @NonNull ConstraintLayout travelInsuranceMultipleLayout,
      @NonNull TextView travelInsuranceNewTraveler,
      @NonNull ConstraintLayout travelInsuranceNewTravelerLayout,
      @NonNull ImageView travelInsuranceNewTravelerPlus, @NonNull TextView travelInsuranceNextStep,
      @NonNull ConstraintLayout travelInsurancePayLayout, @NonNull TextView travelInsuranceScope,
      @NonNull TextView travelInsuranceScopeLabel, @NonNull TextView travelInsuranceTransit,
      @NonNull TextView travelInsuranceTransitLabel,
      @NonNull ViewTravelerBinding travelInsuranceTravelerView,
      @NonNull TextView travelInsuranceType, @NonNull TextView travelInsuranceTypeLabel,
      @NonNull CheckBox travelLegalDeclaration, @NonNull CheckBox travelLegalTerms,
      @NonNull TextView travelLegalTermsLinks) {
    this.rootView = rootView;
    this.travelInsuranceCheckbox = travelInsuranceCheckbox;
    this.travelInsuranceDataLabel = travelInsuranceDataLabel;
    this.travelInsuranceDate = travelInsuranceDate;
    this.travelInsuranceDateLabel = travelInsuranceDateLabel;
    this.travelInsuranceDays = travelInsuranceDays;
    this.travelInsuranceDaysLabel = travelInsuranceDaysLabel;
    this.travelInsuranceDestination = travelInsuranceDestination;
    this.travelInsuranceDestinationLabel = travelInsuranceDestinationLabel;
    this.travelInsuranceGuideline = travelInsuranceGuideline;
    this.travelInsuranceLegalTravelTerms = travelInsuranceLegalTravelTerms;
    this.travelInsuranceMainLayout = travelInsuranceMainLayout;
    this.travelInsuranceMultipleLayout = travelInsuranceMultipleLayout;
    this.travelInsuranceNewTraveler = travelInsuranceNewTraveler;
    this.travelInsuranceNewTravelerLayout = travelInsuranceNewTravelerLayout;
    this.travelInsuranceNewTravelerPlus = travelInsuranceNewTravelerPlus;
    this.travelInsuranceNextStep = travelInsuranceNextStep;
    this.travelInsurancePayLayout = travelInsurancePayLayout;
    this.travelInsuranceScope = travelInsuranceScope;
    this.travelInsuranceScopeLabel = travelInsuranceScopeLabel;
    this.travelInsuranceTransit = travelInsuranceTransit;
    this.travelInsuranceTransitLabel = travelInsuranceTransitLabel;
    this.travelInsuranceTravelerView = travelInsuranceTravelerView;
    this.travelInsuranceType = travelInsuranceType;
    this.travelInsuranceTypeLabel = travelInsuranceTypeLabel;
    this.travelLegalDeclaration = travelLegalDeclaration;
    this.travelLegalTerms = travelLegalTerms;
    this.travelLegalTermsLinks = travelLegalTermsLinks;
  }

  /**
   * Returns the same view that was passed to bind, which is the inflated layout root when the
   * binding came from inflate.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and attachToParent false, so the new view tree stays detached and
   * the caller decides where to add it.
   */
  @NonNull
  public static FragmentTravelInsuranceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTravelInsuranceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that inflate returns the layout root itself rather than the
    // parent; bind needs that root to search from and to cast.
    View root = inflater.inflate(R.layout.fragment_travel_insurance, parent, false);
    // When attachToParent is true, parent must be non-null, since the root is added to it directly
    // here.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after any addView, so a missing ID throws only after the root has already
    // been added to the parent.
    return bind(root);
  }

  /**
   * Checks the required children one by one in the order below and builds the binding only when
   * all of them are found.
   */
  @NonNull
  public static FragmentTravelInsuranceBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the ID that failed
    // and can be turned into the error message.
    int id;
    // Any break leaves this block early, skips construction and falls through to the throw. For
    // example, if the checkbox and the data label are found but travel_insurance_date is not, the
    // break happens at the third check with id set to R.id.travel_insurance_date, and later IDs
    // are never examined.
    missingId: {
      id = R.id.travel_insurance_checkbox;
      // ViewBindings.findChildViewById returns null when no view under rootView carries the given
      // ID; that null is the only failure signal the checks below look for.
      CheckBox travelInsuranceCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (travelInsuranceCheckbox == null) {
        break missingId;
      }

      id = R.id.travel_insurance_data_label;
      TextView travelInsuranceDataLabel = ViewBindings.findChildViewById(rootView, id);
      if (travelInsuranceDataLabel == null) {
        break missingId;
      }

      id = R.id.travel_insurance_date;
      TextView travelInsuranceDate = ViewBindings.findChildViewById(rootView, id);
      if (travelInsuranceDate == null) {
        break missingId;
      }

      id = R.id.travel_insurance_date_label;
      TextView travelInsuranceDateLabel = ViewBindings.findChildViewById(rootView, id);
      if (travelInsuranceDateLabel == null) {
        break missingId;
      }

      id = R.id.travel_insurance_days;
      EditText travelInsuranceDays = ViewBindings.findChildViewById(rootView, id);
      if (travelInsuranceDays == null) {
        break missingId;
      }

      id = R.id.travel_insurance_days_label;
      TextView travelInsuranceDaysLabel = ViewBindings.findChildViewById(rootView, id);
      if (travelInsuranceDaysLabel == null) {
        break missingId;
      }

      id = R.id.travel_insurance_destination;
      TextView travelInsuranceDestination = ViewBindings.findChildViewById(rootView, id);
      if (travelInsuranceDestination == null) {
        break missingId;
      }

      id = R.id.travel_insurance_destination_label;
      TextView travelInsuranceDestinationLabel = ViewBindings.findChildViewById(rootView, id);
      if (travelInsuranceDestinationLabel == null) {
        break missingId;
      }

      id = R.id.travel_insurance_guideline;
      // Looked up as a plain View, matching the field's type, so any widget class with this ID
      // passes the check.
      View travelInsuranceGuideline = ViewBindings.findChildViewById(rootView, id);
      if (travelInsuranceGuideline == null) {
        break missingId;
      }

      id = R.id.travel_insurance_legal_travel_terms;
      TextView travelInsuranceLegalTravelTerms = ViewBindings.findChildViewById(rootView, id);
      if (travelInsuranceLegalTravelTerms == null) {
        break missingId;
      }

      id = R.id.travel_insurance_main_layout;
      ConstraintLayout travelInsuranceMainLayout = ViewBindings.findChildViewById(rootView, id);
      if (travelInsuranceMainLayout == null) {
        break missingId;
      }

      id = R.id.travel_insurance_multiple_layout;
      ConstraintLayout travelInsuranceMultipleLayout = ViewBindings.findChildViewById(rootView, id);
      if (travelInsuranceMultipleLayout == null) {
        break missingId;
      }

      id = R.id.travel_insurance_new_traveler;
      TextView travelInsuranceNewTraveler = ViewBindings.findChildViewById(rootView, id);
      if (travelInsuranceNewTraveler == null) {
        break missingId;
      }

      id = R.id.travel_insurance_new_traveler_layout;
      ConstraintLayout travelInsuranceNewTravelerLayout = ViewBindings.findChildViewById(rootView, id);
      if (travelInsuranceNewTravelerLayout == null) {
        break missingId;
      }

      id = R.id.travel_insurance_new_traveler_plus;
      ImageView travelInsuranceNewTravelerPlus = ViewBindings.findChildViewById(rootView, id);
      if (travelInsuranceNewTravelerPlus == null) {
        break missingId;
      }

      id = R.id.travel_insurance_next_step;
      TextView travelInsuranceNextStep = ViewBindings.findChildViewById(rootView, id);
      if (travelInsuranceNextStep == null) {
        break missingId;
      }

      id = R.id.travel_insurance_pay_layout;
      ConstraintLayout travelInsurancePayLayout = ViewBindings.findChildViewById(rootView, id);
      if (travelInsurancePayLayout == null) {
        break missingId;
      }

      id = R.id.travel_insurance_scope;
      TextView travelInsuranceScope = ViewBindings.findChildViewById(rootView, id);
      if (travelInsuranceScope == null) {
        break missingId;
      }

      id = R.id.travel_insurance_scope_label;
      TextView travelInsuranceScopeLabel = ViewBindings.findChildViewById(rootView, id);
      if (travelInsuranceScopeLabel == null) {
        break missingId;
      }

      id = R.id.travel_insurance_transit;
      TextView travelInsuranceTransit = ViewBindings.findChildViewById(rootView, id);
      if (travelInsuranceTransit == null) {
        break missingId;
      }

      id = R.id.travel_insurance_transit_label;
      TextView travelInsuranceTransitLabel = ViewBindings.findChildViewById(rootView, id);
      if (travelInsuranceTransitLabel == null) {
        break missingId;
      }

      id = R.id.travel_insurance_traveler_view;
      // Looked up as a plain View because it is only the root of the included traveler layout; its
      // children are bound in the next step.
      View travelInsuranceTravelerView = ViewBindings.findChildViewById(rootView, id);
      if (travelInsuranceTravelerView == null) {
        break missingId;
      }
      // The nested binding is built right after its root is found and before the remaining IDs are
      // checked, so it is ready to pass to the constructor with the other views.
      ViewTravelerBinding binding_travelInsuranceTravelerView = ViewTravelerBinding.bind(travelInsuranceTravelerView);

      id = R.id.travel_insurance_type;
      TextView travelInsuranceType = ViewBindings.findChildViewById(rootView, id);
      if (travelInsuranceType == null) {
        break missingId;
      }

      id = R.id.travel_insurance_type_label;
      TextView travelInsuranceTypeLabel = ViewBindings.findChildViewById(rootView, id);
      if (travelInsuranceTypeLabel == null) {
        break missingId;
      }

      id = R.id.travel_legal_declaration;
      CheckBox travelLegalDeclaration = ViewBindings.findChildViewById(rootView, id);
      if (travelLegalDeclaration == null) {
        break missingId;
      }

      id = R.id.travel_legal_terms;
      CheckBox travelLegalTerms = ViewBindings.findChildViewById(rootView, id);
      if (travelLegalTerms == null) {
        break missingId;
      }

      id = R.id.travel_legal_terms_links;
      TextView travelLegalTermsLinks = ViewBindings.findChildViewById(rootView, id);
      if (travelLegalTermsLinks == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; a root of any other class
      // would fail here with a ClassCastException, and only after every child lookup has already
      // succeeded.
      return new FragmentTravelInsuranceBinding((ConstraintLayout) rootView,
          travelInsuranceCheckbox, travelInsuranceDataLabel, travelInsuranceDate,
          travelInsuranceDateLabel, travelInsuranceDays, travelInsuranceDaysLabel,
          travelInsuranceDestination, travelInsuranceDestinationLabel, travelInsuranceGuideline,
          travelInsuranceLegalTravelTerms, travelInsuranceMainLayout, travelInsuranceMultipleLayout,
          travelInsuranceNewTraveler, travelInsuranceNewTravelerLayout,
          travelInsuranceNewTravelerPlus, travelInsuranceNextStep, travelInsurancePayLayout,
          travelInsuranceScope, travelInsuranceScopeLabel, travelInsuranceTransit,
          travelInsuranceTransitLabel, binding_travelInsuranceTravelerView, travelInsuranceType,
          travelInsuranceTypeLabel, travelLegalDeclaration, travelLegalTerms, travelLegalTermsLinks);
    }
    // Reached only through a break, so id holds the first ID that was not found; getResourceName
    // turns that number into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix followed by that resource name, so a report points straight
    // at the missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
