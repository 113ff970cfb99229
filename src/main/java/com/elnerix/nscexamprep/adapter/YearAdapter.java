/*
 * Shows a list of Year records in a RecyclerView, one row each with the year name in the primary
 * colour and an icon for its download status: a download icon when the status is 0 and a tick
 * otherwise. The list comes from the constructor or is swapped in with setYears, and row taps go
 * to the OnYearClickListener registered with setOnYearClickListener, which must be set before a
 * row is tapped.
 */
package com.elnerix.nscexamprep.adapter;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elnerix.nscexamprep.maths.R;
import com.elnerix.nscexamprep.models.Year;

import java.util.List;

public class YearAdapter extends RecyclerView.Adapter<YearAdapter.YearViewHolder> {

    private List<Year> years;
    private OnYearClickListener listener;
    private final Context context ;

    public YearAdapter(Context context, List<Year> years) {
        this.context = context;
        this.years = years;
    }

    /**
     * Only swaps the reference; the adapter is not notified here, so the caller has to trigger a
     * refresh such as notifyDataSetChanged for the new list to show.
     */
    public void setYears( List<Year> years ) {
        this.years = years;
    }

    @Override
    public YearViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //Inflate the XML for each row to be used.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.year_dashboard_item, parent, false);
        return new YearViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(YearViewHolder holder, final int position) {
        final Year year = years.get(position);

        // With a null name the title is left untouched, so a recycled row keeps the text of the
        // year it showed before.
        if (year.getName() != null){
            if (Build.VERSION.SDK_INT >= 19){
                holder.titleView.setText(year.getName());
                holder.titleView.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            }else {
                holder.titleView.setText(year.getName());
                holder.titleView.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            }
        }

        if (year.getDownloadstatus() == 0){
            if (Build.VERSION.SDK_INT >= 19){
                holder.imageView.setImageResource(R.drawable.downld_icon);
            } else {
                holder.imageView.setImageResource(R.drawable.downld_icon);
            }

            // The tick branch below leaves visibility as it was on the recycled row.
            holder.imageView.setVisibility(View.VISIBLE);
        } else {
            if (Build.VERSION.SDK_INT >= 19){
                holder.imageView.setImageResource(R.drawable.tick_icon);
            } else {
                holder.imageView.setImageResource(R.drawable.tick_icon);
            }
        }

        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The year and position captured at bind time are passed on unchanged.
                listener.onYearClick( v, year, position );
            }
        });
    }

    @Override
    public int getItemCount() {
        return years.size();
    }

    public void setOnYearClickListener( OnYearClickListener listener ){
        this.listener = listener;
    }

    /**
     * Inner class holding the title, status icon and clickable container, found once per inflated
     * row.
     */
    public class YearViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        private RelativeLayout itemLayout;
        private ImageView imageView;

        YearViewHolder(View listEntry) {
            super(listEntry);
            titleView = listEntry.findViewById(R.id.title);
            imageView = listEntry.findViewById(R.id.image_view);
            itemLayout = listEntry.findViewById(R.id.year_item);
        }
    }

    public interface OnYearClickListener {
        void onYearClick(View view, Year year, int position);
    }
}
