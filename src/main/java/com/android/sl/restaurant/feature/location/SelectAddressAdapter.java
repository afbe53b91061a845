/*
 * Lists receive addresses in a RecyclerView and reports the tapped row through
 * SelectAddressItemListener. The adapter reads the list passed to its constructor on every count
 * and bind, so a caller that changes that list must notify the adapter itself. Each row shows the
 * recipient, phone, the joined address and a default-address check.
 */
package com.android.sl.restaurant.feature.location;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.sl.restaurant.R;
import com.android.sl.restaurant.model.response.ReceiveAddressResponse;

import java.util.List;

/**
 * 选择地址adapter
 */
public class SelectAddressAdapter extends RecyclerView.Adapter {

    /**
     * Same list object the caller passed in; positions given to the listener index into it.
     */
    private List<ReceiveAddressResponse.DataBean> mAllAddressList;
    private SelectAddressItemListener itemListener;

    public SelectAddressAdapter(List<ReceiveAddressResponse.DataBean> allAddressList) {
        mAllAddressList = allAddressList;
    }

    /**
     * May stay unset; a tap then does nothing.
     */
    public void setItemListener(SelectAddressItemListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * 单击监听接口
     */
    public interface SelectAddressItemListener {
        void selectAddressWithPosition(int position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_select_address_item,
                parent, false);
        return new ContentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ContentViewHolder) holder).fillUIWithPosition(position);
    }

    @Override
    public int getItemCount() {
        return mAllAddressList.size();
    }

    private class ContentViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout addressItemLayout;
        private CheckBox defaultAddressCheckBox;
        private TextView receiverTextView;
        private TextView phoneTextView;
        private TextView addressTextView;

        ContentViewHolder(View view) {
            super(view);

            addressItemLayout = (LinearLayout) view.findViewById(R.id.selectAddressItemLayout);
            defaultAddressCheckBox = (CheckBox) view.findViewById(R.id.selectAddressItemCheckBox);
            receiverTextView = (TextView) view.findViewById(R.id.selectAddressItemReceiverTextView);
            phoneTextView = (TextView) view.findViewById(R.id.selectAddressItemTelTextView);
            addressTextView = (TextView) view.findViewById(R.id.selectAddressItemAddressTextView);
        }

        private void fillUIWithPosition(final int position) {
            // The captured position is the one from this bind; a recycled view gets a new listener
            // each time it is bound.
            addressItemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemListener != null) {
                        itemListener.selectAddressWithPosition(position);
                    }
                }
            });
            ReceiveAddressResponse.DataBean address = mAllAddressList.get(position);

            // Only a value of exactly 1 checks the box; any other value leaves it unchecked.
            defaultAddressCheckBox.setChecked(address.getIsDefaultAddress() == 1);
            receiverTextView.setText(address.getRecipientName());
            phoneTextView.setText(address.getRecipientTel());
            // Parts are joined with no separator, in province, city, area, street order.
            String addressString = String.format("%s%s%s%s", address.getProvinceName(), address.getCityName(),
                    address.getAreaName(), address.getAddress());
            addressTextView.setText(addressString);
        }
    }
}
