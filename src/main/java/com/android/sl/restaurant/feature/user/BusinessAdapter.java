/*
 * Shows a list of strings in a RecyclerView, one row per string, each with a label and a checkbox.
 * Checked state is kept per position in checkedRows rather than in the views, so a recycled holder
 * redraws the state of the row it now shows. onCreateViewHolder inflates the row layout, and
 * onBindViewHolder passes the position to the holder. A checkbox click records the new state and
 * then reports the position to the listener given to setItemListener. That listener must be set
 * before any click, since it is called without a null check.
 */
package com.android.sl.restaurant.feature.user;

import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.android.sl.restaurant.R;

import java.util.List;

public class BusinessAdapter extends RecyclerView.Adapter{

    List<String> arrayList;
    SelectBusinessTypeItemListener selectBusinessTypeItemListener;
    // Which rows are checked, so a recycled holder shows its own row's state.
    SparseBooleanArray checkedRows = new SparseBooleanArray();

    BusinessAdapter(List<String> arrayList) {
        this.arrayList = arrayList;
    }

    public void setItemListener(SelectBusinessTypeItemListener selectBusinessTypeItemListener) {
        this.selectBusinessTypeItemListener = selectBusinessTypeItemListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BusinessViewHolder businessViewHolder = (BusinessViewHolder) holder;
        businessViewHolder.fillUIWithPosition(position);
    }

    @Override
    public int getItemCount() {
        // The row count is read straight from the list passed to the constructor.
        return arrayList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.recyclerview_buiness_item, parent, false);
        return new BusinessViewHolder(view);
    }

    private class BusinessViewHolder extends RecyclerView.ViewHolder {

        TextView textView;
        CheckBox popupTypeCheckBox;

        public BusinessViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.popupTextView);
            popupTypeCheckBox = (CheckBox) itemView.findViewById(R.id.popupTypeCheckBox);
        }

        public void fillUIWithPosition(final int position) {
            textView.setText(arrayList.get(position));
            // SparseBooleanArray.get returns false for a position that was never clicked, so every
            // row starts unchecked.
            popupTypeCheckBox.setChecked(checkedRows.get(position));

            // A new listener is set on each bind and replaces the one from the row this holder
            // showed before, so the captured position always matches the shown text.
            popupTypeCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The checkbox has already toggled when onClick runs, so isChecked gives the
                    // new state that is recorded.
                    checkedRows.put(position, popupTypeCheckBox.isChecked());
                    selectBusinessTypeItemListener.selectBusinessTypeWithPosition(position);
                }
            });

        }
    }

    public interface SelectBusinessTypeItemListener {
        void selectBusinessTypeWithPosition(int position);
    }
}
