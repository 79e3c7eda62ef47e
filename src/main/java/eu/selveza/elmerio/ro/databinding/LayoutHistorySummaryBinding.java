/*
 * Wraps an inflated layout_history_summary view tree and exposes 32 TextViews from it as final,
 * non-null fields, so callers can set text through fields instead of repeated lookups. Every path
 * ends in bind: both inflate overloads inflate the layout and pass its root to bind. bind finds
 * each child by ID and either calls the private constructor with all of them or throws. A binding
 * holds view references only and keeps no other state; the views stay in the hierarchy they were
 * inflated into.
 */
package eu.selveza.elmerio.ro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import eu.selveza.elmerio.ro.R;

public final class LayoutHistorySummaryBinding implements ViewBinding {
  /**
   * Root of the layout, returned by getRoot. It is the same object that was passed to bind, cast
   * to ConstraintLayout, so the layout's top element must be a ConstraintLayout or bind fails with
   * ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Every field from here to the end is required: bind throws rather than build a binding with any
   * of them missing, which is why each one can be marked NonNull.
   */
  @NonNull
  public final TextView historyShareSummary;

  /**
   * Fields come in sets of three sharing a stem, such as Fines, FinesCost and FinesCurrency, each
   * backed by its own ID, and ten stems follow this pattern. Adding a row therefore means adding
   * three fields, three constructor parameters, three assignments and three lookups in bind, all
   * kept in the same order.
   */
  @NonNull
  public final TextView historySummaryFines;

  @NonNull
  public final TextView historySummaryFinesCost;

  @NonNull
  public final TextView historySummaryFinesCurrency;

  @NonNull
  public final TextView historySummaryParkingHuCard;

  @NonNull
  public final TextView historySummaryParkingHuCardCost;

  @NonNull
  public final TextView historySummaryParkingHuCardCurrency;

  @NonNull
  public final TextView historySummaryParkingRoBeep;

  @NonNull
  public final TextView historySummaryParkingRoBeepCost;

  @NonNull
  public final TextView historySummaryParkingRoBeepCurrency;

  @NonNull
  public final TextView historySummaryParkingRoCard;

  @NonNull
  public final TextView historySummaryParkingRoCardCost;

  @NonNull
  public final TextView historySummaryParkingRoCardCurrency;

  @NonNull
  public final TextView historySummaryParkingRoSms;

  @NonNull
  public final TextView historySummaryParkingRoSmsCost;

  @NonNull
  public final TextView historySummaryParkingRoSmsCurrency;

  @NonNull
  public final TextView historySummaryRca;

  @NonNull
  public final TextView historySummaryRcaCost;

  @NonNull
  public final TextView historySummaryRcaCurrency;

  @NonNull
  public final TextView historySummaryTaxes;

  @NonNull
  public final TextView historySummaryTaxesCost;

  @NonNull
  public final TextView historySummaryTaxesCurrency;

  @NonNull
  public final TextView historySummaryTi;

  @NonNull
  public final TextView historySummaryTiCost;

  @NonNull
  public final TextView historySummaryTiCurrency;

  /**
   * Fields, parameters and lookups all follow the alphabetical order of the names, which puts
   * Title between the Ti and Vignette sets; this order says nothing about where the views sit on
   * screen.
   */
  @NonNull
  public final TextView historySummaryTitle;

  @NonNull
  public final TextView historySummaryVignetteHuCard;

  @NonNull
  public final TextView historySummaryVignetteHuCardCost;

  @NonNull
  public final TextView historySummaryVignetteHuCardCurrency;

  @NonNull
  public final TextView historySummaryVignetteRoSms;

  @NonNull
  public final TextView historySummaryVignetteRoSmsCost;

  @NonNull
  public final TextView historySummaryVignetteRoSmsCurrency;

  /**
   * Private, so a binding can only come from bind, which has already checked that every argument
   * was found. The parameter list is positional and 33 long, so swapping two TextView arguments
   * would still compile and would silently bind the wrong views.
   */
  private LayoutHistorySummaryBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView historyShareSummary, @NonNull TextView historySummaryFines,
      @NonNull TextView historySummaryFinesCost, @NonNull TextView historySummaryFinesCurrency,
      @NonNull TextView historySummaryParkingHuCard,
      @NonNull TextView historySummaryParkingHuCardCost,
      @NonNull TextView historySummaryParkingHuCardCurrency,
      @NonNull TextView historySummaryParkingRoBeep,
      @NonNull TextView historySummaryParkingRoBeepCost,
      @NonNull TextView historySummaryParkingRoBeepCurrency,
      @NonNull TextView historySummaryParkingRoCard,
      @NonNull TextView historySummaryParkingRoCardCost,
      @NonNull TextView historySummaryParkingRoCardCurrency,
      @NonNull TextView historySummaryParkingRoSms,
      @NonNull TextView historySummaryParkingRoSmsCost,
      @NonNull TextView historySummaryParkingRoSmsCurrency, @NonNull TextView historySummaryRca,
      @NonNull TextView historySummaryRcaCost, @NonNull TextView historySummaryRcaCurrency,
      @NonNull TextView historySummaryTaxes, @NonNull TextView historySummaryTaxesCost,
      @NonNull TextView historySummaryTaxesCurrency, @NonNull TextView historySummaryTi,
      @NonNull TextView historySummaryTiCost, @NonNull TextView historySummaryTiCurrency,
      @NonNull TextView historySummaryTitle, @NonNull TextView historySummaryVignetteHuCard,
      @NonNull TextView historySummaryVignetteHuCardCost,
      @NonNull TextView historySummaryVignetteHuCardCurrency,
      @NonNull TextView historySummaryVignetteRoSms,
      @NonNull TextView historySummaryVignetteRoSmsCost,
      @NonNull TextView historySummaryVignetteRoSmsCurrency) {
    // Each argument is assigned to the field of the same name with no checks here, because bind
    // has already rejected any null before calling.
    this.rootView = rootView;
    this.historyShareSummary = historyShareSummary;
    this.historySummaryFines = historySummaryFines;
    this.historySummaryFinesCost = historySummaryFinesCost;
    this.historySummaryFinesCurrency = historySummaryFinesCurrency;
    this.historySummaryParkingHuCard = historySummaryParkingHuCard;
    this.historySummaryParkingHuCardCost = historySummaryParkingHuCardCost;
    this.historySummaryParkingHuCardCurrency = historySummaryParkingHuCardCurrency;
    this.historySummaryParkingRoBeep = historySummaryParkingRoBeep;
    this.historySummaryParkingRoBeepCost = historySummaryParkingRoBeepCost;
    this.historySummaryParkingRoBeepCurrency = historySummaryParkingRoBeepCurrency;
    this.historySummaryParkingRoCard = historySummaryParkingRoCard;
    this.historySummaryParkingRoCardCost = historySummaryParkingRoCardCost;
    this.historySummaryParkingRoCardCurrency = historySummaryParkingRoCardCurrency;
    this.historySummaryParkingRoSms = historySummaryParkingRoSms;
    this.historySummaryParkingRoSmsCost = historySummaryParkingRoSmsCost;
    this.historySummaryParkingRoSmsCurrency = historySummaryParkingRoSmsCurrency;
    this.historySummaryRca = historySummaryRca;
    this.historySummaryRcaCost = historySummaryRcaCost;
    this.historySummaryRcaCurrency = historySummaryRcaCurrency;
    this.historySummaryTaxes = historySummaryTaxes;
    this.historySummaryTaxesCost = historySummaryTaxesCost;
    this.historySummaryTaxesCurrency = historySummaryTaxesCurrency;
    this.historySummaryTi = historySummaryTi;
    this.historySummaryTiCost = historySummaryTiCost;
    this.historySummaryTiCurrency = historySummaryTiCurrency;
    this.historySummaryTitle = historySummaryTitle;
    this.historySummaryVignetteHuCard = historySummaryVignetteHuCard;
    this.historySummaryVignetteHuCardCost = historySummaryVignetteHuCardCost;
    this.historySummaryVignetteHuCardCurrency = historySummaryVignetteHuCardCurrency;
    this.historySummaryVignetteRoSms = historySummaryVignetteRoSms;
    this.historySummaryVignetteRoSmsCost = historySummaryVignetteRoSmsCost;
    this.historySummaryVignetteRoSmsCurrency = historySummaryVignetteRoSmsCurrency;
  }

  /**
   * Returns the stored root typed as ConstraintLayout rather than the interface's View, so callers
   * that need constraint-specific APIs do not have to cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and attachToParent false. LayoutInflater then has no parent from
   * which to build LayoutParams, so the root's layout_ attributes are not applied, and the caller
   * must add the returned root to a container itself.
   */
  @NonNull
  public static LayoutHistorySummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent, because parent.addView is then called directly; a
   * null parent with true fails with NullPointerException.
   */
  @NonNull
  public static LayoutHistorySummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when attachToParent is true. The parent is passed
    // only so the inflater can build matching LayoutParams, and attaching happens separately
    // below. This keeps root pointing at the layout's own top view rather than at the parent,
    // which inflate returns when it attaches.
    View root = inflater.inflate(R.layout.layout_history_summary, parent, false);
    // The view is attached after inflation so the returned binding still wraps the inflated view.
    // Because bind runs after addView, a missing ID throws only once the view is already in the
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts a view inflated elsewhere as well as one from inflate. It looks up every ID in the
   * same alphabetical order and returns a binding only when all 32 are found.
   */
  @NonNull
  public static LayoutHistorySummaryBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress. It is assigned before each search and read after the
    // labeled block, so a failing search leaves it set to exactly the ID that was not found.
    int id;
    // Labeled block used as a single exit for every missing view. Each null check breaks out to
    // the error code below, and the only way to finish the block normally is the return at its
    // end.
    missingId: {
      id = R.id.history_share_summary;
      // findChildViewById searches the children of rootView and their descendants, not rootView
      // itself, and returns null when nothing matches. The result type is inferred from the
      // variable, so a view of another class under this ID fails with ClassCastException rather
      // than returning null.
      TextView historyShareSummary = ViewBindings.findChildViewById(rootView, id);
      // Stops at the first miss and searches no later IDs, so when several views are absent the
      // message names only the first one in this order.
      if (historyShareSummary == null) {
        break missingId;
      }

      id = R.id.history_summary_fines;
      TextView historySummaryFines = ViewBindings.findChildViewById(rootView, id);
      if (historySummaryFines == null) {
        break missingId;
      }

      id = R.id.history_summary_fines_cost;
      TextView historySummaryFinesCost = ViewBindings.findChildViewById(rootView, id);
      if (historySummaryFinesCost == null) {
        break missingId;
      }

      id = R.id.history_summary_fines_currency;
      TextView historySummaryFinesCurrency = ViewBindings.findChildViewById(rootView, id);
      if (historySummaryFinesCurrency == null) {
        break missingId;
      }

      id = R.id.history_summary_parking_hu_card;
      TextView historySummaryParkingHuCard = ViewBindings.findChildViewById(rootView, id);
      if (historySummaryParkingHuCard == null) {
        break missingId;
      }

      id = R.id.history_summary_parking_hu_card_cost;
      TextView historySummaryParkingHuCardCost = ViewBindings.findChildViewById(rootView, id);
      if (historySummaryParkingHuCardCost == null) {
        break missingId;
      }

      id = R.id.history_summary_parking_hu_card_currency;
      TextView historySummaryParkingHuCardCurrency = ViewBindings.findChildViewById(rootView, id);
      if (historySummaryParkingHuCardCurrency == null) {
        break missingId;
      }

      id = R.id.history_summary_parking_ro_beep;
      TextView historySummaryParkingRoBeep = ViewBindings.findChildViewById(rootView, id);
      if (historySummaryParkingRoBeep == null) {
        break missingId;
      }

      id = R.id.history_summary_parking_ro_beep_cost;
      TextView historySummaryParkingRoBeepCost = ViewBindings.findChildViewById(rootView, id);
      if (historySummaryParkingRoBeepCost == null) {
        break missingId;
      }

      id = R.id.history_summary_parking_ro_beep_currency;
      TextView historySummaryParkingRoBeepCurrency = ViewBindings.findChildViewById(rootView, id);
      if (historySummaryParkingRoBeepCurrency == null) {
        break missingId;
      }

      id = R.id.history_summary_parking_ro_card;
      TextView historySummaryParkingRoCard = ViewBindings.findChildViewById(rootView, id);
      if (historySummaryParkingRoCard == null) {
        break missingId;
      }

      id = R.id.history_summary_parking_ro_card_cost;
      TextView historySummaryParkingRoCardCost = ViewBindings.findChildViewById(rootView, id);
      if (historySummaryParkingRoCardCost == null) {
        break missingId;
      }

      id = R.id.history_summary_parking_ro_card_currency;
      TextView historySummaryParkingRoCardCurrency = ViewBindings.findChildViewById(rootView, id);
      if (historySummaryParkingRoCardCurrency == null) {
        break missingId;
      }

      id = R.id.history_summary_parking_ro_sms;
      TextView historySummaryParkingRoSms = ViewBindings.findChildViewById(rootView, id);
      if (historySummaryParkingRoSms == null) {
        break missingId;
      }

      id = R.id.history_summary_parking_ro_sms_cost;
      TextView historySummaryParkingRoSmsCost = ViewBindings.findChildViewById(rootView, id);
      if (historySummaryParkingRoSmsCost == null) {
        break missingId;
      }

      id = R.id.history_summary_parking_ro_sms_currency;
      TextView historySummaryParkingRoSmsCurrency = ViewBindings.findChildViewById(rootView, id);
      if (historySummaryParkingRoSmsCurrency == null) {
        break missingId;
      }

      id = R.id.history_summary_rca;
      TextView historySummaryRca = ViewBindings.findChildViewById(rootView, id);
      if (historySummaryRca == null) {
        break missingId;
      }

      id = R.id.history_summary_rca_cost;
      TextView historySummaryRcaCost = ViewBindings.findChildViewById(rootView, id);
      if (historySummaryRcaCost == null) {
        break missingId;
      }

      id = R.id.history_summary_rca_currency;
      TextView historySummaryRcaCurrency = ViewBindings.findChildViewById(rootView, id);
      if (historySummaryRcaCurrency == null) {
        break missingId;
      }

      id = R.id.history_summary_taxes;
      TextView historySummaryTaxes = ViewBindings.findChildViewById(rootView, id);
      if (historySummaryTaxes == null) {
        break missingId;
      }

      id = R.id.history_summary_taxes_cost;
      TextView historySummaryTaxesCost = ViewBindings.findChildViewById(rootView, id);
      if (historySummaryTaxesCost == null) {
        break missingId;
      }

      id = R.id.history_summary_taxes_currency;
      TextView historySummaryTaxesCurrency = ViewBindings.findChildViewById(rootView, id);
      if (historySummaryTaxesCurrency == null) {
        break missingId;
      }

      id = R.id.history_summary_ti;
      TextView historySummaryTi = ViewBindings.findChildViewById(rootView, id);
      if (historySummaryTi == null) {
        break missingId;
      }

      id = R.id.history_summary_ti_cost;
      TextView historySummaryTiCost = ViewBindings.findChildViewById(rootView, id);
      if (historySummaryTiCost == null) {
        break missingId;
      }

      id = R.id.history_summary_ti_currency;
      TextView historySummaryTiCurrency = ViewBindings.findChildViewById(rootView, id);
      if (historySummaryTiCurrency == null) {
        break missingId;
      }

      id = R.id.history_summary_title;
      TextView historySummaryTitle = ViewBindings.findChildViewById(rootView, id);
      if (historySummaryTitle == null) {
        break missingId;
      }

      id = R.id.history_summary_vignette_hu_card;
      TextView historySummaryVignetteHuCard = ViewBindings.findChildViewById(rootView, id);
      if (historySummaryVignetteHuCard == null) {
        break missingId;
      }

      id = R.id.history_summary_vignette_hu_card_cost;
      TextView historySummaryVignetteHuCardCost = ViewBindings.findChildViewById(rootView, id);
      if (historySummaryVignetteHuCardCost == null) {
        break missingId;
      }

      id = R.id.history_summary_vignette_hu_card_currency;
      TextView historySummaryVignetteHuCardCurrency = ViewBindings.findChildViewById(rootView, id);
      if (historySummaryVignetteHuCardCurrency == null) {
        break missingId;
      }

      id = R.id.history_summary_vignette_ro_sms;
      TextView historySummaryVignetteRoSms = ViewBindings.findChildViewById(rootView, id);
      if (historySummaryVignetteRoSms == null) {
        break missingId;
      }

      id = R.id.history_summary_vignette_ro_sms_cost;
      TextView historySummaryVignetteRoSmsCost = ViewBindings.findChildViewById(rootView, id);
      if (historySummaryVignetteRoSmsCost == null) {
        break missingId;
      }

      id = R.id.history_summary_vignette_ro_sms_currency;
      TextView historySummaryVignetteRoSmsCurrency = ViewBindings.findChildViewById(rootView, id);
      if (historySummaryVignetteRoSmsCurrency == null) {
        break missingId;
      }

      // rootView is cast to ConstraintLayout only after all 32 lookups succeed. A root of another
      // type therefore passes every search and fails here with ClassCastException instead of the
      // missing-ID message.
      return new LayoutHistorySummaryBinding((ConstraintLayout) rootView, historyShareSummary,
          historySummaryFines, historySummaryFinesCost, historySummaryFinesCurrency,
          historySummaryParkingHuCard, historySummaryParkingHuCardCost,
          historySummaryParkingHuCardCurrency, historySummaryParkingRoBeep,
          historySummaryParkingRoBeepCost, historySummaryParkingRoBeepCurrency,
          historySummaryParkingRoCard, historySummaryParkingRoCardCost,
          historySummaryParkingRoCardCurrency, historySummaryParkingRoSms,
          historySummaryParkingRoSmsCost, historySummaryParkingRoSmsCurrency, historySummaryRca,
          historySummaryRcaCost, historySummaryRcaCurrency, historySummaryTaxes,
          historySummaryTaxesCost, historySummaryTaxesCurrency, historySummaryTi,
          historySummaryTiCost, historySummaryTiCurrency, historySummaryTitle,
          historySummaryVignetteHuCard, historySummaryVignetteHuCardCost,
          historySummaryVignetteHuCardCurrency, historySummaryVignetteRoSms,
          historySummaryVignetteRoSmsCost, historySummaryVignetteRoSmsCurrency);
    }
    // Reached only through a break, with id holding the ID that failed; getResourceName turns that
    // number into a readable package:type/entry name for the message. The local String reuses the
    // label's name, which Java allows because labels and variables live in separate namespaces.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers of bind and of both inflate methods can
    // rely on every field being non-null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
