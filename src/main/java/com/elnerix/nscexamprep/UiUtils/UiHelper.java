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
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnticipateInterpolator;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.elnerix.nscexamprep.App;
import com.elnerix.nscexamprep.service.AppPreferences;
import com.google.android.material.snackbar.Snackbar;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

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


    public static void showSnackbar( String message, View view ){

        //Configure the snackbar.
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).setActionTextColor(Color.RED).show();
    }

    /**
     * Format the number of milliseconds into standard clock time formart of minutes and seconds
     * @param time
     *          The timer value in milliseconds
     * @param milliTimerInterval
     *          The timer count down interval in milliseconds.
     * @return
     *          The converted timer string to be used in the user interface screen.
     */
    public static String formatTime( int time, int milliTimerInterval ) {

        // Calculate the minutes and seconds from the time value
        int inSeconds = (int) Math.ceil ( (double) time/milliTimerInterval );
        // A partial interval rounds up, so the display shows 0:00 only when time reaches 0. For
        // example, 64001 ms at 1000 ms gives ceil(64.001) = 65, which shows as "1:05".
        int minutes = (int) inSeconds / 60;
        int seconds = (int) (inSeconds % 60);

        // formatted time to be displayed to the user as the timer counts down towards zero.
        String formattedTime = minutes + ":" +
                (seconds  < 10 ? "0" + seconds : (seconds));

        return  formattedTime;

    }


    /**
     * Calculates the percentage of a part to the whole.
     * @param fraction
     *          The part of the whole
     * @param whole
     *          The whole which is being measured
     * @return
     *          The percentage of the whole taken by the part
     */
    public static int percentage(long fraction , long whole){
        Double fractionPercentage = 0.00;
        // Both values are cast to int before dividing, and the result is truncated, so 1 of 3
        // gives 33. A whole of 0 gives Infinity or NaN, whose intValue is Integer.MAX_VALUE or 0.
        fractionPercentage = ((double)(int)fraction / (int)whole) * 100 ;
        return (int) (fractionPercentage.intValue());
    }

    /**
     * Calculate a percentage value if a number is given
     * @param percentage
     * @param number
     * @return
     */
    public static int percentOf(int percentage, int number){
        // The result is truncated toward zero. For example, 15% of 200 gives 30, and 33% of 10
        // gives 3.3, which becomes 3.
        return (int) ((percentage / 100.00) * number);
    }

    /**
     * Gets a ceiling of the division of two numbers.
     * @param numerator
     * @param denominator
     * @return
     */
    public static long divideCeil(int numerator, int denominator){
        // For example, 7 / 2 gives 3.5, which rounds up to 4. A denominator of 0 gives Infinity,
        // which the int cast turns into Integer.MAX_VALUE.
        return (int) Math.ceil((double) numerator / (denominator));
    }

    public static int ceilMultiply( long quotient, int multiplier){
        // The long is already whole, so ceil leaves it unchanged, and the product is computed in
        // int. For example, (3, 5) gives 15.
        return (int) Math.ceil(quotient) * multiplier;
    }

    /**
     * The path is relative and must be resolved against a base directory. For example, ("Maths",
     * "2015", "1") gives ".NscExamPrep/NSC_Content/Maths/2015/1/index.html".
     */
    public static String indexPagePath( String subject, String year, String paper ){
        return ".NscExamPrep/NSC_Content/" + subject + "/" +
                year + "/" + paper  + "/index.html";
    }


    public static String questionImagePath( String subject, String year, String id ){
        return ".NscExamPrep/NSC_Content/" + subject + "/" +
                year + "/" + id  + "/question.png";
    }


    /**
     * Create an animation for fading a view out of a screen.
     * @param viewToHide
     *          The view to be hidden from the user interface
     */
    public static void fadeOut(View viewToHide) {
        // Visibility is set right after the animation starts. A parent still draws a child with a
        // running animation, so the fade plays, and the view keeps its layout space.
        AlphaAnimation fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
        fadeOutAnimation.setDuration(2000);
        fadeOutAnimation.setInterpolator(new AnticipateInterpolator());
        fadeOutAnimation.setRepeatCount(0);
        viewToHide.startAnimation(fadeOutAnimation);
        viewToHide.setVisibility(View.INVISIBLE);
    }

    /**
     * Create a zoom out and hide animation for the view.
     * @param viewToHide
     *          The view to be hidden from the user interface
     */
    public static void  zoomOutAndHide(final View viewToHide){
        YoYo.with(Techniques.ZoomOutRight)
                .duration(1000)
                .interpolate(new AccelerateDecelerateInterpolator())
                .withListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        viewToHide.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onAnimationStart(Animator animator) {
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {
                    }
                }).playOn(viewToHide);
    }
}
