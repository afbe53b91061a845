/*
 * Binds a list of saved delivery addresses to RecyclerView rows. Each row shows the recipient, the
 * phone, the joined address, a default checkbox, an edit link and a delete link. The host passes
 * in the list through setReceiveAddressList and registers an OnAddressChangedListener. Toggling
 * the checkbox or deleting sends an AddressParameters request through Retrofit, and the listener
 * is called back only when the reply body's code equals "10000", so the host can reload. Editing
 * instead opens AddAddressActivity for a result on the Activity given to the constructor.
 */
package com.android.sl.restaurant.feature.location;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.sl.restaurant.R;
import com.android.sl.restaurant.common.network.RetrofitHost;
import com.android.sl.restaurant.common.network.RetrofitServer;
import com.android.sl.restaurant.common.utils.DataManager;
import com.android.sl.restaurant.model.request.AddressParameters;
import com.android.sl.restaurant.model.response.CommonResponse;
import com.android.sl.restaurant.model.response.ReceiveAddressResponse;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReceiveAddressAdapter extends RecyclerView.Adapter {
    /**
     * Optional. Every callback checks it for null, so leaving it unset only skips the reload.
     */
    private OnAddressChangedListener mListener;
    private Context mContext;
    /**
     * Kept apart from mContext because startActivityForResult and overridePendingTransition are
     * Activity methods.
     */
    private Activity mActivity;
    /**
     * Starts as an empty list so getItemCount returns 0 before any data arrives.
     * setReceiveAddressList later swaps in the caller's list by reference.
     */
    private List<ReceiveAddressResponse.DataBean> mReceiveAddressList;

    /**
     * Replaces the whole list and redraws every row. The caller must not pass null, because
     * getItemCount calls size() on this field.
     */
    void setReceiveAddressList(List<ReceiveAddressResponse.DataBean> receiveAddressList) {
        mReceiveAddressList = receiveAddressList;
        notifyDataSetChanged();
    }

    ReceiveAddressAdapter(Context mContext, Activity mActivity) {
        this.mContext = mContext;
        this.mActivity = mActivity;
        this.mReceiveAddressList = new ArrayList<>();
    }

    void setmListener(OnAddressChangedListener mListener) {
        this.mListener = mListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.recyclerview_receive_address_item, parent, false);
        return new ContentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ContentViewHolder) holder).fillUIWithData(position);
    }

    @Override
    public int getItemCount() {
        return mReceiveAddressList.size();
    }

    /**
     * Fired after the server accepts a default-flag change or a deletion. It is not fired on a
     * network failure or a null body.
     */
    public interface OnAddressChangedListener {
        void onAddressChanged();
    }

    private class ContentViewHolder extends RecyclerView.ViewHolder {
        private TextView storeNameTextView, phoneTextView, addressTextView, editTextView, deleteTextView;
        private CheckBox defaultCheckBox;

        ContentViewHolder(View view) {
            super(view);
            storeNameTextView = view.findViewById(R.id.receiveAddressStoreNameTextView);
            phoneTextView = view.findViewById(R.id.receiveAddressPhoneTextView);
            addressTextView = view.findViewById(R.id.receiveAddressDetailTextView);
            defaultCheckBox = view.findViewById(R.id.receiveAddressDefaultCheckBox);
            editTextView = view.findViewById(R.id.receiveAddressEditTextView);
            deleteTextView = view.findViewById(R.id.receiveAddressDeleteTextView);
        }

        /**
         * Rebuilds one row. Holders are recycled, so every listener is reattached here to close
         * over this row's dataBean and request object.
         */
        private void fillUIWithData(int position) {
            final ReceiveAddressResponse.DataBean dataBean = mReceiveAddressList.get(position);
            storeNameTextView.setText(dataBean.getRecipientName());
            phoneTextView.setText(dataBean.getRecipientTel());
            // Province, city, area and street are joined with no separator, so parts "A", "B", "C"
            // and "No. 5" render as "ABCNo. 5".
            addressTextView.setText(String.format("%s%s%s%s", dataBean.getProvinceName(), dataBean.getCityName(),
                    dataBean.getAreaName(), dataBean.getAddress()));
            // The VIP id is read inside the checkbox callback rather than here, so the value
            // current at click time is sent.
            final DataManager manager = new DataManager(mContext.getSharedPreferences(DataManager.USER_FILE_NAME, Context.MODE_PRIVATE));
            RetrofitServer retrofitServer = RetrofitHost.getRetrofit().create(RetrofitServer.class);
            // One request object per bind, shared by the checkbox and delete handlers, and both
            // send this row's address id. Only the checkbox path sets the vip id and default flag,
            // so a delete after a toggle on the same binding also carries those fields.
            final AddressParameters addressParameters = new AddressParameters();
            addressParameters.setAddressId(dataBean.getAddressId());
            // Detach the listener of a previously bound item so setChecked does not trigger it
            defaultCheckBox.setOnCheckedChangeListener(null);
            // A server flag of 1 shows the box checked; any other value leaves it cleared.
            defaultCheckBox.setChecked(dataBean.getIsDefaultAddress() == 1);
            defaultCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    addressParameters.setVipId(manager.getVipID());
                    // Unchecking sends 0, so the request can clear the default as well as set it.
                    addressParameters.setIsDefaultAddress(isChecked ? 1 : 0);
                    retrofitServer.setDefaultAddress(addressParameters).enqueue(new Callback<CommonResponse>() {
                        @Override
                        public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                            // A null body ends the callback silently, and onFailure is empty. In
                            // both cases the checkbox keeps its toggled state until the list is
                            // rebound.
                            if (response.body() == null) return;
                            if (response.body().getNo().equals("10000")) {
                                if (mListener != null) mListener.onAddressChanged();
                            }
                        }

                        @Override
                        public void onFailure(Call<CommonResponse> call, Throwable t) {

                        }
                    });
                }
            });
            editTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, AddAddressActivity.class);
                    // putExtra accepts dataBean only as a Serializable or Parcelable, so the whole
                    // address travels to the edit screen.
                    intent.putExtra(DataManager.EDIT_ADDRESS_KEY, dataBean);
                    // Started for the list's request code, so a saved edit reloads the list.
                    mActivity.startActivityForResult(intent, ReceiveAddressActivity.ADD_ADDRESS_CODE);
                    // Called right after the start call, which is when the custom enter and exit
                    // animations take effect.
                    mActivity.overridePendingTransition(R.anim.in, R.anim.out);
                }
            });
            deleteTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    retrofitServer.deleteAddress(addressParameters).enqueue(new Callback<CommonResponse>() {
                        @Override
                        public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                            if (response.body() == null) return;
                            if (response.body().getNo().equals("10000")) {
                                if (mListener != null) {
                                    mListener.onAddressChanged();
                                }
                                // The confirmation appears only on code "10000". Nothing is shown
                                // on a null body or a failure.
                                Toast.makeText(mContext, "删除地址成功", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<CommonResponse> call, Throwable t) {

                        }
                    });
                }
            });
        }
    }
}
