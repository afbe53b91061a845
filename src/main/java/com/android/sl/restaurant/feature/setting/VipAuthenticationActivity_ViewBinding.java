/*
 * Binds a VipAuthenticationActivity's views and click handlers when constructed and releases them
 * in unbind. The constructor looks up each required id under the source view and stores four of
 * the views in the activity's fields. Clicks on the two ID card images and on the upload button
 * all go to the activity's single onClick. The three clickable views are also kept here so that
 * unbind can detach their listeners. unbind may run only once, because a second call finds target
 * already null and throws.
 */
package com.android.sl.restaurant.feature.setting;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.sl.restaurant.R;

public class VipAuthenticationActivity_ViewBinding implements Unbinder {
  private VipAuthenticationActivity target;

  private View view2131296576;

  private View view2131296575;

  private View view2131296438;

  /**
   * Uses the window's decor view as the search root, so every bound id must be in the activity's
   * content when this runs.
   */
  public VipAuthenticationActivity_ViewBinding(VipAuthenticationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VipAuthenticationActivity_ViewBinding(final VipAuthenticationActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing under source, and the description string
    // names the field and method that needed it.
    view = Utils.findRequiredView(source, R.id.imageIdCardFrontImg, "field 'imageIdCardFrontImg' and method 'onClick'");
    target.imageIdCardFrontImg = Utils.castView(view, R.id.imageIdCardFrontImg, "field 'imageIdCardFrontImg'", ImageView.class);
    view2131296576 = view;
    // The debouncing listener drops rapid repeat clicks before doClick runs, so one tap reaches
    // onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.imageIdCardBackImg, "field 'imageIdCardBackImg' and method 'onClick'");
    target.imageIdCardBackImg = Utils.castView(view, R.id.imageIdCardBackImg, "field 'imageIdCardBackImg'", ImageView.class);
    view2131296575 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.RealNameEditText = Utils.findRequiredViewAsType(source, R.id.RealNameEditText, "field 'RealNameEditText'", EditText.class);
    target.IdCardNumberEditText = Utils.findRequiredViewAsType(source, R.id.IdCardNumberEditText, "field 'IdCardNumberEditText'", EditText.class);
    // The upload button is wired only for clicks, so the activity gets no field for it and unbind
    // has none to clear.
    view = Utils.findRequiredView(source, R.id.determineUploadingButton, "method 'onClick'");
    view2131296438 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    VipAuthenticationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageIdCardFrontImg = null;
    target.imageIdCardBackImg = null;
    target.RealNameEditText = null;
    target.IdCardNumberEditText = null;

    // Removing the listeners stops the views from holding the activity through the anonymous
    // listeners after unbind.
    view2131296576.setOnClickListener(null);
    view2131296576 = null;
    view2131296575.setOnClickListener(null);
    view2131296575 = null;
    view2131296438.setOnClickListener(null);
    view2131296438 = null;
  }
}
