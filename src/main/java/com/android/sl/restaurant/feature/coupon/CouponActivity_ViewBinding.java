/*
 * Connects CouponActivity to its layout: it looks up the refresh layout, list and underline views
 * into the activity's fields and wires the three tab views to its onClick. The lookups fail at
 * bind time if a required id is missing or has the wrong type. unbind reverses this once: it nulls
 * the fields, detaches the listeners, and throws if called a second time.
 */
package com.android.sl.restaurant.feature.coupon;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.sl.restaurant.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CouponActivity_ViewBinding implements Unbinder {
  private CouponActivity target;

  /**
   * The tab views are kept so unbind can remove their listeners.
   */
  private View couponUsableView;
  private View couponUsedView;
  private View couponUnavailableView;

  public CouponActivity_ViewBinding(CouponActivity couponActivity) {
    // Binding from the activity alone uses its window's decor view as the root for every lookup.
    this(couponActivity, couponActivity.getWindow().getDecorView());
  }

  public CouponActivity_ViewBinding(final CouponActivity target, View source) {
    this.target = target;

    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.SmartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.RecyclerViewList, "field 'recyclerView'", RecyclerView.class);
    target.UnderLineTextView = Utils.findRequiredViewAsType(source, R.id.UnderLineTextView, "field 'UnderLineTextView'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.CouponUsable, "method 'onClick'");
    couponUsableView = view;
    // The debouncing listener ignores a repeated click that arrives before the main thread's next
    // frame, so one tap fires onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.CouponUsed, "method 'onClick'");
    couponUsedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.CouponUnavailable, "method 'onClick'");
    couponUnavailableView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CouponActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call hit the exception above.
    this.target = null;

    target.smartRefreshLayout = null;
    target.recyclerView = null;
    target.UnderLineTextView = null;

    couponUsableView.setOnClickListener(null);
    couponUsableView = null;
    couponUsedView.setOnClickListener(null);
    couponUsedView = null;
    couponUnavailableView.setOnClickListener(null);
    couponUnavailableView = null;
  }
}
