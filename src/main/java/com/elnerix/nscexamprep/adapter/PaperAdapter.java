/*
 * Shows question papers in a sectioned RecyclerView, one header per section key and one cardslib
 * card per paper, and sends every tap on a card to an OnPaperActionListener as a view, an absolute
 * position, a status code and an option. The constructor opens the subject and year services,
 * which the bind and card code then query to decide each card's look. A paper whose year is
 * downloaded with a current version and which is itself available gets a white expandable card
 * with play and resume buttons; every other paper gets a flat grey card whose tap reports a
 * download. The cards share two adapter fields: expandedPosition, which keeps one card's mood
 * panel open across rebinds, and currentYear, which PaperExpandCard reads to pick English or
 * Afrikaans text. setClickListener must be called before any card is tapped, because every
 * listener calls clickListener without checking it.
 */
package com.elnerix.nscexamprep.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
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

import com.afollestad.sectionedrecyclerview.SectionedRecyclerViewAdapter;
import com.elnerix.nscexamprep.App;
import com.elnerix.nscexamprep.UiUtils.SampleSizeCalculator;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PaperAdapter extends SectionedRecyclerViewAdapter {
    /**
     * Status codes for the third argument of onPaperAction. Several share a number: actionOpen and
     * actionPlay are both 1, actionExpand and actionMarkHundred are both 2, and actionDefault,
     * actionDownload and actionNone are all 0. A listener therefore also needs the view it
     * receives to tell them apart.
     */
    public static int actionDefault;
    public static int actionOpen = 1;
    public static int actionExpand = 2;
    public static int actionPreview = 3;
    /**
     * Has no initializer, so it is 0, the same value as actionDefault and actionNone.
     */
    public static int actionDownload;
    public static int actionPlay = 1;
    public static int actionMarkHundred = 2;
    public static int actionMarkDetail = 3;
    public static int actionNeutral = 5;
    public static int actionAngel = 6;
    public static int actionAngry = 7;
    public static int actionFavourite = 8;
    /**
     * Always 0. It is passed as the opt argument on every callback except resume, which passes 1
     * instead.
     */
    private static int actionNone;


    private Context context;
    private SubjectService subjectService;
    private YearService yearService;
    /**
     * Absolute position of the one card whose mood panel should be open, or null for none. It is
     * shared by all cards, so opening a panel on one card and rebinding another reads the same
     * value.
     */
    private Long expandedPosition = null;

    private OnPaperActionListener clickListener;
    /**
     * Written by each PaperCard.setupInnerViewElements and read by PaperExpandCard, so it holds
     * the year of whichever card was set up last.
     */
    private Year currentYear;

    /**
     * Only the value "year" (ignoring case) changes behaviour: the expand card's buttons then take
     * a gradient background instead of the theme colour.
     */
    private String viewMode = "";
    private List<String> sectionKeys = new ArrayList<>();
    /**
     * Compared with "2021_AFR" (ignoring case) to choose Afrikaans section titles.
     */
    private String examCode;


    /**
     * Maps each section key to its papers. Its size is the section count, and its lists give the
     * items of each section.
     */
    private HashMap<String, List<QuestionPaper>> papersBySection = new HashMap<>();
    /**
     * Filled by the constructor with every paper from every section, then replaced by
     * bindPaperItem with the list of the section being bound.
     */
    private List<QuestionPaper> allPapers = new ArrayList<>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The viewType comes from SectionedRecyclerViewAdapter, which tells headers from items.
        return createPaperViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int section, int relativePosition, int absolutePosition) {
        // The cast holds because createPaperViewHolder is the only place holders are made, and it
        // always returns a PaperViewHolder.
        bindPaperItem((PaperViewHolder) holder, section, relativePosition, absolutePosition);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int section) {
        bindSectionHeader((PaperViewHolder) holder, section);
    }

    /**
     * The map and list are stored by reference, so later changes the caller makes to them show up
     * here on the next bind. Both services are opened with the context before any bind can query
     * them.
     */
    public PaperAdapter(Context context, List<String> sections, HashMap<String, List<QuestionPaper>> papers, String viewMode, String examCode) {
        this.context = context;
        papersBySection = papers;
        sectionKeys = sections;
        this.viewMode = viewMode;
        subjectService = new SubjectService();
        subjectService.open(this.context);
        yearService = new YearService();
        this.examCode = examCode;
        yearService.open(context);

        // The papers are added in HashMap iteration order, not in sectionKeys order.
        for (String key : papers.keySet()) {
            allPapers.addAll(papers.get(key));
        }

    }

    /**
     * Only the reference is replaced and nothing is notified. The caller must update the papers to
     * match and tell the RecyclerView to redraw.
     */
    public void setSections(List<String> sections) {
        sectionKeys = sections;
    }

    /**
     * Replaces only the map, so allPapers is not rebuilt here. bindPaperItem overwrites allPapers
     * on every bind anyway.
     */
    public void setPapers(HashMap<String, List<QuestionPaper>> papers) {
        papersBySection = papers;
    }


    // Compute and return the number of sections.
    @Override
    public int getSectionCount() {
        // The section count comes from the map size, while getItemCount(int) and the bind methods
        // index sectionKeys. The two must hold the same keys in a matching count, or
        // sectionKeys.get(section) can go past the end.
        return papersBySection.size();
    }

    // Compute and return the number of items for a given section.
    @Override
    public int getItemCount(int section) {
        // An empty sectionKeys gives 0 items for every section, whatever the map holds.
        int numberOfItem = 0;
        if (sectionKeys.size() > 0) {
            try {
                // The section index picks a key, and the key picks the list. For example, keys
                // ["1","2"] with "2" mapped to three papers give 3 for section 1.
                String key = sectionKeys.get(section);
                Log.d("sectionDataActivity", key);
                List<QuestionPaper> keyList = new ArrayList<>();
                keyList = papersBySection.get(key);
                numberOfItem = keyList.size();
            } catch (ArrayIndexOutOfBoundsException e) {
                Log.d("TopicWeightActivity", e.getMessage());
            }
        }

        return numberOfItem;
    }

    // Bind data to a section header view.
    public void bindSectionHeader(PaperViewHolder paperViewHolder, int i) {
        // A null key hides the header title instead of showing text.
        if (sectionKeys.get(i) != null) {
            // Only the keys "1", "2" and "3" get a prefix: "2" becomes "Paper 2", or "Vraestel 2"
            // when examCode is 2021_AFR. Any other key is shown as it is.
            if (sectionKeys.get(i).equals("1") || sectionKeys.get(i).equals("2") || sectionKeys.get(i).equals("3")) {
                if (examCode.equalsIgnoreCase("2021_AFR")) {
                    paperViewHolder.titleView.setText("Vraestel " + sectionKeys.get(i));
                } else {
                    paperViewHolder.titleView.setText("Paper " + sectionKeys.get(i));
                }
            } else {
                paperViewHolder.titleView.setText(sectionKeys.get(i));
            }
            // Context.getColor(int) exists from API 23 (M). Older devices go through the Resources
            // method instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                paperViewHolder.titleView.setTextColor(context.getColor(R.color.colorPrimary));
            } else {
                paperViewHolder.titleView.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            }
        } else {
            paperViewHolder.titleView.setVisibility(View.GONE);
        }

    }

    /**
     * An inner class, so it reads the adapter's currentYear, viewMode and clickListener directly.
     * It supplies the expanded part of an available paper's card, built from
     * sub_topic_expand_item_layout.
     */
    class PaperExpandCard extends CardExpand implements View.OnClickListener {

        private final QuestionPaper paper;
        private int position;
        private ImageView questionImage;
        private TextView infoText;
        private View lineView;
        private Button playButton;
        private Button resumeButton;

        /**
         * The position is the absolute item position, and it is passed unchanged to the listener.
         */
        public PaperExpandCard(Context context, QuestionPaper paper, int position) {
            super(context, R.layout.sub_topic_expand_item_layout);

            this.paper = paper;
            this.position = position;
        }

        @Override
        public void setupInnerViewElements(ViewGroup viewGroup, View view) {
            questionImage = viewGroup.findViewById(R.id.question);
            infoText = viewGroup.findViewById(R.id.infotext);
            lineView = viewGroup.findViewById(R.id.line_view);
            playButton = viewGroup.findViewById(R.id.play_button);
            resumeButton = viewGroup.findViewById(R.id.resume_button);

            // An infostatus of 0 hides the note but keeps its space (INVISIBLE). Any other value
            // shows it, though text is set only for 1.
            if (paper.getInfostatus() == 0) {
                infoText.setVisibility(View.INVISIBLE);
            } else {
                infoText.setVisibility(View.VISIBLE);
            }

            if (paper.getInfostatus() == 1) {
                // A message of "-" gives the general note. Any other message is put into the
                // sentence; for example, "2.1" gives "Sub-question(s) 2.1 are based on Grade 11
                // curriculum".
                if (paper.getInfomessage().equals("-")) {
                    // The language follows the shared currentYear, not a lookup of this paper's
                    // own year.
                    if (currentYear.getName().equalsIgnoreCase("2021_AFR")) {
                        infoText.setText("Subvrae is gebaseer op die Graad 11 kurrukulum");
                    } else {
                        infoText.setText("Sub-question(s) are based on Grade 11 curriculum");
                    }
                } else {
                    if (currentYear.getName().equalsIgnoreCase("2021_AFR")) {
                        infoText.setText("Subvrae " + paper.getInfomessage() + " is gebaseer op die Graad 11 kurrukulum");
                    } else {
                        infoText.setText("Sub-question(s) " + paper.getInfomessage() + " are based on Grade 11 curriculum");
                    }

                }
            }
            // In year mode, AppPreferences.getPaper() equal to "1" gives the plain gradient, and
            // any other value gives the purple one.
            if (viewMode.equalsIgnoreCase("year")) {
                if (AppPreferences.getPaper().equalsIgnoreCase("1")) {
                    playButton.setBackground(mContext.getResources().getDrawable(R.drawable.ab_gradient));
                    resumeButton.setBackground(mContext.getResources().getDrawable(R.drawable.ab_gradient));
                } else {
                    playButton.setBackground(mContext.getResources().getDrawable(R.drawable.ab_gradient_purple));
                    resumeButton.setBackground(mContext.getResources().getDrawable(R.drawable.ab_gradient_purple));
                }
            } else {
                // With resolveRefs true, the theme's colorPrimary resolves to the final colour
                // value, which is stored in data.
                TypedValue typedValue = new TypedValue();
                mContext.getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
                int color = typedValue.data;

                playButton.setBackgroundColor(color);
                resumeButton.setBackgroundColor(color);
            }

            // Both buttons are shown first so that a recycled view starts from a known state. The
            // resume button is then hidden below unless time has been spent.
            playButton.setVisibility(View.VISIBLE);
            resumeButton.setVisibility(View.VISIBLE);
            view.setVisibility(View.VISIBLE);

            // A null or zero timespent hides the resume button, so only a paper that has been
            // started can be resumed.
            if (paper.getTimespent() != null) {
                if (paper.getTimespent() > 0) {
                    resumeButton.setVisibility(View.VISIBLE);
                } else {
                    resumeButton.setVisibility(View.GONE);
                }
            } else {
                resumeButton.setVisibility(View.GONE);
            }

            playButton.setOnClickListener(this);
            resumeButton.setOnClickListener(this);
            questionImage.setOnClickListener(this);

            // The path is relative, for example
            // ".NscExamPrep/NSC_Content/Physics/2019/P1Q3/question.png".
            String image = imagePath(paper);
            image.replace(" ", "\\ ");

            File imgFile = null;
            // From Android Q the image is read from the app's own external files directory. Before
            // Q it is read from the root of external storage.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                imgFile = new File(mContext.getExternalFilesDir(null) + File.separator + image);
            } else {
                imgFile = new File(Environment.getExternalStorageDirectory(), image);
            }

            Uri imgUri = Uri.parse("file://" + imgFile.getAbsolutePath());

            questionImage.postInvalidate();
            // When the image is missing or cannot be decoded, loadThumbnail returns null, and the
            // ImageView is left empty.
            questionImage.setImageBitmap(loadThumbnail(imgUri));

        }

        /**
         * Play and resume both report actionPlay. Only opt differs: 0 (actionNone) for play and 1
         * for resume.
         */
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.play_button) {
                clickListener.onPaperAction(view, position, actionPlay, actionNone);
            } else if (view.getId() == R.id.resume_button) {
                clickListener.onPaperAction(view, position, actionPlay, 1);
            }

        }
    }

    /**
     * The collapsed card for one paper. It registers itself as the card click listener for taps on
     * the card body, and as a view listener for the expand icon.
     */
    private class PaperCard extends Card implements View.OnClickListener, Card.OnCardClickListener {
        private final QuestionPaper paper;
        private TextView titleView;
        private Year year;
        private ImageView hundredMark;
        private ImageView markIcon;
        private ImageView downloadThumb;
        private ImageView expandIcon;
        private ImageView moodIcon;
        private RelativeLayout animationLayout;
        private ImageView neutralIcon;
        private ImageView angelIcon;
        private ImageView angryIcon;
        private int position;

        /**
         * The position is the absolute item position that every callback from this card reports.
         */
        public PaperCard(Context context, QuestionPaper questionPaper, int position) {
            super(context);
            this.paper = questionPaper;
            setOnClickListener(this);
            this.position = position;
        }

        @Override
        public void setupInnerViewElements(ViewGroup viewGroup, View view) {
            titleView = viewGroup.findViewById(R.id.title);
            hundredMark = viewGroup.findViewById(R.id.hundred_marking);
            markIcon = viewGroup.findViewById(R.id.ic_mark);
            downloadThumb = viewGroup.findViewById(R.id.download_thumbnail);
            expandIcon = viewGroup.findViewById(R.id.ic_expand_less);
            moodIcon = viewGroup.findViewById(R.id.marksmiley);
            animationLayout = viewGroup.findViewById(R.id.card_view_animation);
            neutralIcon = viewGroup.findViewById(R.id.neutal_emotion);
            angelIcon = viewGroup.findViewById(R.id.angel_emotion);
            angryIcon = viewGroup.findViewById(R.id.angry_emotion);

            // The expand icon is the only view routed to this class's onClick(View). The other
            // icons get their own anonymous listeners below.
            expandIcon.setOnClickListener(this);

            TypedValue typedValue = new TypedValue();
            mContext.getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
            int color = typedValue.data;
            titleView.setTextColor(color);

            // The year is fetched once for the title and once more into the shared currentYear
            // field, which PaperExpandCard uses for its text.
            year = yearService.getYear(paper.getYearid());
            currentYear = yearService.getYear(paper.getYearid());

            // For example, a year named "2019" with paper 1 and question 3 gives "2019 Paper 1
            // Question 3".
            if (year.getName().equalsIgnoreCase("2021_AFR")) {
                titleView.setText(year.getName() + " Vraestel " + paper.getPaper() + " Vraag " + paper.getQuestion());
            } else {
                titleView.setText(year.getName() + " Paper " + paper.getPaper() + " Question " + paper.getQuestion());
            }

            // getYearByIds returns the year record for this subject, which carries downloadstatus
            // and version. When it is null, the status block below is skipped and the icons keep
            // their layout defaults.
            Subject subject = subjectService.getSubject(paper.getSubjectid());
            Year y = yearService.getYearByIds(paper.getYearid(), paper.getSubjectid());

            Long serverVersion = null;
            if ("maths".equals("maths")) {
                serverVersion = AppPreferences.getMathsServerVersion();
            } else {
                if (subject.getName().equals("Physics")) {
                    serverVersion = AppPreferences.getPhysicsServerVersion();
                } else {
                    serverVersion = AppPreferences.getChemistryServerVersion();
                }
            }

            // A difficultystatus of 2 shows evil_on and 1 shows angel. Null or any other value
            // shows neutral.
            if (paper.getDifficultystatus() != null) {
                if (paper.getDifficultystatus() == 2) {
                    moodIcon.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.evil_on));
                } else if (paper.getDifficultystatus() == 1) {
                    moodIcon.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.angel));
                } else {
                    moodIcon.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.neutral));
                }
            } else {
                moodIcon.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.neutral));
            }

            if (y != null) {
                if (y.getDownloadstatus() == 1) {
                    if (y.getVersion() != null) {
                        // A paper counts as outdated only when its version differs from the
                        // server's and is lower. For example, with server version 5: version 3 is
                        // outdated and shows the download icon; version 5 is current; version 7
                        // differs but is higher, so it is also treated as current. serverVersion
                        // must be non-null here because it is unboxed.
                        if ((y.getVersion().longValue() != serverVersion.longValue()) && (y.getVersion() <= serverVersion)) {
                            downloadThumb.setVisibility(View.VISIBLE);
                            moodIcon.setVisibility(View.INVISIBLE);
                            animationLayout.setVisibility(View.INVISIBLE);
                            hundredMark.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.hundred_gray));
                        } else {
                            // A current and available paper shows its mood icon. The hundred mark
                            // is coloured only when completed_status is 1.
                            if (paper.getAvailablestatus() == 1) {
                                moodIcon.setVisibility(View.VISIBLE);
                                downloadThumb.setVisibility(View.GONE);
                                expandIcon.setVisibility(View.INVISIBLE);
                                if (paper.getCompleted_status() != null && paper.getCompleted_status() == 1) {
                                    hundredMark.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.hundred));
                                } else {
                                    hundredMark.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.hundred_gray));
                                }
                            } else {
                                downloadThumb.setVisibility(View.VISIBLE);
                                moodIcon.setVisibility(View.INVISIBLE);
                                animationLayout.setVisibility(View.INVISIBLE);
                                hundredMark.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.hundred_gray));

                            }
                        }
                    } else {
                        downloadThumb.setVisibility(View.VISIBLE);
                        moodIcon.setVisibility(View.INVISIBLE);
                        animationLayout.setVisibility(View.INVISIBLE);
                        hundredMark.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.hundred_gray));
                    }
                } else {
                    downloadThumb.setVisibility(View.VISIBLE);
                    moodIcon.setVisibility(View.INVISIBLE);
                    animationLayout.setVisibility(View.INVISIBLE);
                    hundredMark.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.hundred_gray));
                }
            }
            // Restores the open mood panel after a rebind, and replays the bounce, only on the
            // card whose position matches expandedPosition. For example, expandedPosition 4 opens
            // the panel on the card at absolute position 4 only.
            if (expandedPosition == null) {
                animationLayout.setVisibility(View.INVISIBLE);
            } else {
                if (expandedPosition != null && expandedPosition == position) {
                    animationLayout.setVisibility(View.VISIBLE);
                    YoYo.with(Techniques.BounceInRight).duration(1000L).playOn(animationLayout);
                } else {
                    animationLayout.setVisibility(View.INVISIBLE);
                }

            }

            // The mark icon follows the same infostatus rule as the expand card's note: 0 hides
            // it, and anything else shows it.
            if (paper.getInfostatus() == 0) {
                markIcon.setVisibility(View.INVISIBLE);
            } else {
                markIcon.setVisibility(View.VISIBLE);
            }

            // Keeps the expand icon in step with the card's current expanded state on each setup.
            if (!isExpanded()) {
                expandIcon.setVisibility(View.INVISIBLE);
            } else {
                expandIcon.setVisibility(View.VISIBLE);
            }

            // An effectively final copy of the position, for use inside the mood icon's listener.
            int cardPosition = position;

            // Each icon reports its own status code at this card's position with opt 0.
            hundredMark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickListener.onPaperAction(view, position, actionMarkHundred, actionNone);
                }
            });

            downloadThumb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickListener.onPaperAction(view, position, actionDownload, actionNone);
                }
            });

            moodIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The card's position is recorded before the toggle and cleared when the tap
                    // closes the panel, and the listener receives actionFavourite either way.
                    expandedPosition = Long.valueOf(cardPosition);
                    if (animationLayout.getVisibility() == View.INVISIBLE) {
                        animationLayout.setVisibility(View.VISIBLE);
                        YoYo.with(Techniques.BounceInRight).duration(1000L).playOn(animationLayout);
                    } else {
                        animationLayout.setVisibility(View.INVISIBLE);
                        expandedPosition = null;
                    }
                    clickListener.onPaperAction(view, position, actionFavourite, actionNone);
                }
            });

            angelIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clearing expandedPosition first stops a later rebind from reopening the
                    // panel. The panel only becomes INVISIBLE in onAnimationEnd once the 1000 ms
                    // ZoomOutRight animation ends, not right away.
                    expandedPosition = null;
                    YoYo.with(Techniques.Tada).duration(1000L).playOn(view);
                    YoYo.with(Techniques.ZoomOutRight).duration(1000L).interpolate(new AccelerateDecelerateInterpolator()).withListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animator) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            animationLayout.setVisibility(View.INVISIBLE);
                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {

                        }
                    }).playOn(animationLayout);
                    clickListener.onPaperAction(view, position, actionAngel, actionNone);
                }
            });

            angryIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same closing steps as the angel icon, but with a Pulse on the tapped icon,
                    // and it reports actionAngry.
                    expandedPosition = null;
                    YoYo.with(Techniques.Pulse).duration(1000L).playOn(view);
                    YoYo.with(Techniques.ZoomOutRight).duration(1000L).interpolate(new AccelerateDecelerateInterpolator()).withListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animator) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            animationLayout.setVisibility(View.INVISIBLE);
                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {

                        }
                    }).playOn(animationLayout);
                    clickListener.onPaperAction(view, position, actionAngry, actionNone);
                }
            });

            neutralIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same closing steps again, with a Shake on the tapped icon, and it reports
                    // actionNeutral.
                    expandedPosition = null;
                    YoYo.with(Techniques.Shake).duration(1000L).playOn(view);
                    YoYo.with(Techniques.ZoomOutRight).duration(1000L).interpolate(new AccelerateDecelerateInterpolator()).withListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animator) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            animationLayout.setVisibility(View.INVISIBLE);
                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {

                        }
                    }).playOn(animationLayout);
                    clickListener.onPaperAction(view, position, actionNeutral, actionNone);
                }
            });
        }

        /**
         * Repeats the bind-time status checks so that a tap agrees with how the card is drawn.
         * Every case that is not current and available reports actionDownload. A null year record
         * makes the tap do nothing.
         */
        @Override
        public void onClick(Card baseCard, View view) {
            Subject subject = subjectService.getSubject(paper.getSubjectid());
            Year y = yearService.getYearByIds(paper.getYearid(), paper.getSubjectid());

            Long serverVersion = null;
            if ("maths".equals("maths")) {
                serverVersion = AppPreferences.getMathsServerVersion();
            } else {
                if (subject.getName().equals("Physics")) {
                    serverVersion = AppPreferences.getPhysicsServerVersion();
                } else {
                    serverVersion = AppPreferences.getChemistryServerVersion();
                }
            }
            // The absolute position, as in every other callback from this card.
            int itemPosition = position;

            if (y != null) {
                if (y.getDownloadstatus() == 1) {
                    if (y.getVersion() != null) {
                        if ((y.getVersion().longValue() != serverVersion.longValue()) && (y.getVersion() <= serverVersion)) {
                            clickListener.onPaperAction(view, itemPosition, actionDownload, actionNone);
                        } else {
                            if (paper.getAvailablestatus() == 1) {
                                // For a playable paper, an open mood panel is closed first and the
                                // card is left as it is. Only when the panel is already hidden
                                // does the tap go on to the isExpanded(), doCollapse() and
                                // doExpand() calls.
                                expandedPosition = null;
                                if (animationLayout.getVisibility() == View.VISIBLE) {
                                    YoYo.with(Techniques.ZoomOutRight).duration(1000L).interpolate(new AccelerateDecelerateInterpolator()).withListener(new AnimatorListenerAdapter() {
                                        @Override
                                        public void onAnimationStart(Animator animator) {

                                        }

                                        @Override
                                        public void onAnimationEnd(Animator animator) {
                                            animationLayout.setVisibility(View.INVISIBLE);
                                        }

                                        @Override
                                        public void onAnimationCancel(Animator animator) {

                                        }
                                    }).playOn(animationLayout);
                                } else {
                                    if (baseCard.isExpanded()) {
                                        baseCard.doCollapse();
                                        expandIcon.setVisibility(View.INVISIBLE);
                                    }

                                    if (!baseCard.isExpanded()) {
                                        baseCard.doExpand();
                                        if (paper.getAvailablestatus() == 1) {
                                            expandIcon.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                            } else {
                                clickListener.onPaperAction(view, itemPosition, actionDownload, actionNone);
                            }

                        }
                    } else {
                        clickListener.onPaperAction(view, itemPosition, actionDownload, actionNone);
                    }
                } else {
                    clickListener.onPaperAction(view, itemPosition, actionDownload, actionNone);
                }
            }

        }

        /**
         * Registered only on the expand icon. A tap on the icon of a paper that is not available
         * (availablestatus other than 1) does nothing.
         */
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.ic_expand_less) {
                if (paper.getAvailablestatus() == 1) {
                    if (isExpanded()) {
                        doCollapse();
                        expandIcon.setVisibility(View.INVISIBLE);
                    }

                    if (!isExpanded()) {
                        doExpand();
                        if (paper.getAvailablestatus() == 1) {
                            expandIcon.setVisibility(View.VISIBLE);
                        }
                    }
                }

            }

        }
    }

    /**
     * Decodes the image twice: first for its size only, then at a reduced size, so that a large
     * image is never loaded whole.
     */
    private Bitmap loadThumbnail(Uri imgUri) {
        Bitmap thumbnail = null;
        try {
            ByteArrayOutputStream blob = new ByteArrayOutputStream();
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds set, decodeStream fills outWidth and outHeight without
            // building a bitmap. That consumes the stream, so a second stream is opened for the
            // real decode.
            options.inJustDecodeBounds = true;
            InputStream boundsStream = App.getInstance().getContentResolver().openInputStream(imgUri);
            BitmapFactory.decodeStream(boundsStream, null, options);
            boundsStream.close();

            //normally options would contain all your original source image width/height
            int inSampleSize = SampleSizeCalculator.calculateInSampleSize(options, 700, 1200);
            options.inJustDecodeBounds = false;
            // inSampleSize shrinks each side by that factor. For example, 2 turns a 1400x2400
            // image into 700x1200.
            options.inSampleSize = inSampleSize;
            //then decode your high resolution image with the proper sampling
            InputStream imageStream = App.getInstance().getContentResolver().openInputStream(imgUri);
            thumbnail = BitmapFactory.decodeStream(imageStream, null, options);
            imageStream.close();
            // A file that is not a decodable image gives no bitmap.
            if (thumbnail != null) {
                thumbnail.compress(Bitmap.CompressFormat.JPEG, 100, blob);
            }
        } catch (IOException ex) {
        }
        return thumbnail;
    }

    // Create a view holder for a given type of section header or item.
    public PaperViewHolder createPaperViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than header and item inflates the bold main layout.
        int layoutId = viewType == VIEW_TYPE_HEADER ? R.layout.list_item_header : viewType == VIEW_TYPE_ITEM ? R.layout.sub_topic_item_new : R.layout.list_item_main_bold;
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);

        return new PaperViewHolder(v);


    }

    // Bind data to a question paper item view.
    public void bindPaperItem(PaperViewHolder paperViewHolder, int section, int relativePosition, int absolutePosition) {
        // absolutePosition is the item's index among all sections' items, headers excluded, that
        // the cards report to the listener.
        String key = sectionKeys.get(section);
        // After this line, allPapers refers to the list of the current section, not to the
        // constructor's combined list.
        allPapers = papersBySection.get(key);
        // relativePosition indexes within the section's own list. For example, the second paper of
        // a section is at 1.
        QuestionPaper paper = allPapers.get(relativePosition);
        Subject subject = subjectService.getSubject(paper.getSubjectid());
        Year y = yearService.getYearByIds(paper.getYearid(), paper.getSubjectid());

        Long serverVersion = null;
        if ("maths".equals("maths")) {
            serverVersion = AppPreferences.getMathsServerVersion();
        } else {
            if (subject.getName().equals("Physics")) {
                serverVersion = AppPreferences.getPhysicsServerVersion();
            } else {
                serverVersion = AppPreferences.getChemistryServerVersion();
            }
        }

        // Only a downloaded year (downloadstatus 1) with a known, current version and a paper with
        // availablestatus 1 gets a white expandable card with a PaperExpandCard. Every other case
        // gets a grey card with setShadow(false) and no expand part.
        if (y != null) {
            if (y.getDownloadstatus() == 1) {
                if (y.getVersion() != null) {
                    if ((y.getVersion().longValue() != serverVersion.longValue()) && (y.getVersion() <= serverVersion)) {
                        // Each card gets the absolute position, so callbacks identify a paper
                        // across all sections.
                        PaperCard card = new PaperCard(context, paper, absolutePosition);
                        card.setShadow(false);
                        card.setBackgroundColorResourceId(R.color.grey_300);
                        paperViewHolder.cardView.setCard(card);
                    } else {
                        if (paper.getAvailablestatus() == 1) {
                            PaperCard card = new PaperCard(context, paper, absolutePosition);
                            // The paper's id is used as the card id.
                            card.setId(paper.getId().toString());

                            PaperExpandCard expand = new PaperExpandCard(context, paper, absolutePosition);
                            // Attaching the PaperExpandCard is what gives this card play and
                            // resume buttons. Grey cards have no expand part, so those buttons
                            // never appear on them.
                            card.addCardExpand(expand);

                            // Set card as expandable
                            card.setViewToClickToExpand(ViewToClickToExpand.builder().enableForExpandAction());

                            // White marks the only playable state. Every other branch uses
                            // grey_300 and removes the shadow.
                            card.setBackgroundColorResourceId(R.color.white);
                            paperViewHolder.cardView.setCard(card);

                        } else {
                            PaperCard card = new PaperCard(context, paper, absolutePosition);
                            card.setShadow(false);
                            card.setBackgroundColorResourceId(R.color.grey_300);
                            paperViewHolder.cardView.setCard(card);
                        }

                    }
                } else {
                    PaperCard card = new PaperCard(context, paper, absolutePosition);
                    card.setShadow(false);
                    card.setBackgroundColorResourceId(R.color.grey_300);
                    paperViewHolder.cardView.setCard(card);
                }
            } else {
                PaperCard card = new PaperCard(context, paper, absolutePosition);
                card.setShadow(false);
                card.setBackgroundColorResourceId(R.color.grey_300);
                paperViewHolder.cardView.setCard(card);
            }
        }

    }

    @Override
    public int getItemViewType(int section, int relativePosition, int absolutePosition) {
        // Keeps the base class's header and item types, which createPaperViewHolder then maps to
        // layouts.
        return super.getItemViewType(section, relativePosition, absolutePosition);
    }

    /**
     * Must be set before any tap, because every card and expand listener calls it directly.
     */
    public void setClickListener(OnPaperActionListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * One holder class serves both headers and items. Both lookups run on every layout, and an id
     * missing from a layout leaves its field null. Only the bind method for that row type reads
     * the field.
     */
    public static class PaperViewHolder extends RecyclerView.ViewHolder {
        final TextView titleView;

        private CardViewNative cardView;

        public PaperViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
            cardView = itemView.findViewById(R.id.sub_topic_items);
        }
    }

    /**
     * Builds the path from the subject name, the year name and the paper's downloadurl, ending in
     * "/question.png". The result is relative to external storage or to the app files directory.
     */
    private String imagePath(QuestionPaper paper) {
        String path = ".NscExamPrep/NSC_Content/";
        Subject sub = subjectService.getSubject(paper.getSubjectid());
        path += sub.getName() + "/";
        Year year = yearService.getYear(paper.getYearid());
        path += year.getName() + "/";
        path += paper.getDownloadurl() + "/question" + ".png";

        return path;
    }

    /**
     * position is the absolute item position, and status is one of the action codes. opt is 0
     * except on resume, where it is 1.
     */
    public interface OnPaperActionListener {
        void onPaperAction(View view, int position, int status, int opt);
    }
}
