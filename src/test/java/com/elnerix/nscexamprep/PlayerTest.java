/*
 * Drives the solution player ActiveActivity and the image preview fragment under Robolectric,
 * feeding the player the 2019 Paper 1 papers as the paper lists do. A test opens the player with
 * open, then simulates the page's onload in pageLoads by calling its JavaScript bridge directly;
 * only then are the controls enabled. Playback is checked through the gotoFrame scripts the player
 * evaluates on its web view: tick waits in real time for the next one, and drag moves the seek
 * bar. Progress, time labels and icons are then read back. Stored progress, time spent and marks
 * are checked in the database and in the remote tree.
 */
package com.elnerix.nscexamprep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.elnerix.nscexamprep.UiUtils.PreparationWebView;
import com.elnerix.nscexamprep.UiUtils.TouchImageView;
import com.elnerix.nscexamprep.maths.R;
import com.elnerix.nscexamprep.models.QuestionPaper;
import com.elnerix.nscexamprep.service.AppPreferences;
import com.elnerix.nscexamprep.theme.AppThemeColor;
import com.google.gson.Gson;
import com.thebluealliance.spectrum.internal.ColorItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The solution player, the screenshot annotator and the question image preview. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    /** The frame data the bundled question pages send through the bridge on load. */
    private static final String PAGE_DATA = "{\"totalFrames\":240,\"stops\":[60],\"alternateStops\":[120],"
            + "\"subParts\":{\"1\":{\"start\":0},\"2\":{\"start\":120}}}";

    /**
     * Set by open; the lifecycle tests pause and destroy through it before opening another player.
     */
    private ActivityController<ActiveActivity> controller;
    /**
     * The running player, read by every helper below, so open must be called first.
     */
    private ActiveActivity player;

    @Before
    public void setUp() {
        TestSupport.reset();
        // Tapping the home screen's Paper 1 image registers the device, so the synced paths under
        // timespents and question_status get a user key.
        TestSupport.startApp().get().findViewById(R.id.phy_menu_image).performClick();
    }

    @Test
    public void pageFrameDataEnablesTheControlsListsTheSubPartsAndOpensTheQuestionFirst() {
        // With play status 0, the player loads the question's index.html from the app's external
        // files directory; play stays disabled until the page reports its frame data.
        open(0, 0);
        assertFalse(player.findViewById(R.id.play_pause_replay).isEnabled());
        File page = new File(player.getExternalFilesDir(null),
                ".NscExamPrep/NSC_Content/Maths/2019/maths2019_P1_Q1/index.html");
        assertEquals("file://" + page.getAbsolutePath(), shadowOf(player.webView).getLastLoadedUrl());

        pageLoads();

        assertTrue(player.findViewById(R.id.play_pause_replay).isEnabled());
        assertTrue(player.progressBar.isEnabled());
        // One tick moves 12 frames, one second (48 to 60, 96 to 108 below), so 240 frames make
        // 0:20.
        assertEquals("0:20", player.totalDurationView.getText().toString());
        ListView drawer = player.findViewById(R.id.left_drawer);
        // One drawer entry per subParts key; the second entry is labelled 1.2.
        assertEquals(2, drawer.getAdapter().getCount());
        assertEquals("1.2", ((TextView) drawer.getAdapter().getView(1, null, drawer)).getText().toString());
        // A fresh play opens the question layer first; resuming leaves it closed, as the later
        // tests show.
        assertTrue(player.slidingLayer.isOpened());
    }

    @Test
    public void playAdvancesOneSecondPerTickWithMusicUntilMutedAndHaltsAtStopsAndAlternateStops() throws Exception {
        // Gives the music a 60-second duration so the media player can start playing.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        QuestionPaper first = papers().get(0);
        // A stored progress of 20 percent makes the resume start at frame 48 of 240, shown as
        // 0:04.
        first.setProgress(20L);
        TestSupport.papers().updatePaper(first);
        open(0, 1);
        pageLoads();
        assertEquals("0:04", text(R.id.videocurrentduration));

        // Play runs from frame 48, and one tick of 12 reaches the stop at 60. Playback halts
        // there, showing the play icon, and the music stops.
        player.findViewById(R.id.play_pause_replay).performClick();
        assertEquals("gotoFrame(60)", tick());
        assertEquals(R.drawable.play_big, icon(R.id.play_pause_replay));
        assertFalse(player.musicPlayer.isPlaying());

        // Dragging to 40 percent (frame 96, 0:08) sets playback going again: the next tick sends
        // frame 108, which is 9 seconds or 45 percent, with music.
        drag(40);
        assertEquals("0:08", text(R.id.videocurrentduration));
        assertEquals("gotoFrame(108)", tick());
        assertEquals(R.drawable.pause_big, icon(R.id.play_pause_replay));
        assertEquals(45, player.progressBar.getProgress());
        assertEquals("0:09", text(R.id.videocurrentduration));
        assertTrue(player.musicPlayer.isPlaying());

        // Mute stops the music while frames go on; the next tick reaches the alternate stop at 120
        // (50 percent, 0:10) and halts there too.
        player.findViewById(R.id.mutebutton).performClick();
        assertFalse(player.musicPlayer.isPlaying());
        assertEquals(R.drawable.ic_volume_off_black_24dp, icon(R.id.mutebutton));
        assertEquals("gotoFrame(120)", tick());
        assertEquals(50, player.progressBar.getProgress());
        assertEquals("0:10", text(R.id.videocurrentduration));
        assertEquals(R.drawable.play_big, icon(R.id.play_pause_replay));
        assertFalse(player.musicPlayer.isPlaying());
    }

    @Test
    public void theLastSecondEndsOnTheLastFrameAndPlayThenReplaysFromTheStart() throws Exception {
        open(0, 1);
        pageLoads();

        // 95 percent is frame 228, and one tick of 12 would pass the end, so it lands on the last
        // frame, 239, at 100 percent with the replay icon.
        drag(95);
        assertEquals("gotoFrame(239)", tick());
        assertEquals(100, player.progressBar.getProgress());
        assertEquals("0:20", text(R.id.videocurrentduration));
        assertEquals(R.drawable.replay_big, icon(R.id.play_pause_replay));

        // At the end, play replays from 0 and the next click pauses.
        player.findViewById(R.id.play_pause_replay).performClick();
        assertEquals(0, player.progressBar.getProgress());
        assertEquals("0:00", text(R.id.videocurrentduration));
        assertEquals(R.drawable.pause_big, icon(R.id.play_pause_replay));
        player.findViewById(R.id.play_pause_replay).performClick();
        assertEquals(R.drawable.play_big, icon(R.id.play_pause_replay));

        // Play on the question layer tapped twice, then paused: no second timer goes on ticking.
        player.fabPlay(null);
        player.fabPlay(null);
        player.findViewById(R.id.play_pause_replay).performClick();
        String paused = shadowOf(player.webView).getLastEvaluatedJavascript();
        // Waits longer than one tick in real time, then runs posted work; an unchanged last script
        // means no timer is still sending frames.
        Thread.sleep(1300);
        TestSupport.settle();
        assertEquals(paused, shadowOf(player.webView).getLastEvaluatedJavascript());
    }

    @Test
    public void leavingStoresTheRaisedProgressAndTheTimeSpentAndAResumeStartsThere() {
        // With 30 seconds spent and no stored progress, the player starts from 0 and must keep at
        // least the stored 30.
        QuestionPaper first = papers().get(0);
        first.setTimespent(30L);
        first.setProgress(null);
        TestSupport.papers().updatePaper(first);
        open(0, 0);
        pageLoads();
        drag(75);

        // Pausing stores progress and time spent locally and syncs time spent under timespents,
        // keyed by the user registered in setUp.
        controller.pause();
        QuestionPaper stored = TestSupport.papers().getPaper(first.getId());
        assertEquals(75L, (long) stored.getProgress());
        assertTrue(stored.getTimespent() >= 30L);
        Map<?, ?> synced = (Map<?, ?>) TestSupport.remote("timespents/maths/2019/algebra and equations/maths2019_P1_Q1");
        assertEquals(stored.getTimespent(), synced.values().iterator().next());
        controller.stop().destroy();

        // A resume restores 75 percent, which is 0:15 of 20 seconds.
        open(0, 1);
        pageLoads();
        assertEquals(75, player.progressBar.getProgress());
        assertEquals("0:15", text(R.id.videocurrentduration));
        // Jumping to the first sub-part (start 0) lowers the position, yet the stored progress
        // stays 75: only a higher value replaces it.
        shadowOf((ListView) player.findViewById(R.id.left_drawer)).performItemClick(0);
        controller.pause();
        assertEquals(75L, (long) TestSupport.papers().getPaper(first.getId()).getProgress());
    }

    @Test
    public void nextAndPreviousLoadTheNeighbourQuestionAndDimTheArrowAtTheEnd() {
        open(0, 1);
        // From Q1, next loads Q2 and shows its title at once; pageLoads then gives it frame data.
        player.findViewById(R.id.nextquestion).performClick();
        assertEquals("2019 Paper 1 Question 2", text(R.id.videotitle));
        pageLoads();

        player.findViewById(R.id.nextquestion).performClick();
        assertEquals("2019 Paper 1 Question 3", text(R.id.videotitle));
        assertTrue(shadowOf(player.webView).getLastLoadedUrl().endsWith("/2019/maths2019_P1_Q3/index.html"));
        // Until Q3's page reports its data, play is disabled and the drawer is empty. Q3 is the
        // last of the three, so next is disabled and dimmed to alpha 0.2.
        assertFalse(player.findViewById(R.id.play_pause_replay).isEnabled());
        assertFalse(player.findViewById(R.id.nextquestion).isEnabled());
        assertEquals(0.2f, player.findViewById(R.id.nextquestion).getAlpha(), 0f);
        assertEquals(0, ((ListView) player.findViewById(R.id.left_drawer)).getAdapter().getCount());
        pageLoads();
        assertTrue(player.findViewById(R.id.play_pause_replay).isEnabled());

        player.findViewById(R.id.previousquestion).performClick();
        assertEquals("2019 Paper 1 Question 2", text(R.id.videotitle));
        assertTrue(player.findViewById(R.id.nextquestion).isEnabled());
        player.findViewById(R.id.previousquestion).performClick();
        assertEquals("2019 Paper 1 Question 1", text(R.id.videotitle));
        // Back at the first question, previous is disabled.
        assertFalse(player.findViewById(R.id.previousquestion).isEnabled());
    }

    @Test
    public void questionLayerZoomsTheQuestionImageAndTheZoomIconSnapshotsThePage() {
        open(0, 1);
        pageLoads();
        // A resume leaves the question layer closed.
        assertTrue(player.slidingLayer.isClosed());

        // The layer's buttons are found by their exact content description.
        clickByDescription("Question");
        assertTrue(player.slidingLayer.isOpened());
        TouchImageView question = player.findViewById(R.id.question_image_zoom);
        // The question image keeps its intrinsic 600-pixel width.
        assertEquals(600, question.getDrawable().getIntrinsicWidth());
        // The zoom button sets the question image to 1.5 and then hides itself.
        player.findViewById(R.id.question_zoom).performClick();
        assertEquals(1.5f, question.getCurrentZoom(), 0f);
        assertEquals(View.INVISIBLE, player.findViewById(R.id.question_zoom).getVisibility());
        clickByDescription("Close question");
        assertTrue(player.slidingLayer.isClosed());

        // Gives the web view the player's size so the snapshot has pixels; the zoom icon's image
        // is as wide as the web view and opens at 1.5.
        pageTakesItsPlace();
        player.findViewById(R.id.zoom).performClick();
        TouchImageView snapshot = player.findViewById(R.id.drawing);
        assertEquals(View.VISIBLE, snapshot.getVisibility());
        assertEquals(player.webView.getWidth(), snapshot.getDrawable().getIntrinsicWidth());
        assertEquals(1.5f, snapshot.getCurrentZoom(), 0f);
    }

    @Test
    public void angelAndScaryMarksAreStoredAndSyncedAndNeutralIsStored() {
        open(0, 1);
        pageLoads();
        // The options row's first child holds the marks in the order neutral, angel, evil, as the
        // clicks below show.
        ViewGroup marks = (ViewGroup) ((ViewGroup) player.findViewById(R.id.difficulty_status_option)).getChildAt(0);
        Long id = papers().get(0).getId();
        // %s is angels or evils; the user key sits below this node.
        String status = "question_status/%s/maths/2019/algebra and equations/maths2019_P1_Q1";

        player.findViewById(R.id.difficulty_status).performClick();
        assertEquals(View.VISIBLE, player.findViewById(R.id.difficulty_status_option).getVisibility());
        marks.getChildAt(1).performClick();
        assertEquals(1L, (long) TestSupport.papers().getPaper(id).getDifficultystatus());
        // The first value under the node is read as the single user's mark.
        assertEquals(1L, ((Map<?, ?>) TestSupport.remote(String.format(status, "angels"))).values().iterator().next());
        assertEquals(R.mipmap.angel, icon(R.id.difficulty_status));

        marks.getChildAt(2).performClick();
        assertEquals(2L, (long) TestSupport.papers().getPaper(id).getDifficultystatus());
        assertEquals(2L, ((Map<?, ?>) TestSupport.remote(String.format(status, "evils"))).values().iterator().next());
        assertEquals(R.mipmap.evil_on, icon(R.id.difficulty_status));

        // Neutral stores 0 and resets the icon; no remote value is checked for it.
        marks.getChildAt(0).performClick();
        assertEquals(0L, (long) TestSupport.papers().getPaper(id).getDifficultystatus());
        assertEquals(R.mipmap.neutral, icon(R.id.difficulty_status));
    }

    @Test
    public void helpDialogSwitchesHardwareAccelerationAndOpensTheFeedbackMail() {
        open(0, 1);
        pageLoads();

        // The help dialog's toggle turns hardware acceleration on: the preference is saved, the
        // screenshot button is hidden, the web view switches to a hardware layer and the dialog
        // closes.
        player.findViewById(R.id.info).performClick();
        AlertDialog help = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(help.isShowing());
        help.findViewById(R.id.toggleBtn).performClick();
        assertTrue(AppPreferences.isHardwareAccelerationEnabled());
        assertEquals(View.INVISIBLE, player.findViewById(R.id.screenshot).getVisibility());
        assertEquals(View.LAYER_TYPE_HARDWARE, player.webView.getLayerType());
        assertFalse(help.isShowing());

        player.findViewById(R.id.info).performClick();
        // The support link starts a chooser whose wrapped intent is a SENDTO with a mailto
        // address.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.help_support_textview).performClick();
        Intent mail = shadowOf(player).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void screenshotIsAnnotatedWithThePaletteErasedClearedSavedAndShared() throws Exception {
        open(0, 1);
        pageLoads();
        pageTakesItsPlace();
        // The screenshot opens the annotation fragment in frame_container; its drawing view is
        // read at (100, 100), on the stroke line.
        player.findViewById(R.id.screenshot).performClick();
        TestSupport.settle();
        View shot = player.getSupportFragmentManager().findFragmentById(R.id.frame_container).getView();
        View drawing = shot.findViewById(R.id.drawing);
        // The background is read before any stroke, so the eraser and clear can be compared
        // against it.
        int background = pixel(drawing);
        int blue = player.getResources().getColor(R.color.blue_600);
        // The first stroke uses the default orange.
        stroke(drawing);
        assertEquals(player.getResources().getColor(R.color.elnerix_orange), pixel(drawing));

        ArrayList<View> colours = new ArrayList<>();
        for (View item : shot.findViewById(R.id.spalette).getTouchables()) {
            if (item instanceof ColorItem) {
                colours.add(item);
            }
        }
        // The third palette swatch is blue_600.
        colours.get(2).performClick();
        stroke(drawing);
        assertEquals(blue, pixel(drawing));
        // The eraser paints the background back over the stroke.
        shot.findViewById(R.id.eraser).performClick();
        stroke(drawing);
        assertEquals(background, pixel(drawing));
        // Highlight draws in the chosen blue again, after the eraser.
        shot.findViewById(R.id.highlight).performClick();
        stroke(drawing);
        assertEquals(blue, pixel(drawing));
        // Clear removes every stroke.
        shot.findViewById(R.id.ic_clear).performClick();
        assertEquals(background, pixel(drawing));

        // Save inserts into MediaStore's external images and shows a toast.
        shot.findViewById(R.id.save_screenshot).performClick();
        assertEquals("Screenshot saved", ShadowToast.getTextOfLatestToast());
        List<ShadowContentResolver.InsertStatement> inserts = shadowOf(player.getContentResolver()).getInsertStatements();
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, inserts.get(inserts.size() - 1).getUri());

        // Share starts a chooser around a SEND whose stream comes from the app's file provider;
        // the named file under NscExamPrep/share must decode as an image.
        shot.findViewById(R.id.share_screenshot).performClick();
        Intent send = shadowOf(player).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri shared = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.elnerix.nscexamprep.maths.provider", shared.getAuthority());
        File file = new File(player.getExternalFilesDir(null), "NscExamPrep/share/" + shared.getLastPathSegment());
        assertNotNull(BitmapFactory.decodeFile(file.getPath()));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void imagePreviewShowsTheQuestionsImageZoomable() throws Exception {
        // A bare FragmentActivity hosts the fragment, which takes the question as Gson JSON in the
        // question argument.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ImagePreviewFragment preview = new ImagePreviewFragment();
        Bundle args = new Bundle();
        args.putString("question", new Gson().toJson(papers().get(1)));
        preview.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, preview).commitNow();
        TestSupport.settle();

        TouchImageView image = preview.getView().findViewById(R.id.image_preview);
        assertNotNull(image.getDrawable());
        assertEquals(600, image.getDrawable().getIntrinsicWidth());
        assertFalse(image.isZoomed());
        // Down, up, then a second down 150 ms after the first form a double tap, which zooms the
        // image.
        image.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 100, 100, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(150, 150, MotionEvent.ACTION_DOWN, 100, 100, 0));
        assertTrue(image.isZoomed());

        // After the image is damaged, a new fragment for the same question shows a drawable
        // holding a null bitmap.
        TestSupport.damageQuestionImage("maths2019_P1_Q2");
        ImagePreviewFragment damaged = new ImagePreviewFragment();
        damaged.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, damaged).commitNow();
        assertNull(((BitmapDrawable) ((TouchImageView) damaged.getView().findViewById(R.id.image_preview)).getDrawable()).getBitmap());
    }

    // ---- helpers ----

    /** The 2019 Paper 1 papers, as the paper lists send them to the player. */
    private static List<QuestionPaper> papers() {
        // The list's order gives the positions open passes: 0 for question 1 up to 2 for question
        // 3.
        Long maths = TestSupport.mathsId();
        return TestSupport.papers().findPapers(TestSupport.years().getYearByName("2019", maths).getId(), maths, "1", "1");
    }

    /** Starts the player as TopicWeightageActivity.openPlayer does: play (0) or resume (1) the paper at position. */
    private void open(long position, int playStatus) {
        // questions carries the whole list as JSON and position indexes it; playstatus 0 plays
        // from the start, and 1 resumes from the stored progress.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActiveActivity.class)
                .putExtra("year", "2019")
                .putExtra("subject", "Maths")
                .putExtra("type", "topic")
                .putExtra("playstatus", playStatus)
                .putExtra("questions", new Gson().toJson(papers()))
                .putExtra("position", position)
                .putExtra("KEY_ARG_CURRENT_THEME", AppThemeColor.BLUE);
        // setup runs create, start and resume, so the page load has begun by the time open
        // returns.
        controller = Robolectric.buildActivity(ActiveActivity.class, intent).setup();
        player = controller.get();
    }

    /** The page's onload: its frame data, then "loaded", through the Preparation bridge. */
    private void pageLoads() {
        // Fetched from the shadow web view, where the player registered it under the name
        // Preparation.
        PreparationWebView.PageBridge bridge =
                (PreparationWebView.PageBridge) shadowOf(player.webView).getJavascriptInterface("Preparation");
        // Frame data comes first, then the loaded signal, as the page sends them; settle then runs
        // what they posted.
        bridge.jsonData(PAGE_DATA);
        bridge.infoLoaded(1);
        TestSupport.settle();
    }

    /** A touch on the seek bar at percent of its track, as a finger puts it down and lifts it. */
    private void drag(int percent) {
        SeekBar bar = player.progressBar;
        // x lies percent of the way along the track between the paddings; for example, 40 puts it
        // 40 percent of the track width right of the left padding.
        float x = bar.getPaddingLeft() + percent / 100f * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
        // The bar must land exactly on the percent, since the frame numbers the tests trace start
        // from it.
        assertEquals(percent, bar.getProgress());
    }

    /** Lets the frame timer run (real time) until one tick, posted to the main looper, has sent the page a frame. */
    private String tick() throws InterruptedException {
        // The timer posts its frame to the main looper in real time, so each round either runs one
        // pending task or, when the looper is idle, sleeps 10 ms.
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        String before = shadowOf(player.webView).getLastEvaluatedJavascript();
        // Stops at the first change of the last evaluated script; waited grows by 10 each round,
        // so the cap is 300 rounds whatever each round did.
        for (int waited = 0; before.equals(shadowOf(player.webView).getLastEvaluatedJavascript()); waited += 10) {
            assertTrue("no tick", waited < 3000);
            if (main.isIdle()) {
                Thread.sleep(10);
            } else {
                main.runOneTask();
            }
        }
        return shadowOf(player.webView).getLastEvaluatedJavascript();
    }

    /**
     * Robolectric's WebView has no renderer, whose part it is to take the frame the layout gives (setFrame), so it
     * stays 0 x 0; a real one fills the player (match_parent).
     */
    private void pageTakesItsPlace() {
        View root = player.findViewById(R.id.root_layout);
        // With left and top at 0, setting right and bottom to the root's size makes the web view's
        // width and height match it.
        ReflectionHelpers.setField(player.webView, "mRight", root.getWidth());
        ReflectionHelpers.setField(player.webView, "mBottom", root.getHeight());
    }

    /** A finger stroke across the middle of the view, from x 50 to 150 at y 100. */
    private static void stroke(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 150, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 150, 100, 0));
    }

    /** The colour the view shows at (100, 100), on the stroke's line. */
    private static int pixel(View view) {
        // Draws the whole view into an ARGB bitmap and reads the point (100, 100), which lies on
        // the stroke from x 50 to 150.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(100, 100);
    }

    private void clickByDescription(String description) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches any description that contains the text, ignoring case, so
        // "Question" also finds "Close question"; only exact matches are kept.
        player.getWindow().getDecorView().findViewsWithText(found, description, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        found.removeIf(view -> !description.contentEquals(view.getContentDescription()));
        found.get(0).performClick();
    }

    private int icon(int id) {
        // Returns the resource the shown drawable was created from, as Robolectric's shadow
        // records it.
        return shadowOf(((ImageView) player.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private String text(int id) {
        return ((TextView) player.findViewById(id)).getText().toString();
    }
}
