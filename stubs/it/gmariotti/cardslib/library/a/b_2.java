// Stand-in for cardslib's CardExpand (it.gmariotti.cardslib.library.internal), which is not served
// here, under the short name the code calls: the part a card shows while expanded, inflated from
// its layout by CardViewNative.
package it.gmariotti.cardslib.library.a;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class b_2 {
    protected Context w;
    private final int layoutRes;

    public b_2(Context context, int layoutRes) {
        this.w = context;
        this.layoutRes = layoutRes;
    }

    /** Sets up the inflated view inside its parent; subclasses fill it in. */
    public void a(ViewGroup parent, View view) {
    }

    /** The layout CardViewNative inflates for this part. */
    public int getLayoutRes() {
        return layoutRes;
    }
}
