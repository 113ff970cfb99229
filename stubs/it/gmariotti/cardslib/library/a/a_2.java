// Stand-in for cardslib's Card (it.gmariotti.cardslib.library.internal), which is not served here,
// under the short names the code calls: a card's settings and expanded state, shown by
// CardViewNative.
package it.gmariotti.cardslib.library.a;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import it.gmariotti.cardslib.library.view.CardViewNative;

public class a_2 {

    /** Told when the card is clicked. */
    public interface a_3 {
        void a(a_2 card, View view);
    }

    protected Context w;
    private String id;
    private b_2 expand;
    private boolean shadow = true;
    private int backgroundColorRes;
    private a_3 clickListener;
    private boolean expanded;
    private CardViewNative cardView;

    public a_2(Context context) {
        this.w = context;
    }

    /** Sets the card's id. */
    public void a(String id) {
        this.id = id;
    }

    /** Adds the part shown while expanded. */
    public void a(b_2 expand) {
        this.expand = expand;
    }

    /** Marks the card as expandable by a click; the callers' click listeners do the expanding. */
    public void a(e viewToClickToExpand) {
    }

    /** Turns the card's shadow on or off. */
    public void a(boolean shadow) {
        this.shadow = shadow;
    }

    /** Sets the background colour resource. */
    public void a(int colorRes) {
        this.backgroundColorRes = colorRes;
    }

    /** Sets the card's click listener. */
    public void a(a_3 listener) {
        this.clickListener = listener;
    }

    /** Sets up the card's views inside parent; subclasses fill it in. */
    public void a(ViewGroup parent, View view) {
    }

    /** Whether the card is expanded. */
    public boolean u() {
        return expanded;
    }

    /** Expands the card; it counts as expanded once the expansion has ended (after this call). */
    public void m() {
        if (cardView != null) {
            cardView.m();
            cardView.post(new Runnable() {
                @Override
                public void run() {
                    expanded = true;
                }
            });
        }
    }

    /** Collapses the card; it counts as collapsed once the collapse has ended (after this call). */
    public void n() {
        if (cardView != null) {
            cardView.n();
            cardView.post(new Runnable() {
                @Override
                public void run() {
                    expanded = false;
                }
            });
        }
    }

    // Read and set by CardViewNative.

    public b_2 getExpand() {
        return expand;
    }

    public boolean hasShadow() {
        return shadow;
    }

    public int getBackgroundColorRes() {
        return backgroundColorRes;
    }

    public a_3 getClickListener() {
        return clickListener;
    }

    public void setCardView(CardViewNative cardView) {
        this.cardView = cardView;
    }
}
