/*
 * Shows a subject paper's topics two ways: as a pie chart of each topic's marks and as a scrolling
 * list, and both open the same topic-weightage screen. onCreateView reads the "subject" and
 * "paper" arguments and builds the list, while onResume rebuilds the chart each time and refills
 * the topics field from TopicCatalog. That field is shared state: its order matches the chart's
 * slice order, so onValueSelected turns a tapped slice index back into its topic name. openTopic
 * picks a theme colour by position and starts TopicWeightageActivity with the subject, paper and
 * topic as extras.
 */
package com.elnerix.nscexamprep.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.elnerix.nscexamprep.TopicWeightageActivity;
import com.elnerix.nscexamprep.adapter.TopicAdapter;
import com.elnerix.nscexamprep.maths.R;
import com.elnerix.nscexamprep.service.PaperService;
import com.elnerix.nscexamprep.service.SubjectService;
import com.elnerix.nscexamprep.service.TopicCatalog;
import com.elnerix.nscexamprep.service.TopicService;
import com.elnerix.nscexamprep.theme.AppThemeColor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TopicFragment extends Fragment implements OnChartValueSelectedListener {
    /**
     * Styled and filled only in setupChart, which runs on every onResume and not in onCreateView.
     */
    private PieChart chart;
    private String subject;
    private String paper;
    private String tag = "TopicFragmentNew";
    private RecyclerView topicRecyclerView;
    /**
     * Holds the entries in the order TopicCatalog.getTopicNames returns them, so slice index i in
     * the chart is element i here.
     */
    private List<PieEntry> topics = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_topic, container, false);
        new SubjectService().open(getActivity());
        new PaperService().open(getActivity());
        // The three services are opened against the hosting activity before any list or chart data
        // is read below.
        new TopicService().open(getActivity());
        // Arguments must be set: a null bundle throws here, and a missing key leaves a field null
        // that the equals calls in buildColors and openTopic then dereference.
        Bundle bundle = getArguments();
        this.subject = bundle.getString("subject");
        this.paper = bundle.getString("paper");
        this.topicRecyclerView = view.findViewById(R.id.topic_recycler_view);
        // Raises the list above its sibling views in the same parent, so it draws over the chart
        // where the two overlap.
        this.topicRecyclerView.bringToFront();
        this.chart = view.findViewById(R.id.chart);
        // Only the list is built here; the chart is filled later, in onResume.
        setupRecycler();
        return view;
    }

    /**
     * "150\nMarks" is 9 characters, so both ranges cover the whole text: 0 to 9, and length minus
     * 9 (0) to 9. The size span keeps scale 1.0 and the colour span turns all of it dark gray.
     */
    private SpannableString buildCenterText() {
        SpannableString centerText = new SpannableString("150\nMarks");
        centerText.setSpan(new RelativeSizeSpan(1.0F), 0, 9, 0);
        centerText.setSpan(new ForegroundColorSpan(Color.DKGRAY), centerText.length() - 9, centerText.length(), 0);
        return centerText;
    }

    /**
     * Maths paper "1" gets 6 colours, any other Maths paper gets 4, and every other subject gets
     * 10. The subject is matched against the literal "Maths" here, while openTopic matches
     * getString(R.string.maths). With more topics than colours the chart library reuses the list
     * from the start, so with 4 colours the fifth slice takes the first colour.
     */
    private ArrayList<Integer> buildColors() {
        ArrayList<Integer> colors = new ArrayList<>();
        if (this.subject.equals("Maths")) {
            if (this.paper.equals("1")) {
                colors.add(ColorTemplate.rgb("#1E88E5"));
                colors.add(ColorTemplate.rgb("#FB8C00"));
                colors.add(ColorTemplate.rgb("#7CB342"));
                colors.add(ColorTemplate.rgb("#E91E63"));
                colors.add(ColorTemplate.rgb("#00ACC1"));
                colors.add(ColorTemplate.rgb("#AB47BC"));
            } else {
                colors.add(ColorTemplate.rgb("#009688"));
                colors.add(ColorTemplate.rgb("#E53935"));
                colors.add(ColorTemplate.rgb("#FBC02D"));
                colors.add(ColorTemplate.rgb("#7E57C2"));
            }
        } else {
            colors.add(ColorTemplate.rgb("#1E88E5"));
            colors.add(ColorTemplate.rgb("#FB8C00"));
            colors.add(ColorTemplate.rgb("#7CB342"));
            colors.add(ColorTemplate.rgb("#E91E63"));
            colors.add(ColorTemplate.rgb("#00ACC1"));
            colors.add(ColorTemplate.rgb("#AB47BC"));
            colors.add(ColorTemplate.rgb("#009688"));
            colors.add(ColorTemplate.rgb("#E53935"));
            colors.add(ColorTemplate.rgb("#FBC02D"));
            colors.add(ColorTemplate.rgb("#7E57C2"));
        }
        return colors;
    }

    /**
     * Rebuilds styling and data from scratch on each resume, so the slices always come from the
     * current TopicCatalog weights. Rotation is off and tap highlighting is on, so only a tap
     * selects a slice.
     */
    private void setupChart() {
        this.chart.setUsePercentValues(false);
        this.chart.getDescription().setEnabled(false);
        this.chart.setExtraOffsets(1.0F, 1.0F, 1.0F, 1.0F);
        this.chart.setDragDecelerationFrictionCoef(0.95F);
        this.chart.setDrawHoleEnabled(true);
        this.chart.setHoleColor(Color.WHITE);
        this.chart.setHoleRadius(33.0F);
        this.chart.setDrawCenterText(true);
        this.chart.setTransparentCircleRadius(61.0F);
        this.chart.setTransparentCircleAlpha(10);
        Typeface typeface = Typeface.SANS_SERIF;
        this.chart.setCenterTextTypeface(typeface);
        this.chart.setCenterText(buildCenterText());
        this.chart.setCenterTextSize(16.0F);
        this.chart.setRotationAngle(0.0F);
        this.chart.setRotationEnabled(false);
        this.chart.setHighlightPerTapEnabled(true);
        this.chart.setEntryLabelColor(Color.WHITE);
        this.chart.setEntryLabelTextSize(20.0F);
        this.chart.setDrawSlicesUnderHole(true);
        // Slice names are hidden; only the numeric values, drawn outside each slice, appear on the
        // chart.
        this.chart.setDrawSliceText(false);
        Legend legend = this.chart.getLegend();
        legend.setEnabled(false);
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setXEntrySpace(7.0F);
        legend.setTextColor(Color.BLACK);
        legend.setWordWrapEnabled(true);
        legend.setForm(Legend.LegendForm.SQUARE);
        legend.setFormSize(8.0F);
        legend.setTypeface(typeface);
        ArrayList<Integer> colors = buildColors();
        // loadEntries already assigns this.topics itself, so this stores the same list it returns.
        this.topics = loadEntries(this.subject);
        PieDataSet dataSet = new PieDataSet(this.topics, "");
        dataSet.setSliceSpace(1.0F);
        dataSet.setSelectionShift(8.0F);
        dataSet.setColors(colors);
        dataSet.setValueLinePart1OffsetPercentage(70.0F);
        dataSet.setValueLinePart1Length(0.2F);
        dataSet.setValueLinePart2Length(0.4F);
        dataSet.setUsingSliceColorAsValueLineColor(true);
        // Values sit outside the slices on two-part lines (starting 70 percent out, then segments
        // of 0.2 and 0.4), each line coloured like its slice.
        dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        PieData data = new PieData(dataSet);
        data.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                // Marks are whole numbers, so the float is cut to a long: 12.0 is shown as "12"
                // rather than "12.0".
                return String.valueOf((long) value);
            }
        });
        data.setValueTextSize(18.0F);
        data.setValueTextColor(Color.WHITE);
        this.chart.setData(data);
        // Clears any highlight left from an earlier tap, so returning from the topic screen shows
        // no slice selected.
        this.chart.highlightValues(null);
        this.chart.invalidate();
        this.chart.setOnChartValueSelectedListener(this);
    }

    /**
     * Makes one entry per topic name, in getTopicNames order, with the raw marks as value and the
     * name as both label and data. Each name from getTopicNames needs a weight in the map, because
     * weights.get is unboxed. Example: weights 40, 60 and 50 give slices of 40, 60 and 50 out of a
     * total of 150.
     */
    private List<PieEntry> loadEntries(String subjectName) {
        this.topics = new ArrayList<>();
        HashMap<String, Integer> weights = TopicCatalog.getTopicWeights(subjectName, this.paper);
        int total = 0;
        for (String topic : weights.keySet())
            total += weights.get(topic);
        for (String topic : TopicCatalog.getTopicNames(subjectName, this.paper)) {
            // Percentage share of the topic; the entry itself uses the raw marks
            long share = (weights.get(topic) * 100) / total;
            this.topics.add(new PieEntry((int) Math.round(weights.get(topic)), topic, topic));
        }
        return this.topics;
    }

    @Override
    public void onValueSelected(Entry entry, Highlight highlight) {
        // For a pie chart the highlight's x is the entry's index in the data set, which is its
        // index in topics. Tapping the third slice gives x 2.0, so openTopic gets topics.get(2)'s
        // label and position 2.
        openTopic(this.topics.get((int) highlight.getX()).getLabel(), (int) highlight.getX());
    }

    @Override
    public void onNothingSelected() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilding here keeps topics and the chart in step each time the fragment comes back
        // into view.
        setupChart();
    }

    /**
     * The adapter receives the subject and paper and reports row taps with the row's topic and
     * position, which go to the same openTopic the chart uses.
     */
    private void setupRecycler() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        TopicAdapter topicAdapter = new TopicAdapter(getActivity(), this.subject, this.paper);
        this.topicRecyclerView.setLayoutManager(linearLayoutManager);
        this.topicRecyclerView.setItemAnimator(new DefaultItemAnimator());
        this.topicRecyclerView.setAdapter(topicAdapter);
        topicAdapter.setOnTopicClickListener(new TopicAdapter.OnTopicClickListener() {
            @Override
            public void onTopicClick(View view, String topic, int position) {
                openTopic(topic, position);
            }
        });
    }

    /**
     * Wraps position into a palette: the paper's own list for Maths, the full list otherwise.
     * Position 7 with 6 colours gives 7 % 6 = 1, the second colour. Because the chart and the list
     * both call this, a slice and a list row at the same index open with the same colour.
     */
    private void openTopic(String topic, int position) {
        Log.e("Paper:", this.paper);
        AppThemeColor appThemeColor;
        if (this.subject.equals(getString(R.string.maths))) {
            position %= AppThemeColor.getByPaper(this.paper).size();
            appThemeColor = AppThemeColor.getByPaper(this.paper).get(position);
        } else {
            position %= AppThemeColor.getAll().size();
            appThemeColor = AppThemeColor.getAll().get(position);
        }
        Intent intent = new Intent(getActivity(), TopicWeightageActivity.class);
        intent.putExtra("KEY_ARG_CURRENT_THEME", appThemeColor);
        // The topic name travels under the "weightage" key, next to the chosen theme colour.
        intent.putExtra("weightage", topic);
        intent.putExtra("subject", this.subject);
        intent.putExtra("type", "weightage");
        intent.putExtra("paper", this.paper);
        startActivity(intent);

    }

}
