/*
 * Drives the three paper-list screens and the flat card adapter under Robolectric against the
 * seeded Maths data, checking card titles, card states and the intents the cards start. Each test
 * starts from TestSupport.reset and a started home screen. Screens are opened with the extras
 * their callers send, and TestSupport.settle runs pending work before rows are read. Rows are
 * found by their title text through titles and card, and marks are tapped through mark. Results
 * are checked both in the local database, read fresh by stored, and in the remote tree through
 * TestSupport.remote; registerDevice must run before any remote check under a user key.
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
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elnerix.nscexamprep.db.DaoSession;
import com.elnerix.nscexamprep.maths.R;
import com.elnerix.nscexamprep.models.QuestionPaper;
import com.elnerix.nscexamprep.theme.AppThemeColor;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Paper cards by topic and by year, the evil-questions list and the flat card adapter. */
@RunWith(RobolectricTestRunner.class)
public class PaperCardsTest {

    /**
     * Topic used both as the weightage extra and as the header row's title; the remote paths below
     * use it lower-cased.
     */
    private static final String ALGEBRA = "Algebra and Equations";

    /**
     * Home screen started in setUp; registerDevice taps its Paper 1 image to create the user key.
     */
    private SplashActivity home;

    @Before
    public void setUp() {
        // Resets shared test state before the app starts, so each test begins from the same seed.
        TestSupport.reset();
        home = TestSupport.startApp().get();
    }

    // ---- TopicWeightageActivity ----

    @Test
    public void topicScreenListsTheTopicsPapersAsCardsWithTheirStates() {
        // The header row comes first, then one card per paper of the topic; 2019 has its content
        // and 2020 does not, and that decides the card states checked below.
        TopicWeightageActivity screen = openTopic(ALGEBRA).get();

        assertEquals(ALGEBRA, screen.getSupportActionBar().getTitle());
        assertEquals(List.of(ALGEBRA, "2019 Paper 1 Question 1", "2020 Paper 1 Question 1"), titles(screen));
        // A card with content shows the difficulty mark and hides the download thumbnail.
        View available = card(screen, "2019 Paper 1 Question 1");
        assertEquals(View.VISIBLE, available.findViewById(R.id.marksmiley).getVisibility());
        assertEquals(View.GONE, available.findViewById(R.id.download_thumbnail).getVisibility());
        // A card without content shows the download thumbnail and keeps the mark's space
        // (INVISIBLE, not GONE), and its layout has no play button at all.
        View missing = card(screen, "2020 Paper 1 Question 1");
        assertEquals(View.VISIBLE, missing.findViewById(R.id.download_thumbnail).getVisibility());
        assertEquals(View.INVISIBLE, missing.findViewById(R.id.marksmiley).getVisibility());
        assertNull(missing.findViewById(R.id.play_button));

        // The data-sheet menu passes the topic on as the weightage extra.
        shadowOf(screen).clickMenuItem(R.id.datasheet);
        Intent sheets = shadowOf(screen).getNextStartedActivity();
        assertEquals(DataSheetsActivity.class.getName(), sheets.getComponent().getClassName());
        assertEquals(ALGEBRA, sheets.getStringExtra("weightage"));
    }

    @Test
    public void tappingAnAvailableCardShowsItsQuestionAndPlayStartsThePlayerWithTheAvailablePapers() {
        TopicWeightageActivity screen = openTopic(ALGEBRA).get();
        View card = card(screen, "2019 Paper 1 Question 1");
        // The card starts collapsed: the play button exists but is not shown until the card is
        // tapped.
        assertFalse(card.findViewById(R.id.play_button).isShown());

        // Tapping expands the card and loads the question image; settle lets the load finish
        // before the bitmap is read.
        card.performClick();
        TestSupport.settle();

        assertTrue(card.findViewById(R.id.play_button).isShown());
        assertEquals(View.GONE, card.findViewById(R.id.resume_button).getVisibility());
        ImageView question = card.findViewById(R.id.question);
        assertNotNull(((BitmapDrawable) question.getDrawable()).getBitmap());

        // Play starts the player at position 0 with status 0 and sends only papers with content,
        // so the 2020 paper is not in the questions list.
        card.findViewById(R.id.play_button).performClick();
        Intent player = started(screen);
        assertEquals(0, player.getIntExtra("playstatus", -1));
        assertEquals(0L, player.getLongExtra("position", -1));
        assertEquals("2019", player.getStringExtra("year"));
        assertEquals(List.of("maths2019_P1_Q1"), urls(player));

        // A second tap on the same card collapses it again.
        card.performClick();
        TestSupport.settle();
        assertFalse(card.findViewById(R.id.play_button).isShown());
    }

    @Test
    public void completeMarkTogglesAndIsStoredOnlyForAvailablePapers() {
        TopicWeightageActivity screen = openTopic(ALGEBRA).get();

        // The hundred mark toggles: the first tap stores 1 and shows the hundred icon, and the
        // second tap stores 0.
        card(screen, "2019 Paper 1 Question 1").findViewById(R.id.hundred_marking).performClick();
        TestSupport.settle();
        assertEquals(1L, (long) stored("maths2019_P1_Q1").getCompleted_status());
        // The card is looked up again after settle, so the icon is read from the row as it is now
        // bound.
        ImageView mark = card(screen, "2019 Paper 1 Question 1").findViewById(R.id.hundred_marking);
        assertEquals(R.mipmap.hundred, shadowOf(mark.getDrawable()).getCreatedFromResId());

        card(screen, "2019 Paper 1 Question 1").findViewById(R.id.hundred_marking).performClick();
        TestSupport.settle();
        assertEquals(0L, (long) stored("maths2019_P1_Q1").getCompleted_status());

        // On the paper without content the tap leaves the stored status at 0.
        card(screen, "2020 Paper 1 Question 1").findViewById(R.id.hundred_marking).performClick();
        TestSupport.settle();
        assertEquals(0L, (long) stored("maths2020_P1_Q1").getCompleted_status());
    }

    @Test
    public void difficultyMarksAreStoredAndAngelAndEvilAreSyncedUnderTheUsersKey() {
        String key = registerDevice();
        // Remote difficulty marks sit under question_status/evils or /angels, then subject, year,
        // lower-cased topic and download URL, with the user key last.
        String node = "/maths/2019/algebra and equations/maths2019_P1_Q1/" + key;
        TopicWeightageActivity screen = openTopic(ALGEBRA).get();

        // Evil (angry) stores 2 both locally and remotely, and swaps the card's mark icon to
        // evil_on.
        mark(screen, "2019 Paper 1 Question 1", R.id.angry_emotion);
        assertEquals(2L, (long) stored("maths2019_P1_Q1").getDifficultystatus());
        assertEquals(2, ((Number) TestSupport.remote("question_status/evils" + node)).intValue());
        ImageView mood = card(screen, "2019 Paper 1 Question 1").findViewById(R.id.marksmiley);
        assertEquals(R.mipmap.evil_on, shadowOf(mood.getDrawable()).getCreatedFromResId());

        // Angel stores 1 and syncs it under angels at the same node.
        mark(screen, "2019 Paper 1 Question 1", R.id.angel_emotion);
        assertEquals(1L, (long) stored("maths2019_P1_Q1").getDifficultystatus());
        assertEquals(1, ((Number) TestSupport.remote("question_status/angels" + node)).intValue());

        // Neutral stores 0; only the local value is checked for it.
        mark(screen, "2019 Paper 1 Question 1", R.id.neutal_emotion);
        assertEquals(0L, (long) stored("maths2019_P1_Q1").getDifficultystatus());
    }

    @Test
    public void aCardWhoseContentIsMissingAsksToDownloadIt() {
        TopicWeightageActivity screen = openTopic(ALGEBRA).get();

        // Tapping a card whose content is missing opens a dialog instead of expanding; the
        // dialog's message is the paper's year followed by the download_message string.
        card(screen, "2020 Paper 1 Question 1").performClick();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("2020 " + screen.getString(R.string.download_message),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    // ---- YearPaperActivity ----

    @Test
    public void yearScreenGroupsByPaperNumberAddingPaper3AndPlaysTheTappedCard() {
        // Time spent on the Paper 3 question is stored before the screen opens; the test then uses
        // that card's resume button.
        QuestionPaper probability = stored("maths2019_P3_Q1");
        probability.setTimespent(40L);
        TestSupport.papers().updatePaper(probability);
        // On the year screen, paper "1" also brings in Paper 3 as its own group, and each group is
        // headed by a "Paper N" row.
        YearPaperActivity screen = openYear("2019", "1").get();

        assertEquals("2019", screen.getSupportActionBar().getTitle());
        assertEquals(List.of("Paper 1", "2019 Paper 1 Question 1", "2019 Paper 1 Question 2", "2019 Paper 1 Question 3",
                "Paper 3", "2019 Paper 3 Question 1"), titles(screen));

        View card = card(screen, "2019 Paper 3 Question 1");
        card.performClick();
        TestSupport.settle();
        // Resume sends status 1 and the card's index in the list sent to the player: the three
        // Paper 1 questions take positions 0 to 2, so the Paper 3 question is at 3.
        card.findViewById(R.id.resume_button).performClick();

        Intent player = started(screen);
        assertEquals(1, player.getIntExtra("playstatus", -1));
        assertEquals(3L, player.getLongExtra("position", -1));
        assertEquals("maths2019_P3_Q1", urls(player).get(3));
    }

    @Test
    public void yearScreenStoresTheCompleteAndEvilMarks() {
        String key = registerDevice();
        YearPaperActivity screen = openYear("2019", "1").get();

        // Year-screen cards store marks as the topic screen does; the remote evil path uses the
        // Paper 3 question's own topic, probability.
        card(screen, "2019 Paper 1 Question 2").findViewById(R.id.hundred_marking).performClick();
        mark(screen, "2019 Paper 3 Question 1", R.id.angry_emotion);

        assertEquals(1L, (long) stored("maths2019_P1_Q2").getCompleted_status());
        assertEquals(2L, (long) stored("maths2019_P3_Q1").getDifficultystatus());
        assertEquals(2, ((Number) TestSupport.remote("question_status/evils/maths/2019/probability/maths2019_P3_Q1/"
                + key)).intValue());
    }

    @Test
    public void yearScreenOfPaper2ListsOnlyPaper2() {
        // Paper "2" gets only its own group, without the Paper 3 group that paper "1" adds.
        assertEquals(List.of("Paper 2", "2019 Paper 2 Question 1", "2019 Paper 2 Question 2"),
                titles(openYear("2019", "2").get()));
    }

    // ---- EvilQuestionsActivity ----

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void evilListGroupsTheEvilPapersByTopicAndPlaysWithinTheTopic() throws Exception {
        // Three evil papers: two in Algebra and one in the only other topic shown, Functions and
        // Graphs. That gives two headers and three cards, five rows in all.
        markEvil("maths2019_P1_Q1", "maths2020_P1_Q1", "maths2019_P1_Q3");
        // With this image damaged, the expanded card below shows a drawable whose bitmap is null.
        TestSupport.damageQuestionImage("maths2019_P1_Q1");
        EvilQuestionsActivity screen = openEvil().get();

        assertEquals(screen.getString(R.string.evil_ques_title), screen.getSupportActionBar().getTitle());
        List<String> titles = titles(screen);
        assertEquals(5, titles.size());
        // The Algebra group is located by the index of its header, so the check holds wherever
        // that group is placed.
        int algebra = titles.indexOf(ALGEBRA);
        assertEquals(List.of(ALGEBRA, "2019 Paper 1 Question 1", "2020 Paper 1 Question 1"), titles.subList(algebra, algebra + 3));
        assertTrue(titles.contains("Functions and Graphs"));

        View card = card(screen, "2019 Paper 1 Question 1");
        card.performClick();
        TestSupport.settle();
        assertNull(((BitmapDrawable) ((ImageView) card.findViewById(R.id.question)).getDrawable()).getBitmap());
        // Play stays within the tapped card's topic: the Functions and Graphs paper is not sent.
        // Unlike on the topic screen, the 2020 paper without content is in the list.
        card.findViewById(R.id.play_button).performClick();
        Intent player = started(screen);
        assertEquals(0L, player.getLongExtra("position", -1));
        assertEquals(0, player.getIntExtra("playstatus", -1));
        assertEquals(List.of("maths2019_P1_Q1", "maths2020_P1_Q1"), urls(player));
    }

    @Test
    public void evilListShowsItsMessageWhenEmptyAndReloadsOnUpdateTopics() {
        // With no evil papers, the message shows and the list is hidden.
        EvilQuestionsActivity screen = openEvil().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.message).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.list).getVisibility());

        // The update_topics broadcast makes the open screen reload and pick up the mark made after
        // it opened.
        markEvil("maths2019_P1_Q2");
        screen.sendBroadcast(new Intent("update_topics"));
        TestSupport.settle();

        assertEquals(View.GONE, screen.findViewById(R.id.message).getVisibility());
        assertEquals(List.of("Patterns and Sequences", "2019 Paper 1 Question 2"), titles(screen));
    }

    // ---- all three screens: receivers ----

    @Test
    public void leavingAndReopeningEachScreenLeavesNoReceiverBehind() {
        // Opens all three screens one after another and leaves each one running.
        List<ActivityController<? extends Activity>> screens = List.of(openTopic(ALGEBRA), openYear("2019", "1"), openEvil());
        for (ActivityController<? extends Activity> screen : screens) {
            // Cycles each screen through pause, stop, restart, start and resume, so any
            // registration tied to those callbacks runs again.
            screen.pause().stop().restart().start().resume();
        }
        // One registration a screen, however often it has resumed.
        assertEquals(3, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent("update_topics")).size());
        for (ActivityController<? extends Activity> screen : screens) {
            // Destroying each screen must unregister its receiver, leaving none on the
            // application.
            screen.pause().stop().destroy();
        }
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().isEmpty());

        // A fresh topic screen opened after that still fills its list: the header plus its two
        // cards.
        TopicWeightageActivity again = openTopic(ALGEBRA).get();
        assertEquals(3, titles(again).size());
    }

    // ---- QuestionPaperAdapter2 ----

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void flatAdapterBindsThePapersAndReportsItsActions() throws Exception {
        // A bare AppCompatActivity hosts the adapter, so no screen logic reacts to the taps; only
        // the listener sees them.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        TestSupport.damageQuestionImage("maths2019_P1_Q1");
        List<QuestionPaper> papers = List.of(stored("maths2019_P1_Q1"), stored("maths2020_P1_Q1"));
        QuestionPaperAdapter2 adapter = new QuestionPaperAdapter2(host, papers, "topic");
        List<int[]> actions = new ArrayList<>();
        // Each action is recorded as position, action and mode, in the order the taps fire.
        adapter.actionListener = (view, position, action, mode) -> actions.add(new int[]{position, action, mode});
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        list.setAdapter(adapter);
        host.setContentView(list);
        TestSupport.settle();

        assertEquals(List.of("2019 Paper 1 Question 1", "2020 Paper 1 Question 1"), titles(list));
        View available = list.getChildAt(0);
        View unavailable = list.getChildAt(1);
        // The first tap only expands the available card; the expected list has no entry for it.
        available.performClick();
        TestSupport.settle();
        available.findViewById(R.id.play_button).performClick();
        available.findViewById(R.id.hundred_marking).performClick();
        available.findViewById(R.id.marksmiley).performClick();
        available.findViewById(R.id.angry_emotion).performClick();
        // Tapping the card without content reports ACTION_DEFAULT at position 1.
        unavailable.performClick();

        // The expected order is play at 0 in normal mode, then hundred, mark icon and evil at 0
        // with mode 0, then the unavailable card's default.
        int[][] expected = {{0, QuestionPaperAdapter2.ACTION_PLAY, QuestionPaperAdapter2.MODE_NORMAL},
                {0, QuestionPaperAdapter2.ACTION_HUNDRED, 0}, {0, QuestionPaperAdapter2.ACTION_MARKSMILEY, 0},
                {0, QuestionPaperAdapter2.ACTION_EVIL, 0}, {1, QuestionPaperAdapter2.ACTION_DEFAULT, 0}};
        assertEquals(expected.length, actions.size());
        for (int i = 0; i < expected.length; i++) {
            // Compared as strings, so a mismatch prints both arrays.
            assertEquals(java.util.Arrays.toString(expected[i]), java.util.Arrays.toString(actions.get(i)));
        }
    }

    // ---- helpers ----

    /** Opens the topic screen as TopicFragment does. */
    private static ActivityController<TopicWeightageActivity> openTopic(String weightage) {
        // The theme is the first colour for paper 1; weightage names the topic whose papers the
        // screen lists.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicWeightageActivity.class)
                .putExtra("KEY_ARG_CURRENT_THEME", AppThemeColor.getByPaper("1").get(0))
                .putExtra("weightage", weightage).putExtra("subject", "Maths")
                .putExtra("type", "weightage").putExtra("paper", "1");
        return open(TopicWeightageActivity.class, intent);
    }

    /** Opens the year screen as YearFragment does. */
    private static ActivityController<YearPaperActivity> openYear(String year, String paper) {
        // Year and paper together choose which groups the year screen shows.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YearPaperActivity.class)
                .putExtra("KEY_ARG_CURRENT_THEME", AppThemeColor.getByPaper(paper).get(0))
                .putExtra("year", year).putExtra("subject", "Maths").putExtra("paper", paper).putExtra("type", "year-wise");
        return open(YearPaperActivity.class, intent);
    }

    /** Opens the evil-questions screen as DashboardHomeActivity does. */
    private static ActivityController<EvilQuestionsActivity> openEvil() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EvilQuestionsActivity.class)
                .putExtra("subject", "Maths").putExtra("paper", "1");
        return open(EvilQuestionsActivity.class, intent);
    }

    private static <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
        // setup drives the activity through create, start and resume; settle then runs work posted
        // while opening, so the rows exist when the test reads them.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        TestSupport.settle();
        return controller;
    }

    private static List<String> titles(Activity screen) {
        // Every list screen here keeps its rows in R.id.list.
        return titles((RecyclerView) screen.findViewById(R.id.list));
    }

    /** The header and card titles of the list's rows, in order. */
    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        // Counts only rows laid out as children, not the adapter's full size, so the result covers
        // the rows currently on screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString());
        }
        return titles;
    }

    private static View card(Activity screen, String title) {
        RecyclerView list = screen.findViewById(R.id.list);
        // indexOf picks the first row with that title, so titles must be distinct on screen.
        return list.getChildAt(titles(list).indexOf(title));
    }

    /** Opens a card's difficulty panel and taps one of its marks. */
    private static void mark(Activity screen, String title, int markId) {
        // The mark icon opens the card's difficulty panel; the card is looked up again after
        // settle before the panel is read.
        card(screen, title).findViewById(R.id.marksmiley).performClick();
        TestSupport.settle();
        View panel = card(screen, title).findViewById(R.id.card_view_animation);
        // The panel must be open, or the tap below would hit a hidden view.
        assertEquals(View.VISIBLE, panel.getVisibility());
        panel.findViewById(markId).performClick();
        TestSupport.settle();
    }

    private static Intent started(Activity screen) {
        Intent intent = shadowOf(screen).getNextStartedActivity();
        // Every player start from these screens goes to ActiveActivity with subject Maths.
        assertEquals(ActiveActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Maths", intent.getStringExtra("subject"));
        return intent;
    }

    private static List<String> urls(Intent player) {
        // The questions extra is a Gson JSON array of papers. The URLs keep the player's list
        // order, so an index here matches the position extra.
        List<QuestionPaper> questions = new Gson().fromJson(player.getStringExtra("questions"),
                new TypeToken<ArrayList<QuestionPaper>>() { }.getType());
        List<String> urls = new ArrayList<>();
        for (QuestionPaper paper : questions) {
            urls.add(paper.getDownloadurl());
        }
        return urls;
    }

    /** Paper 1 on the home screen registers the device; its key in the remote tree. */
    private String registerDevice() {
        // Takes the first key under nsc_maths_users, which presumes this is the only registered
        // user.
        home.findViewById(R.id.phy_menu_image).performClick();
        return (String) ((Map<?, ?>) TestSupport.remote("nsc_maths_users")).keySet().iterator().next();
    }

    /** The paper as stored, read afresh from the database. */
    private static QuestionPaper stored(String url) {
        // Clears the identity scopes so the papers below are read afresh from the database.
        DaoSession.clearIdentityScopes();
        QuestionPaper paper;
        // Scans ids upward from 1 and stops at the first id with no paper, so ids must be
        // contiguous; a URL not found by then fails the test.
        for (long id = 1; (paper = TestSupport.papers().getPaper(id)) != null; id++) {
            if (url.equals(paper.getDownloadurl())) {
                return paper;
            }
        }
        throw new AssertionError("no paper " + url);
    }

    private static void markEvil(String... urls) {
        for (String url : urls) {
            QuestionPaper paper = stored(url);
            // 2 is the difficulty status that the evil marks above store.
            paper.setDifficultystatus(2L);
            TestSupport.papers().updatePaper(paper);
        }
        // Cleared again so screens opened next read the updated rows.
        DaoSession.clearIdentityScopes();
    }
}
