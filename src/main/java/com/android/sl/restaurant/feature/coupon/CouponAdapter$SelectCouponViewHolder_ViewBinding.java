/*
 * Fills the four text views of one coupon row in CouponAdapter.SelectCouponViewHolder by looking
 * them up under the row's root view, failing if an id is missing or is not a TextView. unbind
 * nulls those fields again and can run only once; a second call throws.
 */
package com.android.sl.restaurant.feature.coupon;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.sl.restaurant.R;

public class CouponAdapter$SelectCouponViewHolder_ViewBinding implements Unbinder {
  private CouponAdapter.SelectCouponViewHolder target;

  /**
   * The holder passes its itemView as source, so ids are searched only within that row.
   */
  public CouponAdapter$SelectCouponViewHolder_ViewBinding(CouponAdapter.SelectCouponViewHolder selectCouponViewHolder, View source) {
    this.target = selectCouponViewHolder;

    selectCouponViewHolder.CouponMoneyTextView = Utils.findRequiredViewAsType(source, R.id.CouponMoneyTextView, "field 'CouponMoneyTextView'", TextView.class);
    selectCouponViewHolder.CouponNameTextView = Utils.findRequiredViewAsType(source, R.id.CouponNameTextView, "field 'CouponNameTextView'", TextView.class);
    selectCouponViewHolder.CouponDateStartTextView = Utils.findRequiredViewAsType(source, R.id.CouponDateStartTextView, "field 'CouponDateStartTextView'", TextView.class);
    selectCouponViewHolder.CouponDateEndTextView = Utils.findRequiredViewAsType(source, R.id.CouponDateEndTextView, "field 'CouponDateEndTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    CouponAdapter.SelectCouponViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before clearing the fields makes a repeated unbind throw instead of running
    // twice.
    this.target = null;

    target.CouponMoneyTextView = null;
    target.CouponNameTextView = null;
    target.CouponDateStartTextView = null;
    target.CouponDateEndTextView = null;
  }
}
