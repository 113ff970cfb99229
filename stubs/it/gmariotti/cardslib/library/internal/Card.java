// Stand-in for cardslib's Card (it.gmariotti.cardslib.library.internal), which is not served here:
// a card's settings and expanded state, shown by CardViewNative.
package it.gmariotti.cardslib.library.internal;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import it.gmariotti.cardslib.library.view.CardViewNative;

public class Card {

    /** Told when the card is clicked. */
    public interface OnCardClickListener {
        void onClick(Card card, View view);
    }

    protected Context mContext;
    private String id;
    private CardExpand expand;
    private boolean shadow = true;
    private int backgroundColorRes;
    private OnCardClickListener clickListener;
    private boolean expanded;
    private CardViewNative cardView;

    public Card(Context context) {
        this.mContext = context;
    }

    public void setId(String id) {
        this.id = id;
    }

    /** Adds the part shown while expanded. */
    public void addCardExpand(CardExpand expand) {
        this.expand = expand;
    }

    /** Marks the card as expandable by a click; the callers' click listeners do the expanding. */
    public void setViewToClickToExpand(ViewToClickToExpand viewToClickToExpand) {
    }

    public void setShadow(boolean shadow) {
        this.shadow = shadow;
    }

    public void setBackgroundColorResourceId(int colorRes) {
        this.backgroundColorRes = colorRes;
    }

    public void setOnClickListener(OnCardClickListener listener) {
        this.clickListener = listener;
    }

    /** Sets up the card's views inside parent; subclasses fill it in. */
    public void setupInnerViewElements(ViewGroup parent, View view) {
    }

    public boolean isExpanded() {
        return expanded;
    }

    /** Expands the card; it counts as expanded once the expansion has ended (after this call). */
    public void doExpand() {
        if (cardView != null) {
            cardView.doExpand();
            cardView.post(new Runnable() {
                @Override
                public void run() {
                    expanded = true;
                }
            });
        }
    }

    /** Collapses the card; it counts as collapsed once the collapse has ended (after this call). */
    public void doCollapse() {
        if (cardView != null) {
            cardView.doCollapse();
            cardView.post(new Runnable() {
                @Override
                public void run() {
                    expanded = false;
                }
            });
        }
    }

    // Read and set by CardViewNative.

    public CardExpand getExpand() {
        return expand;
    }

    public boolean hasShadow() {
        return shadow;
    }

    public int getBackgroundColorRes() {
        return backgroundColorRes;
    }

    public OnCardClickListener getClickListener() {
        return clickListener;
    }

    public void setCardView(CardViewNative cardView) {
        this.cardView = cardView;
    }
}
