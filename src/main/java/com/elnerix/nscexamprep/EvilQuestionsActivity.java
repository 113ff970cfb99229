/*
 * Lists the papers that getCompletedPapers returns for one subject and paper, grouped by topic,
 * and opens a tapped paper in ActiveActivity. onCreate themes the window from
 * AppPreferences.getPaper() and registers a receiver for "update_topics". initServicesAndLoad then
 * opens the four services, reads the extras and starts LoadQuestionsTask. That task shows a
 * blocking dialog and builds topicNames and papersByTopic off the UI thread. It then dismisses the
 * dialog and hands both collections to populateList. Each "update_topics" broadcast clears
 * DaoSession identity scopes and runs the same load again.
 */
package com.elnerix.nscexamprep;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.elnerix.nscexamprep.maths.R;
import com.elnerix.nscexamprep.models.QuestionPaper;
import com.elnerix.nscexamprep.models.Subject;
import com.elnerix.nscexamprep.models.SubjectTopic;
import com.elnerix.nscexamprep.models.Year;
import com.elnerix.nscexamprep.service.AppPreferences;
import com.elnerix.nscexamprep.service.PaperService;
import com.elnerix.nscexamprep.service.SubjectService;
import com.elnerix.nscexamprep.service.TopicService;
import com.elnerix.nscexamprep.service.YearService;
import com.elnerix.nscexamprep.db.DaoSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EvilQuestionsActivity extends AppCompatActivity {
    /**
     * Filter used by onResume; onCreate builds its own filter for the same single action.
     */
    private static IntentFilter updateTopicsFilter = new IntentFilter("update_topics");
    private List<QuestionPaper> questionPapers = new ArrayList<>();
    /**
     * Keyed by topic name, each value a non-empty list; the whole map is replaced on every load
     * rather than updated in place.
     */
    private HashMap<String, List<QuestionPaper>> papersByTopic = new HashMap<>();
    /**
     * Row order for the adapter, following the order getTopicsBySubject returns, with topics that
     * have no papers left out.
     */
    private List<String> topicNames = new ArrayList<>();
    private TopicService topicService;
    private PaperService paperService;
    private YearService yearService;
    private SubjectService subjectService;
    /**
     * Both stay null when the launching intent lacks the "subject" or "paper" extra.
     */
    private String subjectName;
    private String paperName;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only the value "1", in any letter case, selects ab_gradient; every other value selects
        // the purple gradient.
        if (AppPreferences.getPaper().equalsIgnoreCase("1")) {
            // Status bar colour and the system bar background flag need API 21; older devices keep
            // the theme's default window.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                Drawable background = getResources().getDrawable(R.drawable.ab_gradient);
                // The flag lets the window draw behind the status bar, so the transparent status
                // colour shows the gradient background through it.
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getResources().getColor(android.R.color.transparent));
                window.setBackgroundDrawable(background);
            }
        } else {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                Drawable background = getResources().getDrawable(R.drawable.ab_gradient_purple);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getResources().getColor(android.R.color.transparent));
                window.setBackgroundDrawable(background);
            }
        }
        setContentView(R.layout.evil_questions_layout);

        IntentFilter updateFilter = new IntentFilter();
        updateFilter.addAction("update_topics");
        // Registered before the first load starts, so an update that arrives during that load
        // triggers another load.
        registerReceiver(updateReceiver, updateFilter);

        initServicesAndLoad();
    }

    /**
     * All four services must be open before the task runs. buildPapersByTopic uses the subject,
     * topic and paper services, and the item listener uses yearService.
     */
    private void initServicesAndLoad() {
        subjectService = new SubjectService();
        subjectService.open(this);

        yearService = new YearService();
        yearService.open(this);

        paperService = new PaperService();
        paperService.open(this);

        topicService = new TopicService();
        topicService.open(this);

        if (getIntent() != null) {
            subjectName = getIntent().getStringExtra("subject");
            paperName = getIntent().getStringExtra("paper");
        }

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.evil_ques_title);

            // The up arrow arrives as android.R.id.home, which onOptionsItemSelected answers by
            // finishing.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            // Same "1" test as onCreate, so the action bar gradient matches the window background.
            if (AppPreferences.getPaper().equalsIgnoreCase("1")) {
                getSupportActionBar()
                        .setBackgroundDrawable(getResources().getDrawable(R.drawable.ab_gradient));
            } else {
                getSupportActionBar()
                        .setBackgroundDrawable(getResources().getDrawable(R.drawable.ab_gradient_purple));
            }
        }

        // An AsyncTask instance can execute only once, so every load creates a new task.
        LoadQuestionsTask loadQuestionsTask = new LoadQuestionsTask();
        loadQuestionsTask.execute();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // onCreate has registered the receiver; it is dropped first so that it holds one filter.
        unregisterReceiver(updateReceiver);
        registerReceiver(updateReceiver, updateTopicsFilter);
    }

    @Override
    public void onDestroy() {
        if (updateReceiver != null) unregisterReceiver(updateReceiver);

        super.onDestroy();
    }

    // Reloads the list whenever the topics are updated
    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each broadcast starts its own task, so two quick broadcasts run two overlapping
            // loads and two progress dialogs.
            DaoSession.clearIdentityScopes();
            LoadQuestionsTask loadQuestionsTask = new LoadQuestionsTask();
            loadQuestionsTask.execute();
        }
    };

    /**
     * Runs on the task's background thread. It replaces paperService with a freshly opened
     * instance, and papersByTopic and topicNames with newly built ones.
     */
    private void reloadPapers() {
        paperService = new PaperService();
        paperService.open(this);

        questionPapers.clear();

        papersByTopic = buildPapersByTopic();
    }

    private void populateList(){
        RecyclerView recyclerView = findViewById(R.id.list);
        RelativeLayout messageLayout = findViewById(R.id.message);
        // The map is empty when the subject has no topics or none of its topics has papers; the
        // message then replaces the list.
        if(papersByTopic.size()<=0){
            messageLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }else{
            // A new adapter is built on every load; the setters pass it the same map and list the
            // constructor already received.
            QuestionPaperAdapter questionAdaptor = new QuestionPaperAdapter(EvilQuestionsActivity.this, topicNames, papersByTopic);

            recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
            RecyclerView.ItemAnimator animator = new DefaultItemAnimator();
            recyclerView.setItemAnimator(animator);
            questionAdaptor.setPapersByTopic(papersByTopic);
            questionAdaptor.setTopics(topicNames);
            recyclerView.setAdapter(questionAdaptor);
            questionAdaptor.notifyDataSetChanged();
            questionAdaptor.setPaperActionListener(new QuestionPaperAdapter.PaperActionListener() {
                @Override
                public void onPaperAction(View view, int position, int action, int playStatus, List<QuestionPaper> papers) {
                    Intent intent = new Intent(EvilQuestionsActivity.this, ActiveActivity.class);

                    Gson gson = new Gson();
                    QuestionPaper paper = papers.get(position);
                    // The year is looked up from the paper's year id, and only its name is sent
                    // on.
                    Year year = yearService.getYear(paper.getYearid());
                    String abstractList =  gson.toJson(papers);

                    intent.putExtra("year", year.getName());
                    intent.putExtra("subject", subjectName);
                    intent.putExtra("type", "topic");
                    intent.putExtra("playstatus", playStatus);
                    intent.putExtra("questions", abstractList);
                    // The index is cast to long, so the receiver must read this extra as a long.
                    intent.putExtra("position", (long)position);

                    startActivity(intent);
                }
            });
            messageLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The String parameters are not read, and the result is always "success".
     */
    private class LoadQuestionsTask extends AsyncTask<String, Void, String> {

        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = new ProgressDialog(EvilQuestionsActivity.this);
            progressDialog.setMessage(getResources().getString(R.string.loading));
            // Not cancelable, so the list cannot be used until the load finishes.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            reloadPapers();
            return "success";
        }

        @Override
        protected void onPostExecute(String result) {
            onLoadComplete(result);
        }

        /**
         * Dismissing can throw IllegalArgumentException when the dialog's window is no longer
         * attached, for example after the activity has gone. Any failure is only logged, and the
         * list is still populated.
         */
        protected void onLoadComplete(String result) {
            try
            {
                if( progressDialog!=null && progressDialog.isShowing() ){
                    progressDialog.dismiss();
                }
            }
            catch(IllegalArgumentException e)
            {
                Log.e("EvilQuestionActivityDialogbox", e.getMessage());
            }
            catch(Exception e)
            {
                Log.e("EvilQuestionActivityDialogbox", e.getMessage());
            }
            finally
            {
                // Cleared in finally, so the field holds no dialog whether or not dismissal
                // succeeded.
                progressDialog = null;
            }

            populateList();
        }
    }

    /**
     * Example: topics Algebra with 2 papers, Geometry with none and Calculus with 1 give
     * topicNames [Algebra, Calculus] and a two-entry map. If two topics share a name, the name is
     * listed twice but the map keeps only the later list.
     */
    private HashMap<String, List<QuestionPaper>> buildPapersByTopic() {
        List<SubjectTopic> topics;
        SubjectTopic topic;
        List<QuestionPaper> papers;
        // The subject is looked up by the name from the intent, and its id selects the topics.
        Subject subject = subjectService.getSubjectByName(subjectName);
        topics = this.topicService.getTopicsBySubject(subject.getId());
        HashMap<String, List<QuestionPaper>> paperMap = null;
        // A new list is assigned rather than the old one cleared, so a list an adapter already
        // holds is left unchanged.
        topicNames = new ArrayList<>();
        paperMap = new HashMap<>();
        for (int iter = 0; iter < topics.size(); iter++) {
            topic = topics.get(iter);
            papers = this.paperService.getCompletedPapers(topic.getId(), paperName);
            // Only topics that have papers are listed
            if(papers!=null && papers.size()>0) {
                topicNames.add(topic.getName());
                paperMap.put(topic.getName(), papers);
            }
        }
        return paperMap;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home item is handled here; every other item goes to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
