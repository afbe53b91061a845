/*
 * Finds the five views of a coupon row in source by id, casts each to its declared type and stores
 * it in the matching field of a SelectCouponAdapter.SelectCouponViewHolder. unbind later clears
 * those fields, so the constructor must run first and unbind may run only once per instance.
 */
package com.android.sl.restaurant.feature.coupon;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.sl.restaurant.R;

@SuppressWarnings("ALL")
public class SelectCouponAdapter$SelectCouponViewHolder_ViewBinding implements Unbinder {
  private SelectCouponAdapter.SelectCouponViewHolder target;

  @UiThread
  public SelectCouponAdapter$SelectCouponViewHolder_ViewBinding(SelectCouponAdapter.SelectCouponViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if source lacks that id or the view found
    // has another type, so binding fails as soon as the row layout lacks any of the five ids.
    target.CouponMoneyTextView = Utils.findRequiredViewAsType(source, R.id.CouponMoneyTextView, "field 'CouponMoneyTextView'", TextView.class);
    target.CouponNameTextView = Utils.findRequiredViewAsType(source, R.id.CouponNameTextView, "field 'CouponNameTextView'", TextView.class);
    target.CouponDateStartTextView = Utils.findRequiredViewAsType(source, R.id.CouponDateStartTextView, "field 'CouponDateStartTextView'", TextView.class);
    target.CouponDateEndTextView = Utils.findRequiredViewAsType(source, R.id.CouponDateEndTextView, "field 'CouponDateEndTextView'", TextView.class);
    target.couponRadioButton = Utils.findRequiredViewAsType(source, R.id.couponRadioButton, "field 'couponRadioButton'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectCouponAdapter.SelectCouponViewHolder target = this.target;
    // A second call finds target already null and throws, which keeps the holder's fields from
    // being cleared twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.CouponMoneyTextView = null;
    target.CouponNameTextView = null;
    target.CouponDateStartTextView = null;
    target.CouponDateEndTextView = null;
    target.couponRadioButton = null;
  }
}
