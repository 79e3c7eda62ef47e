/*
 * Binds the activity_payment_status layout, the largest here, with sixteen required views: five
 * buttons, seven text views, two nested ConstraintLayouts, a ScrollView and a Guideline. The
 * inflate overloads inflate the layout detached, optionally add it to a parent, and hand the root
 * to bind. bind tries every ID in a fixed sequence and stops at the first one not found among
 * rootView's descendants, throwing with its resource name. Only a complete set of views yields an
 * instance. Every view field is public and final, so callers read views straight off the holder,
 * while getRoot returns the ConstraintLayout root.
 */
package eu.selveza.elmerio.ro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import eu.selveza.elmerio.ro.R;

public final class ActivityPaymentStatusBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final Button buttonIncarcaVoucher;

  @NonNull
  public final Button buttonOpenNotificationPermission;

  @NonNull
  public final Button buyTravelInsuranceButton;

  @NonNull
  public final TextView buyTravelInsuranceLabel;

  @NonNull
  public final Button downloadInvoiceButton;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ConstraintLayout paymentConfirmationLogoAndText;

  @NonNull
  public final ConstraintLayout paymentConfirmationTravelBanner;

  /**
   * Field names keep each ID's own spelling converted to camel case, e.g. textContent comes from
   * R.id.textContent, while textNotificationPermission comes from
   * R.id.text_notification_permission.
   */
  @NonNull
  public final ScrollView scrollView2;

  @NonNull
  public final TextView textContent;

  @NonNull
  public final TextView textNotificationPermission;

  @NonNull
  public final TextView textTranzactie;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final TextView textViewAttention;

  @NonNull
  public final TextView textVoucher;

  /**
   * Private; the sixteen view arguments come from bind, which has checked each of them for null.
   */
  private ActivityPaymentStatusBinding(@NonNull ConstraintLayout rootView, @NonNull Button button,
      @NonNull Button buttonIncarcaVoucher, @NonNull Button buttonOpenNotificationPermission,
      @NonNull Button buyTravelInsuranceButton, @NonNull TextView buyTravelInsuranceLabel,
      @NonNull Button downloadInvoiceButton, @NonNull Guideline guideline,
      @NonNull ConstraintLayout paymentConfirmationLogoAndText,
      @NonNull ConstraintLayout paymentConfirmationTravelBanner, @NonNull ScrollView scrollView2,
      @NonNull TextView textContent, @NonNull TextView textNotificationPermission,
      @NonNull TextView textTranzactie, @NonNull TextView textView4,
      @NonNull TextView textViewAttention, @NonNull TextView textVoucher) {
    this.rootView = rootView;
    this.button = button;
    this.buttonIncarcaVoucher = buttonIncarcaVoucher;
    this.buttonOpenNotificationPermission = buttonOpenNotificationPermission;
    this.buyTravelInsuranceButton = buyTravelInsuranceButton;
    this.buyTravelInsuranceLabel = buyTravelInsuranceLabel;
    this.downloadInvoiceButton = downloadInvoiceButton;
    this.guideline = guideline;
    this.paymentConfirmationLogoAndText = paymentConfirmationLogoAndText;
    this.paymentConfirmationTravelBanner = paymentConfirmationTravelBanner;
    this.scrollView2 = scrollView2;
    this.textContent = textContent;
    this.textNotificationPermission = textNotificationPermission;
    this.textTranzactie = textTranzactie;
    this.textView4 = textView4;
    this.textViewAttention = textViewAttention;
    this.textVoucher = textVoucher;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPaymentStatusBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPaymentStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed to false, so the returned view is this layout's root and can be cast
    // in bind.
    View root = inflater.inflate(R.layout.activity_payment_status, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, or this call throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPaymentStatusBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // id tracks the lookup in progress; a break leaves it holding the missing ID.
      id = R.id.button;
      // The assignment casts the generic result, so a view of another class under this ID throws
      // ClassCastException instead of reaching the labeled break.
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.button_incarca_voucher;
      Button buttonIncarcaVoucher = ViewBindings.findChildViewById(rootView, id);
      if (buttonIncarcaVoucher == null) {
        break missingId;
      }

      id = R.id.button_open_notification_permission;
      Button buttonOpenNotificationPermission = ViewBindings.findChildViewById(rootView, id);
      if (buttonOpenNotificationPermission == null) {
        break missingId;
      }

      id = R.id.buy_travel_insurance_button;
      Button buyTravelInsuranceButton = ViewBindings.findChildViewById(rootView, id);
      if (buyTravelInsuranceButton == null) {
        break missingId;
      }

      id = R.id.buy_travel_insurance_label;
      TextView buyTravelInsuranceLabel = ViewBindings.findChildViewById(rootView, id);
      if (buyTravelInsuranceLabel == null) {
        break missingId;
      }

      id = R.id.download_invoice_button;
      Button downloadInvoiceButton = ViewBindings.findChildViewById(rootView, id);
      if (downloadInvoiceButton == null) {
        break missingId;
      }

      id = R.id.guideline;
      // Guideline is a ConstraintLayout positioning helper, but it is still a required lookup, so
      // removing it from the layout makes bind throw.
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.payment_confirmation_logo_and_text;
      ConstraintLayout paymentConfirmationLogoAndText = ViewBindings.findChildViewById(rootView, id);
      if (paymentConfirmationLogoAndText == null) {
        break missingId;
      }

      id = R.id.payment_confirmation_travel_banner;
      ConstraintLayout paymentConfirmationTravelBanner = ViewBindings.findChildViewById(rootView, id);
      if (paymentConfirmationTravelBanner == null) {
        break missingId;
      }

      // Lookups follow the field order. Order matters only for which ID is reported when several
      // are missing: if scrollView2 and textVoucher are both absent, scrollView2 is named.
      id = R.id.scrollView2;
      ScrollView scrollView2 = ViewBindings.findChildViewById(rootView, id);
      if (scrollView2 == null) {
        break missingId;
      }

      id = R.id.textContent;
      TextView textContent = ViewBindings.findChildViewById(rootView, id);
      if (textContent == null) {
        break missingId;
      }

      id = R.id.text_notification_permission;
      TextView textNotificationPermission = ViewBindings.findChildViewById(rootView, id);
      if (textNotificationPermission == null) {
        break missingId;
      }

      id = R.id.textTranzactie;
      TextView textTranzactie = ViewBindings.findChildViewById(rootView, id);
      if (textTranzactie == null) {
        break missingId;
      }

      id = R.id.textView4;
      TextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      id = R.id.textViewAttention;
      TextView textViewAttention = ViewBindings.findChildViewById(rootView, id);
      if (textViewAttention == null) {
        break missingId;
      }

      id = R.id.textVoucher;
      TextView textVoucher = ViewBindings.findChildViewById(rootView, id);
      if (textVoucher == null) {
        break missingId;
      }

      // Reached only after all sixteen lookups succeed; the root cast requires a ConstraintLayout.
      return new ActivityPaymentStatusBinding((ConstraintLayout) rootView, button,
          buttonIncarcaVoucher, buttonOpenNotificationPermission, buyTravelInsuranceButton,
          buyTravelInsuranceLabel, downloadInvoiceButton, guideline, paymentConfirmationLogoAndText,
          paymentConfirmationTravelBanner, scrollView2, textContent, textNotificationPermission,
          textTranzactie, textView4, textViewAttention, textVoucher);
    }
    // getResourceName turns the numeric ID into package:type/entry form, e.g.
    // eu.selveza.elmerio.ro:id/textVoucher.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as this NullPointerException with its name in the message; an
    // instance is never built with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
