/*
 * Holds fixed lookup tables as static arrays: display strings for provinces, user types and
 * grades, and three arrays of color resource ids.
 */
package com.elnerix.nscexamprep;

import com.elnerix.nscexamprep.maths.R;

public class AppConstants {

    /**
     * Nine entries; USER_TYPES has four and GRADES three, and each entry is a plain display
     * string.
     */
    public static final String[] PROVINCES = new String[]{
            "The Northern Cape",
            "The Eastern Cape",
            "The Western Cape",
            "North West",
            "The Free State",
            "Gauteng",
            "KwaZulu-Natal",
            "Limpopo",
            "Mpumalanga"
    };

    public static final String [] USER_TYPES = new String[] {
            "Learner",
            "Educator",
            "Parent",
            "Others"
    };

    public static final String [] GRADES = new String[] {
            "Grade 10",
            "Grade 11",
            "Grade 12"
    };

    /**
     * Ten color resource ids. COLORS_FIRST repeats its first six entries and COLORS_SECOND its
     * last four, both in the same order, so the two shorter arrays joined end to end match this
     * one.
     */
    public  static final int[] COLORS_ALL = new int[]{
            R.color.blue_600,
            R.color.orange_600,
            R.color.light_green_600,
            R.color.pink_500,
            R.color.cyan_600,
            R.color.purple_400,
            R.color.teal_500,
            R.color.red_600,
            R.color.yellow_700,
            R.color.deep_purple_400
    };
    public  static final int[] COLORS_FIRST = new int[]{
            R.color.blue_600,
            R.color.orange_600,
            R.color.light_green_600,
            R.color.pink_500,
            R.color.cyan_600,
            R.color.purple_400
    };
    public static final int[] COLORS_SECOND = new int[]{
            R.color.teal_500,
            R.color.red_600,
            R.color.yellow_700,
            R.color.deep_purple_400
    };



}
