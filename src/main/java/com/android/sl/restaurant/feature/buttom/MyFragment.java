/*
 * Builds the "my" profile tab. A click opens the matching screen for orders, addresses, policy,
 * coupons, authentication, supplier and payment. The phone number is shown masked when the user is
 * logged in. The view is inflated once and reused across view recreations. The masked phone is
 * refreshed by a `LoginEvent` from EventBus and on return from settings. Every resume fetches the
 * user's identity-authentication status, which decides whether the authentication row opens its
 * screen.
 */
package com.android.sl.restaurant.feature.buttom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.sl.restaurant.Navigator;
import com.android.sl.restaurant.R;
import com.android.sl.restaurant.common.event.LoginEvent;
import com.android.sl.restaurant.common.network.RetrofitHost;
import com.android.sl.restaurant.common.network.RetrofitServer;
import com.android.sl.restaurant.common.utils.DataManager;
import com.android.sl.restaurant.common.utils.Utils;
import com.android.sl.restaurant.feature.buttom.commonActivity.CrashTestActivity;
import com.android.sl.restaurant.feature.location.ReceiveAddressActivity;
import com.android.sl.restaurant.feature.myorder.MyOrderActivity;
import com.android.sl.restaurant.feature.setting.PrivatePolicyActivity;
import com.android.sl.restaurant.feature.setting.SettingActivity;
import com.android.sl.restaurant.feature.setting.TestVipAuthenticationActivity;
import com.android.sl.restaurant.feature.slPay.SlPayActivity;
import com.android.sl.restaurant.feature.user.LoginActivity;
import com.android.sl.restaurant.model.response.AuthenticationInfoResponse;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyFragment extends Fragment implements View.OnClickListener {
    private DataManager manager;
    /**
     * Inflated on the first `onCreateView` and returned again on later calls, so listeners and
     * field views are set up only once per fragment instance.
     */
    private View cacheMyView;
    /**
     * Request code that lets `onActivityResult` recognise a return from `SettingActivity`.
     */
    private final static int SETTING_CODE = 1;
    private TextView myInfoTextView;
    /**
     * Shows the authentication status text set by `GetVipAuthenticationInfo`. Its click handler
     * checks `IsAlreadyRealNameRegist`.
     */
    private TextView myVipAuthenticationLinearLayout;

    public static MyFragment newInstance() {
        Bundle args = new Bundle();
        MyFragment fragment = new MyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // EventBus registration sits inside the null check so it happens once per instance.
        // EventBus throws if the same subscriber registers twice, and `onDestroy` is the matching
        // unregister.
        if (cacheMyView == null) {
            cacheMyView = inflater.inflate(R.layout.fragment_my, null);
            initializeUI(cacheMyView);
            EventBus.getDefault().register(this);
        }

        return cacheMyView;
    }

    private void initializeUI(View parentView) {
        TextView settingTextView = (TextView)parentView.findViewById(R.id.mySettingTextView);
        LinearLayout myInfoLayout = (LinearLayout)parentView.findViewById(R.id.myInfoLayout);
        myInfoTextView = (TextView)parentView.findViewById(R.id.myInfoTextView);

        settingTextView.setOnClickListener(this);
        myInfoLayout.setOnClickListener(this);
        // This field is created only here and is used later by `setPersonInfo`,
        // `enterSettingOrPersonInfoView` and `GetVipAuthenticationInfo`, so those depend on
        // `initializeUI` having run.
        manager = new DataManager(
                getContext().getSharedPreferences(DataManager.USER_FILE_NAME, Context.MODE_PRIVATE));
        // When not logged in, the info text keeps whatever the layout defines.
        if(manager.isLogin()) {
            setPersonInfo();
        }

        LinearLayout myOrderLayout = (LinearLayout) parentView.findViewById(R.id.myOrderLayout);
        // The four order rows pass offsets 0 to 3 to `onEnterMyOrderActivity`, and
        // `MyOrderActivity` reads the offset to choose what to show.
        myOrderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onEnterMyOrderActivity(0);
            }
        });

        LinearLayout myOrderNotPayLayout =
                (LinearLayout) parentView.findViewById(R.id.myOrderNotPayLayout);
        myOrderNotPayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onEnterMyOrderActivity(1);
            }
        });

        LinearLayout myOrderNotSendLayout =
                (LinearLayout) parentView.findViewById(R.id.myOrderNotSendLayout);
        myOrderNotSendLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onEnterMyOrderActivity(2);
            }
        });

        LinearLayout myOrderNotReceiveLayout =
                (LinearLayout) parentView.findViewById(R.id.myOrderNotReceiveLayout);
        myOrderNotReceiveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onEnterMyOrderActivity(3);
            }
        });

        LinearLayout myOrderAddressLayout =
                (LinearLayout) parentView.findViewById(R.id.myOrderAddressLayout);
        myOrderAddressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), ReceiveAddressActivity.class);
                Utils.startActivityWithAnimation(getContext(), getActivity(), intent);
            }
        });

        /**
         * 个人中心用户授权协议
         */
        LinearLayout popPrivatePolicy =
                (LinearLayout) parentView.findViewById(R.id.myPrivatePolicyLinearLayout);
        popPrivatePolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), PrivatePolicyActivity.class);
                Utils.startActivityWithAnimation(getContext(), getActivity(), intent);
            }
        });

        /**
         * 我的优惠券
         */
        LinearLayout myCouponLayout = (LinearLayout)parentView.findViewById(R.id.myCouponLayout);
        myCouponLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.starCouponActivity(getActivity());
            }
        });

        /**
         * 身份提现认证
         */
        myVipAuthenticationLinearLayout = (TextView) parentView.findViewById(R.id.myVipAuthenticationLinearLayout);
        myVipAuthenticationLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row opens its screen only while the status is 0. It passes the last fetched
                // `dataBean`, which is null if no fetch has succeeded since the view was last
                // destroyed.
                if (IsAlreadyRealNameRegist == 0) {
                    Intent intent = new Intent(getContext(), TestVipAuthenticationActivity.class);
                    intent.putExtra("VipAuthenticationInfo", dataBean);
                    Utils.startActivityWithAnimation(getContext(), getActivity(), intent);
                }
            }
        });

        /**
         * 供货商测试
         */

        LinearLayout myApplyForSeller = (LinearLayout) parentView.findViewById(R.id.mySupplier);
        myApplyForSeller.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), CrashTestActivity.class);
                Utils.startActivityWithAnimation(getContext(), getActivity(), intent);
            }
        });

        LinearLayout payForOrder = (LinearLayout) parentView.findViewById(R.id.myPayForOrder);
        payForOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), SlPayActivity.class);
                Utils.startActivityWithAnimation(getContext(), getActivity(), intent);
            }
        });
    }

    /**
     * Passes `offset` unchanged as the `MY_ORDER_OFFSET_INDEX` extra.
     */
    private void onEnterMyOrderActivity(int offset) {
        Intent intent = new Intent(getContext(), MyOrderActivity.class);
        intent.putExtra(DataManager.MY_ORDER_OFFSET_INDEX, offset);
        Utils.startActivityWithAnimation(getContext(), getActivity(), intent);
    }

    @Override
    public void onClick(View v) {
        // Only the settings text and the info layout use this fragment as their click listener;
        // other ids fall to the default and do nothing.
        switch (v.getId()) {
            case R.id.mySettingTextView:
                enterSettingOrPersonInfoView(true);
                break;
            case R.id.myInfoLayout:
                enterSettingOrPersonInfoView(false);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reacts only to a successful return from settings. A fresh `DataManager` rereads the
        // preferences, so a login or logout done there is reflected. When logged in, the masked
        // phone is shown and the authentication row is hidden; otherwise the label resets to the
        // login/register text.
        if (requestCode == SETTING_CODE && resultCode == Activity.RESULT_OK) {
            DataManager manager =
                    new DataManager(getContext().getSharedPreferences(DataManager.USER_FILE_NAME,
                            Context.MODE_PRIVATE));
            if(manager.isLogin()) {
                myVipAuthenticationLinearLayout.setVisibility(View.GONE);
                myInfoTextView.setText(Utils.replacePhoneNumberWithSymbol(manager.getPhoneNumber()));
            } else {
                myInfoTextView.setText("登录/注册");
            }
        }
    }

    private void enterSettingOrPersonInfoView(boolean isSettingLayout) {
        // When logged out, both rows lead to login. When logged in, only the settings row acts,
        // and the info row does nothing.
        if (!manager.isLogin()) {
            Intent intent = new Intent(getContext(), LoginActivity.class);
            Utils.startActivityWithAnimation(getContext(), getActivity(), intent);
        } else {
            if(isSettingLayout){
                Intent intent = new Intent(getContext(), SettingActivity.class);
                // Started for a result so `onActivityResult` can refresh the labels when settings
                // returns.
                startActivityForResult(intent, SETTING_CODE);
                // Must follow the start call to replace the default transition with
                // `R.anim.in`/`R.anim.out`.
                getActivity().overridePendingTransition(R.anim.in, R.anim.out);
            }
        }
    }

    private void setPersonInfo(){
        // Guards calls that arrive before `initializeUI` has looked up the view.
        if(myInfoTextView != null){
            myInfoTextView.setText(Utils.replacePhoneNumberWithSymbol(manager.getPhoneNumber()));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here rather than in `onDestroyView` keeps the subscriber live while the
        // cached view is detached, so login events still update the retained view.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A view that still has a parent cannot be added to another one, so the cached view is
        // detached here to let the next `onCreateView` return it.
        if(cacheMyView != null) {
            ((ViewGroup)cacheMyView.getParent()).removeView(cacheMyView);
        }
        // Cleared with the view. The next `onResume` fetch sets it again if the request succeeds.
        dataBean = null;
    }

    /**
     * Delivered on the main thread after a login, to show the new phone number.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        setPersonInfo();
    }

    /**
     * Authentication status from the server: 0, 1 and 2 each select their own label below. As an
     * int field it starts at 0 until a response sets it.
     */
    private int IsAlreadyRealNameRegist;
    private AuthenticationInfoResponse.DataBean dataBean;

    /**
     * Runs on every resume with the stored VIP id. A null body or a network failure leaves the
     * previous status and text unchanged. On "10000" it stores the data and status and sets the
     * label for status 0, 1 or 2; other status values leave the label alone. On "10002" the status
     * becomes 0 without new data, so a later tap on the row opens the screen with the old or null
     * `dataBean`.
     */
    private void GetVipAuthenticationInfo() {
        RetrofitServer server = RetrofitHost.getRetrofit().create(RetrofitServer.class);
        Call<AuthenticationInfoResponse> request = server.GetVipAuthenticationInfo(manager.getVipID());
        request.enqueue(new Callback<AuthenticationInfoResponse>() {
            @Override
            public void onResponse(Call<AuthenticationInfoResponse> call, Response<AuthenticationInfoResponse> response) {
                if (null == response.body()) {
                    return;
                }
                if (response.body().getNo().equals("10000")) {
                    dataBean = response.body().getData();
                    IsAlreadyRealNameRegist = response.body().getData().getIsAlreadyRealNameRegist();
                    if (IsAlreadyRealNameRegist == 0) {
                        myVipAuthenticationLinearLayout.setVisibility(View.GONE);
                        myVipAuthenticationLinearLayout.setText("请进行身份认证");
                    } else if (IsAlreadyRealNameRegist == 1) {
                        myVipAuthenticationLinearLayout.setVisibility(View.GONE);
                        myVipAuthenticationLinearLayout.setText("认证成功");
                    } else if (IsAlreadyRealNameRegist == 2) {
                        myVipAuthenticationLinearLayout.setVisibility(View.GONE);
                        myVipAuthenticationLinearLayout.setText("审核中");
                    }
                }
                if (response.body().getNo().equals("10002")) {
                    IsAlreadyRealNameRegist = 0;
                }
            }

            @Override
            public void onFailure(Call<AuthenticationInfoResponse> call, Throwable t) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the authentication status each time the tab comes back into view, for example
        // after returning from the authentication screen.
        GetVipAuthenticationInfo();
    }
}
