/*
 * Home page fragment. On first creation it inflates and caches its view, shows a progress dialog,
 * requests the index data and wires up the shortcut images, search box and dial button. The index
 * response fills the banner and category rows through MainFragmentAdapter and is also passed to
 * the host activity through FragmentInteraction, which onAttach requires the host to implement.
 * Every onResume requests the promotion items, which fill the content grid. onDestroyView detaches
 * the cached view from its parent, so the same view can be returned again.
 */
package com.android.sl.restaurant.feature.buttom;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.sl.restaurant.Navigator;
import com.android.sl.restaurant.R;
import com.android.sl.restaurant.common.network.RetrofitHost;
import com.android.sl.restaurant.common.network.RetrofitServer;
import com.android.sl.restaurant.common.utils.DataManager;
import com.android.sl.restaurant.common.utils.SpaceItemDecoration;
import com.android.sl.restaurant.common.utils.Utils;
import com.android.sl.restaurant.feature.location.SearchGoodsActivity;
import com.android.sl.restaurant.feature.widget.MyGridLayoutManager;
import com.android.sl.restaurant.model.request.GetItemParameters;
import com.android.sl.restaurant.model.response.GoodsListResponse;
import com.android.sl.restaurant.model.response.MainResponse;
import com.maning.mndialoglibrary.MProgressDialog;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainFragment extends Fragment {

    /**
     * Set in onAttach and cleared in onDetach; the index callback checks it for null because the
     * response may arrive after the fragment is detached.
     */
    private FragmentInteraction listterner;

    private MainFragmentAdapter mAdapter;

    private MainFragmentContentAdapter mContentAdapter;

    /**
     * Inflated once and then reused by onCreateView, so the setup and the index request run once
     * per fragment instance, not once per view creation.
     */
    private View cacheMainView;

    private MProgressDialog mProgressDialog;

    RecyclerView recyclerContentView;

    /**
     * One service proxy per fragment, shared by the index and promotion requests.
     */
    RetrofitServer retrofitServer = RetrofitHost.getRetrofit().create(RetrofitServer.class);

    public static MainFragment newInstance(){
        MainFragment fragment =  new MainFragment();
        Bundle _bundle = new Bundle();
        fragment.setArguments(_bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Only the first call does the setup; later calls return the same view, which
        // onDestroyView has already removed from its old parent.
        if (cacheMainView == null){
            cacheMainView = inflater.inflate(R.layout.fragment_main, container, false);

            // The dialog is shown before getIndex starts, and both of getIndex's callbacks dismiss
            // it.
            initProgressDialog();
            // getIndex runs before initializeUI creates mAdapter, but Retrofit delivers the
            // enqueued callback later on the main thread, after this method has returned, so
            // mAdapter is set by then.
            getIndex();

            initializeUI(cacheMainView);
        }
        return cacheMainView;
    }

    private void initProgressDialog() {
        mProgressDialog = new MProgressDialog.Builder(getContext())
                .build();
        mProgressDialog.show();
    }

    private void initializeUI(View view) {
        // Each of the three shortcut images opens the item list through Navigator with its own
        // integer argument, and the coupon image opens the server activity with 1.
        ImageView topImageView = view.findViewById(R.id.TopImageView);
        topImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Navigator.starOftenBuyItemList(getActivity(), 3);
            }
        });
        ImageView couponImageView = view.findViewById(R.id.CouponImageView);
        couponImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Navigator.starServerActivity(getActivity(),1);
            }
        });

        ImageView HotImageView = view.findViewById(R.id.HotImageView);
        HotImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Navigator.starOftenBuyItemList(getActivity(), 1);
            }
        });

        ImageView zkImageView = view.findViewById(R.id.ZQImageView);
        zkImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Navigator.starOftenBuyItemList(getActivity(), 2);
            }
        });


        TextView searchTextView = view.findViewById(R.id.mainSearchTextView);
        TextView ztTextView = view.findViewById(R.id.mainZtTextView);
        Button button = view.findViewById(R.id.mainTeleBtn);


        // This top list holds the banner row and the category button row from MainFragmentAdapter.
        RecyclerView mRecyclerView = view.findViewById(R.id.mainRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(0));

        String mainthemediystr = "<font color='#ff000000'>主推<font color='#EE0000'>产品";
        ztTextView.setText(Html.fromHtml(mainthemediystr));

        // The content grid gets its adapter only when promotion data arrives in onResume.
        recyclerContentView = view.findViewById(R.id.contentRecyclerView);
        MyGridLayoutManager mgr = new MyGridLayoutManager(getActivity(), 2);
        recyclerContentView.setLayoutManager(mgr);

        // Both adapters take the context and the activity; MainFragmentAdapter casts the activity
        // to MainActivity when a category button is clicked.
        mContentAdapter = new MainFragmentContentAdapter(getContext(), getActivity());
        mAdapter = new MainFragmentAdapter(getContext(), getActivity());
        mRecyclerView.setAdapter(mAdapter);

        searchTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), SearchGoodsActivity.class);
                Utils.startActivityWithAnimation(getContext(),getActivity(),intent);
            }
        });

        // ACTION_DIAL opens the dialer with the number filled in and does not place the call.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + "400-000-0000");
                intent.setData(data);
                startActivity(intent);
            }
        });

    }

    private void getIndex() {
        Call<MainResponse> indexCall = retrofitServer.getIndex();

        indexCall.enqueue(new Callback<MainResponse>() {
            @Override
            public void onResponse(Call<MainResponse> call, Response<MainResponse> response) {

                // The dialog is dismissed on any response, including an empty body, so it closes
                // whatever the outcome.
                mProgressDialog.dismiss();

                if (response.body() == null){
                    return;
                }

                // A body is applied only when getNo() equals "10000"; any other value leaves the
                // UI unchanged.
                if (response.body().getNo().equals("10000")) {

                    mAdapter.setDataBeam(response.body().getData());

                    // Hands the category list to the host activity set in onAttach, unless the
                    // fragment has been detached since.
                    if (listterner != null) {
                        listterner.process(response.body().getData().getSLCategoryList());
                    }
                }
            }

            @Override
            public void onFailure(Call<MainResponse> call, Throwable t) {
                mProgressDialog.dismiss();
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();

        GetItemParameters getItemParameters = new GetItemParameters();
        // The location comes from DataManager's current city and province, and the area id is
        // fixed at -1.
        getItemParameters.setCityId(DataManager.c_city);
        getItemParameters.setAreaId(-1);
        getItemParameters.setProvinceId(DataManager.c_province);

        // Runs on every resume, so returning to the fragment requests the promotion items again.
        Call<GoodsListResponse> promotionCall = retrofitServer.GetPromotionItem(getItemParameters);

        promotionCall.enqueue(new Callback<GoodsListResponse>() {
            @Override
            public void onResponse(Call<GoodsListResponse> call, Response<GoodsListResponse> response) {

                // This call also dismisses the shared progress dialog, so whichever of the two
                // requests answers first closes it.
                mProgressDialog.dismiss();

                if (response.body() == null){
                    return;
                }

                if (response.body().getNo().equals("10000")) {

                    // The data is set before the adapter is attached to the grid; later resumes
                    // set the same adapter instance again.
                    mContentAdapter.setDataBeam(response.body().getData());
                    recyclerContentView.setAdapter(mContentAdapter);
                }
            }

            @Override
            public void onFailure(Call<GoodsListResponse> call, Throwable t) {

            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // this fragment is cached, so we need to remove from parent
        if (cacheMainView != null)
            ((ViewGroup)(cacheMainView.getParent())).removeView(cacheMainView);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // A host that does not implement FragmentInteraction fails at attach time with
        // IllegalArgumentException, not later when the callback fires.
        if (activity instanceof MainFragment.FragmentInteraction) {
            listterner = (MainFragment.FragmentInteraction) activity;
        } else {
            throw new IllegalArgumentException("activity must implements FragmentInteraction");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that a late index response does not call into the detached activity.
        listterner = null;
    }


    /**
     * Receives the category list from each applied index response.
     */
    public interface FragmentInteraction{
        void process(List<MainResponse.DataBean.SLCategoryListBean> list);
    }
}
