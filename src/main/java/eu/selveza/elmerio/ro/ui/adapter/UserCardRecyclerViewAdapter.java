/*
 * Shows a user's saved payment cards in a RecyclerView and keeps at most one of them selected,
 * where a null entry in the list stands for a row to pay with a new card. Each row's click goes
 * through the adapter's own callback, which toggles the selected card, redraws every row and then
 * passes the clicked entry to the listener given at construction. When a row is bound, the holder
 * gets both its card and the current selection, and chooses its background and text colours from
 * whether they match and whether the card is expired. A null selection highlights the new-card
 * row.
 */
package eu.selveza.elmerio.ro.ui.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import eu.selveza.elmerio.ro.R;
import eu.selveza.elmerio.ro.interfaces.SelectedCardListener;
import eu.selveza.elmerio.ro.model.CardDetails;

import java.util.List;

public class UserCardRecyclerViewAdapter extends RecyclerView.Adapter<UserCardRecyclerViewAdapter.CardViewHolder> {

    /**
     * Entries may be null, and each null entry is drawn with the new-card layout. The constructor
     * stores the caller's list itself, so changes the caller makes appear on the next bind.
     */
    private List<CardDetails> cardList;

    private final SelectedCardListener listener;

    /**
     * The highlighted card. Null means the new-card row is highlighted, or that no row is
     * highlighted when the list has no null entry.
     */
    private CardDetails selected;

    public UserCardRecyclerViewAdapter(List<CardDetails> cardDetailsList, SelectedCardListener listener) {
        this.cardList = cardDetailsList;
        this.listener = listener;
    }

    /**
     * Every holder gets this callback instead of the outer listener, so the selection is updated
     * before the listener hears of the click. Clicking the selected card again clears the
     * selection, and clicking the new-card row (card null) also sets it to null.
     * notifyDataSetChanged redraws every row, because both the old and the new selected row change
     * colour.
     */
    private SelectedCardListener callback = new SelectedCardListener() {
        @Override
        public void onCardSelected(CardDetails cardDetails) {
            if (selected != null && selected.equals(cardDetails)) {
                selected = null;
            } else {
                selected = cardDetails;
            }
            notifyDataSetChanged();

            listener.onCardSelected(cardDetails);
        }
    };

    public CardDetails getSelected() {
        return selected;
    }

    /**
     * Selects the first card whose token equals the given one. A null or empty token clears the
     * selection only if the list holds a null entry. With no match, the current selection stays.
     * The adapter is not notified, so call this before rows are bound or refresh them afterwards.
     */
    public void setSelected(String token) {
        for (CardDetails cardDetails : cardList) {
            if (((token == null) || token.isEmpty()) && cardDetails == null) {
                selected = null;
                break;
            } else if (cardDetails != null && token != null && !token.isEmpty() && cardDetails.getToken().equals(token)) {
                selected = cardDetails;
                break;
            }
        }
    }

    /**
     * View type 0 is the null new-card entry and 1 is a saved card. onCreateViewHolder inflates a
     * different layout for each type.
     */
    @Override
    public int getItemViewType(int position) {
        CardDetails cardDetails = cardList.get(position);
        if (cardDetails == null) {
            return 0;
        } else {
            return 1;
        }
    }

    @NonNull
    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_new_card, parent, false);
            return new CardViewHolder(parent.getContext(), view, callback);

        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_saved_card, parent, false);
            return new CardViewHolder(parent.getContext(), view, callback);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull CardViewHolder holder, int position) {
        // Positions past the end of the list are skipped, and the holder keeps its previous
        // content.
        if (cardList != null && position < cardList.size()) {
            holder.setCard(cardList.get(position), selected);
        }
    }

    @Override
    public int getItemCount() {
        return cardList.size();
    }


    /**
     * Holds the views of one row. Views missing from the inflated layout leave their fields null,
     * because findViewById returns null for them, and setSelected tells the two layouts apart by
     * whether cardMask is null.
     */
    public class CardViewHolder extends RecyclerView.ViewHolder {
        private CardDetails card;
        final TextView cardMask;
        final TextView expiration;
        private final TextView newCardLbl;
        private final TextView labelCardMask;
        private final TextView labelExpiration;
        private final ImageView icon;
        private final TextView expirationLabel;
        /**
         * setCard sets this before setSelected reads it. It stays false in holders that bind only
         * the new-card entry.
         */
        private boolean isExpired = false;
        private final Context context;
        private final View cardView;

        CardViewHolder(Context context, View itemView, SelectedCardListener listener) {
            super(itemView);
            this.context = context;
            labelCardMask = itemView.findViewById(R.id.label_card_mask);
            cardMask = itemView.findViewById(R.id.text_view_card_mask);
            labelExpiration = itemView.findViewById(R.id.label_expiration);
            expiration = itemView.findViewById(R.id.text_view_expiration);
            newCardLbl = itemView.findViewById(R.id.label_new_card);
            icon = itemView.findViewById(R.id.icon);
            expirationLabel = itemView.findViewById(R.id.expired_card_label);
            this.cardView = itemView;
            // card is read when the click happens, so the click reports whichever entry was last
            // bound to this holder.
            itemView.setOnClickListener(view -> listener.onCardSelected(card));

        }

        /**
         * A saved card is highlighted when it equals the selection, compared with equals rather
         * than by identity. The new-card entry is highlighted only when nothing is selected.
         */
        public void setCard(CardDetails card, CardDetails selected) {
            this.card = card;
            if (card != null) {
                this.cardMask.setText(card.getMask());
                this.expiration.setText(card.getExpirationDate());

                if (card.isExpired()) {
                    expirationLabel.setVisibility(View.VISIBLE);
                    isExpired = true;
                } else {
                    expirationLabel.setVisibility(View.GONE);
                    isExpired = false;
                }
                setSelected(card.equals(selected));

            } else {
                if (selected == null) {
                    setSelected(true);
                } else {
                    setSelected(false);
                }
            }
        }

        /**
         * An expired card uses grey for the highlight and for the labels. When a saved card is
         * selected, its values are drawn in the unselected background colour (white) over the
         * highlight. The new-card label and icon tint swap the same two colours: the highlight
         * colour when unselected and white when selected.
         */
        public void setSelected(boolean selected) {
            int bgSelected = ContextCompat.getColor(context, R.color.blue_bottom_nav);
            int bgColor = ContextCompat.getColor(context, R.color.white);

            int txtSelected = ContextCompat.getColor(context, R.color.f3_grey_to_black);
            int txtColor = ContextCompat.getColor(context, R.color.android_gray);
            int txtColorLabel = ContextCompat.getColor(context, R.color.label_text_indigo);

            if (isExpired) {
                bgSelected = ContextCompat.getColor(context, R.color.gray_park_button);
                bgColor = ContextCompat.getColor(context, R.color.white);
                txtSelected = ContextCompat.getColor(context, R.color.white);
                txtColor = ContextCompat.getColor(context, R.color.android_gray);
                txtColorLabel = ContextCompat.getColor(context, R.color.android_gray);
            }

            cardView.setBackgroundColor(selected ? bgSelected : bgColor);

            // If we have a saved card
            if (cardMask != null) {
                this.cardMask.setTextColor(selected ? bgColor : txtColorLabel);
                this.expiration.setTextColor(selected ? bgColor : txtColorLabel);

                this.labelCardMask.setTextColor(selected ? txtSelected : txtColor);
                this.labelExpiration.setTextColor(selected ? txtSelected : txtColor);
            } else {
                // If we have "Pay with new card"
                newCardLbl.setTextColor(selected ? bgColor : bgSelected);

                ColorStateList stateList = ColorStateList.valueOf(selected ? bgColor : bgSelected);
                icon.setImageTintList(stateList);
            }


        }
    }
}
