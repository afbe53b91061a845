package com.android.sl.restaurant.feature.buttom.shoplist;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

/**
 * A ListView over a StickyHeaderAdapter with the header of the top section pinned above the list;
 * the next section's header pushes it up as it arrives.
 */
public class StickyHeaderListView extends FrameLayout implements AbsListView.OnScrollListener {
    private final ListView listView;
    private final FrameLayout headerLayout;
    private StickyHeaderAdapter adapter;
    private int pinnedSection = -1;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            // The header contents may have changed; it is rebuilt on the next layout.
            pinnedSection = -1;
        }

        @Override
        public void onInvalidated() {
            pinnedSection = -1;
        }
    };

    public StickyHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // setOnScrollListener calls onScroll at once, so the header layout must exist first.
        headerLayout = new FrameLayout(context);
        listView = new ListView(context);
        listView.setOnScrollListener(this);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(headerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setAdapter(StickyHeaderAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        pinnedSection = -1;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        listView.setAdapter(adapter);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * Also called by the ListView after each layout, so the header follows data changes.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        int section = adapter == null || firstVisibleItem >= adapter.getCount()
                ? -1 : adapter.getSection(firstVisibleItem);
        if (section < 0 || !adapter.hasSectionHeaderView(section)) {
            headerLayout.removeAllViews();
            pinnedSection = -1;
            return;
        }
        if (section != pinnedSection) {
            headerLayout.removeAllViews();
            View header = adapter.getSectionHeaderView(section, null, headerLayout);
            if (header != null) {
                headerLayout.addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            pinnedSection = section;
        }
        // Push the pinned header up while the next section's header slides under it.
        float offset = 0;
        View next = listView.getChildAt(1);
        if (next != null && adapter.isSectionHeader(firstVisibleItem + 1)) {
            offset = Math.min(0, next.getTop() - headerLayout.getHeight());
        }
        headerLayout.setTranslationY(offset);
    }
}
