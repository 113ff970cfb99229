// Stand-in for SlidingLayer (com.wunderlist.slidinglayer), which is not served here: a layer that
// is open (VISIBLE) or closed (INVISIBLE). It starts closed and switches at once, without sliding.
package com.wunderlist.slidinglayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SlidingLayer extends FrameLayout {
    private boolean opened;
    private boolean slidingEnabled = true;

    public SlidingLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(INVISIBLE);
    }

    public boolean isOpened() {
        return opened;
    }

    public boolean isClosed() {
        return !opened;
    }

    public void openLayer(boolean smooth) {
        opened = true;
        setVisibility(VISIBLE);
    }

    public void closeLayer(boolean smooth) {
        opened = false;
        setVisibility(INVISIBLE);
    }

    /** Records whether the user may slide the layer. */
    public void setSlidingEnabled(boolean enabled) {
        slidingEnabled = enabled;
    }
}
