// Stand-in for the sectioned RecyclerView adapter (SectionedRecyclerViewAdapter), whose served build
// is made for the pre-AndroidX RecyclerView, under the short names the code calls. Each section is
// a header row (view type -2) followed by its item rows.
package com.a.a;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public abstract class a_2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** The number of sections. */
    public abstract int d();

    /** The number of items in a section. */
    public abstract int c(int section);

    /** Binds a section's header. */
    public abstract void c(RecyclerView.ViewHolder holder, int section);

    /**
     * Binds an item. absolutePosition counts items only, headers excluded, across all sections.
     */
    public abstract void a(RecyclerView.ViewHolder holder, int section, int relativePosition, int absolutePosition);

    /** Creates a holder for a view type (-2 for headers). */
    public abstract RecyclerView.ViewHolder a(ViewGroup parent, int viewType);

    /** An item's view type; -1 unless a subclass says otherwise. */
    public int a(int section, int relativePosition, int absolutePosition) {
        return -1;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (int section = 0; section < d(); section++) {
            count += 1 + c(section);
        }
        return count;
    }

    /**
     * Finds the row at an adapter position: {section, relative position (-1 for the header),
     * absolute item position}.
     */
    private int[] find(int adapterPosition) {
        int position = adapterPosition;
        int items = 0;
        for (int section = 0; section < d(); section++) {
            int count = c(section);
            if (position == 0) {
                return new int[]{section, -1, -1};
            }
            if (position <= count) {
                return new int[]{section, position - 1, items + position - 1};
            }
            position -= 1 + count;
            items += count;
        }
        throw new IndexOutOfBoundsException("No row at " + adapterPosition);
    }

    @Override
    public int getItemViewType(int position) {
        int[] row = find(position);
        return row[1] < 0 ? -2 : a(row[0], row[1], row[2]);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return a(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] row = find(position);
        if (row[1] < 0) {
            c(holder, row[0]);
        } else {
            a(holder, row[0], row[1], row[2]);
        }
    }
}
