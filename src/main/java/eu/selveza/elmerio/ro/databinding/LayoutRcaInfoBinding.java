/*
 * Binds the views of the layout_rca_info layout to typed public fields, so callers can reach its
 * check boxes, image and text views without repeated lookups. Callers either inflate the layout
 * through one of the two inflate overloads, which pass the new root to bind, or hand an already
 * inflated root straight to bind. bind looks up each required child by id in a fixed order. It
 * builds the binding only when all of them are found, and otherwise throws with the resource name
 * of the first missing id. Once built, the binding never changes and exposes the root through
 * getRoot.
 */
package eu.selveza.elmerio.ro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import eu.selveza.elmerio.ro.R;

/**
 * The constructor is private, so bind is the only way to get an instance, and every public field
 * then holds a view that bind found under one root.
 */
public final class LayoutRcaInfoBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind passes the same object as layoutRcaInfo, so both fields point at one
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox directSettlement;

  @NonNull
  public final CheckBox expNotification;

  @NonNull
  public final ImageView infoSettlement;

  /**
   * This is not a looked-up child: bind casts the root itself into this field.
   */
  @NonNull
  public final ConstraintLayout layoutRcaInfo;

  @NonNull
  public final TextView lblRcaFor;

  @NonNull
  public final TextView lblStartDate;

  @NonNull
  public final TextView lblUseType;

  @NonNull
  public final CheckBox paperSupportRca;

  @NonNull
  public final CheckBox rcaConsultancy;

  @NonNull
  public final TextView rcaFor;

  @NonNull
  public final CheckBox rcaLegalProperty;

  @NonNull
  public final CheckBox rcaLegalTerms;

  @NonNull
  public final TextView rcaLegalTermsLinks;

  @NonNull
  public final CheckBox rcaLegalVehicle;

  @NonNull
  public final TextView startDate;

  @NonNull
  public final TextView useType;

  /**
   * Only stores references, because every null check has already happened in bind before this
   * runs.
   */
  private LayoutRcaInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox directSettlement, @NonNull CheckBox expNotification,
      @NonNull ImageView infoSettlement, @NonNull ConstraintLayout layoutRcaInfo,
      @NonNull TextView lblRcaFor, @NonNull TextView lblStartDate, @NonNull TextView lblUseType,
      @NonNull CheckBox paperSupportRca, @NonNull CheckBox rcaConsultancy,
      @NonNull TextView rcaFor, @NonNull CheckBox rcaLegalProperty,
      @NonNull CheckBox rcaLegalTerms, @NonNull TextView rcaLegalTermsLinks,
      @NonNull CheckBox rcaLegalVehicle, @NonNull TextView startDate, @NonNull TextView useType) {
    this.rootView = rootView;
    this.directSettlement = directSettlement;
    this.expNotification = expNotification;
    this.infoSettlement = infoSettlement;
    this.layoutRcaInfo = layoutRcaInfo;
    this.lblRcaFor = lblRcaFor;
    this.lblStartDate = lblStartDate;
    this.lblUseType = lblUseType;
    this.paperSupportRca = paperSupportRca;
    this.rcaConsultancy = rcaConsultancy;
    this.rcaFor = rcaFor;
    this.rcaLegalProperty = rcaLegalProperty;
    this.rcaLegalTerms = rcaLegalTerms;
    this.rcaLegalTermsLinks = rcaLegalTermsLinks;
    this.rcaLegalVehicle = rcaLegalVehicle;
    this.startDate = startDate;
    this.useType = useType;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): the root gets no layout params from a container and is
   * not attached anywhere.
   */
  @NonNull
  public static LayoutRcaInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRcaInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout's own root rather than the
    // parent. The parent is passed only so that its layout params apply, and attaching is done by
    // hand below.
    View root = inflater.inflate(R.layout.layout_rca_info, parent, false);
    // With attachToParent true the parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRcaInfoBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so after a break it still names the view that was not found.
    int id;
    // Leaving this block by break skips the return and falls through to the exception, while
    // finishing the block normally always returns.
    missingId: {
      id = R.id.direct_settlement;
      CheckBox directSettlement = ViewBindings.findChildViewById(rootView, id);
      if (directSettlement == null) {
        break missingId;
      }

      id = R.id.exp_notification;
      CheckBox expNotification = ViewBindings.findChildViewById(rootView, id);
      if (expNotification == null) {
        break missingId;
      }

      id = R.id.info_settlement;
      ImageView infoSettlement = ViewBindings.findChildViewById(rootView, id);
      if (infoSettlement == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout, but only after the three
      // earlier lookups have succeeded.
      ConstraintLayout layoutRcaInfo = (ConstraintLayout) rootView;

      id = R.id.lbl_rca_for;
      TextView lblRcaFor = ViewBindings.findChildViewById(rootView, id);
      if (lblRcaFor == null) {
        break missingId;
      }

      id = R.id.lbl_start_date;
      TextView lblStartDate = ViewBindings.findChildViewById(rootView, id);
      if (lblStartDate == null) {
        break missingId;
      }

      id = R.id.lbl_use_type;
      TextView lblUseType = ViewBindings.findChildViewById(rootView, id);
      if (lblUseType == null) {
        break missingId;
      }

      id = R.id.paper_support_rca;
      CheckBox paperSupportRca = ViewBindings.findChildViewById(rootView, id);
      if (paperSupportRca == null) {
        break missingId;
      }

      id = R.id.rca_consultancy;
      CheckBox rcaConsultancy = ViewBindings.findChildViewById(rootView, id);
      if (rcaConsultancy == null) {
        break missingId;
      }

      id = R.id.rca_for;
      TextView rcaFor = ViewBindings.findChildViewById(rootView, id);
      if (rcaFor == null) {
        break missingId;
      }

      id = R.id.rca_legal_property;
      CheckBox rcaLegalProperty = ViewBindings.findChildViewById(rootView, id);
      if (rcaLegalProperty == null) {
        break missingId;
      }

      id = R.id.rca_legal_terms;
      CheckBox rcaLegalTerms = ViewBindings.findChildViewById(rootView, id);
      if (rcaLegalTerms == null) {
        break missingId;
      }

      id = R.id.rca_legal_terms_links;
      TextView rcaLegalTermsLinks = ViewBindings.findChildViewById(rootView, id);
      if (rcaLegalTermsLinks == null) {
        break missingId;
      }

      id = R.id.rca_legal_vehicle;
      CheckBox rcaLegalVehicle = ViewBindings.findChildViewById(rootView, id);
      if (rcaLegalVehicle == null) {
        break missingId;
      }

      id = R.id.start_date;
      TextView startDate = ViewBindings.findChildViewById(rootView, id);
      if (startDate == null) {
        break missingId;
      }

      id = R.id.use_type;
      TextView useType = ViewBindings.findChildViewById(rootView, id);
      if (useType == null) {
        break missingId;
      }

      return new LayoutRcaInfoBinding((ConstraintLayout) rootView, directSettlement,
          expNotification, infoSettlement, layoutRcaInfo, lblRcaFor, lblStartDate, lblUseType,
          paperSupportRca, rcaConsultancy, rcaFor, rcaLegalProperty, rcaLegalTerms,
          rcaLegalTermsLinks, rcaLegalVehicle, startDate, useType);
    }
    // Example: if start_date is absent but every earlier view is present, id still holds
    // R.id.start_date, and getResourceName turns it into the full package:type/entry name used in
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
