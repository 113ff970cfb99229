/*
 * Pairs a theme title string resource with a theme style resource and hands out fixed lists of
 * these pairs. The constants are built once when the class loads. getAll and getByPaper each build
 * a new list, store it in the static themes field and return it, so a list returned earlier is not
 * changed by a later call. Equality and hashing use both resource ids, so two instances built from
 * the same ids are equal and can be matched with contains or indexOf.
 */
package com.elnerix.nscexamprep.theme;

import com.elnerix.nscexamprep.maths.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Theme object containing the information about each material color theme
 */
public class AppThemeColor implements Serializable {


    public static final AppThemeColor RED = new AppThemeColor(R.string.material_theme_red, R.style.AppTheme_Red);
    public static final AppThemeColor ORANGE = new AppThemeColor(R.string.material_theme_orange, R.style.AppTheme_Orange);
    public static final AppThemeColor LIME = new AppThemeColor(R.string.material_theme_lime, R.style.AppTheme_Yellow);
    public static final AppThemeColor GREEN = new AppThemeColor(R.string.material_theme_green, R.style.AppTheme_Green);
    public static final AppThemeColor TEAL = new AppThemeColor(R.string.material_theme_teal, R.style.AppTheme_Teal);
    public static final AppThemeColor BLUE = new AppThemeColor(R.string.material_theme_blue, R.style.AppTheme_Blue);
    public static final AppThemeColor PURPLE = new AppThemeColor(R.string.material_theme_purple, R.style.AppTheme_Purple);
    public static final AppThemeColor PINK = new AppThemeColor(R.string.material_theme_pink, R.style.AppTheme_Pink);
    /**
     * LIGHT_GREEN appears only in the default branch of getByPaper; it is not in getAll or in the
     * lists for paper "1" or "2".
     */
    public static final AppThemeColor LIGHT_GREEN = new AppThemeColor(R.string.material_theme_light_green,R.style.AppTheme_LightGreen);
    public static final AppThemeColor CYAN = new AppThemeColor(R.string.material_theme_cyan,R.style.AppTheme_Cyan);
    public static final AppThemeColor DEEP_PURPLE = new AppThemeColor(R.string.material_theme_deep_purple,R.style.AppTheme_DeepPurple);

    private static List<AppThemeColor> themes;

    private int titleRes;
    private int styleRes;

    public AppThemeColor(int titleRes, int styleRes) {
        this.titleRes = titleRes;
        this.styleRes = styleRes;
    }

    /**
     * Gets the default list of themes
     *
     * @return List of themes
     */
    public static List<AppThemeColor> getAll() {
        themes = new ArrayList<AppThemeColor>();
        if (themes.size() <= 0) {
            themes = new ArrayList<AppThemeColor>();
            // Returns ten themes in this order; LIGHT_GREEN is the one constant left out.
            themes.add(BLUE);
            themes.add(ORANGE);
            themes.add(GREEN);
            themes.add(PINK);
            themes.add(CYAN);
            themes.add(PURPLE);
            themes.add(TEAL);
            themes.add(RED);
            themes.add(LIME);
            themes.add(DEEP_PURPLE);

        }

        return themes;
    }

    /**
     * Paper "1" gives six themes, "2" gives four, and any other value gives ten. A switch on a
     * String throws NullPointerException for a null paper.
     */
    public static List<AppThemeColor> getByPaper(String paper) {
        themes = new ArrayList<AppThemeColor>();
        switch (paper) {
            case "1":
                themes.add(BLUE);
                themes.add(ORANGE);
                themes.add(GREEN);
                themes.add(PINK);
                themes.add(CYAN);
                themes.add(PURPLE);
                break;

            case "2":

                themes.add(TEAL);
                themes.add(RED);
                themes.add(LIME);
                themes.add(DEEP_PURPLE);
                break;
            default:
                themes.add(BLUE);
                themes.add(ORANGE);
                themes.add(GREEN);
                themes.add(PINK);
                themes.add(CYAN);
                themes.add(RED);
                themes.add(LIGHT_GREEN);
                themes.add(PURPLE);
                themes.add(LIME);
                themes.add(TEAL);
                break;
        }


        return themes;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public int getStyleRes() {
        return styleRes;
    }


    /**
     * Two themes are equal only when their runtime classes match and both titleRes and styleRes
     * match. Because of the getClass check, a subclass instance never equals an AppThemeColor.
     */
    @Override
    public boolean equals(Object object) {
        if (this == object) return true;

        if (object == null || getClass() != object.getClass()) {
            return false;
        }

        AppThemeColor that = (AppThemeColor) object;

        if (titleRes != that.titleRes) {
            return false;
        }

        if (styleRes != that.styleRes) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Combines the two ids as 31 * titleRes + styleRes, which stays consistent with equals.
        // For example, ids 2 and 5 give 31*2+5 = 67. Integer overflow wraps around and still
        // yields a usable hash.
        int result = titleRes;
        result = 31 * result + styleRes;
        return result;
    }
}
