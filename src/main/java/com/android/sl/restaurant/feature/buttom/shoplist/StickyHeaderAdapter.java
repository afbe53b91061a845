package com.android.sl.restaurant.feature.buttom.shoplist;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * List adapter in sections: each section is an optional header followed by its rows. Subclasses
 * give the sections and rows; positions in the list are mapped to them here.
 */
public abstract class StickyHeaderAdapter extends BaseAdapter {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ROW = 1;

    /**
     * Cached list size; -1 means it must be counted again.
     */
    private int count = -1;

    public abstract int sectionCounts();

    public abstract int rowCounts(int section);

    public abstract View getRowView(int section, int row, View convertView, ViewGroup parent);

    public abstract Object getRowItem(int section, int row);

    public boolean hasSectionHeaderView(int section) {
        return false;
    }

    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        return null;
    }

    @Override
    public void notifyDataSetChanged() {
        count = -1;
        super.notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetInvalidated() {
        count = -1;
        super.notifyDataSetInvalidated();
    }

    @Override
    public int getCount() {
        if (count < 0) {
            count = 0;
            for (int section = 0; section < sectionCounts(); section++) {
                count += sectionSize(section);
            }
        }
        return count;
    }

    /**
     * The section that holds the list position.
     */
    public int getSection(int position) {
        int start = 0;
        for (int section = 0; section < sectionCounts(); section++) {
            start += sectionSize(section);
            if (position < start) {
                return section;
            }
        }
        return -1;
    }

    /**
     * The row index of the position inside its section, or -1 for a section header.
     */
    public int getRowInSection(int position) {
        int start = 0;
        for (int section = 0; section < sectionCounts(); section++) {
            int size = sectionSize(section);
            if (position < start + size) {
                return position - start - (hasSectionHeaderView(section) ? 1 : 0);
            }
            start += size;
        }
        return -1;
    }

    public boolean isSectionHeader(int position) {
        return getRowInSection(position) == -1 && getSection(position) != -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int section = getSection(position);
        if (isSectionHeader(position)) {
            return getSectionHeaderView(section, convertView, parent);
        }
        return getRowView(section, getRowInSection(position), convertView, parent);
    }

    /**
     * The row's item, or null for a header.
     */
    @Override
    public Object getItem(int position) {
        if (isSectionHeader(position)) {
            return null;
        }
        return getRowItem(getSection(position), getRowInSection(position));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return isSectionHeader(position) ? TYPE_HEADER : TYPE_ROW;
    }

    private int sectionSize(int section) {
        return rowCounts(section) + (hasSectionHeaderView(section) ? 1 : 0);
    }
}
