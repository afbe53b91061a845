/*
 * Connects TestVipAuthenticationActivity to its views by hand. The constructor finds each required
 * view in the source view and stores the cast view in the activity's field. It also gives the
 * image views and the upload button a debouncing click listener that forwards to the activity's
 * onClick. unbind reverses all of this and may run only once.
 */
package com.android.sl.restaurant.feature.setting;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.sl.restaurant.R;

public class TestVipAuthenticationActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, so a second unbind finds null and throws.
     */
    private TestVipAuthenticationActivity target;

    /**
     * Kept only so unbind can remove their click listeners; the upload button has no matching
     * field in the activity.
     */
    private View imageIdCardFrontImgView;
    private View imageIdCardBackImgView;
    private View determineUploadingButtonView;

    public TestVipAuthenticationActivity_ViewBinding(TestVipAuthenticationActivity target ){
        // Uses the window's decor view as the search root, so the activity's content view must
        // already be set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    public TestVipAuthenticationActivity_ViewBinding(final TestVipAuthenticationActivity target,
            View source) {
        this.target = target;

        // findRequiredView throws if the id is missing from the layout, and the text names the
        // field and method for the error message. castView throws if the view is not an ImageView.
        View view = Utils.findRequiredView( source , R.id.imageIdCardFrontImg , "field 'imageIdCardFrontImg' and method 'onClick'" );
        target.imageIdCardFrontImg = Utils.castView( view , R.id.imageIdCardFrontImg , "field 'imageIdCardFrontImg'" , ImageView.class );
        imageIdCardFrontImgView = view;
        // ButterKnife's DebouncingOnClickListener drops repeat clicks until it re-enables itself
        // on the next main-thread message, so a quick double tap forwards once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick( v );
            }
        });
        View view1 = Utils.findRequiredView( source , R.id.imageIdCardBackImg , "field 'imageIdCardBackImg' and method 'onClick'" );
        target.imageIdCardBackImg = Utils.castView( view1 , R.id.imageIdCardBackImg , "field 'imageIdCardBackImg'" , ImageView.class );
        imageIdCardBackImgView = view1;
        view1.setOnClickListener( new DebouncingOnClickListener() {
            @Override
            public void doClick (View v) {
                target.onClick( v );
            }
        } );
        // The two text fields only have their references stored; they get no listener.
        View view2 = Utils.findRequiredView( source , R.id.RealNameEditText , "field 'RealNameEditText'" );
        target.RealNameEditText = Utils.castView( view2 , R.id.RealNameEditText , "field 'RealNameEditText'" , EditText.class );
        View view3 = Utils.findRequiredView( source , R.id.IdCardNumberEditText , "field 'IdCardNumberEditText'" );
        target.IdCardNumberEditText = Utils.castView( view3 , R.id.IdCardNumberEditText , "field 'IdCardNumberEditText'" , EditText.class );
        View view4 = Utils.findRequiredView( source , R.id.determineUploadingButton , "method 'onClick'" );
        determineUploadingButtonView = view4;
        view4.setOnClickListener( new DebouncingOnClickListener() {
            @Override
            public void doClick (View v) {
                target.onClick( v );
            }
        } );
    }

    @Override
    public void unbind () {
        TestVipAuthenticationActivity target = this.target;
        if (target == null) throw new IllegalStateException( "Bindings already cleared." );
        this.target = null;

        target.imageIdCardFrontImg = null;
        target.imageIdCardBackImg = null;
        target.RealNameEditText = null;
        target.IdCardNumberEditText = null;

        // Removing the listeners stops these views from reaching the activity through the
        // anonymous classes after unbind.
        imageIdCardFrontImgView.setOnClickListener( null );
        imageIdCardFrontImgView = null;
        imageIdCardBackImgView.setOnClickListener( null );
        imageIdCardBackImgView = null;
        determineUploadingButtonView.setOnClickListener( null );
        determineUploadingButtonView = null;
    }
}
