/*
 * Shows question papers in a sectioned list, with one section per topic name and one card per
 * QuestionPaper. Sections and rows are found by reading a topic name from topicNames by section
 * index and using it as the key into papersByTopic, so the two collections must agree. Papers with
 * available status 1 get an expandable card whose play and resume buttons report back through
 * PaperActionListener; other papers get a flat card with no shadow. The expanded view loads a
 * question image from external storage, on a path built from Subject and Year records read through
 * the two services opened in the constructor.
 */
package com.elnerix.nscexamprep;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.sectionedrecyclerview.SectionedRecyclerViewAdapter;
import com.elnerix.nscexamprep.UiUtils.SampleSizeCalculator;
import com.elnerix.nscexamprep.maths.R;
import com.elnerix.nscexamprep.models.QuestionPaper;
import com.elnerix.nscexamprep.models.Subject;
import com.elnerix.nscexamprep.models.Year;
import com.elnerix.nscexamprep.service.SubjectService;
import com.elnerix.nscexamprep.service.YearService;

import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.internal.CardExpand;
import it.gmariotti.cardslib.library.internal.ViewToClickToExpand;
import it.gmariotti.cardslib.library.view.CardViewNative;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class QuestionPaperAdapter extends SectionedRecyclerViewAdapter {

    private Context context;
    /**
     * Section order comes from topicNames, and papersByTopic maps each of those names to the rows
     * of its section. Both start empty, but the constructor replaces them with its arguments.
     */
    private List<String> topicNames = new ArrayList<>();
    private HashMap<String, List<QuestionPaper>> papersByTopic = new HashMap<>();
    /**
     * Opened in the constructor and used by every card and image path to look up Subject and Year
     * records by id.
     */
    private SubjectService subjectService;
    private YearService yearService;

    /**
     * Set through setPaperActionListener. The expand card calls it without a null check, so it
     * must be set before a play or resume button is tapped.
     */
    private PaperActionListener paperActionListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int type) {
        // Every view type, headers included, yields a PaperViewHolder, which is why the bind
        // methods below can cast without checking.
        return createHolder(group, type);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int section, int pos, int flatpos) {
        bindPaper((PaperViewHolder) holder, section, pos, flatpos);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int section) {
        bindHeader((PaperViewHolder) holder, section);
    }

    /**
     * Stores the caller's list and map by reference, so later changes the caller makes to them
     * show up on the next bind. Both services are opened here, before any bind can use them.
     */
    public QuestionPaperAdapter(Context ctx, List<String> topics, HashMap<String, List<QuestionPaper>> papers) {
        context = ctx;
        papersByTopic = papers;
        topicNames = topics;
        subjectService = new SubjectService();
        subjectService.open(context);
        yearService = new YearService();
        yearService.open(context);
    }

    /**
     * Both setters only swap the reference and neither notifies the RecyclerView, so a refresh
     * needs a separate notify call.
     */
    public void setTopics(List<String> topics) {
        topicNames = topics;
    }

    public void setPapersByTopic(HashMap<String, List<QuestionPaper>> papersByType) {
        papersByTopic = papersByType;
    }



    public void bindHeader(PaperViewHolder holder, int section) {
        holder.titleText.setText(topicNames.get(section));
    }

    public void bindPaper(PaperViewHolder holder, int section, int pos, int flatpos) {
        String topic = topicNames.get(section);
        // A topic name missing from papersByTopic yields null here and the next line throws, so
        // every name in topicNames must be a key.
        List<QuestionPaper> papers = papersByTopic.get(topic);
        final QuestionPaper paper = papers.get(pos);

        // Only papers with status 1 get the expand part with play and resume, and only those
        // enable tap-to-expand.
        if (paper.getAvailablestatus() == 1) {
            QuestionCard card = new QuestionCard(context, section, paper);
            card.setId(paper.getId().toString());
            PlayResumeExpandCard playResumeCard=new PlayResumeExpandCard(context, section,card, paper);
            card.addCardExpand(playResumeCard);

            card.setViewToClickToExpand(ViewToClickToExpand.builder().enableForExpandAction());
            holder.cardView.setCard(card);

        }else{
            QuestionCard card = new QuestionCard(context, section, paper);
            card.setShadow(false);
            holder.cardView.setCard(card);
        }


    }

    @Override
    public int getItemViewType(int section, int relativePosition, int absolutePosition) {
        return super.getItemViewType(section, relativePosition, absolutePosition);
    }
    /**
     * Header rows use list_item_header and item rows use sub_topic_item_new1; any other type falls
     * back to list_item_main_bold. The view is inflated without attaching, because the
     * RecyclerView attaches it itself.
     */
    public PaperViewHolder createHolder(ViewGroup group, int type) {
        int resId;
        switch (type) {
            case VIEW_TYPE_HEADER:
                resId = R.layout.list_item_header;
                break;
            case VIEW_TYPE_ITEM:
                resId = R.layout.sub_topic_item_new1;
                break;

            default:
                resId = R.layout.list_item_main_bold;
                break;
        }

        View v = LayoutInflater
                .from(group.getContext())
                .inflate(resId, group, false);

        return new PaperViewHolder(v);
    }

    public void setPaperActionListener(PaperActionListener paperActionListener) {
        this.paperActionListener = paperActionListener;
    }
    @Override
    public int getSectionCount() {
        return papersByTopic.size();
    }

    @Override
    public int getItemCount(int section) {
        String topic = topicNames.get(section);
        return papersByTopic.get(topic).size();
    }


    /**
     * Receives the tapped view, the paper's index in its section list, the action code, a play
     * status of 0 for play or 1 for resume, and that section's full list.
     */
    public interface PaperActionListener {
        void onPaperAction(View view, int position, int action, int playstatus, List<QuestionPaper> papers);
    }

    /**
     * Expand part of an available paper's card: it shows the question image and the play and
     * resume buttons, and turns taps on them into listener calls.
     */
    private class PlayResumeExpandCard extends CardExpand implements View.OnClickListener {
        private Button playButton, resumeButton;
        private View lineView;
        private ImageView questionImage;
        private final int groupIndex;
        private final QuestionPaper paper;


        public PlayResumeExpandCard(Context context, int groupIndex, QuestionCard card, QuestionPaper paper) {
            super(context, R.layout.sub_topic_expand_item_layout);
            this.groupIndex = groupIndex;
            this.paper = paper;

        }


        @Override
        public void setupInnerViewElements(ViewGroup parent, View view) {
            questionImage = parent.findViewById(R.id.question);
            lineView = parent.findViewById(R.id.line_view);
            playButton = parent.findViewById(R.id.play_button);
            resumeButton = parent.findViewById(R.id.resume_button);
            TypedValue typedValue = new TypedValue();
            Resources.Theme theme = mContext.getTheme();
            // The theme's colorPrimary is resolved with reference resolution on, and its data is
            // used directly as the button color.
            theme.resolveAttribute(R.attr.colorPrimary, typedValue, true);
            final int color = typedValue.data;
            playButton.setBackgroundColor(color);
            resumeButton.setBackgroundColor(color);
            playButton.setVisibility(View.VISIBLE);
            resumeButton.setVisibility(View.VISIBLE);
            view.setVisibility(View.VISIBLE);

            // Resume is offered only when some time has been spent on the paper; a null or zero
            // time hides it.
            if (paper.getTimespent()!= null&&paper.getTimespent()>0){
                resumeButton.setVisibility(View.VISIBLE);
            }else {
                resumeButton.setVisibility(View.GONE);
            }

            playButton.setOnClickListener(this);
            resumeButton.setOnClickListener(this);
            questionImage.setOnClickListener(this);

            String imagePath = imagePath(paper);
            imagePath.replace(" ", "\\ ");

            File imagefile;
            // From Android 10 on, the image is read from the app's own external files directory;
            // earlier versions read it from the root of shared external storage. The relative path
            // is the same under each.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            {
                imagefile = new File(mContext.getExternalFilesDir(null) + File.separator + imagePath);
            }else{
                imagefile = new File(Environment.getExternalStorageDirectory(), imagePath);
            }
            String ImageUri = "file://" + imagefile.getAbsolutePath();
            Uri toUri = Uri.parse(ImageUri);
            questionImage.postInvalidate();
            questionImage.setImageBitmap(loadBitmap(toUri));

        }

        @Override
        public void onClick(View view) {
            new Bundle();
            Log.e("View clicked:", String.valueOf(view.getId()));
            // The paper's position is found again in the section's current list. The last match
            // wins, and if none matches the index stays 0.
            String topic = topicNames.get(groupIndex);
            List<QuestionPaper> papers = papersByTopic.get(topic);
            int index = 0;
            for (int i = 0; i < papers.size(); i++) {
                if (paper.getId() == papers.get(i).getId()) {
                    index = i;
                }
            }

            // Both buttons send ACTION_PLAY; resume differs only by passing a play status of 1
            // instead of 0. A tap on the image sends nothing.
            if (view.getId() == R.id.play_button) {
                paperActionListener.onPaperAction(view, index, ACTION_PLAY, 0, papers);
            } else if (view.getId() == R.id.resume_button) {
                paperActionListener.onPaperAction(view, index, ACTION_PLAY, 1, papers);
            } else {
                view.getId();
            }

        }
    }

    /**
     * Collapsed part of each row: it shows the year, paper number and question number as a title,
     * and toggles the expand part when tapped.
     */
    private class QuestionCard extends Card implements Card.OnCardClickListener {
        private final int groupPosition;
        private QuestionPaper paper;
        private TextView titleView;
        private ImageView expandIcon;

        public QuestionCard(Context context, int position, QuestionPaper paper) {
            super(context);
            groupPosition = position;
            this.paper = paper;
            setOnClickListener(this);
        }

        @Override
        public void setupInnerViewElements(ViewGroup viewGroup, View view) {

            titleView = viewGroup.findViewById(R.id.title);
            expandIcon = viewGroup.findViewById(R.id.ic_expand_less);
            TypedValue typedValue = new TypedValue();
            Resources.Theme theme = mContext.getTheme();
            theme.resolveAttribute(R.attr.colorPrimary, typedValue, true);
            final int color = typedValue.data;
            titleView.setTextColor(color);
            // Title example: a year named Y, paper 2 and question 5 give "Y Paper 2 Question 5".
            Year yr = yearService.getYear(paper.getYearid());
            titleView.setText(yr.getName() + " Paper " + paper.getPaper() + " Question " + paper.getQuestion());
            String topic = topicNames.get(groupPosition);
            List<QuestionPaper> papers = papersByTopic.get(topic);
            for (int i = 0; i < papers.size(); i++) {
                paper.getId();
                papers.get(i).getId();
            }

            // The expand icon starts hidden while the card is collapsed, and onClick shows it
            // again only for papers with status 1.
            if (!isExpanded()) {
                expandIcon.setVisibility(View.INVISIBLE);
            }

        }



        @Override
        public void onClick(Card card, View view){

            // The second check reads the state after any collapse above, not the state on entry.
            // The icon is shown only for papers with status 1.
            if (card.isExpanded()) {
                card.doCollapse();
                expandIcon.setVisibility(View.INVISIBLE);
            }

            if (!card.isExpanded()) {
                card.doExpand();
                if (paper.getAvailablestatus() == 1) {
                    expandIcon.setVisibility(View.VISIBLE);
                }
            }


        }



    }

    /**
     * Decodes in two passes. The first reads only the image size, and the second decodes with the
     * sample size SampleSizeCalculator picks for a 700 by 1200 target, which limits memory for
     * large images. The stream is opened twice because the first pass consumes it, and an
     * IOException leaves bm null.
     */
    private Bitmap loadBitmap(Uri url) {
        Bitmap bm = null;

        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            InputStream boundsStream = App.getInstance().getContentResolver().openInputStream(url);
            BitmapFactory.decodeStream(boundsStream, null, options);
            boundsStream.close();

            int sample = SampleSizeCalculator.calculateInSampleSize(options, 700, 1200);

            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            InputStream imageStream = App.getInstance().getContentResolver().openInputStream(url);
            bm = BitmapFactory.decodeStream(imageStream, null, options);
            imageStream.close();
            // A file that is not a decodable image gives no bitmap.
            if (bm != null) {
                bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }

        } catch (IOException e) {
        }
        return bm;
    }

    /**
     * Builds a path relative to the storage root: .NscExamPrep/NSC_Content/<subject name>/<year
     * name>/<downloadurl value>/question.png. The paper's downloadurl value is used as a folder
     * name here and is not fetched.
     */
    private String imagePath(QuestionPaper paper) {
        Subject subject = subjectService.getSubject(paper.getSubjectid());
        Year yr = yearService.getYear(paper.getYearid());
        String year = yr.getName();
        String questionId = paper.getDownloadurl();
        String questionimagePath = ".NscExamPrep" + "/" + "NSC_Content" + "/"
                + subject.getName() + "/" + year + "/" + questionId + "/" + "question.png";
        return questionimagePath;

    }
    /**
     * Looks up both the title text and the card view by id; which of them is found depends on the
     * layout inflated for the row type.
     */
    public static class PaperViewHolder extends RecyclerView.ViewHolder {
        final TextView titleText;
        private CardViewNative cardView;

        /**
         * Creates a new PaperViewHolder.
         */
        public PaperViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.title);
            cardView = itemView.findViewById(R.id.sub_topic_items);
         }

    }

    /**
     * Action codes passed to PaperActionListener; this class only ever sends ACTION_PLAY.
     */
    public static int  ACTION_NONE = 0;
    public static int ACTION_PLAY = 1, ACTION_RESUME=2,ACTION_REVIEW=3;

}
