package com.elnerix.nscexamprep.UiUtils;

import android.graphics.Color;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnticipateInterpolator;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.google.android.material.snackbar.Snackbar;

public class UiHelper2 {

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
        AlphaAnimation fadeInAnimation = new AlphaAnimation(1.0f, 0.0f);
        fadeInAnimation.setDuration(2000);
        fadeInAnimation.setInterpolator(new AnticipateInterpolator());
        fadeInAnimation.setRepeatCount(0);
        viewToHide.startAnimation(fadeInAnimation);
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
