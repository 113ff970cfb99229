/*
 * Turns a list of question papers into expandable cards in a RecyclerView. On each bind, the
 * adapter and its cards look up the paper's subject and year through services opened in the
 * constructor. They compare the year's download status and version with a server version from
 * AppPreferences. A stale, missing or unavailable paper gets a grey card with a download
 * thumbnail; an available paper gets a white card whose ExpandedQuestionCard shows the stored
 * question image and play and resume buttons. Every tap is reported as an action code and mode
 * through actionListener. The shared selectedPosition records which card's reaction panel is open,
 * so that a rebind can show it again.
 */
package com.elnerix.nscexamprep;

import android.content.Context;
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
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elnerix.nscexamprep.maths.R;
import com.elnerix.nscexamprep.models.QuestionPaper;
import com.elnerix.nscexamprep.models.Subject;
import com.elnerix.nscexamprep.models.Year;
import com.elnerix.nscexamprep.service.AppPreferences;
import com.elnerix.nscexamprep.service.SubjectService;
import com.elnerix.nscexamprep.service.YearService;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.internal.CardExpand;
import it.gmariotti.cardslib.library.internal.ViewToClickToExpand;
import it.gmariotti.cardslib.library.view.CardViewNative;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class QuestionPaperAdapter2 extends RecyclerView.Adapter<QuestionPaperAdapter2.PaperViewHolder> {

    /**
     * Codes passed as the action argument of onItemAction: play buttons send ACTION_PLAY, the
     * hundred icon ACTION_HUNDRED, the smiley ACTION_MARKSMILEY, the three reaction icons
     * ACTION_NEUTRAL, ACTION_ANGEL and ACTION_EVIL, and taps on cards that cannot open send
     * ACTION_DEFAULT.
     */
    public static int ACTION_DEFAULT = 0,ACTION_PLAY = 1,ACTION_HUNDRED = 2,ACTION_NONE = 3,ACTION_NEUTRAL = 5,ACTION_ANGEL = 6,ACTION_EVIL = 7,ACTION_MARKSMILEY = 8;
    /**
     * Mode argument of onItemAction; only the resume button sends MODE_RESUME, and every other tap
     * sends MODE_NORMAL.
     */
    public static int MODE_NORMAL = 0,MODE_RESUME = 1;
    /**
     * Kept as passed to the constructor; positions reported to the listener are indexes into this
     * list.
     */
    private List<QuestionPaper> papers;
    /**
     * The value "year-wise" makes card titles show only the question number; any other value adds
     * the year name and paper number.
     */
    private String viewMode;
    private YearService yearService;
    private SubjectService subjectService;
    private Context context;
    /**
     * Index of the card whose reaction panel is open, or null when none is. A smiley tap sets it;
     * a reaction icon tap or a tap on an enabled card clears it. Card setup compares it with the
     * card's own index to reopen the panel after a rebind.
     */
    private Long selectedPosition;
    /**
     * Receives every reported tap; it is called without a null check, so it must be assigned
     * before the user can tap a card.
     */
    protected QuestionPaperAdapter2.ItemActionListener actionListener;

    /**
     * Both services are opened here because every bind, card setup and card tap queries them for
     * the paper's subject and year.
     */
    public QuestionPaperAdapter2(Context context, List<QuestionPaper> papers, String viewMode) {
        this.context = context;
        this.papers = papers;
        this.viewMode = viewMode;
        this.yearService = new YearService();
        this.yearService.open(context);
        this.subjectService = new SubjectService();
        this.subjectService.open(context);
    }



    @Override
    public QuestionPaperAdapter2.PaperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only one view type exists, so viewType is ignored and every row uses the same card
        // layout.
        return createCardViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(QuestionPaperAdapter2.PaperViewHolder holder, int position) {
        bindCardViewHolder(holder, position);
    }

    public QuestionPaperAdapter2.PaperViewHolder createCardViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.sub_topic_item_new, parent, false);
        QuestionPaperAdapter2.PaperViewHolder viewHolder = new QuestionPaperAdapter2.PaperViewHolder(itemLayoutView);
        return viewHolder;
    }

    /**
     * A card is enabled only when the year is downloaded (status 1), has a version, is not older
     * than the server version, and the paper's available status is 1. Every other case gets a grey
     * card with setShadow(false). When no year is found, no card is set on the holder.
     */
    public void bindCardViewHolder(QuestionPaperAdapter2.PaperViewHolder holder, int position) {
        // The subject comes from the paper's subject id; the year needs both the year id and the
        // subject id.
        QuestionPaper questionPaper = (QuestionPaper)this.papers.get(position);
        Subject subject = this.subjectService.getSubject(questionPaper.getSubjectid());
        Year year = this.yearService.getYearByIds(questionPaper.getYearid(), questionPaper.getSubjectid());
        // flavor is the literal "maths", so the first branch runs and version is read from
        // getMathsServerVersion.
        String flavor = "maths";
        Long version = null;
        if(flavor.equals("maths")) {
            version = AppPreferences.getMathsServerVersion();
        } else if(subject.getName().equals("Physics")){
            version = AppPreferences.getPhysicsServerVersion();
        }else {
            version = AppPreferences.getChemistryServerVersion();
        }

        // Papers whose downloaded content is older than the server version are shown disabled
        if(year != null) {
            if(year.getDownloadstatus().longValue() == 1) {
                if(year.getVersion() != null) {
                    long yearVersion = year.getVersion().longValue();
                    // Both tests together mean the year's version is strictly lower: year 3
                    // against server 5 gives a grey card, while year 5 or 6 against server 5 moves
                    // on to the available-status test.
                    if(yearVersion != version.longValue() && yearVersion<=version.longValue()){
                        QuestionCard questionCard1 = new QuestionCard(this.context,questionPaper);
                        questionCard1.setShadow(false);
                        questionCard1.setBackgroundColorResourceId(R.color.grey_300);
                        holder.cardView.setCard(questionCard1);
                    } else if(questionPaper.getAvailablestatus().longValue() == 1) {
                        QuestionCard questionCard1 = new QuestionCard(this.context,questionPaper);
                        questionCard1.setId(questionPaper.getId().toString());
                        // The expand section is opened and closed by the doExpand and doCollapse
                        // calls in QuestionCard's click handlers.
                        QuestionPaperAdapter2.ExpandedQuestionCard expCard1 = new QuestionPaperAdapter2.ExpandedQuestionCard(this.context, questionCard1,questionPaper);
                        questionCard1.addCardExpand(expCard1);
                        questionCard1.setViewToClickToExpand(ViewToClickToExpand.builder().enableForExpandAction());
                        questionCard1.setBackgroundColorResourceId(R.color.white);
                        holder.cardView.setCard(questionCard1);

                    } else {
                        // The year is current, but the paper itself is marked unavailable.
                        QuestionCard questionCard1 = new QuestionCard(this.context,questionPaper);
                        questionCard1.setShadow(false);
                        questionCard1.setBackgroundColorResourceId(R.color.grey_300);
                        holder.cardView.setCard(questionCard1);
                    }
                }else{
                    // A downloaded year without a version is treated like a stale one.
                    QuestionCard questionCard1 = new QuestionCard(this.context,questionPaper);
                    questionCard1.setShadow(false);
                    questionCard1.setBackgroundColorResourceId(R.color.grey_300);
                    holder.cardView.setCard(questionCard1);
                }
            }else{

                // A year whose download status is not 1 has no local content to open.
                QuestionCard questionCard1 = new QuestionCard(this.context,questionPaper);
                questionCard1.setShadow(false);
                questionCard1.setBackgroundColorResourceId(R.color.grey_300);
                holder.cardView.setCard(questionCard1);

            }
        }


    }

    @Override
    public int getItemCount() {
        // Counts the stored list at each call, so any change to that list shows only after the
        // adapter is notified.
        return this.papers.size();
    }

    public class PaperViewHolder extends RecyclerView.ViewHolder {
        /**
         * Holds the row's card view; each bind sets a newly built card on it rather than updating
         * the old one.
         */
        private final CardViewNative cardView;

        public PaperViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            this.cardView = itemLayoutView.findViewById(R.id.sub_topic_items);
        }
    }

    /**
     * This is the header card for one paper. The constructor registers the card as its own
     * OnCardClickListener, so onClick(card, view) below handles taps on the card, and onClick(view)
     * handles the expand icon.
     */
    private class QuestionCard extends Card implements View.OnClickListener, Card.OnCardClickListener {

        /**
         * The paper this card shows; its ids drive every service lookup and the index search in
         * papers.
         */
        private QuestionPaper paper;
        /**
         * Year found by year id alone; it is used only for the title.
         */
        private Year year;
        private ImageView thumbnailView;
        private TextView titleView;
        private ImageView hundredView;
        private ImageView expandView;
        private ImageView markView;
        private ImageView smileyView;
        private ImageView neutralView;
        private ImageView angelView;
        private ImageView angryView;
        /**
         * Panel holding the neutral, angel and angry reaction icons; it is shown by the smiley and
         * hidden by a reaction, by a card tap or when the card is disabled.
         */
        private RelativeLayout animationLayout;

        public QuestionCard(Context context, QuestionPaper questionPaper) {
            super(context);
            this.paper = questionPaper;
            this.setOnClickListener(this);
        }

        @Override
        public void setupInnerViewElements(ViewGroup parent, View view) {

            this.titleView = parent.findViewById(R.id.title);
            this.hundredView = parent.findViewById(R.id.hundred_marking);
            this.markView = parent.findViewById(R.id.ic_mark);
            this.thumbnailView = parent.findViewById(R.id.download_thumbnail);
            this.expandView = parent.findViewById(R.id.ic_expand_less);
            this.smileyView = parent.findViewById(R.id.marksmiley);
            this.animationLayout = parent.findViewById(R.id.card_view_animation);
            this.neutralView = parent.findViewById(R.id.neutal_emotion);
            this.angelView = parent.findViewById(R.id.angel_emotion);
            this.angryView = parent.findViewById(R.id.angry_emotion);
            // Routes taps on the expand icon to onClick(View), separately from taps on the card
            // body.
            this.expandView.setOnClickListener(this);
            TypedValue tv = new TypedValue();
            // Reads the theme's colorPrimary so the title matches the current theme.
            mContext.getTheme().resolveAttribute(R.attr.colorPrimary, tv, true);
            int primaryTextColor = tv.data;
            this.titleView.setTextColor(primaryTextColor);
            this.year = yearService.getYear(this.paper.getYearid());

            // With paper 1, question 3 and a year named "Y", the titles are "Question 3" in
            // year-wise mode and "Y Paper 1 Question 3" otherwise.
            if (viewMode.equals("year-wise")) {
                this.titleView.setText("Question " + this.paper.getQuestion());
            }else {
                this.titleView.setText(year.getName() + " Paper " + this.paper.getPaper() + " Question " + this.paper.getQuestion());
            }

            int currentPosition = 0;

            // Finds this card's index by comparing ids with == across the whole list, keeping the
            // last match; the index stays 0 when nothing matches.
            for (int i=0; i < papers.size(); i++){
                if (paper.getId() == papers.get(i).getId()){
                    currentPosition = i;
                }
            }
            // Copied into a final local so the click listeners below can capture it.
            final int finalposition = currentPosition;

            Subject subject = subjectService.getSubject(paper.getSubjectid());
            // This local year, looked up by both ids, hides the field for the status checks that
            // follow.
            Year year = yearService.getYearByIds(paper.getYearid(), paper.getSubjectid());
            String flavor = "maths";
            Long version = null;
            if(flavor.equals("maths")) {
                version = AppPreferences.getMathsServerVersion();
            } else if(subject.getName().equals("Physics")){
                version = AppPreferences.getPhysicsServerVersion();
            }else {
                version = AppPreferences.getChemistryServerVersion();
            }

            // A difficulty of 2 shows the evil face and 1 shows the angel; null or any other value
            // shows neutral.
            if(paper.getDifficultystatus()!=null && paper.getDifficultystatus() == 2){
                smileyView.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.evil_on));
            }else if(paper.getDifficultystatus()!=null && paper.getDifficultystatus() == 1){
                smileyView.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.angel));
            }else {
                smileyView.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.neutral));
            }
            if(year != null) {
                if(year.getDownloadstatus().longValue() == 1){
                    if(year.getVersion() !=null){
                        long yearVersion = year.getVersion().longValue();
                        // Same stale test as in bindCardViewHolder: the download thumbnail
                        // appears, the smiley and panel are hidden, and the hundred icon is grey.
                        if(yearVersion != version.longValue() && yearVersion<=version.longValue()){
                            this.thumbnailView.setVisibility(View.VISIBLE);
                            this.smileyView.setVisibility(View.INVISIBLE);
                            this.animationLayout.setVisibility(View.INVISIBLE);
                            this.hundredView.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.hundred_gray));
                        }else if(paper.getAvailablestatus().longValue() == 1){
                            // Enabled paper: the smiley replaces the thumbnail, and the expand
                            // icon starts hidden until the expansion check below.
                            this.smileyView.setVisibility(View.VISIBLE);
                            this.thumbnailView.setVisibility(View.GONE);
                            this.expandView.setVisibility(View.INVISIBLE);

                            // Only a completed status of exactly 1 gives the coloured hundred
                            // icon; null or any other value keeps it grey.
                            if(paper.getCompleted_status()!=null && paper.getCompleted_status()==1){
                                this.hundredView.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.hundred));
                            }else{
                                this.hundredView.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.hundred_gray));
                            }
                        }else {
                            // The unavailable, no-version and not-downloaded branches all give the
                            // same disabled look as the stale case.
                            this.thumbnailView.setVisibility(View.VISIBLE);
                            this.smileyView.setVisibility(View.INVISIBLE);
                            this.animationLayout.setVisibility(View.INVISIBLE);
                            this.hundredView.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.hundred_gray));
                        }
                    } else{
                        this.thumbnailView.setVisibility(View.VISIBLE);
                        this.smileyView.setVisibility(View.INVISIBLE);
                        this.animationLayout.setVisibility(View.INVISIBLE);
                        this.hundredView.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.hundred_gray));
                    }
                }else{
                    this.thumbnailView.setVisibility(View.VISIBLE);
                    this.smileyView.setVisibility(View.INVISIBLE);
                    this.animationLayout.setVisibility(View.INVISIBLE);
                    this.hundredView.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.hundred_gray));
                }
            }

            // Reopens the panel with a bounce only on the card at the stored index, so at most one
            // open panel survives a rebind.
            if(selectedPosition == null){
                this.animationLayout.setVisibility(View.INVISIBLE);
            }else if(selectedPosition != null && selectedPosition == currentPosition ){
                this.animationLayout.setVisibility(View.VISIBLE);
                YoYo.with(Techniques.BounceInRight).duration(1000L).playOn(animationLayout);
            }else{
                this.animationLayout.setVisibility(View.INVISIBLE);
            }

            // Any non-zero info status shows the mark; the expanded section shows the matching
            // text.
            if (this.paper.getInfostatus() == 0) {
                this.markView.setVisibility(View.INVISIBLE);
            } else {
                this.markView.setVisibility(View.VISIBLE);
            }
            // This also runs after the status block, so the expand icon ends up following
            // isExpanded() in every state, including the INVISIBLE set above.
            if (!this.isExpanded()) {
                this.expandView.setVisibility(View.INVISIBLE);
            } else {
                this.expandView.setVisibility(View.VISIBLE);
            }

            // Reports the hundred icon tap with the captured index; the icon's state is left for
            // the listener to change.
            this.hundredView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    actionListener.onItemAction(v, finalposition,ACTION_HUNDRED,MODE_NORMAL);
                }
            });

            this.smileyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Recorded before the toggle, so a later rebind reopens this panel even when
                    // this tap closed it.
                    selectedPosition = (long) finalposition;
                    // Toggles the panel: a hidden panel bounces in and a visible one is hidden at
                    // once. The listener is told in both cases.
                    if (animationLayout.getVisibility() == View.INVISIBLE) {
                        animationLayout.setVisibility(View.VISIBLE);
                        YoYo.with(Techniques.BounceInRight).duration(1000L).playOn(animationLayout);
                    } else {
                        animationLayout.setVisibility(View.INVISIBLE);
                    }

                    actionListener.onItemAction(v, finalposition,ACTION_MARKSMILEY,MODE_NORMAL);


                }
            });

            this.angelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Clearing the stored index first means a rebind during the exit animation
                    // will not reopen the panel.
                    selectedPosition = null;
                    YoYo.with(Techniques.Tada).duration(1000L).playOn(v);
                    // The panel zooms out to the right and becomes invisible only when that
                    // animation ends, while the tapped icon plays its own Tada animation.
                    YoYo.with(Techniques.ZoomOutRight).duration(1000L).interpolate(new AccelerateDecelerateInterpolator()).withListener(new AnimatorListenerAdapter() {
                        public void onAnimationEnd(Animator animator) {
                            animationLayout.setVisibility(View.INVISIBLE);
                        }

                        public void onAnimationStart(Animator animator) {
                        }

                        public void onAnimationCancel(Animator animator) {
                        }

                    }).playOn(animationLayout);
                    actionListener.onItemAction(v, finalposition,ACTION_ANGEL,MODE_NORMAL);
                }
            });

            this.angryView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same flow as the angel icon, but with a Pulse animation and ACTION_EVIL.
                    selectedPosition = null;
                    YoYo.with(Techniques.Pulse).duration(1000L).playOn(v);
                    YoYo.with(Techniques.ZoomOutRight).duration(1000L).interpolate(new AccelerateDecelerateInterpolator()).withListener(new AnimatorListenerAdapter() {
                        public void onAnimationEnd(Animator animator) {
                            animationLayout.setVisibility(View.INVISIBLE);
                        }

                        public void onAnimationStart(Animator animator) {
                        }

                        public void onAnimationCancel(Animator animator) {
                        }

                    }).playOn(animationLayout);
                    actionListener.onItemAction(v, finalposition,ACTION_EVIL,MODE_NORMAL);
                }


            });

            this.neutralView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same flow as the angel icon, but with a Shake animation and ACTION_NEUTRAL.
                    selectedPosition = null;
                    YoYo.with(Techniques.Shake).duration(1000L).playOn(v);
                    YoYo.with(Techniques.ZoomOutRight).duration(1000L).interpolate(new AccelerateDecelerateInterpolator()).withListener(new AnimatorListenerAdapter() {
                        public void onAnimationEnd(Animator animator) {
                            animationLayout.setVisibility(View.INVISIBLE);
                        }

                        public void onAnimationStart(Animator animator) {
                        }

                        public void onAnimationCancel(Animator animator) {
                        }

                    }).playOn(animationLayout);

                    actionListener.onItemAction(v, finalposition,ACTION_NEUTRAL,MODE_NORMAL);
                }


            });




        }


        /**
         * Handles taps on the card body. A disabled card reports ACTION_DEFAULT to the listener;
         * an enabled card is handled here. When no year is found, nothing is reported.
         */
        public void onClick(Card card, View view) {
            Subject subject = subjectService.getSubject(paper.getSubjectid());
            Year year = yearService.getYearByIds(paper.getYearid(), paper.getSubjectid());
            String flavor = "maths";
            Long version = null;
            if(flavor.equals("maths")) {
                version = AppPreferences.getMathsServerVersion();
            } else if(subject.getName().equals("Physics")){
                version = AppPreferences.getPhysicsServerVersion();
            }else {
                version = AppPreferences.getChemistryServerVersion();
            }

            // Same last-match index search as in setupInnerViewElements, repeated because this
            // handler runs after setup.
            int currentPosition = 0;

            for (int i=0; i < papers.size(); i++){
                if (paper.getId() == papers.get(i).getId()){
                    currentPosition = i;
                }
            }

            if (year != null) {
                if (year.getDownloadstatus() == 1) {
                    if (year.getVersion()!=null){
                        long yearVersion = year.getVersion().longValue();
                        // A stale year reports ACTION_DEFAULT with the card's index rather than
                        // opening the card.
                        if (yearVersion != version.longValue() && yearVersion <= version.longValue()) {
                                actionListener.onItemAction(view, currentPosition,ACTION_DEFAULT,MODE_NORMAL);
                        } else {
                            if (this.paper.getAvailablestatus().longValue() == 1) {
                                // Any tap on an enabled card clears the stored panel index,
                                // whichever branch follows.
                                selectedPosition = null;
                                // While the reaction panel is showing, a tap only closes it with
                                // the zoom-out animation; the card does not expand or collapse.
                                if (animationLayout.getVisibility() == View.VISIBLE) {

                                    YoYo.with(Techniques.ZoomOutRight).duration(1000L).interpolate(new AccelerateDecelerateInterpolator())
                                            .withListener(new AnimatorListenerAdapter() {
                                                public void onAnimationEnd(Animator animator) {
                                                    animationLayout.setVisibility(View.INVISIBLE);
                                                }

                                                public void onAnimationStart(Animator animator) {
                                                }

                                                public void onAnimationCancel(Animator animator) {
                                                }

                                            }).playOn(animationLayout);

                                } else {

                                    // Collapsing hides the expand icon; the expand step shows it
                                    // again, but only for an available paper.
                                    if (card.isExpanded()) {
                                        card.doCollapse();
                                        expandView.setVisibility(View.INVISIBLE);
                                    }

                                    if (!card.isExpanded()) {
                                        card.doExpand();
                                        if (this.paper.getAvailablestatus().longValue() == 1) {
                                            expandView.setVisibility(View.VISIBLE);
                                        }
                                    }

                                }


                            }else{

                                    // The paper is unavailable even though its year is current.
                                    actionListener.onItemAction(view, currentPosition,ACTION_DEFAULT,MODE_NORMAL);

                            }
                        }
                    }else {

                            // A downloaded year without a version is handled like a stale one.
                            actionListener.onItemAction(view, currentPosition,ACTION_DEFAULT,MODE_NORMAL);

                    }

                } else {

                        // The year is not downloaded.
                        actionListener.onItemAction(view, currentPosition,ACTION_DEFAULT,MODE_NORMAL);

                }

            }

        }




        @Override
        public void onClick(View view) {
            // Reacts only to the expand icon and only for an available paper; for any other view
            // or paper the tap is ignored.
            if (R.id.ic_expand_less == view.getId() && this.paper.getAvailablestatus().longValue() == 1) {
                if (isExpanded()) {
                    doCollapse();
                    this.expandView.setVisibility(View.INVISIBLE);
                }
                if (!this.isExpanded()) {
                    doExpand();
                    if (this.paper.getAvailablestatus().longValue() == 1) {
                        this.expandView.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }



    class ExpandedQuestionCard extends CardExpand implements View.OnClickListener {


        /**
         * The paper whose question image, info text and time spent are shown.
         */
        private final QuestionPaper paper;

        private TextView infoText;
        private View lineView;
        private ImageView questionImage;
        private Button playButton;
        private Button resumeButton;


        /**
         * Uses the expand layout; the header card argument is not kept.
         */
        public ExpandedQuestionCard(Context context, QuestionCard card, QuestionPaper paper) {
            super(context, R.layout.sub_topic_expand_item_layout);

            this.paper = paper;

        }
        @Override
        public void setupInnerViewElements(ViewGroup parent, View view) {

            this.questionImage = parent.findViewById(R.id.question);
            this.infoText = parent.findViewById(R.id.infotext);
            this.lineView = parent.findViewById(R.id.line_view);
            this.playButton= parent.findViewById(R.id.play_button);
            this.resumeButton= parent.findViewById(R.id.resume_button);

            // A status of 0 hides the text; any other value shows it, but only status 1 sets new
            // text below.
            if (this.paper.getInfostatus() == 0) {
                this.infoText.setVisibility(View.INVISIBLE);
            }else{
                this.infoText.setVisibility(View.VISIBLE);
            }

            if (this.paper.getInfostatus() == 1) {

                // A message of "-" gives the general sentence; a message such as "3.1, 3.2" gives
                // "Sub-question(s) 3.1, 3.2 are based on Grade 11 curriculum".
                if (this.paper.getInfomessage().equals("-")) {
                    this.infoText.setText("Sub-question(s) are based on Grade 11 curriculum");
                }else{
                    this.infoText.setText("Sub-question(s) " + this.paper.getInfomessage() + " are based on Grade 11 curriculum");
                }

            }

            TypedValue tv = new TypedValue();
            mContext.getTheme().resolveAttribute(R.attr.colorPrimary, tv, true);
            int primaryTextColor = tv.data;

            // Both buttons take the theme's primary colour, the same one used for card titles.
            this.playButton.setBackgroundColor(primaryTextColor);
            this.resumeButton.setBackgroundColor(primaryTextColor);
            this.playButton.setVisibility(View.VISIBLE);
            this.resumeButton.setVisibility(View.VISIBLE);


            view.setVisibility(View.VISIBLE);


            // Resume is offered only after some time has been spent on the paper; a null or zero
            // time spent removes the button from the layout.
            if (this.paper.getTimespent()!=null && this.paper.getTimespent()>0) {
                this.resumeButton.setVisibility(View.VISIBLE);

            } else {
                this.resumeButton.setVisibility(View.GONE);
            }

            this.playButton.setOnClickListener(this);
            this.resumeButton.setOnClickListener(this);
            // The image shares this listener, but onClick reports nothing for it because its id
            // matches neither button.
            this.questionImage.setOnClickListener(this);


            // The path is relative and is placed under a base directory that depends on the
            // Android version.
            String path = buildImagePath(paper);
            path.replace(" ", "\\ ");
            Uri imageUri = null;
            // From Android Q on, the image is read from the app's own external files directory;
            // earlier versions use the root of external storage.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                File outputDir = mContext.getExternalFilesDir(null);
                File outputFile = new File(outputDir + File.separator + path);
                imageUri = Uri.parse("file://"+ outputFile.getAbsolutePath());
            }else {
                File outputFile =  new File(Environment.getExternalStorageDirectory(), path);
                imageUri = Uri.parse("file://"+ outputFile.getAbsolutePath());
            }

            this.questionImage.postInvalidate();
            // A missing or unreadable file makes loadBitmap return null, which leaves the image
            // view empty.
            this.questionImage.setImageBitmap(loadBitmap(imageUri));
        }

        @Override
        public void onClick(View view) {
            new Bundle();
            // Logs the id of every tapped view, including the question image.
            Log.e("View clicked:",String.valueOf(view.getId()));
            int currentPosition = 0;

            for (int i=0; i < papers.size(); i++){
                if (this.paper.getId() == papers.get(i).getId()){
                    currentPosition = i;
                }
            }

            // Both buttons send ACTION_PLAY; the mode alone tells the listener whether to start
            // fresh or resume.
            if (view.getId() == R.id.play_button) {
                actionListener.onItemAction(view, currentPosition,ACTION_PLAY,MODE_NORMAL);
            }else if (view.getId() == R.id.resume_button) {
                actionListener.onItemAction(view, currentPosition, ACTION_PLAY,MODE_RESUME);
            }

        }

    }

    /**
     * Decodes the image in two passes: first the dimensions, then a downsampled bitmap, so that a
     * large image is not loaded at full size. An IOException, such as a missing file, makes it
     * return null.
     */
    private Bitmap loadBitmap(Uri uri) {
        Bitmap bitmap = null;
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds set, decodeStream fills in only the width and height in
            // options and returns no pixels.
            options.inJustDecodeBounds = true;
            InputStream boundsStream = App.getInstance().getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(boundsStream, null, options);
            boundsStream.close();

            // Target size handed to the sample size calculator; the decoded bitmap is scaled down
            // from the file by the inSampleSize it returns.
            int displayWidth = 700;
            int displayHeight = 1200;

            // Calculate inSampleSize
            options.inSampleSize = com.elnerix.nscexamprep.UiUtils.SampleSizeCalculator.calculateInSampleSize(options, displayWidth, displayHeight);

            // Decode bitmap with inSampleSize set
            options.inJustDecodeBounds = false;
            // A second stream is opened because the first one was read through by the bounds pass.
            InputStream imageStream = App.getInstance().getContentResolver().openInputStream(uri);
            bitmap = BitmapFactory.decodeStream(imageStream, null, options);
            imageStream.close();
            // A file that is not a decodable image gives no bitmap.
            if (bitmap != null) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
        } catch (IOException e1) {
        }
        // Null when decoding failed or an IOException was caught.
        return bitmap;
    }

    /**
     * Builds the relative path of the paper's question image. The year is looked up by year id
     * alone, and the subject and year names become folder names.
     */
    private String buildImagePath(QuestionPaper paper) {

        Subject subject = subjectService.getSubject(paper.getSubjectid());
        Year year = yearService.getYear(paper.getYearid());
        // With subject "S", year "Y" and download URL "q1", the path is
        // ".NscExamPrep/NSC_Content/S/Y/q1/question.png".
        String path = ".NscExamPrep/NSC_Content/"+ subject.getName() + "/" + year.getName() + "/" + paper.getDownloadurl() + "/question.png";
        return path;

    }


    /**
     * Callback for every tap the adapter reports: the tapped view, the paper's index in the list,
     * an ACTION_ code and a MODE_ code.
     */
    public interface ItemActionListener {
        void onItemAction(View view, int position, int action, int mode);
    }
}
