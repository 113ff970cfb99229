/*
 * Feeds a RecyclerView with one coloured tile per topic of a subject at a given level, taking the
 * topic names and their weights from TopicCatalog once, in the constructor. Each tile shows the
 * name and its weight, gets a background colour picked by row position from one of three colour
 * arrays in AppConstants, and hands clicks to the OnTopicClickListener registered through
 * setOnTopicClickListener. That listener has to be set before any tile is tapped, since the click
 * handler calls it without a check.
 */
package com.elnerix.nscexamprep.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elnerix.nscexamprep.AppConstants;
import com.elnerix.nscexamprep.maths.R;
import com.elnerix.nscexamprep.service.TopicCatalog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TopicAdapter extends RecyclerView.Adapter<TopicAdapter.TopicViewHolder> {
    private OnTopicClickListener clickListener;
    private List<String> topics = new ArrayList<String>();
    /**
     * Maps each topic name to the weight shown beside it; its size is also the item count.
     */
    private Map<String, Integer> topicCounts;
    private String subjectName;
    /**
     * Compared with "1" to pick the first Maths palette; any other value takes the second.
     */
    private String level;
    public Context context;

    public TopicAdapter(Context c, String subjectName, String level){
        this.subjectName = subjectName;
        this.level = level;
        this.topicCounts =  TopicCatalog.getTopicWeights(subjectName, level);
        this.topics =  TopicCatalog.getTopicNames(subjectName, level);
        this.context = c;
    }

    @Override
    public TopicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //Inflate the XML for each row to be used.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.dashboard_topic_adapter_item, parent, false);
        return new TopicViewHolder(itemView);
    }

    public void setOnTopicClickListener(OnTopicClickListener listener){
        this.clickListener = listener;
    }

    @Override
    public void onBindViewHolder( TopicViewHolder holder , final int position) {

        final String topic = topics.get(position);

        // Calculate the index in a way that it always remains within range of the full color set.
        int colorIndex = position % AppConstants.COLORS_ALL.length;

        //Set the topic name
        holder.titleView.setText(topic);
        // Map.get gives null for a name without a weight, and String.valueOf then shows the text
        // "null".
        holder.percentageView.setText(String.valueOf(topicCounts.get(topic)));

        // check if api level is 23 before calling getColor or else fatal error will occur.
        if (Build.VERSION.SDK_INT >= 23){
            holder.titleView.setTextColor(Color.WHITE);
            // Maths rows use COLORS_FIRST for level "1" and COLORS_SECOND otherwise, and other
            // subjects use COLORS_ALL; with a 12-entry COLORS_ALL, position 14 gets entry 2 from
            // the modulo above.
            if(subjectName.equals("Maths")){
                if(level.equals("1")){
                    holder.container.setBackgroundColor(context.getColor(AppConstants.COLORS_FIRST[colorIndex]));
                }else {
                    holder.container.setBackgroundColor(context.getColor(AppConstants.COLORS_SECOND[colorIndex]));
                }
            }else{
                holder.container.setBackgroundColor(context.getColor(AppConstants.COLORS_ALL[colorIndex]));
            }
        }else{
            // Context.getColor exists only from API 23, so older devices read the same palette
            // entry through Resources.getColor.
            holder.titleView.setTextColor(Color.WHITE);
            if(subjectName.equals("Maths")){
                if(level.equals("1")){
                    holder.container.setBackgroundColor(context.getResources().getColor(AppConstants.COLORS_FIRST[colorIndex]));
                }else {
                    holder.container.setBackgroundColor(context.getResources().getColor(AppConstants.COLORS_SECOND[colorIndex]));
                }
            }else{
                holder.container.setBackgroundColor(context.getResources().getColor(AppConstants.COLORS_ALL[colorIndex]));
            }
        }

        //Set actions to run when the topic item is clicked in the list.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // topic and position are captured as finals at bind time, so a click reports the
                // values from that bind.
                clickListener.onTopicClick(v, topic, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count comes from the weight map, while binding reads the names list at the same
        // positions.
        return topicCounts.size();
    }


    /**
     * Finds the title, weight and container views once per inflated row so binding does not search
     * the layout again.
     */
    public static  class TopicViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView percentageView;
        private LinearLayout container;

        public TopicViewHolder(View listEntry) {
            super(listEntry);
            titleView = listEntry.findViewById(R.id.title);
            percentageView = listEntry.findViewById(R.id.percentage_val);
            container = listEntry.findViewById(R.id.list_item);
        }
    }

    /**
     * Receives the tapped tile view, the topic name and the position the row was bound at.
     */
    public interface OnTopicClickListener {
        void onTopicClick(View view, String title, int position);
    }
}
