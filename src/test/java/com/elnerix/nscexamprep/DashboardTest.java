/*
 * Robolectric tests of the subject home screens and DashboardHomeActivity, each starting from
 * TestSupport.reset. Screens are built through setup and settled by open, then driven by clicks,
 * synthetic touches on the pie chart and drawn pixels. Outcomes are read from the next started
 * intent, toasts, the remote users node and AppPreferences. The showcase flag in TopicCatalog
 * carries over from one dashboard to the next within a test, so the order in which dashboards open
 * matters there.
 */
package com.elnerix.nscexamprep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.elnerix.nscexamprep.maths.R;
import com.elnerix.nscexamprep.service.AppPreferences;
import com.elnerix.nscexamprep.service.TopicCatalog;
import com.elnerix.nscexamprep.theme.AppThemeColor;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.mikephil.charting.charts.PieChart;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** The subject homes, the dashboard with its tabs and icons, and the topic pie and list. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DashboardTest {

    @Before
    public void setUp() {
        // Each test relies on starting with no registered device and the showcase not yet seen.
        TestSupport.reset();
    }

    @Test
    public void paperOneOpensDashboardWithTitleGradientTabsAndTheShowcaseOnce() {
        SplashActivity splash = TestSupport.startApp().get();
        // On the splash, phy_menu_image is the Maths Paper 1 button, as the titles asserted below
        // show.
        splash.findViewById(R.id.phy_menu_image).performClick();
        Intent intent = shadowOf(splash).getNextStartedActivity();

        DashboardHomeActivity dashboard = open(intent);

        assertEquals("Maths - Paper 1", dashboard.getSupportActionBar().getTitle().toString());
        assertEquals("Maths - Paper 1", ((TextView) dashboard.findViewById(R.id.title)).getText().toString());
        TabLayout tabs = dashboard.findViewById(R.id.tabs);
        // For Maths, the tab strip and the window background both come from ab_gradient; Chemistry
        // uses ab_gradient_purple instead.
        assertEquals(R.drawable.ab_gradient, shadowOf(tabs.getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.ab_gradient,
                shadowOf(dashboard.getWindow().getDecorView().getBackground()).getCreatedFromResId());
        assertEquals(2, tabs.getTabCount());
        assertEquals("By Topic", tabs.getTabAt(0).getText().toString());
        assertEquals("By Year", tabs.getTabAt(1).getText().toString());
        ViewPager pager = dashboard.findViewById(R.id.viewpager);
        assertTrue(pager.getAdapter() instanceof DashboardHomeActivity.TabPagerAdapter);
        assertNotNull(find(pager, PieChart.class));
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(1).performClick();
        // The click above lands on the tab strip's second child, the By Year tab, and settling
        // lets the pager move to page 1.
        TestSupport.settle();
        assertEquals(1, pager.getCurrentItem());

        // The first dashboard shows the showcase and records it in TopicCatalog, so a second
        // dashboard built from the same intent finds the flag set and adds none.
        assertNotNull(find(dashboard.getWindow().getDecorView(), ShowcaseView.class));
        assertTrue(TopicCatalog.isShowCaseView());
        DashboardHomeActivity again = open(intent);
        assertNull(find(again.getWindow().getDecorView(), ShowcaseView.class));
    }

    @Test
    public void dashboardIconsOpenEvilQuestionsDataSheetsAndWhatsAppSupport() {
        // Built straight from an intent as a Maths Paper 2 dashboard, skipping the splash.
        DashboardHomeActivity dashboard = open(dashboardIntent("Maths", "2"));

        dashboard.findViewById(R.id.evilclick).performClick();
        Intent evil = shadowOf(dashboard).getNextStartedActivity();
        assertOpens(dashboard, evil, EvilQuestionsActivity.class);
        assertEquals("Maths", evil.getStringExtra("subject"));
        assertEquals("2", evil.getStringExtra("paper"));

        dashboard.findViewById(R.id.datasheet).performClick();
        Intent sheets = shadowOf(dashboard).getNextStartedActivity();
        assertOpens(dashboard, sheets, DataSheetsActivity.class);
        assertEquals("Maths", sheets.getStringExtra("subject"));
        // The data sheets screen receives an empty weightage rather than a topic name.
        assertEquals("", sheets.getStringExtra("weightage"));

        dashboard.findViewById(R.id.whatsAppShare).performClick();
        // With no WhatsApp package installed, the support icon shows a toast and falls back to the
        // store page for the package.
        assertEquals("WhatsApp not Installed", ShadowToast.getTextOfLatestToast());
        Intent store = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.whatsapp", store.getDataString());

        // Registering a bare PackageInfo under com.whatsapp is enough for the second click to take
        // the chat branch.
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        shadowOf(dashboard.getPackageManager()).installPackage(whatsApp);
        dashboard.findViewById(R.id.whatsAppShare).performClick();
        Intent chat = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, chat.getAction());
        assertEquals("com.whatsapp.Conversation", chat.getComponent().getClassName());
        // The chat intent targets the Conversation component directly, carrying the support number
        // as jid and a fixed opening line.
        assertEquals("+27000000000@s.whatsapp.net", chat.getStringExtra("jid"));
        assertEquals("Hi StudyDesk, We need your support regarding:", chat.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void topicPieAndListShowTheWeightsAndOpenTheTopicWithItsTheme() {
        DashboardHomeActivity dashboard = open(dashboardIntent("Maths", "1"));
        PieChart chart = dashboard.findViewById(R.id.chart);

        // Paper 1 weights 25, 25, 15, 35, 35, 15 from three o'clock clockwise: straight down lies in
        // the second slice (60..120 degrees), straight up in the fifth (240..324 degrees).
        int x = chart.getWidth() / 2;
        // Points a quarter of the height above and below the centre land well inside the pie on
        // its vertical axis.
        int up = chart.getHeight() / 2 - chart.getHeight() / 4;
        int down = chart.getHeight() / 2 + chart.getHeight() / 4;
        // Drawing the chart into a bitmap checks the slice colours as they are rendered, not as
        // they are configured.
        Bitmap drawn = Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888);
        chart.draw(new Canvas(drawn));
        assertEquals(Color.parseColor("#FB8C00"), drawn.getPixel(x, down));
        assertEquals(Color.parseColor("#00ACC1"), drawn.getPixel(x, up));

        RecyclerView list = dashboard.findViewById(R.id.topic_recycler_view);
        // Maths Paper 1 has six topics, matching the six pie weights in the comment above.
        assertEquals(6, list.getAdapter().getItemCount());
        // Position 1 is the second topic, whose slice lies straight down; its row takes
        // orange_600, and tapping it gives the ORANGE theme.
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Patterns and Sequences", ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals("25", ((TextView) row.findViewById(R.id.percentage_val)).getText().toString());
        assertEquals(dashboard.getColor(R.color.orange_600), ((ColorDrawable) row.getBackground()).getColor());

        // A tap on the slice above the centre opens that topic with the CYAN theme, the same
        // colour as the slice.
        tap(chart, x, up);
        Intent slice = shadowOf(dashboard).getNextStartedActivity();
        assertOpens(dashboard, slice, TopicWeightageActivity.class);
        assertEquals("Differential Calculus", slice.getStringExtra("weightage"));
        assertEquals(AppThemeColor.CYAN, slice.getSerializableExtra("KEY_ARG_CURRENT_THEME"));
        assertEquals("Maths", slice.getStringExtra("subject"));
        assertEquals("1", slice.getStringExtra("paper"));
        // Slice taps send type weightage along with the subject and paper.
        assertEquals("weightage", slice.getStringExtra("type"));

        // Tapping the row for the orange slice's topic passes ORANGE, so the list and the pie map
        // topics to themes alike.
        row.performClick();
        Intent picked = shadowOf(dashboard).getNextStartedActivity();
        assertEquals("Patterns and Sequences", picked.getStringExtra("weightage"));
        assertEquals(AppThemeColor.ORANGE, picked.getSerializableExtra("KEY_ARG_CURRENT_THEME"));
    }

    @Test
    public void topicColoursAndThemesFollowThePaperForMathsAndTheFullSetForScience() {
        // Maths Paper 2 has its own four topics and colours: its second row is red, where Paper
        // 1's is orange.
        DashboardHomeActivity paperTwo = open(dashboardIntent("Maths", "2"));
        RecyclerView list = paperTwo.findViewById(R.id.topic_recycler_view);
        assertEquals(4, list.getAdapter().getItemCount());
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Analytical Geometry", ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals("40", ((TextView) row.findViewById(R.id.percentage_val)).getText().toString());
        assertEquals(paperTwo.getColor(R.color.red_600), ((ColorDrawable) row.getBackground()).getColor());
        row.performClick();
        assertEquals(AppThemeColor.RED,
                shadowOf(paperTwo).getNextStartedActivity().getSerializableExtra("KEY_ARG_CURRENT_THEME"));

        // Chemistry Paper 2 lists five topics whose second row is orange, as in Maths Paper 1, and
        // its tabs use the purple gradient.
        DashboardHomeActivity chemistry = open(dashboardIntent("Chemistry", "2"));
        list = chemistry.findViewById(R.id.topic_recycler_view);
        assertEquals(5, list.getAdapter().getItemCount());
        row = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Chemical Equilibrium", ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals(chemistry.getColor(R.color.orange_600), ((ColorDrawable) row.getBackground()).getColor());
        assertEquals(R.drawable.ab_gradient_purple,
                shadowOf(chemistry.findViewById(R.id.tabs).getBackground()).getCreatedFromResId());
        row.performClick();
        Intent topic = shadowOf(chemistry).getNextStartedActivity();
        assertEquals("Chemical Equilibrium", topic.getStringExtra("weightage"));
        assertEquals(AppThemeColor.ORANGE, topic.getSerializableExtra("KEY_ARG_CURRENT_THEME"));
    }

    @Test
    public void subjectHomeButtonsRegisterTheDeviceOnceAndOpenTheDashboard() {
        // The Maths home is built directly, and no device data is stored until a paper button is
        // pressed.
        MathsHomeActivity maths = Robolectric.buildActivity(MathsHomeActivity.class).setup().get();
        assertNull(AppPreferences.getUserData());

        // On the Maths home, chem_menu_image is Paper 2 and phy_menu_image is Paper 1; on the
        // Science home the same ids open Chemistry Paper 2 and Physics Paper 1.
        maths.findViewById(R.id.chem_menu_image).performClick();
        Intent paperTwo = shadowOf(maths).getNextStartedActivity();
        assertEquals(DashboardHomeActivity.class.getName(), paperTwo.getComponent().getClassName());
        assertEquals("Maths", paperTwo.getStringExtra("subject"));
        assertEquals("2", paperTwo.getStringExtra("paper"));
        // The first press writes one entry under nsc_maths_users carrying appversion 4.2.8, and
        // saves the same device in AppPreferences.
        Map<?, ?> users = (Map<?, ?>) TestSupport.remote("nsc_maths_users");
        assertEquals(1, users.size());
        assertEquals("4.2.8", ((Map<?, ?>) users.values().iterator().next()).get("appversion"));
        assertNotNull(AppPreferences.getUserData());
        maths.findViewById(R.id.phy_menu_image).performClick();
        assertEquals("1", shadowOf(maths).getNextStartedActivity().getStringExtra("paper"));

        ScienceHomeActivity science = Robolectric.buildActivity(ScienceHomeActivity.class).setup().get();
        science.findViewById(R.id.phy_menu_image).performClick();
        Intent physics = shadowOf(science).getNextStartedActivity();
        assertEquals("Physics", physics.getStringExtra("subject"));
        assertEquals("1", physics.getStringExtra("paper"));
        science.findViewById(R.id.chem_menu_image).performClick();
        Intent chemistry = shadowOf(science).getNextStartedActivity();
        assertEquals("Chemistry", chemistry.getStringExtra("subject"));
        assertEquals("2", chemistry.getStringExtra("paper"));
        // After four more presses across both homes there is still one entry, so once a device is
        // stored, later presses register nothing new.
        assertEquals(1, ((Map<?, ?>) TestSupport.remote("nsc_maths_users")).size());

        DashboardHomeActivity dashboard = open(physics);
        assertEquals("Physics - Paper 1", ((TextView) dashboard.findViewById(R.id.title)).getText().toString());
        // Physics Paper 1 lists seven topics.
        assertEquals(7, ((RecyclerView) dashboard.findViewById(R.id.topic_recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void subjectHomesExitOnlyOnASecondBackWithinTwoSeconds() {
        Activity[] homes = {
                Robolectric.buildActivity(MathsHomeActivity.class).setup().get(),
                Robolectric.buildActivity(ScienceHomeActivity.class).setup().get()};
        // The first press arms the exit. Settling lets its window lapse, so the second press only
        // re-arms it, and the third, with no time passing, finishes the activity.
        for (Activity home : homes) {
            home.onBackPressed();
            TestSupport.settle();
            home.onBackPressed();
            assertFalse(home.isFinishing());
            home.onBackPressed();
            assertTrue(home.isFinishing());
        }
    }

    private static Intent dashboardIntent(String subject, String paper) {
        return new Intent(org.robolectric.RuntimeEnvironment.getApplication(), DashboardHomeActivity.class)
                .putExtra("subject", subject).putExtra("paper", paper);
    }

    private static DashboardHomeActivity open(Intent intent) {
        // Settling after setup lets the pager's fragments, adapters and any posted work finish
        // before the test reads views.
        DashboardHomeActivity dashboard = Robolectric.buildActivity(DashboardHomeActivity.class, intent).setup().get();
        TestSupport.settle();
        return dashboard;
    }

    private static void assertOpens(Activity from, Intent intent, Class<? extends Activity> target) {
        assertEquals(target.getName(), intent.getComponent().getClassName());
        // resolveActivity is non-null only if the target is declared in the manifest, so an intent
        // started for an undeclared screen fails here.
        assertNotNull(from.getPackageManager().resolveActivity(intent, 0));
    }

    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart, which the chart takes as a tap on the
        // slice under it.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // Searches depth-first and returns the first view of the type in child order, or null when
        // the tree holds none.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
