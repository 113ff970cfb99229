/*
 * Hosts a local question page and exchanges calls with it in both directions. loadIndex builds a
 * file URL from a relative path, turns on JavaScript, picks the layer type from a preference and
 * can clear the cache before loading. gotoFrame and stopAnimation run page functions, and the page
 * answers through a bridge object that the constructor registers. Each bridge call is posted to
 * the main thread and passed to every listener registered at that moment.
 */
package com.elnerix.nscexamprep.UiUtils;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.elnerix.nscexamprep.service.AppPreferences;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The question page player. The page reports back through the "Preparation" script object, and
 * each report reaches every listener on the main thread.
 */
public class PreparationWebView extends WebView {

    /**
     * Each callback receives the view, so one listener can serve several views.
     */
    public interface PreparationListener {
        void onTotalDuration(PreparationWebView view, String data);

        void onCurrentDuration(PreparationWebView view, String data);

        void onPausedStatus(PreparationWebView view, String pausedData);

        void onFrameRate(PreparationWebView view, String frameRate);

        void onEndpointsObject(PreparationWebView view, String endpoints);

        void onEndOfVideoStatus(PreparationWebView view, String endOfVideo);

        void onNumberOfPauses(PreparationWebView view, String numberOfPauses);

        void onJsonData(PreparationWebView view, String json);

        void onInfoLoaded(PreparationWebView view, int info);
    }

    /**
     * Dispatch iterates over a snapshot, so a listener may add or remove listeners during a
     * callback without a ConcurrentModificationException.
     */
    private final List<PreparationListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public PreparationWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registered in the constructor, so it is in place before loadIndex loads any page.
        addJavascriptInterface(new PageBridge(), "Preparation");
    }

    public void addListener(PreparationListener listener) {
        listeners.add(listener);
    }

    public void removeListener(PreparationListener listener) {
        listeners.remove(listener);
    }

    /**
     * Loads the page at relativePath under the app's external files folder from API 29, else under
     * the external storage root.
     */
    public void loadIndex(Context context, boolean clearCache, String relativePath) {
        File page;
        if (Build.VERSION.SDK_INT >= 29) {
            // relativePath is, for example, what UiHelper.indexPagePath returns.
            page = new File(context.getExternalFilesDir(null), relativePath);
        } else {
            page = new File(Environment.getExternalStorageDirectory(), relativePath);
        }
        // Scripts and bridge calls only work with JavaScript on, so this is set before loading.
        getSettings().setJavaScriptEnabled(true);
        setLayerType(AppPreferences.isHardwareAccelerationEnabled() ? LAYER_TYPE_HARDWARE : LAYER_TYPE_SOFTWARE, null);
        if (clearCache) {
            clearCache(true);
        }
        loadUrl("file://" + page.getAbsolutePath());
    }

    public void gotoFrame(int frame) {
        // An int can only form a plain number literal, so gotoFrame(12) runs "gotoFrame(12)". The
        // null callback discards the result.
        evaluateJavascript("gotoFrame(" + frame + ")", null);
    }

    public void stopAnimation() {
        evaluateJavascript("stopAnimation()", null);
    }

    /**
     * The object the page calls as window.Preparation. Its calls come on a background thread.
     */
    public class PageBridge {
        /**
         * Private, so only this view creates the bridge.
         */
        private PageBridge() {
        }

        @JavascriptInterface
        public void jsonData(final String data) {
            // The bridge runs on a background thread, so the listeners are called from the main
            // handler instead. data is final so the Runnable can capture it.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (PreparationListener listener : listeners) {
                        listener.onJsonData(PreparationWebView.this, data);
                    }
                }
            });
        }

        @JavascriptInterface
        public void infoLoaded(final int info) {
            // Posted like jsonData, so listeners always receive the page's int on the main thread.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (PreparationListener listener : listeners) {
                        listener.onInfoLoaded(PreparationWebView.this, info);
                    }
                }
            });
        }
    }
}
