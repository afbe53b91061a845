/*
 * Shows a supplier quotation list in a RecyclerView: the adapter keeps the list it was given and
 * reports its size as the row count, and each ListHolder fills one row's three text views from the
 * entry at its position. Binding goes through ListHolder.setData, so rows read the shared list at
 * bind time.
 */
package com.android.sl.restaurant.feature.directshop;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.sl.restaurant.R;
import com.android.sl.restaurant.model.response.SupplierQuotationResponse;

import java.util.ArrayList;

public class SupplierQuotationAdapter extends RecyclerView.Adapter<SupplierQuotationAdapter.ListHolder> {
    private Context mContext;
    /**
     * Holds the caller's list reference as passed; the row count and every bound row are read from
     * it directly.
     */
    private ArrayList<SupplierQuotationResponse.DateBean> arrayList;

    public SupplierQuotationAdapter(Context mContext, ArrayList<SupplierQuotationResponse.DateBean> arrayList) {
        this.mContext = mContext;
        this.arrayList = arrayList;
    }

    @Override
    public ListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.item_supplierquotation, null);
        return new ListHolder(view);
    }

    @Override
    public void onBindViewHolder(ListHolder holder, int position) {
        holder.setData(position);
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }


    class ListHolder extends RecyclerView.ViewHolder {
        TextView ItemNameTextView;
        TextView ItemPecTextView;
        TextView SalesPriceTextView;

        public ListHolder(View itemView) {
            super(itemView);
            ItemNameTextView = (TextView) itemView.findViewById(R.id.ItemNameTextView);
            ItemPecTextView = (TextView) itemView.findViewById(R.id.ItemPecTextView);
            SalesPriceTextView = (TextView) itemView.findViewById(R.id.SalesPriceTextView);
        }

        public void setData(final int position) {
            // Tags the row view with its position so the index can be read back from the view
            // alone.
            itemView.setTag(position);
            ItemNameTextView.setText(arrayList.get(position).getItemName());
            ItemPecTextView.setText(arrayList.get(position).getItemPec());
            // The price gets the yuan sign as a suffix, so 12.5 shows as 12.5元.
            SalesPriceTextView.setText(arrayList.get(position).getSalesPrice()+"元");
        }

    }


}
