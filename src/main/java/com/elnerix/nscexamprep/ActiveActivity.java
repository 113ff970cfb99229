/*
 * Plays a question's worked solution, drawn as numbered frames in a web page, and lets the student
 * step through it, seek, zoom, capture screenshots and rate the question's difficulty. The
 * launching intent supplies the question list as JSON and the index to start at. loadQuestion
 * loads the page, and the page sends its frame data back through onJsonData. FrameDataLoadTask
 * parses that data into total frames, stop frames and sub-part starts, then enables the controls.
 * A Timer ticks once a second and posts to uiHandler, so nextStopFrame and every view update run
 * on the UI thread, with currentFrame and playState carrying position and mode between ticks,
 * buttons and the seek bar. Progress and time spent go to the paper store on pause and on each
 * move to another question, followed by an "update_topics" broadcast.
 */
package com.elnerix.nscexamprep;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GestureDetectorCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.facebook.appevents.AppEventsLogger;
import com.elnerix.nscexamprep.UiUtils.LoopingAudioPlayer;
import com.elnerix.nscexamprep.UiUtils.PreparationWebView;
import com.elnerix.nscexamprep.UiUtils.TouchImageView;
import com.elnerix.nscexamprep.UiUtils.UiHelper;
import com.elnerix.nscexamprep.db.DaoSession;
import com.elnerix.nscexamprep.maths.R;
import com.elnerix.nscexamprep.models.QuestionPaper;
import com.elnerix.nscexamprep.service.AppPreferences;
import com.elnerix.nscexamprep.service.CloudSync;
import com.elnerix.nscexamprep.service.PaperService;
import com.elnerix.nscexamprep.service.YearService;
import com.elnerix.nscexamprep.theme.AppThemeColor;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.wunderlist.slidinglayer.SlidingLayer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActiveActivity
        extends AppCompatActivity
        implements GestureDetector.OnGestureListener, SeekBar.OnSeekBarChangeListener, PreparationWebView.PreparationListener {

    /**
     * Built with the activity on the UI thread, so runnables that the Timer thread posts here run
     * on the UI thread.
     */
    final Handler uiHandler = new Handler();
    public PreparationWebView webView;
    public SlidingLayer slidingLayer;
    public LoopingAudioPlayer musicPlayer;
    /**
     * Frames the playback moves per one-second tick; also the divisor used for seek units and time
     * labels.
     */
    private int framesPerSecond = 12;
    private Bitmap questionBitmap;
    private AppEventsLogger eventLogger;
    /**
     * Frame numbers at which playback pauses by itself; filled from the frame data's "stops" array
     * and null until then.
     */
    private Integer[] stops = null;
    /**
     * Filled from "alternateStops"; nextStopFrame checks these before the regular stops.
     */
    private Integer[] alternateStops = null;
    /**
     * Start frame of each sub-part, in the key order of the frame data's "subParts" object; drawer
     * rows index into it by position.
     */
    private ArrayList<Integer> subPartStarts;
    /**
     * Seek-bar scale: totalSeekUnits is divideCeil of totalFrames by framesPerSecond, and
     * currentSeekUnits is the same for currentFrame; their percentage drives the 0 to 100 bar.
     */
    private long totalSeekUnits, currentSeekUnits;
    private String musicFileName = "bgmusic.mp3";
    private String speedMusicFileName = "bgmusic2speed.mp3";
    private boolean muted = false;
    private GestureDetectorCompat gestureDetector;
    private Timer playbackTimer;
    private TimerTask playbackTask;
    // 1 = paused, 2 = playing, 3 = finished (replay)
    private int playState = 1;
    private RelativeLayout uiElementsContainer;
    public SeekBar progressBar;
    public TextView totalDurationView, currentDurationView;
    /**
     * Position of currentPaper in questions; the previous button is disabled at 0 and the next
     * button at the last index.
     */
    private long questionIndex;
    private TextView titleView;
    private ImageButton playPauseButton, muteButton, previousButton, nextButton;
    /**
     * Stays 0 until the frame data is parsed.
     */
    private int totalFrames = 0;
    private String totalDurationText;
    private ImageView difficultyIcon, zoomIcon, questionZoomIcon, screenshotIcon;
    private RelativeLayout difficultyOptions;
    private TouchImageView drawingView, questionZoomView;
    /**
     * Static, and replaced with a newly opened PaperService on every onCreate and on every
     * difficulty tap.
     */
    private static PaperService paperStore;
    private List<QuestionPaper> questions = new ArrayList<>();
    /**
     * Frame the page shows. Ticks advance it; seeking, sub-part picks and saved-progress resume
     * set it; replay and question changes reset it to 0.
     */
    private int currentFrame = 0;
    private QuestionPaper currentPaper;
    private YearService subjectService;
    /**
     * Start of the span that saveTimeSpent counts; reset in onResume and on each question switch.
     */
    private long resumeTimeMillis;
    private String yearLabel, subjectName, typeName;
    private ListView drawerList;
    private SubPartAdapter drawerAdapter;
    private ProgressDialog loadingDialog;
    private String imageFileName;
    private String videoUrl;
    /**
     * Taken from the intent. A value of 1 resumes at the stored progress; any other value opens
     * the question layer first and locks its sliding.
     */
    private int playStatus;

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before any WebView is created, so that later drawing of the page into a bitmap
        // covers the whole document and not only the visible part.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            WebView.enableSlowWholeDocumentDraw();
        }

        // Window features must be requested before setContentView, which comes further down.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Bundle extras = getIntent().getExtras();
        com.google.gson.Gson r = new com.google.gson.GsonBuilder().create();
        if (extras != null) {
            // Read the question list and the selected question from the launching intent
            AppThemeColor selectedTheme = (AppThemeColor) extras.getSerializable("KEY_ARG_CURRENT_THEME");
            // The extra must be stored as a Long for this unboxing cast to succeed.
            questionIndex = (long) extras.get("position");
            yearLabel = (String) extras.get("year");
            subjectName = (String) extras.get("subject");
            typeName = (String) extras.get("type");
            playStatus = extras.getInt("playstatus");
            String jsonArray = getIntent().getStringExtra("questions");
            // Gson rebuilds the whole list from the JSON string, so these QuestionPaper objects
            // are new copies rather than instances shared with the caller.
            questions = r.fromJson(jsonArray,
                    new com.google.gson.reflect.TypeToken<ArrayList<QuestionPaper>>() {
                    }.getType());
            assert questions != null;
            currentPaper = questions.get((int) questionIndex);
        }
        // Both paths come from the subject, the year and the paper's download URL. They must be
        // set before bindViews, because bindViews calls loadQuestion, which loads videoUrl.
        videoUrl = UiHelper.indexPagePath(subjectName, yearLabel, currentPaper.getDownloadurl());
        imageFileName = UiHelper.questionImagePath(subjectName, yearLabel, currentPaper.getDownloadurl());
        setContentView(R.layout.activity_main);

        eventLogger = AppEventsLogger.newLogger(this);

        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage(getString(R.string.loading));

        // drawingView must be found before bindViews, because loadQuestion reads its visibility.
        drawingView = findViewById(R.id.drawing);
        questionZoomView = findViewById(R.id.question_image_zoom);

        ImageView info = findViewById(com.facebook.stetho.R.id.info);

        bindViews();

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        musicPlayer = new LoopingAudioPlayer(musicFileName, this);
        // The stored value is used as the mute flag. onPause writes muted back under the same
        // preference, so the state round-trips between sessions.
        muted = AppPreferences.isMusicEnabled();
        if (muted) {
            muteButton.setImageResource(R.drawable.ic_volume_off_black_24dp);
        } else {
            muteButton.setImageResource(R.drawable.ic_volume_up_black_24dp);
        }
        paperStore = new PaperService();
        paperStore.open(this);

        // This detector passes events to this activity's own listener methods and serves
        // drawingView and activity-level touches; the web view uses its own double-tap detector
        // below.
        gestureDetector = new GestureDetectorCompat(this, this);
        final GestureDetector detector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            // A double tap toggles the controls only while the question layer is closed; showing
            // the controls again also hides the zoom icon.
            public boolean onDoubleTap(MotionEvent e) {
                if (slidingLayer.isClosed()) {
                    if (uiElementsContainer.getVisibility() == View.VISIBLE) {
                        uiElementsContainer.setVisibility(View.INVISIBLE);
                    } else {
                        uiElementsContainer.clearAnimation();
                        uiElementsContainer.setVisibility(View.VISIBLE);
                        zoomIcon.setVisibility(View.GONE);
                    }
                }
                return true;
            }

        });
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return detector.onTouchEvent(event);
            }
        });
        drawingView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });
        // Fires after every layout pass of the sliding layer, so the question image is refitted
        // each time, including after questionBitmap has been decoded.
        slidingLayer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                fitQuestionImage();
            }
        });
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Playback is paused before the help dialog opens, so frames do not advance behind
                // it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pausePlayback(false, false);
                    }
                });
                showHelpDialog(ActiveActivity.this);
            }
        });
    }

    public void showHelpDialog(Context context) {
        // Returns early while the activity is finishing, so no dialog is put over a window that is
        // going away.
        if (((Activity) context).isFinishing()) {
            return;
        }
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        View deleteDialogView = getLayoutInflater().inflate(R.layout.help_dialog_box, null);
        alertDialogBuilder.setView(deleteDialogView);
        TextView accelerationBtn = deleteDialogView.findViewById(R.id.toggleBtn);
        TextView feedbackBtn = deleteDialogView.findViewById(R.id.help_support_textview);
        final AlertDialog dialog = alertDialogBuilder.create();
        dialog.setCancelable(true);
        dialog.show();
        accelerationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Flips the hardware-acceleration preference, shows the screenshot icon only when
                // acceleration is off, and then reloads the current page.
                if (AppPreferences.isHardwareAccelerationEnabled()) {
                    screenshotIcon.setVisibility(View.VISIBLE);
                    AppPreferences.setHardwareAccelerationEnabled(false);
                    webView.loadIndex(ActiveActivity.this, true, videoUrl);
                } else {
                    screenshotIcon.setVisibility(View.INVISIBLE);
                    AppPreferences.setHardwareAccelerationEnabled(true);
                    webView.loadIndex(ActiveActivity.this, true, videoUrl);
                }
                dialog.dismiss();

            }
        });
        feedbackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                emailIntent.setData(Uri.parse("mailto: support@company.example"));
                startActivity(Intent.createChooser(emailIntent, "Send feedback"));
                dialog.dismiss();
            }
        });
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int displayWidth = displayMetrics.widthPixels;
        int displayHeight = displayMetrics.heightPixels;
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // The window attributes are copied and resized after show(), once the dialog's window
        // exists. On a 1080 x 1920 display the dialog becomes 972 x 1152 pixels.
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        int dialogWindowWidth = (int) (displayWidth * 0.9f);
        int dialogWindowHeight = (int) (displayHeight * 0.6f);
        layoutParams.width = dialogWindowWidth;
        layoutParams.height = dialogWindowHeight;
        dialog.getWindow().setAttributes(layoutParams);
    }

    /**
     * Stacks the dot icon over a transparent square that is thumbSizePx wide. A LayerDrawable's
     * intrinsic size is the largest of its layers, so the thumb is at least 40dp whatever size the
     * icon has.
     */
    private LayerDrawable createSeekThumb() {
        int size = thumbSizePx();

        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.RECTANGLE);
        circle.setSize(size, size);

        circle.setColor(Color.TRANSPARENT);

        Drawable imageDrawable = VectorDrawableCompat.create(
                getResources(), R.drawable.ic_fiber_manual_record_black_24dp, null);

        Drawable[] thumb = new Drawable[2];
        thumb[0] = circle;
        thumb[1] = imageDrawable;

        return new LayerDrawable(thumb);
    }

    private int thumbSizePx() {
        // Set size of the thumb to 40dp
        int dp = 40;

        // Uses the system display metrics, not the activity's resources; at a density of 3.0 this
        // returns 120 pixels.
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeTimeMillis = System.currentTimeMillis();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Persists the mute flag that onCreate reads back.
        AppPreferences.setMusicEnabled(muted);

        // Progress is saved before time spent. Both write currentPaper, and saveTimeSpent then
        // re-reads the stored paper to sync it.
        saveProgress();

        saveTimeSpent();

        DaoSession.clearIdentityScopes();
        Intent broadcastIntent = new Intent("update_topics");
        sendBroadcast(broadcastIntent);

        // Dismissed here so the loading dialog is not left attached to a window that is going to
        // the background.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

        // Stops the timer, so no tick runs while the activity is paused.
        pausePlayback(false, false);
    }

    @Override
    public void onBackPressed() {
        // Music is stopped outright here, while pausePlayback only pauses it.
        musicPlayer.stop();
        pausePlayback(false, false);
        // A back-stack entry holds the screenshot preview, so Back first removes that, then closes
        // the question layer, and only then leaves the activity.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            if (slidingLayer.isOpened()) {
                slidingLayer.closeLayer(true);
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters this activity from the web view before teardown, so no page callback reaches
        // a destroyed activity.
        webView.removeListener(this);
        super.onDestroy();
    }

    /**
     * For "year-wise" lists the title shows only the question number; otherwise yearLabel "X" with
     * paper 1 and question 3 gives "X Paper 1 Question 3".
     */
    private String buildTitle(String typeName, String yearLabel) {
        if (typeName.equals("year-wise")) {
            return "Question " + currentPaper.getQuestion();
        } else {
            return yearLabel + " Paper " + currentPaper.getPaper() + " Question " + currentPaper.getQuestion();
        }
    }

    /**
     * Every view that loadQuestion touches is found above its call; the seek bar is configured
     * after it.
     */
    private void bindViews() {
        uiElementsContainer = findViewById(R.id.uielementsContainer);
        totalDurationView = findViewById(R.id.videototalduration);
        currentDurationView = findViewById(R.id.videocurrentduration);
        progressBar = findViewById(R.id.progressBar);
        slidingLayer = findViewById(R.id.slidinglayer);
        playPauseButton = findViewById(R.id.play_pause_replay);
        muteButton = findViewById(R.id.mutebutton);
        previousButton = findViewById(R.id.previousquestion);
        nextButton = findViewById(R.id.nextquestion);
        titleView = findViewById(R.id.videotitle);
        difficultyIcon = findViewById(R.id.difficulty_status);
        difficultyOptions = findViewById(R.id.difficulty_status_option);
        webView = findViewById(R.id.activity_main_webview);
        RelativeLayout container = findViewById(R.id.root_layout);
        zoomIcon = findViewById(R.id.zoom);
        questionZoomIcon = findViewById(R.id.question_zoom);
        screenshotIcon = findViewById(R.id.screenshot);
        loadQuestion();
        // The seek bar works in percent, 0 to 100, with a 40dp thumb and a grey track.
        progressBar.setThumb(createSeekThumb());
        progressBar.getProgressDrawable().setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN);
        webView.addListener(this);
        progressBar.setOnSeekBarChangeListener(this);
        progressBar.setProgress(0);
        progressBar.setMax(100);
    }

    /**
     * Must run only after FrameDataLoadTask has filled subPartStarts, because SubPartAdapter reads
     * its size while it is built; onPostExecute calls this once per load.
     */
    private void setupDrawer() {
        drawerList = findViewById(R.id.left_drawer);
        drawerAdapter = new SubPartAdapter(this);
        drawerList.setAdapter(drawerAdapter);
        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                if (slidingLayer.isOpened()) {
                    slidingLayer.closeLayer(true);
                }
                if (drawingView.getVisibility() == View.VISIBLE) {
                    drawingView.setVisibility(View.GONE);
                }
                pausePlayback(false, false);
                // A row's position maps to the same index in subPartStarts, so picking a sub-part
                // jumps to its start frame and plays from there.
                currentFrame = subPartStarts.get(position);
                playState = 2;
                startPlayback();
                drawerList.setItemChecked(position, true);

            }

        });
    }

    /**
     * Shows a loading dialog that cannot be cancelled, and loads videoUrl into the web view. The
     * dialog stays up until frame data has been parsed.
     */
    private void loadQuestion() {
        loadingDialog.show();
        loadingDialog.setCancelable(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setAllowFileAccess(true);
        // Exposes this activity to the page's script under the name "Android".
        webView.addJavascriptInterface(this, "Android");
        webView.loadIndex(this, true, videoUrl);

        if (drawingView.getVisibility() == View.VISIBLE) {
            drawingView.setVisibility(View.GONE);
        }
        // With a one-question list, index 0 is also the last index, so both buttons end up
        // disabled.
        if (questionIndex == 0) {
            previousButton.setEnabled(false);
            previousButton.setAlpha(0.2f);
        } else {
            previousButton.setEnabled(true);
            previousButton.setAlpha(1.0f);
        }

        if (questionIndex == (questions.size() - 1)) {
            nextButton.setEnabled(false);
            nextButton.setAlpha(0.2f);
        } else {
            nextButton.setEnabled(true);
            nextButton.setAlpha(1.0f);
        }
        // Play and seek stay disabled until FrameDataLoadTask's onPostExecute enables them,
        // because totalFrames and the stops are not yet known.
        playPauseButton.setEnabled(false);
        progressBar.setEnabled(false);
        titleView.setText(buildTitle(typeName, yearLabel));
        updateDifficultyIcon();
    }

    /**
     * Reads currentPaper: status 2 shows the evil icon, 1 shows the angel, and null, 0 or any
     * other value shows neutral.
     */
    private void updateDifficultyIcon() {
        if (currentPaper.getDifficultystatus() != null && currentPaper.getDifficultystatus() == 2) {
            difficultyIcon.setImageDrawable(getResources().getDrawable(R.mipmap.evil_on));
        } else if (currentPaper.getDifficultystatus() != null && currentPaper.getDifficultystatus() == 1) {
            difficultyIcon.setImageDrawable(getResources().getDrawable(R.mipmap.angel));
        } else {
            difficultyIcon.setImageDrawable(getResources().getDrawable(R.mipmap.neutral));
        }
    }

    /**
     * Keys the papers by question number, so a later paper with the same number replaces an
     * earlier one, then sorts them ascending. Questions 3, 1, 3 give [1, 3], holding the second 3.
     */
    private List<QuestionPaper> uniqueSortedPapers(List<QuestionPaper> questionPapers) {
        Map<Long, QuestionPaper> uniquePapers = new HashMap<Long, QuestionPaper>();
        for (QuestionPaper paper : questionPapers) {
            uniquePapers.put(paper.getQuestion(), paper);
        }
        List<QuestionPaper> papers = new ArrayList<>(uniquePapers.values());

        Collections.sort(papers, new Comparator() {
            public int compare(Object a1, Object b1) {
                QuestionPaper a = (QuestionPaper) a1;

                QuestionPaper b = (QuestionPaper) b1;
                return compareByQuestion(a, b);
            }

            public int compareByQuestion(QuestionPaper a, QuestionPaper b) {
                return a.getQuestion().compareTo(b.getQuestion());
            }
        });
        return papers;
    }

    private void saveTimeSpent() {
        // Whole seconds since resumeTimeMillis, truncated: a span of 95,400 ms adds 95 seconds to
        // the paper's stored total.
        long timeSpent = (System.currentTimeMillis() - resumeTimeMillis) / 1000;

        if (currentPaper.getTimespent() != null) {
            long totalTimeSpent = currentPaper.getTimespent();
            currentPaper.setTimespent(totalTimeSpent + timeSpent);
            paperStore.updatePaper(currentPaper);
        } else {
            currentPaper.setTimespent(timeSpent);
            paperStore.updatePaper(currentPaper);
        }

        // Re-reads the paper from the store so that the total synced to the cloud is the one just
        // saved.
        QuestionPaper dbPaper = paperStore.getPaper(currentPaper.getId());
        CloudSync.saveTimeSpent(this, dbPaper, dbPaper.getTimespent());
        DaoSession.clearIdentityScopes();
        Intent broadcastIntent = new Intent("update_topics");
        sendBroadcast(broadcastIntent);
    }

    private void saveProgress() {

        // Percentage of frames played, truncated. Frame 300 of 1200 gives 25. Before any frame
        // data, frame 0 over 0 frames is NaN, which casts to 0.
        long questionProgress = (int) (((double) currentFrame / (double) totalFrames) * 100);

        // Progress is only ever raised, never lowered; a paper with no stored progress takes it.
        if (currentPaper.getProgress() == null || questionProgress > currentPaper.getProgress()) {
            currentPaper.setProgress(questionProgress);
            paperStore.updatePaper(currentPaper);
        }

        paperStore.getPaper(currentPaper.getId());
    }

    /**
     * Labels follow the current question number: question 4 with 3 parts gives "4.1", "4.2",
     * "4.3". With no current paper every entry stays null.
     */
    private String[] buildSubPartLabels(int count) {
        String[] labels = new String[count];
        if (currentPaper != null) {
            for (int i = 0; i < count; i++) {
                labels[i] = currentPaper.getQuestion() + "." + (i + 1);
            }
        }
        return labels;
    }

    /**
     * Playback runs from the frame data handed to onJsonData, so these page reports are not acted
     * on here.
     */
    @Override
    public void onTotalDuration(PreparationWebView view, String data) {
    }

    @Override
    public void onCurrentDuration(PreparationWebView view, String data) {
    }

    @Override
    public void onPausedStatus(PreparationWebView view, String pausedData) {

    }

    @Override
    public void onFrameRate(PreparationWebView view, String frameRate) {
    }

    @Override
    public void onEndpointsObject(PreparationWebView view, String endpoints) {
    }

    @Override
    public void onEndOfVideoStatus(PreparationWebView view, String endOfVideo) {
    }

    @Override
    public void onNumberOfPauses(PreparationWebView view, String numberOfPauses) {
    }

    @Override
    public void onJsonData(PreparationWebView view, String json) {
        // The payload is logged in full before the empty check.
        Log.e("check", json);
        // Only a non-empty payload starts FrameDataLoadTask, and that task is what re-enables play
        // and seeking.
        if(json.equalsIgnoreCase("") || json.isEmpty()){}
        else {
            new FrameDataLoadTask(json).execute();
        }
    }

    @Override
    public void onInfoLoaded(PreparationWebView view, int info) {
        Log.e("infoLoaded", String.valueOf(info));
         // Both calls touch views, so they are run through runOnUiThread.
         runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pausePlayback(false, false);
                webView.stopAnimation();
            }
        });
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only drags by the user move the page. This previews the frame and the time label without
        // changing currentFrame; onStopTrackingTouch commits the position.
        if (fromUser) {

            int percentage = UiHelper.percentOf(progress, (int) totalSeekUnits);
            currentDurationView.setText(UiHelper.formatTime(UiHelper.ceilMultiply(percentage, framesPerSecond), framesPerSecond));

            webView.gotoFrame(UiHelper.ceilMultiply(percentage, framesPerSecond));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Dragging hides the zoomed snapshot and stops the timer, so ticks do not fight the drag.
        if (drawingView.getVisibility() == View.VISIBLE) {
            drawingView.setVisibility(View.GONE);
        }
        pausePlayback(false, false);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        int percent = UiHelper.percentOf(seekBar.getProgress(), (int) totalSeekUnits);
        // The released bar position is turned back into a frame, and playback resumes from there
        // in the playing state.
        currentFrame = (int) UiHelper.ceilMultiply(percent, framesPerSecond);
        playState = 2;
        startPlayback();
    }

    // Advances one second of frames, stopping early at the end, at an alternate stop or at a regular stop
    private int nextStopFrame() {
        // With 12 frames per second and currentFrame 100, the candidate is 112. If totalFrames is
        // 113, then 112 reaches totalFrames - 1, so playback ends on frame 112. If a stop is at
        // 110, playback pauses on frame 110 instead.
        int nextFrame = currentFrame + framesPerSecond;
        if (nextFrame >= (totalFrames - 1)) {
            pausePlayback(true, false);
            return totalFrames - 1;
        }
        // Stops match in the window (currentFrame, nextFrame]. Alternate stops are tried before
        // regular ones, and within each array the first match in array order wins, not the lowest
        // frame.
        if (alternateStops != null) {
            for (int stopFrame : alternateStops) {
                if (stopFrame > currentFrame && stopFrame <= nextFrame) {
                    pausePlayback(false, false);
                    return stopFrame;
                }
            }

        }
        if (stops != null) {
            for (int stopFrame : stops) {
                if (stopFrame > currentFrame && stopFrame <= nextFrame) {
                    pausePlayback(false, false);
                    return stopFrame;
                }
            }

        }
        return nextFrame;
    }

    public void startPlayback() {
        // A new Timer is made on each start because a cancelled Timer cannot be scheduled again.
        // One still running (play tapped while playing) is cancelled first, so one timer ticks.
        if (playbackTimer != null) {
            playbackTimer.cancel();
        }
        playbackTimer = new Timer();
        createPlaybackTask();
        // First tick after 100 ms, then one every 1000 ms. Each tick advances framesPerSecond
        // frames.
        playbackTimer.schedule(playbackTask, 100, 1000);
    }

    public void createPlaybackTask() {
        playbackTask = new TimerTask() {


            @Override
            public void run() {
                // The Timer runs on its own thread, so all frame and view work is posted to
                // uiHandler and runs on the UI thread.
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // When the end is reached, nextStopFrame has already set playState to 3,
                        // because runOnUiThread runs at once on the UI thread. Neither icon branch
                        // below fires, so the replay icon stays.
                        currentFrame = nextStopFrame();
                        webView.gotoFrame(currentFrame);
                        if (!muted && playState == 2) {
                            musicPlayer.play();
                        } else {
                            musicPlayer.pause();
                        }
                        if (playState == 1) {
                            playPauseButton.setImageResource(R.drawable.play_big);
                        } else if (playState == 2) {
                            playPauseButton.setImageResource(R.drawable.pause_big);
                        }
                        // Controls fade out only on a tick that is still playing; the screenshot
                        // and zoom icons show only when hardware acceleration is off.
                        if (uiElementsContainer.getVisibility() == View.VISIBLE && playState == 2) {
                            UiHelper.fadeOut(uiElementsContainer);
                            if (AppPreferences.isHardwareAccelerationEnabled()) {
                                screenshotIcon.setVisibility(View.INVISIBLE);
                                zoomIcon.setVisibility(View.INVISIBLE);
                            } else {
                                screenshotIcon.setVisibility(View.VISIBLE);
                                zoomIcon.setVisibility(View.VISIBLE);
                            }
                        }
                        currentSeekUnits = UiHelper.divideCeil(currentFrame, framesPerSecond);
                        int currentPercentage = UiHelper.percentage(currentSeekUnits, totalSeekUnits);
                        progressBar.setProgress(currentPercentage);
                        currentDurationView.setText(UiHelper.formatTime(currentFrame, framesPerSecond));
                    }
                });

            }
        };
    }

    /**
     * Cancels and drops the timer, so startPlayback builds a new one. A previousVideo value of
     * true keeps the controls hidden; atEnd switches to the finished state and the replay icon.
     */
    public void pausePlayback(boolean atEnd, boolean previousVideo) {
        if (playbackTimer != null) {
            playbackTimer.cancel();
            playbackTimer = null;
        }
        // Set to paused first; with atEnd, the runnable below moves it on to 3.
        playState = 1;
        musicPlayer.pause();
        if(!previousVideo) {
            if (uiElementsContainer.getVisibility() == View.INVISIBLE) {
                uiElementsContainer.clearAnimation();
                uiElementsContainer.setVisibility(View.VISIBLE);
            }
        }
        if (atEnd) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    playState = 3;
                    playPauseButton.setImageResource(R.drawable.replay_big);
                }
            });
        } else {
            playPauseButton.setImageResource(R.drawable.play_big);
        }
    }

    /**
     * Hides the current difficulty icon and opens the picker; the bounce plays only when the
     * picker was hidden.
     */
    public void markingButton(View view) {
        uiElementsContainer.setVisibility(View.VISIBLE);
        difficultyIcon.setVisibility(View.INVISIBLE);
        if (difficultyOptions.getVisibility() == View.INVISIBLE) {
            difficultyOptions.setVisibility(View.VISIBLE);
            YoYo.with(Techniques.BounceInRight).duration(1000L).playOn(difficultyOptions);
        }
    }

    /**
     * Cycles through the three states: paused starts, playing pauses, and finished restarts from
     * frame 0 with a new music player.
     */
    public void playpausereplay(View view) {
        if (drawingView.getVisibility() == View.VISIBLE) {
            drawingView.setVisibility(View.GONE);
        }
        if (playState == 1) {
            playState = 2;
            playPauseButton.setImageResource(R.drawable.pause_big);
            startPlayback();
        } else if (playState == 2) {
            playState = 1;
            playPauseButton.setImageResource(R.drawable.play_big);
            pausePlayback(false,false);
        } else if (playState == 3) {
            playState = 2;
            currentFrame = 0;
            progressBar.setProgress(0);
            currentDurationView.setText("0:00");
            musicPlayer.stop();
            // The player is rebuilt and prepared, so the background track starts over on replay.
            musicPlayer = new LoopingAudioPlayer(musicFileName, this);
            musicPlayer.prepare();
            playPauseButton.setImageResource(R.drawable.pause_big);
            startPlayback();
        }
    }

    public void muteControl(View view) {

        // Unmuting starts the music only while playing; muting pauses it only if it is playing.
        // The flag flips after the check.
        if (muted) {
            if (playState == 2) {
                musicPlayer.play();
            }
            muteButton.setImageResource(R.drawable.ic_volume_up_black_24dp);
        } else {
            if (musicPlayer.isPlaying()) {
                musicPlayer.pause();
            }
            muteButton.setImageResource(R.drawable.ic_volume_off_black_24dp);
        }
        muted = !muted;
    }

    public void questionView(View view) {
        pausePlayback(false, false);
        slidingLayer.openLayer(true);
    }

    public void closeQuestionView(View view) {
        slidingLayer.closeLayer(true);
    }

    public void previousVideo(View v) {
        // Does nothing at the first question. Otherwise it saves the outgoing paper's progress and
        // time before currentPaper changes.
        if (questionIndex != 0) {
            saveProgress();

            saveTimeSpent();

            // Time for the next question counts from now, not from the last onResume.
            resumeTimeMillis = System.currentTimeMillis();

            DaoSession.clearIdentityScopes();
            Intent broadcastIntent = new Intent("update_topics");
            sendBroadcast(broadcastIntent);
            questionIndex = questionIndex - 1;
            currentPaper = questions.get((int) questionIndex);
            subjectService = new YearService();
            subjectService.open(this);
            // The year name is looked up from the new paper's year and subject ids, so the title
            // and paths follow that paper's year.
            yearLabel = subjectService.getYearByIds(currentPaper.getYearid(), currentPaper.getSubjectid()).getName();
            titleView.setText(buildTitle(typeName, yearLabel));
            videoUrl = UiHelper.indexPagePath(subjectName, yearLabel, currentPaper.getDownloadurl());
            imageFileName = UiHelper.questionImagePath(subjectName, yearLabel, currentPaper.getDownloadurl());
            if (uiElementsContainer.getVisibility() == View.VISIBLE) {
                uiElementsContainer.setVisibility(View.INVISIBLE);
            }
            if (zoomIcon.getVisibility() == View.VISIBLE) {
                zoomIcon.setVisibility(View.GONE);
            }
            musicPlayer.stop();
            musicPlayer = new LoopingAudioPlayer(musicFileName, this);
            musicPlayer.prepare();
            // Clears the previous question's sub-parts from the drawer. The list is replaced when
            // the new frame data arrives.
            if (subPartStarts != null) {
                subPartStarts.clear();
                drawerAdapter.notifyDataSetChanged();
            }
            pausePlayback(false, false);
            // Reset after pausePlayback, so no tick can move the frame on; loadQuestion then
            // reloads the page and disables play until new frame data is parsed.
            currentFrame = 0;
            progressBar.setProgress(0);
            totalDurationView.setText("0:00");
            currentDurationView.setText("0:00");
            playPauseButton.setEnabled(false);
            loadQuestion();

        }
    }

    public void nextVideo(View v) {
        // Mirrors previousVideo, moving one question forward; it does nothing at the last index.
        if (questionIndex != (questions.size() - 1)) {
            saveProgress();

            saveTimeSpent();

            resumeTimeMillis = System.currentTimeMillis();

            DaoSession.clearIdentityScopes();
            Intent broadcastIntent = new Intent("update_topics");
            sendBroadcast(broadcastIntent);

            questionIndex = questionIndex + 1;
            currentPaper = questions.get((int) questionIndex);
            subjectService = new YearService();
            subjectService.open(this);
            yearLabel = subjectService.getYearByIds(currentPaper.getYearid(), currentPaper.getSubjectid()).getName();
            titleView.setText(buildTitle(typeName, yearLabel));
            videoUrl = UiHelper.indexPagePath(subjectName, yearLabel, currentPaper.getDownloadurl());
            imageFileName = UiHelper.questionImagePath(subjectName, yearLabel, currentPaper.getDownloadurl());
            if (uiElementsContainer.getVisibility() == View.VISIBLE) {
                uiElementsContainer.setVisibility(View.INVISIBLE);
            }
            if (zoomIcon.getVisibility() == View.VISIBLE) {
                zoomIcon.setVisibility(View.GONE);
            }
            musicPlayer.stop();
            musicPlayer = new LoopingAudioPlayer(musicFileName, this);
            musicPlayer.prepare();
            if (subPartStarts != null) {
                subPartStarts.clear();
                drawerAdapter.notifyDataSetChanged();
            }
            pausePlayback(false, false);
            currentFrame = 0;
            progressBar.setProgress(0);
            totalDurationView.setText("0:00");
            currentDurationView.setText("0:00");
            playPauseButton.setEnabled(false);
            loadQuestion();

        }
    }

    /**
     * Closes the question layer and the zoomed snapshot, then plays from currentFrame, not from
     * the start.
     */
    public void fabPlay(View view) {
        if (slidingLayer.isOpened()) {
            slidingLayer.closeLayer(true);
        }
        if (drawingView.getVisibility() == View.VISIBLE) {
            drawingView.setVisibility(View.GONE);
        }
        playState = 2;
        playPauseButton.setImageResource(R.drawable.pause_big);
        startPlayback();
    }

    public void neutral(View view) {
        paperStore = new PaperService();
        paperStore.open(this);
        QuestionPaper pa = null;
        // For year-wise lists the paper comes from the de-duplicated, sorted list at
        // questionIndex; otherwise it comes from questions directly.
        if (typeName.equals("year-wise")) {
            pa = uniqueSortedPapers(questions).get((int) questionIndex);

        } else {
            pa = questions.get((int) questionIndex);
        }
        YoYo.with(Techniques.Shake).duration(800L).playOn(view);
        UiHelper.zoomOutAndHide(difficultyOptions);
        DaoSession.clearIdentityScopes();
        // The neutral status 0 is stored locally only, while angel and scary are also sent to
        // CloudSync.
        pa.setDifficultystatus(0L);
        paperStore.updatePaper(pa);
        updateDifficultyIcon();
        difficultyIcon.setVisibility(View.VISIBLE);
    }

    public void angel(View view) {
        paperStore = new PaperService();
        paperStore.open(this);
        QuestionPaper pa = null;
        if (typeName.equals("year-wise")) {
            pa = uniqueSortedPapers(questions).get((int) questionIndex);

        } else {
            pa = questions.get((int) questionIndex);
        }
        YoYo.with(Techniques.Tada).duration(800L).playOn(view);
        UiHelper.zoomOutAndHide(difficultyOptions);
        DaoSession.clearIdentityScopes();
        pa.setDifficultystatus(1L);
        // Status 1 shows the angel icon, as updateDifficultyIcon maps it.
        CloudSync.saveQuestionStatus(this, pa, 1);
        paperStore.updatePaper(pa);
        updateDifficultyIcon();
        difficultyIcon.setVisibility(View.VISIBLE);
    }

    public void scary(View view) {
        paperStore = new PaperService();
        paperStore.open(this);
        QuestionPaper pa = null;
        if (typeName.equals("year-wise")) {
            pa = uniqueSortedPapers(questions).get((int) questionIndex);

        } else {
            pa = questions.get((int) questionIndex);
        }
        YoYo.with(Techniques.Pulse).duration(800L).playOn(view);
        UiHelper.zoomOutAndHide(difficultyOptions);
        DaoSession.clearIdentityScopes();
        pa.setDifficultystatus(2L);
        // Status 2 shows the evil icon.
        CloudSync.saveQuestionStatus(this, pa, 2);
        paperStore.updatePaper(pa);
        updateDifficultyIcon();
        difficultyIcon.setVisibility(View.VISIBLE);
    }

    public void screenShot(View view) {
        // Pauses first, so the capture shows a still frame.
        pausePlayback(false, false);
        screenShot();
    }

    /**
     * Works only while the question layer is closed. It pauses with the controls kept hidden and
     * lays a snapshot of the web view over it at 1.5x, zoomable from 1x to 4x.
     */
    public void ZoomView(View view) {
        if (slidingLayer.isClosed()) {
            pausePlayback(false, true);
            drawingView.setVisibility(View.VISIBLE);
            drawingView.setImageBitmap(UiHelper.screenShot(webView));
            drawingView.setZoom(1.5f, 0, 0);
            drawingView.setMinZoom(1.0f);
            drawingView.setMaxZoom(4.0f);

        }
    }

    public void clickQuestionZoom(View view) {
        // Acts only while the question layer is open; it zooms harder than fitQuestionImage and
        // hides the question zoom icon.
        if (slidingLayer.isOpened()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    questionZoomView.setImageBitmap(questionBitmap);
                    questionZoomView.setVisibility(View.VISIBLE);
                    if(questionBitmap != null) {
                        int imageHeight = questionBitmap.getHeight();
                        int imageWidth = questionBitmap.getWidth();
                        float ratio = imageHeight / imageWidth;
                        // Width over twice the width is always 0.5, so the zoom centres
                        // horizontally at the top edge.
                        float zoomX = imageWidth / 2.0f / imageWidth;
                        questionZoomView.setZoom(ratio == 0 ? 1.5f : ratio * 2.5f, zoomX, 0);
                    }
                    questionZoomView.setMaxZoom(4.0f);
                    questionZoomIcon.setVisibility(View.INVISIBLE);
                }
            });

        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that reach the activity itself also feed the single-tap detector.
        gestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning true on the down event keeps the detector receiving the rest of the gesture,
        // so single taps are recognised.
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // A single tap toggles the controls, but only while the question layer is closed.
        if (slidingLayer.isClosed()) {
            if (uiElementsContainer.getVisibility() == View.VISIBLE) {
                uiElementsContainer.setVisibility(View.INVISIBLE);

            } else {
                uiElementsContainer.clearAnimation();
                uiElementsContainer.setVisibility(View.VISIBLE);

            }
        }
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    /**
     * Shows one row per sub-part start; rows read their text from labels by position.
     */
    class SubPartAdapter extends ArrayAdapter<Integer> {
        /**
         * Labels are built once when the adapter is made, which needs subPartStarts to be non-null
         * and fixes the count at that moment.
         */
        String[] labels = buildSubPartLabels(subPartStarts.size());

        public SubPartAdapter(Context context) {
            super(context, 0, subPartStarts);
        }

        @Override
        public View getView(int position, View convertView, final ViewGroup parent) {
            View v = convertView;
            // Reuses a recycled row when one is given, and inflates a new one only otherwise.
            if (v == null) {
                LayoutInflater vi = LayoutInflater.from(getContext());
                v = vi.inflate(R.layout.drawer_layout, parent, false);
            }
            TextView text = v.findViewById(R.id.label);
            text.setText(labels[position]);
            return v;
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class FrameDataLoadTask extends AsyncTask<Void, Void, Void> {

        String jsonText;
        private Uri imageUri;

        public FrameDataLoadTask(String jsonText) {
            this.jsonText = jsonText;
        }

        protected Void doInBackground(Void... v) {
            Log.e("Image path:", imageFileName);

            File file = null;

            // From Android Q the image is read from the app's own external files directory; before
            // that it is read from the shared external storage root.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
                file = new File(getExternalFilesDir(null) + File.separator + imageFileName);
            }else {
                file = new File(Environment.getExternalStorageDirectory(), imageFileName);
            }
            // If no file exists, questionBitmap keeps its earlier value.
            if(file.exists()){
                imageUri = Uri.parse("file://" + file.getAbsolutePath());
                questionBitmap = UiHelper.decodeSampledBitmap(imageUri);
            }
            // Parsing stops at the first missing or mistyped key. Fields assigned before that
            // point keep their new values, and later ones keep their old values.
            try {
                JSONObject jsonData = new JSONObject(jsonText);
                totalFrames = jsonData.getInt("totalFrames");
                totalSeekUnits = UiHelper.divideCeil(jsonData.getInt("totalFrames"), framesPerSecond);
                totalDurationText = UiHelper.formatTime(jsonData.getInt("totalFrames"), framesPerSecond);
                JSONArray stopsArray = jsonData.getJSONArray("stops");
                stops = new Integer[stopsArray.length()];
                for (int i = 0; i < stopsArray.length(); i++) {
                    stops[i] = stopsArray.getInt(i);
                }
                JSONObject subPartsObject = jsonData.getJSONObject("subParts");
                Iterator<String> keys = subPartsObject.keys();
                // A new list is built for each load, and setupDrawer makes a new adapter over it.
                subPartStarts = new ArrayList<>();
                while (keys.hasNext()) {
                    String key = keys.next();
                    JSONObject subPart = subPartsObject.getJSONObject(key);
                    subPartStarts.add(subPart.getInt("start"));
                }
                JSONArray alternateStopsArray = jsonData.getJSONArray("alternateStops");
                alternateStops = new Integer[alternateStopsArray.length()];
                for (int i = 0; i < alternateStopsArray.length(); i++) {
                    alternateStops[i] = alternateStopsArray.getInt(i);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(Void v) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Resumes only when the intent asked for it.
                    if (playStatus == 1) {

                        if (currentPaper.getProgress() != null) {
                            Long videoprogress = currentPaper.getProgress();
                            // Progress 0 and 99 are not resumed. Progress 40 of 600 frames resumes
                            // at frame 240, with the seek bar and time label moved to match.
                            if (videoprogress != 0 && videoprogress != 99) {
                                int oldcurentframe = (int) ((videoprogress * totalFrames) / 100);
                                currentFrame = oldcurentframe;
                                currentSeekUnits = UiHelper.divideCeil(currentFrame, framesPerSecond);
                                int currentPercentage = UiHelper.percentage(currentSeekUnits, totalSeekUnits);
                                progressBar.setProgress(currentPercentage);
                                currentDurationView.setText(UiHelper.formatTime(currentFrame, framesPerSecond));
                                webView.gotoFrame(currentFrame);
                            }
                        }
                    }
                    playPauseButton.setEnabled(true);
                    progressBar.setEnabled(true);
                    totalDurationView.setText(totalDurationText);
                    // Called here because subPartStarts has only now been filled.
                    setupDrawer();
                    // Without a resume request the question layer opens first, and dragging it is
                    // disabled.
                    if (playStatus != 1) {
                        if (!slidingLayer.isOpened()) {
                            slidingLayer.openLayer(true);
                            slidingLayer.setSlidingEnabled(false);
                        }
                    }
                    // This dismisses the dialog that loadQuestion showed, ending the load.
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
            });

        }
    }

    public void screenShot() {
        // Each capture is logged as a "capturecount" app event.
        eventLogger.logEvent("capturecount");
        Bitmap bitmap = UiHelper.screenShot(webView);
        // Nothing happens when the capture returns null.
        if(bitmap !=null){
            ByteArrayOutputStream stream  =  new ByteArrayOutputStream();
            // The JPEG bytes at quality 100 are handed to the preview fragment as an argument.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);

            Bundle fragargs  =  new Bundle();
            fragargs.putByteArray("shareImageAsByteArray",  stream.toByteArray());
            ScreenShotFragment fragInfo  =  new  ScreenShotFragment();
            fragInfo.setArguments(fragargs);
            FragmentTransaction transaction  =  getSupportFragmentManager().beginTransaction();

            transaction.replace(R.id.frame_container,  fragInfo);
            // Adding the transaction to the back stack lets onBackPressed close the preview before
            // anything else.
            transaction.addToBackStack(ImagePreviewFragment.class.getName());
            transaction.commit();
        }
    }
    /**
     * Runs on every layout pass of the sliding layer, showing the question image with a milder
     * zoom than clickQuestionZoom and keeping its zoom icon visible.
     */
    private void fitQuestionImage() {
        questionZoomView.setImageBitmap(questionBitmap);
        questionZoomView.setVisibility(View.VISIBLE);
        if (questionBitmap != null) {
            int imageHeight = questionBitmap.getHeight();
            int imageWidth = questionBitmap.getWidth();
            float ratio = imageHeight / imageWidth;
            // As in clickQuestionZoom, this is always 0.5, the horizontal centre.
            float zoomX = imageWidth / 2.0f / imageWidth;
            questionZoomView.setZoom(ratio == 0 ? 1.0f : ratio * 1.5f, zoomX, 0);
        }
        questionZoomView.setMaxZoom(4.0f);
        questionZoomView.setVisibility(View.VISIBLE);
        questionZoomIcon.setVisibility(View.VISIBLE);
    }
}
