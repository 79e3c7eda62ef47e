/*
 * Binds the custom_cell2 layout, a RelativeLayout holding one ImageView and ten TextViews. Four of
 * those TextViews have ids naming download and share actions for an invoice and a policy. Either
 * inflate overload builds the tree from the layout and hands the root to bind. bind looks up all
 * eleven children by id in the listed order and constructs the binding only when every one is
 * found, so a caller never gets a partly bound cell. The first missing id is named in the thrown
 * exception.
 */
package eu.selveza.elmerio.ro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import eu.selveza.elmerio.ro.R;

public final class CustomCell2Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView buttonDownloadInvoice;

  @NonNull
  public final TextView buttonDownloadPolicy;

  @NonNull
  public final TextView buttonShareInvoice;

  @NonNull
  public final TextView buttonSharePolicy;

  @NonNull
  public final TextView dataIncepere;

  @NonNull
  public final TextView descriere;

  @NonNull
  public final TextView historyInvoiceLbl;

  @NonNull
  public final TextView historyPolicyLbl;

  @NonNull
  public final ImageView imagine;

  @NonNull
  public final TextView pret;

  @NonNull
  public final TextView titlu;

  private CustomCell2Binding(@NonNull RelativeLayout rootView,
      @NonNull TextView buttonDownloadInvoice, @NonNull TextView buttonDownloadPolicy,
      @NonNull TextView buttonShareInvoice, @NonNull TextView buttonSharePolicy,
      @NonNull TextView dataIncepere, @NonNull TextView descriere,
      @NonNull TextView historyInvoiceLbl, @NonNull TextView historyPolicyLbl,
      @NonNull ImageView imagine, @NonNull TextView pret, @NonNull TextView titlu) {
    this.rootView = rootView;
    this.buttonDownloadInvoice = buttonDownloadInvoice;
    this.buttonDownloadPolicy = buttonDownloadPolicy;
    this.buttonShareInvoice = buttonShareInvoice;
    this.buttonSharePolicy = buttonSharePolicy;
    this.dataIncepere = dataIncepere;
    this.descriere = descriere;
    this.historyInvoiceLbl = historyInvoiceLbl;
    this.historyPolicyLbl = historyPolicyLbl;
    this.imagine = imagine;
    this.pret = pret;
    this.titlu = titlu;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomCell2Binding inflate(@NonNull LayoutInflater inflater) {
    // Gives the root no layout params from a container; the three-argument form with
    // attachToParent false takes them from a parent while still leaving attachment to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomCell2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach so it returns the cell root rather than parent; parent
    // may be null only when attachToParent is false, since addView below dereferences it.
    View root = inflater.inflate(R.layout.custom_cell2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomCell2Binding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id set, so the error can name it.
    int id;
    missingId: {
      // The lookup order fixes which id is reported: with both descriere and titlu absent,
      // descriere is named because it is checked first.
      id = R.id.button_download_invoice;
      TextView buttonDownloadInvoice = ViewBindings.findChildViewById(rootView, id);
      if (buttonDownloadInvoice == null) {
        break missingId;
      }

      id = R.id.button_download_policy;
      TextView buttonDownloadPolicy = ViewBindings.findChildViewById(rootView, id);
      if (buttonDownloadPolicy == null) {
        break missingId;
      }

      id = R.id.button_share_invoice;
      TextView buttonShareInvoice = ViewBindings.findChildViewById(rootView, id);
      if (buttonShareInvoice == null) {
        break missingId;
      }

      id = R.id.button_share_policy;
      TextView buttonSharePolicy = ViewBindings.findChildViewById(rootView, id);
      if (buttonSharePolicy == null) {
        break missingId;
      }

      id = R.id.dataIncepere;
      TextView dataIncepere = ViewBindings.findChildViewById(rootView, id);
      if (dataIncepere == null) {
        break missingId;
      }

      id = R.id.descriere;
      TextView descriere = ViewBindings.findChildViewById(rootView, id);
      if (descriere == null) {
        break missingId;
      }

      id = R.id.history_invoice_lbl;
      TextView historyInvoiceLbl = ViewBindings.findChildViewById(rootView, id);
      if (historyInvoiceLbl == null) {
        break missingId;
      }

      id = R.id.history_policy_lbl;
      TextView historyPolicyLbl = ViewBindings.findChildViewById(rootView, id);
      if (historyPolicyLbl == null) {
        break missingId;
      }

      id = R.id.imagine;
      ImageView imagine = ViewBindings.findChildViewById(rootView, id);
      if (imagine == null) {
        break missingId;
      }

      id = R.id.pret;
      TextView pret = ViewBindings.findChildViewById(rootView, id);
      if (pret == null) {
        break missingId;
      }

      id = R.id.titlu;
      TextView titlu = ViewBindings.findChildViewById(rootView, id);
      if (titlu == null) {
        break missingId;
      }

      // The RelativeLayout cast runs only after all eleven lookups succeed, so a wrong root type
      // surfaces as ClassCastException, not as a missing-view error.
      return new CustomCell2Binding((RelativeLayout) rootView, buttonDownloadInvoice,
          buttonDownloadPolicy, buttonShareInvoice, buttonSharePolicy, dataIncepere, descriere,
          historyInvoiceLbl, historyPolicyLbl, imagine, pret, titlu);
    }
    // id holds the id of the lookup that broke out, e.g. the pret id when every view before it was
    // found; the message carries its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
