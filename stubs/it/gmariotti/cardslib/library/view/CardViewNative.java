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

import it.gmariotti.cardslib.library.a.a_2;
import it.gmariotti.cardslib.library.a.b_2;

public class CardViewNative extends LinearLayout {
    private a_2 card;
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
    public void setCard(a_2 card) {
        this.card = card;
        card.setCardView(this);
        card.a(this, this);
        if (card.getBackgroundColorRes() != 0) {
            setBackgroundColor(getResources().getColor(card.getBackgroundColorRes()));
        }
        setElevation(card.hasShadow() ? 2f * getResources().getDisplayMetrics().density : 0f);

        if (expandContainer != null) {
            expandContainer.removeAllViews();
            expandContainer.setVisibility(GONE);
        }
        b_2 expand = card.getExpand();
        if (expand != null) {
            if (expandContainer == null) {
                expandContainer = new FrameLayout(getContext());
                addView(expandContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            View view = LayoutInflater.from(getContext()).inflate(expand.getLayoutRes(), expandContainer, false);
            expandContainer.addView(view);
            expand.a(expandContainer, view);
            expandContainer.setVisibility(card.u() ? VISIBLE : GONE);
        }

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CardViewNative.this.card.getClickListener() != null) {
                    CardViewNative.this.card.getClickListener().a(CardViewNative.this.card, view);
                }
            }
        });
    }

    /** Shows the expand part, if the card has one. */
    public void m() {
        if (expandContainer != null && card.getExpand() != null) {
            expandContainer.setVisibility(VISIBLE);
        }
    }

    /** Hides the expand part. */
    public void n() {
        if (expandContainer != null) {
            expandContainer.setVisibility(GONE);
        }
    }
}
