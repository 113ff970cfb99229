package com.elnerix.nscexamprep.UiUtils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.elnerix.nscexamprep.App;
import com.elnerix.nscexamprep.service.AppPreferences;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class UiHelper {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Extracts every entry of the zip stream under destDir, overwriting files of the same name.
     * The stream is closed at the end.
     */
    public static void unzip(InputStream zip, File destDir) throws IOException {
        String destPath = destDir.getCanonicalPath() + File.separator;
        try (ZipInputStream zis = new ZipInputStream(zip)) {
            ZipEntry zipEntry;
            byte[] buffer = new byte[8192]; // Use 8 KB buffer
            while ((zipEntry = zis.getNextEntry()) != null) {
                File newFile = new File(destDir, zipEntry.getName());
                // Zip-slip guard: an entry whose canonical path leaves destDir, such as "../x",
                // aborts the whole extraction. The SecurityException is not an IOException, so
                // the callers' IOException handlers do not catch it.
                if (!newFile.getCanonicalPath().startsWith(destPath)) {
                    throw new SecurityException("Archive security error");
                }
                // A directory entry is created itself, while a file entry needs its parent
                // directory to exist.
                File parent = zipEntry.isDirectory() ? newFile : newFile.getParentFile();
                if (!parent.isDirectory()) {
                    if (!parent.mkdirs()) {
                        throw new FileNotFoundException("Failed to ensure directory: " + parent.getAbsolutePath());
                    }
                }

                if (!zipEntry.isDirectory()) {
                    try (FileOutputStream fos = new FileOutputStream(newFile)) {
                        int n;
                        // zis.read returns only the current entry's bytes and gives -1 at that
                        // entry's end, not at the end of the archive.
                        while ((n = zis.read(buffer)) != -1) {
                            fos.write(buffer, 0, n);
                        }
                    }
                }
            }
        }
    }

    /**
     * Locks the activity to the orientation it has now, so a long task is not cut short by a
     * rotation. unlockOrientation releases it.
     */
    public static void toggleOrientation(Activity activity) {
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public static void unlockOrientation(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    /**
     * The bundled content is in place: the flag is stored and the orientation that the load
     * locked is released.
     */
    public static void onContentLoaded(Activity activity) {
        AppPreferences.setContentExtracted(true);
        unlockOrientation(activity);
    }

    /**
     * A newer app version is required, so the app's store listing is opened.
     */
    public static void handleForceUpdate(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
        activity.startActivity(intent);
    }

    public static void showMessageDialog(Context context, String title, String message) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public static void showNoInternetDialog(Activity activity) {
        showMessageDialog(activity, "No internet connection",
                "Please connect to the internet and try again.");
    }

    /**
     * The view as it is drawn on screen, background included, so a scrolled view gives its
     * visible part. Null while the view has no size.
     */
    public static Bitmap screenShot(View view) {
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // A view draws its content from its own origin, so the canvas is moved back by the
        // scroll as the parent would do.
        canvas.translate(-view.getScrollX(), -view.getScrollY());
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Adds the bitmap to the device's picture gallery under the given title.
     */
    public static void saveScreenshot(Context context, Bitmap bitmap, String title) {
        MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, title, title);
    }

    /**
     * Decodes a file:// or content:// image sampled toward 700 x 1200. Null when it cannot be
     * opened or decoded.
     */
    public static Bitmap decodeSampledBitmap(Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (InputStream in = App.getInstance().getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            options.inSampleSize = SampleSizeCalculator.calculateInSampleSize(options, 700, 1200);
            options.inJustDecodeBounds = false;
            try (InputStream in = App.getInstance().getContentResolver().openInputStream(uri)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (IOException e) {
            return null;
        }
    }
}
