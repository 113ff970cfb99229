// Stand-in for cardslib's CardExpand (it.gmariotti.cardslib.library.internal), which is not served
// here: the part a card shows while expanded, inflated from its layout by CardViewNative.
package it.gmariotti.cardslib.library.internal;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class CardExpand {
    protected Context mContext;
    private final int layoutRes;

    public CardExpand(Context context, int layoutRes) {
        this.mContext = context;
        this.layoutRes = layoutRes;
    }

    /** Sets up the inflated view inside its parent; subclasses fill it in. */
    public void setupInnerViewElements(ViewGroup parent, View view) {
    }

    /** The layout CardViewNative inflates for this part. */
    public int getLayoutRes() {
        return layoutRes;
    }
}
