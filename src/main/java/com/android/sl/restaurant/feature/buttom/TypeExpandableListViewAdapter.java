/*
 * Shows categories as groups and their nodes as children in an expandable list. setCategoriesData
 * replaces the list and refreshes. Each row view is inflated once and reused through a tag-held
 * holder. The child matching TypeFragment's static group and child indexes is drawn in red.
 * Expansion and selectability queries are forwarded to an OnGroupExpandedListener.
 */
package com.android.sl.restaurant.feature.buttom;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.android.sl.restaurant.R;
import com.android.sl.restaurant.common.listener.OnGroupExpandedListener;
import com.android.sl.restaurant.model.response.CategoriesResponse;

import java.util.ArrayList;
import java.util.List;

public class TypeExpandableListViewAdapter extends BaseExpandableListAdapter {
    /**
     * Starts empty, so the list shows no groups before data is set.
     */
    private List<CategoriesResponse.DataBean> mCategoriesData = new ArrayList<>();
    private OnGroupExpandedListener mGroupExpandedListener;

    void setOnGroupExpandedListener(OnGroupExpandedListener groupExpandedListener) {
        this.mGroupExpandedListener = groupExpandedListener;
    }

    /**
     * Stores the caller's list reference, which must not be null because getGroupCount calls size
     * on it.
     */
    void setCategoriesData(List<CategoriesResponse.DataBean> categoriesData) {
        this.mCategoriesData = categoriesData;
        notifyDataSetChanged();
    }

    TypeExpandableListViewAdapter() {

    }

    @Override
    public int getGroupCount() {
        return mCategoriesData.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Null nodes count as zero children, so the list never asks getChild or getChildView for
        // that group.
        if (mCategoriesData.get(groupPosition).getNodes() == null) {
            return 0;
        }

        return mCategoriesData.get(groupPosition).getNodes().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mCategoriesData.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mCategoriesData.get(groupPosition).getNodes().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions; a child id is unique only within its group.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {

        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, which name other groups once new data is set.
        return false;
    }

    /**
     * Cached in the row's tag so findViewById runs once per inflated group view.
     */
    private static class GroupViewHolder {
        TextView groupTitle;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.expand_group_item, parent, false);
            groupViewHolder = new GroupViewHolder();
            groupViewHolder.groupTitle = (TextView) convertView.findViewById(R.id.groupTitle);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        groupViewHolder.groupTitle.setText(mCategoriesData.get(groupPosition).getCategName());
        return convertView;
    }

    private static class ChildrenViewHolder {
        TextView childTitle;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildrenViewHolder childrenViewHolder;
        //convertView为空时从布局文件加载新的View，否则复用已加载过的View
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.expand_children_item, parent, false);
            childrenViewHolder = new ChildrenViewHolder();
            childrenViewHolder.childTitle = (TextView) convertView.findViewById(R.id.expandChildren);
            convertView.setTag(childrenViewHolder);
        } else {
            //用getTag()方法，获取之前convertView中通过setTag()方法设置进来的ViewHolder
            childrenViewHolder = (ChildrenViewHolder) convertView.getTag();
        }
        //为之前获取到的convertView中的TextView设置值
        childrenViewHolder.childTitle.setText(mCategoriesData.get(groupPosition).getNodes().get(childPosition).getCategName());

        // Highlights a child only when both statics match, e.g. child_groupId 1 and child_childId
        // 2 colour group 1's third child red, while every other child gets the dark colour.
        if (TypeFragment.child_groupId == groupPosition && TypeFragment.child_childId == childPosition) {
            childrenViewHolder.childTitle.setTextColor(Color.parseColor("#FF0033"));
        } else {
            childrenViewHolder.childTitle.setTextColor(Color.parseColor("#1e1b1b"));
        }

        return convertView;
    }


    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Runs each time the list asks whether a child is selectable and passes on the child
        // position. The listener is called without a null check, so it must be set first; every
        // child is then reported selectable.
        mGroupExpandedListener.onChildClickAble(childPosition);
        return true;
    }

    @Override
    public void onGroupExpanded( int groupPosition ) {
        // Unlike isChildSelectable, expansion is forwarded only when a listener is set.
        if( this.mGroupExpandedListener != null ) {
            this.mGroupExpandedListener.onGroupExpanded( groupPosition );
        }

    }
}
