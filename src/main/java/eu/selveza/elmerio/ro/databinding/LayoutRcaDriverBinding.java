/*
 * Binds layout_rca_driver: a ConstraintLayout root with eleven required children, four EditText,
 * six TextView and one CheckBox. inflate builds the tree and may attach it. bind resolves each
 * child by id in field-name order and throws with the resource name of the first missing id, and
 * only a full set reaches the private constructor. The binding holds references only; it sets no
 * values or listeners on the views.
 */
package eu.selveza.elmerio.ro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import eu.selveza.elmerio.ro.R;

public final class LayoutRcaDriverBinding implements ViewBinding {
  /**
   * Same view as layoutRcaDriver, exposed through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText driverCnp;

  @NonNull
  public final EditText driverFirstName;

  /**
   * A TextView, unlike the EditText driver_ fields beside it, so EditText-only methods need a
   * cast.
   */
  @NonNull
  public final TextView driverLicense;

  @NonNull
  public final EditText driverName;

  @NonNull
  public final EditText driverSeriesNumber;

  @NonNull
  public final ConstraintLayout layoutRcaDriver;

  @NonNull
  public final TextView lblDriverCnp;

  @NonNull
  public final TextView lblDriverFirstName;

  @NonNull
  public final TextView lblDriverLicense;

  @NonNull
  public final TextView lblDriverName;

  @NonNull
  public final TextView lblDriverSeriesNumber;

  /**
   * bind throws ClassCastException if same_as_owner resolves to a view that is not a CheckBox.
   */
  @NonNull
  public final CheckBox sameAsOwner;

  /**
   * Only bind calls this. Each child argument has passed a null check, and both root arguments are
   * the caller's rootView.
   */
  private LayoutRcaDriverBinding(@NonNull ConstraintLayout rootView, @NonNull EditText driverCnp,
      @NonNull EditText driverFirstName, @NonNull TextView driverLicense,
      @NonNull EditText driverName, @NonNull EditText driverSeriesNumber,
      @NonNull ConstraintLayout layoutRcaDriver, @NonNull TextView lblDriverCnp,
      @NonNull TextView lblDriverFirstName, @NonNull TextView lblDriverLicense,
      @NonNull TextView lblDriverName, @NonNull TextView lblDriverSeriesNumber,
      @NonNull CheckBox sameAsOwner) {
    this.rootView = rootView;
    this.driverCnp = driverCnp;
    this.driverFirstName = driverFirstName;
    this.driverLicense = driverLicense;
    this.driverName = driverName;
    this.driverSeriesNumber = driverSeriesNumber;
    this.layoutRcaDriver = layoutRcaDriver;
    this.lblDriverCnp = lblDriverCnp;
    this.lblDriverFirstName = lblDriverFirstName;
    this.lblDriverLicense = lblDriverLicense;
    this.lblDriverName = lblDriverName;
    this.lblDriverSeriesNumber = lblDriverSeriesNumber;
    this.sameAsOwner = sameAsOwner;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRcaDriverBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing a null parent and false, giving an unattached root with no layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRcaDriverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, and attaching is left to addView below. That call needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.layout_rca_driver, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRcaDriverBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup so that, after a break, it names the view that was not
    // found.
    missingId: {
      id = R.id.driver_cnp;
      EditText driverCnp = ViewBindings.findChildViewById(rootView, id);
      if (driverCnp == null) {
        break missingId;
      }

      id = R.id.driver_first_name;
      EditText driverFirstName = ViewBindings.findChildViewById(rootView, id);
      if (driverFirstName == null) {
        break missingId;
      }

      id = R.id.driver_license;
      TextView driverLicense = ViewBindings.findChildViewById(rootView, id);
      if (driverLicense == null) {
        break missingId;
      }

      id = R.id.driver_name;
      EditText driverName = ViewBindings.findChildViewById(rootView, id);
      if (driverName == null) {
        break missingId;
      }

      id = R.id.driver_series_number;
      EditText driverSeriesNumber = ViewBindings.findChildViewById(rootView, id);
      if (driverSeriesNumber == null) {
        break missingId;
      }

      // The root is cast only after five lookups succeed, so earlier missing ids are reported
      // before a wrong root type would throw ClassCastException.
      ConstraintLayout layoutRcaDriver = (ConstraintLayout) rootView;

      id = R.id.lbl_driver_cnp;
      TextView lblDriverCnp = ViewBindings.findChildViewById(rootView, id);
      if (lblDriverCnp == null) {
        break missingId;
      }

      id = R.id.lbl_driver_first_name;
      TextView lblDriverFirstName = ViewBindings.findChildViewById(rootView, id);
      if (lblDriverFirstName == null) {
        break missingId;
      }

      id = R.id.lbl_driver_license;
      TextView lblDriverLicense = ViewBindings.findChildViewById(rootView, id);
      if (lblDriverLicense == null) {
        break missingId;
      }

      id = R.id.lbl_driver_name;
      TextView lblDriverName = ViewBindings.findChildViewById(rootView, id);
      if (lblDriverName == null) {
        break missingId;
      }

      id = R.id.lbl_driver_series_number;
      TextView lblDriverSeriesNumber = ViewBindings.findChildViewById(rootView, id);
      if (lblDriverSeriesNumber == null) {
        break missingId;
      }

      id = R.id.same_as_owner;
      CheckBox sameAsOwner = ViewBindings.findChildViewById(rootView, id);
      if (sameAsOwner == null) {
        break missingId;
      }

      // The root fills both the rootView and layoutRcaDriver parameters. Several neighbouring
      // parameters share TextView or EditText types, so a change in order would compile but bind
      // the wrong views.
      return new LayoutRcaDriverBinding((ConstraintLayout) rootView, driverCnp, driverFirstName,
          driverLicense, driverName, driverSeriesNumber, layoutRcaDriver, lblDriverCnp,
          lblDriverFirstName, lblDriverLicense, lblDriverName, lblDriverSeriesNumber, sameAsOwner);
    }
    // For example, if every view through lbl_driver_series_number exists but same_as_owner is
    // missing, id still holds R.id.same_as_owner. The message then ends in id/same_as_owner.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
