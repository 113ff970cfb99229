// Stand-in for cardslib's CardViewNative (it.gmariotti.cardslib.library.view), which is not served
// here: a vertical layout holding the card's own views, laid out inside it by the item layout, and
// after them a container for the card's expand part.
package it.gmariotti.cardslib.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.internal.CardExpand;

public class CardViewNative extends LinearLayout {
    private Card card;
    private FrameLayout expandContainer;

    public CardViewNative(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * Shows the card: runs its setup on the views inside this layout, applies its background and
     * shadow, inflates its expand part (shown only while the card is expanded) and passes clicks to
     * its click listener. A view that is bound again drops the previous card's expand part.
     */
    public void setCard(Card card) {
        this.card = card;
        card.setCardView(this);
        card.setupInnerViewElements(this, this);
        if (card.getBackgroundColorRes() != 0) {
            setBackgroundColor(getResources().getColor(card.getBackgroundColorRes()));
        }
        setElevation(card.hasShadow() ? 2f * getResources().getDisplayMetrics().density : 0f);

        if (expandContainer != null) {
            expandContainer.removeAllViews();
            expandContainer.setVisibility(GONE);
        }
        CardExpand expand = card.getExpand();
        if (expand != null) {
            if (expandContainer == null) {
                expandContainer = new FrameLayout(getContext());
                addView(expandContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            View view = LayoutInflater.from(getContext()).inflate(expand.getLayoutRes(), expandContainer, false);
            expandContainer.addView(view);
            expand.setupInnerViewElements(expandContainer, view);
            expandContainer.setVisibility(card.isExpanded() ? VISIBLE : GONE);
        }

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CardViewNative.this.card.getClickListener() != null) {
                    CardViewNative.this.card.getClickListener().onClick(CardViewNative.this.card, view);
                }
            }
        });
    }

    /** Shows the expand part, if the card has one. */
    public void doExpand() {
        if (expandContainer != null && card.getExpand() != null) {
            expandContainer.setVisibility(VISIBLE);
        }
    }

    /** Hides the expand part. */
    public void doCollapse() {
        if (expandContainer != null) {
            expandContainer.setVisibility(GONE);
        }
    }
}
