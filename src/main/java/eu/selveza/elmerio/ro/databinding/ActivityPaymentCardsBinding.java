/*
 * Binds the views of the activity_payment_cards layout to typed fields so callers can reach them
 * without repeated lookups. Both inflate overloads inflate the layout and end in bind, and a
 * caller can also pass an already inflated root to bind directly. bind looks up five required
 * children by ID and builds the immutable holder only when all of them are found. Otherwise it
 * throws, naming the first ID that is absent. getRoot returns the LinearLayout at the top of the
 * bound hierarchy.
 */
package eu.selveza.elmerio.ro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import eu.selveza.elmerio.ro.R;

public final class ActivityPaymentCardsBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, whose return type is narrowed to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonPay;

  @NonNull
  public final RecyclerView recyclerViewCards;

  @NonNull
  public final TextView textViewChooseCard;

  @NonNull
  public final TextView textViewNoCards;

  @NonNull
  public final Toolbar toolbar;

  private ActivityPaymentCardsBinding(@NonNull LinearLayout rootView, @NonNull Button buttonPay,
      @NonNull RecyclerView recyclerViewCards, @NonNull TextView textViewChooseCard,
      @NonNull TextView textViewNoCards, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.buttonPay = buttonPay;
    this.recyclerViewCards = recyclerViewCards;
    this.textViewChooseCard = textViewChooseCard;
    this.textViewNoCards = textViewNoCards;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPaymentCardsBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no layout parameters from a parent and is attached
    // nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPaymentCardsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the inflater returns the layout's own root view, which bind
    // can then cast. A non-null parent still supplies layout parameters for that root.
    View root = inflater.inflate(R.layout.activity_payment_cards, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPaymentCardsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // id is reassigned before each lookup, so after a break it holds the ID that was missing.
      id = R.id.button_pay;
      // The generic lookup result is cast on assignment, so a view with this ID but an
      // incompatible class throws ClassCastException rather than taking the break.
      Button buttonPay = ViewBindings.findChildViewById(rootView, id);
      if (buttonPay == null) {
        break missingId;
      }

      id = R.id.recycler_view_cards;
      RecyclerView recyclerViewCards = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewCards == null) {
        break missingId;
      }

      id = R.id.text_view_choose_card;
      TextView textViewChooseCard = ViewBindings.findChildViewById(rootView, id);
      if (textViewChooseCard == null) {
        break missingId;
      }

      id = R.id.text_view_no_cards;
      TextView textViewNoCards = ViewBindings.findChildViewById(rootView, id);
      if (textViewNoCards == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all five views were found; the cast requires the root to be a
      // LinearLayout.
      return new ActivityPaymentCardsBinding((LinearLayout) rootView, buttonPay, recyclerViewCards,
          textViewChooseCard, textViewNoCards, toolbar);
    }
    // getResourceName gives the failing ID in package:type/entry form, e.g.
    // eu.selveza.elmerio.ro:id/toolbar when only the last lookup fails.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
