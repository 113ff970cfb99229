// Stand-in for the sectioned RecyclerView adapter (SectionedRecyclerViewAdapter), whose served build
// is made for the pre-AndroidX RecyclerView. Each section is a header row (VIEW_TYPE_HEADER)
// followed by its item rows.
package com.afollestad.sectionedrecyclerview;

import androidx.recyclerview.widget.RecyclerView;

public abstract class SectionedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected static final int VIEW_TYPE_HEADER = -2;
    protected static final int VIEW_TYPE_ITEM = -1;

    public abstract int getSectionCount();

    public abstract int getItemCount(int section);

    public abstract void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int section);

    /**
     * Binds an item. absolutePosition counts items only, headers excluded, across all sections.
     */
    public abstract void onBindViewHolder(RecyclerView.ViewHolder holder, int section, int relativePosition, int absolutePosition);

    /** An item's view type; VIEW_TYPE_ITEM unless a subclass says otherwise. */
    public int getItemViewType(int section, int relativePosition, int absolutePosition) {
        return VIEW_TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (int section = 0; section < getSectionCount(); section++) {
            count += 1 + getItemCount(section);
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
        for (int section = 0; section < getSectionCount(); section++) {
            int count = getItemCount(section);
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
        return row[1] < 0 ? VIEW_TYPE_HEADER : getItemViewType(row[0], row[1], row[2]);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] row = find(position);
        if (row[1] < 0) {
            onBindHeaderViewHolder(holder, row[0]);
        } else {
            onBindViewHolder(holder, row[0], row[1], row[2]);
        }
    }
}
