/*
 * Robolectric tests cover the start path through SplashActivity. They check content import, a
 * denied storage permission, the expiry and forced-update blocks, device registration from the
 * paper buttons, version syncs on a second start, offline starts, exiting with two backs, and rows
 * with unset text columns. Remote conditions are planted with FirebaseDatabase.setValue before
 * TestSupport.startApp runs. A second start reuses the same files, database and shared
 * preferences, with values edited in between to mimic an older install. Outcomes are read from
 * view visibility, AppPreferences, the local services and TestSupport.remote.
 */
package com.elnerix.nscexamprep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Button;

import com.elnerix.nscexamprep.maths.R;
import com.elnerix.nscexamprep.models.QuestionPaper;
import com.elnerix.nscexamprep.models.Subject;
import com.elnerix.nscexamprep.models.SubjectTopic;
import com.elnerix.nscexamprep.models.UserData;
import com.elnerix.nscexamprep.models.Year;
import com.elnerix.nscexamprep.service.AppPreferences;
import com.elnerix.nscexamprep.service.PaperService;
import com.elnerix.nscexamprep.service.SubjectService;
import com.elnerix.nscexamprep.service.TopicService;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** The start path from the launcher to the home screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    @Test
    public void freshStartImportsContentAndShowsBothPaperButtons() {
        SplashActivity splash = TestSupport.startApp().get();

        assertEquals(View.VISIBLE, splash.findViewById(R.id.home_layout).getVisibility());
        assertEquals("Paper 1", ((Button) splash.findViewById(R.id.phy_menu_image)).getText().toString());
        assertEquals("Paper 2", ((Button) splash.findViewById(R.id.chem_menu_image)).getText().toString());
        // A non-null Maths id shows the import ran; it keys the year and paper queries below.
        Long maths = TestSupport.mathsId();
        // The bundled content yields two years for Maths and three papers for the 2019 query.
        assertEquals(2, TestSupport.years().getYearsBySubject(maths).size());
        assertEquals(3, TestSupport.papers().findPapers(TestSupport.years().getYearByName("2019", maths).getId(), maths, "1", "1").size());
        assertTrue(AppPreferences.isContentLoaded());
        // The question page on disk shows the archive was unpacked as well as the database filled.
        assertTrue(new java.io.File(splash.getExternalFilesDir(null),
                ".NscExamPrep/NSC_Content/Maths/2019/maths2019_P1_Q1/index.html").isFile());
    }

    @Test
    public void deniedStoragePermissionShowsItsDialog() {
        // Built without granting storage access, so the screen asks for it.
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        TestSupport.settle();
        SplashActivity splash = controller.get();
        assertNotNull(shadowOf(splash).getLastRequestedPermission());

        // Delivers a denial under request code 104, the code this screen's permission result
        // handling answers.
        splash.onRequestPermissionsResult(104, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});

        // This dialog is the AppCompat one, so it is fetched through ShadowDialog rather than
        // ShadowAlertDialog.
        androidx.appcompat.app.AlertDialog dialog =
                (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(splash.getString(R.string.permission_denied_message),
                ((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // After a denial the home buttons stay hidden and no content is imported.
        assertEquals(View.GONE, splash.findViewById(R.id.home_layout).getVisibility());
        assertFalse(AppPreferences.isContentLoaded());
    }

    @Test
    public void pastExpiryDateShowsTheExpiredDialogAndImportsNothing() {
        // An expiry one day (86,400,000 ms) before now.
        FirebaseDatabase.getInstance().getReference().child("app_expiry_date")
                .setValue(System.currentTimeMillis() - 86400000L);

        SplashActivity splash = TestSupport.startApp().get();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(splash.getString(R.string.invalid_subscription), shadowOf(dialog).getTitle().toString());
        // An expired date freezes the app and stops the import, so no Maths subject exists.
        assertTrue(AppPreferences.isFrozen());
        assertFalse(AppPreferences.isContentLoaded());
        assertNull(TestSupport.mathsId());
        assertEquals(View.GONE, splash.findViewById(R.id.home_layout).getVisibility());
    }

    @Test
    public void paperButtonRegistersTheDeviceOnceAndOpensTheDashboard() {
        SplashActivity splash = TestSupport.startApp().get();

        // The Paper 2 button opens the dashboard for Maths with paper "2" and stores that paper
        // choice.
        splash.findViewById(R.id.chem_menu_image).performClick();

        Intent dashboard = shadowOf(splash).getNextStartedActivity();
        assertEquals(DashboardHomeActivity.class.getName(), dashboard.getComponent().getClassName());
        assertEquals("Maths", dashboard.getStringExtra("subject"));
        assertEquals("2", dashboard.getStringExtra("paper"));
        assertEquals("2", AppPreferences.getPaper());
        Map<?, ?> users = (Map<?, ?>) TestSupport.remote("nsc_maths_users");
        // The first press registers exactly one device entry, recording the app version 4.2.8.
        assertEquals(1, users.size());
        Map<?, ?> device = (Map<?, ?>) users.values().iterator().next();
        assertEquals("4.2.8", device.get("appversion"));
        assertNotNull(AppPreferences.getUserData());

        // With a user already stored, pressing the other paper button adds no second entry.
        splash.findViewById(R.id.phy_menu_image).performClick();
        assertEquals(1, ((Map<?, ?>) TestSupport.remote("nsc_maths_users")).size());
    }

    @Test
    public void storedUserWithAnOlderAppVersionIsSyncedOnStart() {
        SplashActivity first = TestSupport.startApp().get();
        first.findViewById(R.id.phy_menu_image).performClick();
        // The key of the sole registration, used to address its remote node.
        String key = (String) ((Map<?, ?>) TestSupport.remote("nsc_maths_users")).keySet().iterator().next();
        UserData stored = AppPreferences.getUserData();
        // The version is lowered in all three places (stored user, remote node, settings
        // preference), so the next start sees an older install everywhere.
        stored.setAppversion("4.0.0");
        AppPreferences.setUserData(stored);
        FirebaseDatabase.getInstance().getReference().child("nsc_maths_users/" + key + "/appversion").setValue("4.0.0");
        first.getSharedPreferences("nscapp.settings", 0).edit().putString("appversion", "4.0.0").commit();

        TestSupport.startApp();

        // The second start writes the current version back to the remote node and to preferences.
        assertEquals("4.2.8", TestSupport.remote("nsc_maths_users/" + key + "/appversion"));
        assertEquals("4.2.8", AppPreferences.getAppVersion());
    }

    @Test
    public void changedContentVersionResetsTheDatabaseAndImportsAgain() {
        SplashActivity first = TestSupport.startApp().get();
        PaperService papers = TestSupport.papers();
        // Paper 1 is marked with difficulty 2, so a kept row would still show it after the
        // restart.
        com.elnerix.nscexamprep.models.QuestionPaper marked = papers.getPaper(1L);
        marked.setDifficultystatus(2L);
        papers.updatePaper(marked);
        // A stored content version of 0.5 differs from the 1.0 the next start records, which
        // triggers the reset.
        first.getSharedPreferences("nscapp.settings", 0).edit().putFloat("version", 0.5f).commit();

        TestSupport.startApp();

        // Difficulty back at 0 shows the rows were rebuilt rather than kept.
        assertEquals(Long.valueOf(0), TestSupport.papers().getPaper(1L).getDifficultystatus());
        assertEquals(1.0f, AppPreferences.getVersion(), 0f);
    }

    @Test
    public void forceUpdateAboveThisVersionOpensTheStoreAndBlocksTheApp() {
        // A forced-update threshold of 57, which this test treats as above the installed version.
        FirebaseDatabase.getInstance().getReference().child("config/versions/android_force_updatable_version")
                .setValue(57L);

        SplashActivity splash = TestSupport.startApp().get();

        Intent store = shadowOf(splash).getNextStartedActivity();
        // The store is opened at this app's package page, and a blocking dialog stays up.
        assertEquals("market://details?id=com.elnerix.nscexamprep.maths", store.getDataString());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertFalse(AppPreferences.isContentLoaded());
    }

    @Test
    public void offlineStartSkipsTheRemoteChecksAndJudgesTheStoredValues() {
        FirebaseDatabase.getInstance().getReference().child("app_expiry_date")
                .setValue(System.currentTimeMillis() - 86400000L);
        // Removing the active network makes the start skip the remote reads, so the past expiry
        // planted above is never fetched.
        shadowOf((android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        SplashActivity splash = TestSupport.startApp().get();

        // Judged by the stored values, the app is not frozen, and it imports and shows home
        // normally.
        assertFalse(AppPreferences.isFrozen());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.home_layout).getVisibility());
        assertTrue(AppPreferences.isContentLoaded());
    }

    @Test
    public void backTwiceExits() {
        SplashActivity splash = TestSupport.startApp().get();

        // The first back press only arms the exit; the second one finishes the screen.
        splash.onBackPressed();
        assertFalse(splash.isFinishing());
        splash.onBackPressed();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void rowsWhoseTextColumnsAreUnsetAreStoredAndReadBack() {
        // Each row sets only its numeric fields, leaving every text column null.
        SubjectService subjects = new SubjectService();
        subjects.open(RuntimeEnvironment.getApplication());
        Subject subject = new Subject();
        subject.setCreated(1L);
        subjects.saveSubject(subject);
        TopicService topics = new TopicService();
        topics.open(RuntimeEnvironment.getApplication());
        SubjectTopic topic = new SubjectTopic();
        // Id 99 links the topic, year and paper rows to the queries below, apart from any imported
        // content.
        topic.setSubjectid(99L);
        topic.setCreated(1L);
        topics.saveTopic(topic);
        Year year = new Year();
        year.setSubjectid(99L);
        year.setCreated(1L);
        TestSupport.years().saveYear(year);
        QuestionPaper paper = new QuestionPaper();
        paper.setYearid(99L);
        paper.setAvailablestatus(0L);
        paper.setCreated(1L);
        TestSupport.papers().savePaper(paper);

        // Unset text columns come back as null after being stored and read.
        assertNull(topics.getTopicsBySubject(99L).get(0).getWeightage_name());
        assertNull(TestSupport.years().getYearsBySubject(99L).get(0).getMonth());
        assertNull(TestSupport.papers().getIncompletePapers(99L).get(0).getInfomessage());
    }
}
