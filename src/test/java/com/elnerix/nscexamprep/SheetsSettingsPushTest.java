/*
 * Robolectric tests drive the data sheet screen, the settings switch and the two Firebase services
 * the way a user and the platform would. Each test first calls TestSupport.reset, which empties
 * the remote tree and runs AsyncTask work inline. Most tests then boot the app through
 * TestSupport.startApp, so the bundled content is unpacked before any screen opens. Screens are
 * chained by building the next activity from the intent the previous one recorded as started.
 */
package com.elnerix.nscexamprep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.elnerix.nscexamprep.maths.R;
import com.elnerix.nscexamprep.service.AppPreferences;
import com.elnerix.nscexamprep.service.FireBaseMessagingServices;
import com.elnerix.nscexamprep.service.NscFireBaseInstanceIdService;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPendingIntent;

import java.io.File;
import java.time.Duration;
import java.util.Map;

/** The data sheets, the settings switch, and a push message and token refresh. */
@RunWith(RobolectricTestRunner.class)
public class SheetsSettingsPushTest {

    /**
     * The Maths sheet's path under the app's external files directory, where startApp's import
     * leaves it.
     */
    private static final String SHEET = ".NscExamPrep/NSC_Content/data_sheet/maths/maths.html";

    @Before
    public void setUp() {
        // Clearing the remote tree per test keeps device registrations from one test out of
        // another's counts.
        TestSupport.reset();
    }

    @Test
    public void dashboardIconShowsTheMathsSheetOnceThePageHasFinished() {
        DashboardHomeActivity dashboard = openDashboard();

        // The click only records the started intent; the sheet screen must be built from it
        // explicitly.
        dashboard.findViewById(R.id.datasheet).performClick();
        DataSheetsActivity sheets = Robolectric.buildActivity(DataSheetsActivity.class,
                shadowOf(dashboard).getNextStartedActivity()).setup().get();

        WebView web = sheets.findViewById(R.id.activity_main_webview);
        // The dashboard passes no topic, so the query string ends with an empty topicid.
        assertEquals(sheetUrl(sheets) + "?topicid=", shadowOf(web).getLastLoadedUrl());
        // Until the load finishes, the page stays hidden behind the progress dialog.
        assertEquals(View.INVISIBLE, web.getVisibility());
        assertTrue(DataSheetsActivity.progressDialog.isShowing());

        // The engine reports the finished page to the client the screen set last (in Robolectric
        // 4.18 performSuccessfulPageLoadClientCallbacks only arms the next loadUrl).
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        // The two idles bracket the reveal: the page is still hidden 1900 ms after the finish and
        // shown by 2100 ms, so the screen waits about two seconds before showing it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertEquals(View.INVISIBLE, web.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(View.VISIBLE, web.getVisibility());
        // The dialog is dismissed together with the reveal.
        assertFalse(DataSheetsActivity.progressDialog.isShowing());
    }

    @Test
    public void topicMenuOpensTheSheetWithThatTopicsId() {
        DashboardHomeActivity dashboard = openDashboard();
        RecyclerView topics = dashboard.findViewById(R.id.topic_recycler_view);
        // RecyclerView binds no rows until it is measured and laid out, so a 1080×1920 pass is
        // needed before its children can be searched.
        topics.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        topics.layout(0, 0, 1080, 1920);
        View row = null;
        // The loop stops at the first matching title; if none matches, row stays null and the
        // click below throws.
        for (int i = 0; i < topics.getChildCount() && row == null; i++) {
            TextView title = topics.getChildAt(i).findViewById(R.id.title);
            if ("Finance, Growth and Decay".contentEquals(title.getText())) {
                row = topics.getChildAt(i);
            }
        }
        row.performClick();
        TopicWeightageActivity topic = Robolectric.buildActivity(TopicWeightageActivity.class,
                shadowOf(dashboard).getNextStartedActivity()).setup().get();
        // Lets the topic screen's posted work finish before its menu is used.
        TestSupport.settle();

        // clickMenuItem returns true only when the activity handled the item.
        assertTrue(shadowOf(topic).clickMenuItem(R.id.datasheet));
        DataSheetsActivity sheets = Robolectric.buildActivity(DataSheetsActivity.class,
                shadowOf(topic).getNextStartedActivity()).setup().get();

        WebView web = sheets.findViewById(R.id.activity_main_webview);
        // Opening from this topic row puts topicid 2 in the query instead of leaving it empty.
        assertEquals(sheetUrl(sheets) + "?topicid=2", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void pageOutsideTheSheetFolderIsNotLoaded() {
        // Importing first makes the target file real, so the refusal below comes from the path
        // check rather than a missing file.
        TestSupport.startApp();
        // Resolves to data_sheet/maths/maths.html: a real page, but outside physics_chemistry/.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DataSheetsActivity.class)
                .putExtra("subject", "../maths/maths").putExtra("weightage", "Algebra and Equations");

        DataSheetsActivity sheets = Robolectric.buildActivity(DataSheetsActivity.class, intent).setup().get();

        WebView web = sheets.findViewById(R.id.activity_main_webview);
        assertTrue(new File(sheets.getExternalFilesDir(null), SHEET).isFile());
        // Nothing is loaded at all, the WebView stays hidden and no dialog is left showing.
        assertNull(shadowOf(web).getLastLoadedUrl());
        assertEquals(View.INVISIBLE, web.getVisibility());
        assertFalse(DataSheetsActivity.progressDialog.isShowing());
    }

    @Test
    public void settingsSwitchShowsAndStoresHardwareAccelerationAndBackCloses() {
        TestSupport.startApp();
        // Seeding true makes the first screen open with the switch on.
        AppPreferences.setHardwareAccelerationEnabled(true);

        SettingsActivity settings = openSettings();
        SwitchCompat hardware = settings.findViewById(R.id.hardwareAcceleratedSwitch);
        assertTrue(hardware.isChecked());
        // One click flips the stored preference at once, without leaving the screen.
        hardware.performClick();
        assertFalse(AppPreferences.isHardwareAccelerationEnabled());

        settings.findViewById(R.id.backIcon).performClick();
        assertTrue(settings.isFinishing());

        // A new instance reads the stored false, showing the switch takes its state from
        // preferences and not from the earlier instance.
        SettingsActivity again = openSettings();
        hardware = again.findViewById(R.id.hardwareAcceleratedSwitch);
        assertFalse(hardware.isChecked());
        hardware.performClick();
        assertTrue(AppPreferences.isHardwareAccelerationEnabled());
    }

    @Test
    public void pushMessagePostsANotificationCarryingTheDashboardIntent() {
        TestSupport.startApp();
        Context app = RuntimeEnvironment.getApplication();
        // Resolving the messaging action to this class checks the manifest entry through which
        // Firebase delivers messages.
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        assertEquals(FireBaseMessagingServices.class.getName(),
                app.getPackageManager().resolveService(event, 0).serviceInfo.name);
        FireBaseMessagingServices service = Robolectric.buildService(FireBaseMessagingServices.class, event)
                .create().get();

        // The handler is called directly with a message whose body should become the notification
        // text.
        service.onMessageReceived(new RemoteMessage("/topics/maths", "New 2020 papers are ready"));

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification is posted for the one message.
        assertEquals(1, shadowOf(manager).size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("FCM Message", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("New 2020 papers are ready",
                notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The channel must exist; on Android 8 and later a notification on an unregistered channel
        // is not shown.
        assertNotNull(manager.getNotificationChannel(notification.getChannelId()));
        ShadowPendingIntent opens = shadowOf(notification.contentIntent);
        // Tapping the notification fires a broadcast PendingIntent whose saved intent names the
        // dashboard.
        assertTrue(opens.isBroadcastIntent());
        assertEquals(DashboardHomeActivity.class.getName(),
                opens.getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void refreshedTokenIsStoredAndSentWithTheNextDeviceRegistration() {
        // The splash is kept so that its paper button can send the registration afterwards.
        SplashActivity splash = TestSupport.startApp().get();
        Intent event = new Intent("com.google.firebase.INSTANCE_ID_EVENT").setPackage(splash.getPackageName());
        assertEquals(NscFireBaseInstanceIdService.class.getName(),
                splash.getPackageManager().resolveService(event, 0).serviceInfo.name);
        // The token read before the refresh is the value expected to be stored and sent.
        String token = FirebaseInstanceId.getInstance().getToken();

        Robolectric.buildService(NscFireBaseInstanceIdService.class, event).create().get().onTokenRefresh();

        assertEquals(token, AppPreferences.getFcmToken());
        // Pressing Paper 1 registers the device, which writes an entry under nsc_maths_users.
        splash.findViewById(R.id.phy_menu_image).performClick();
        Map<?, ?> users = (Map<?, ?>) TestSupport.remote("nsc_maths_users");
        // The reset leaves a single registration, so the first entry is the one this test made.
        assertEquals(token, ((Map<?, ?>) users.values().iterator().next()).get("fcmtoken"));
    }

    /** Starts the app and opens the Paper 1 dashboard from the home screen's button. */
    private static DashboardHomeActivity openDashboard() {
        SplashActivity splash = TestSupport.startApp().get();
        splash.findViewById(R.id.phy_menu_image).performClick();
        DashboardHomeActivity dashboard = Robolectric.buildActivity(DashboardHomeActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup().get();
        // Lets the dashboard finish its posted work before a test touches its views.
        TestSupport.settle();
        return dashboard;
    }

    private static SettingsActivity openSettings() {
        // Each call builds a fresh SettingsActivity from an explicit intent.
        return Robolectric.buildActivity(SettingsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class)).setup().get();
    }

    /** The extracted Maths sheet as a file URL; the page itself must be there. */
    private static String sheetUrl(Activity activity) {
        File page = new File(activity.getExternalFilesDir(null), SHEET);
        // Asserting here makes a missing page fail on its own, instead of as a mismatched URL.
        assertTrue(page.isFile());
        return "file://" + page.getAbsolutePath();
    }
}
