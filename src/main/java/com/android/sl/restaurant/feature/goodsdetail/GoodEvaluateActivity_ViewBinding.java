/*
 * Connects GoodEvaluateActivity's view fields and click handler to its layout, and undoes that
 * connection. The constructor finds each view by id in the source view and assigns it to the
 * activity's fields. It then attaches a click listener on the submit view that forwards to the
 * activity's onClick. unbind clears those fields and the listener, and may be called only once.
 */
package com.android.sl.restaurant.feature.goodsdetail;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.sl.restaurant.R;

public class GoodEvaluateActivity_ViewBinding implements Unbinder {
  private GoodEvaluateActivity target;

  /**
   * Kept so unbind can detach the click listener later.
   */
  private View postAddItemEvaluate;

  public GoodEvaluateActivity_ViewBinding(GoodEvaluateActivity target) {
    // With only the activity given, lookups search the whole window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public GoodEvaluateActivity_ViewBinding(final GoodEvaluateActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an exception naming the field when the id is missing or the view has
    // another type, so a layout change surfaces at bind time.
    target.goodsTitle = Utils.findRequiredViewAsType(source, R.id.goodsTitle, "field 'goodsTitle'", TextView.class);
    target.goodsImageView = Utils.findRequiredViewAsType(source, R.id.goodsImageView, "field 'goodsImageView'", ImageView.class);
    target.goodsChannel = Utils.findRequiredViewAsType(source, R.id.goodsChannel, "field 'goodsChannel'", TextView.class);
    target.goodsStandard = Utils.findRequiredViewAsType(source, R.id.goodsStandard, "field 'goodsStandard'", TextView.class);
    target.goodsPriceJin = Utils.findRequiredViewAsType(source, R.id.goodsPriceJin, "field 'goodsPriceJin'", TextView.class);
    target.goodsPriceJinStandard = Utils.findRequiredViewAsType(source, R.id.goodsPriceJinStandard, "field 'goodsPriceJinStandard'", TextView.class);
    target.goodsItemStandard = Utils.findRequiredViewAsType(source, R.id.goodsItemStandard, "field 'goodsItemStandard'", TextView.class);
    target.goodsPriceBag = Utils.findRequiredViewAsType(source, R.id.goodsPriceBag, "field 'goodsPriceBag'", TextView.class);
    target.goodsPriceStandard = Utils.findRequiredViewAsType(source, R.id.goodsPriceStandard, "field 'goodsPriceStandard'", TextView.class);
    target.evaluateEditText = Utils.findRequiredViewAsType(source, R.id.evaluateEditText, "field 'evaluateEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.postAddItemEvaluate, "method 'onClick'");
    postAddItemEvaluate = view;
    // The debouncing listener suppresses rapid repeated clicks, which helps keep a double tap from
    // submitting twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    GoodEvaluateActivity target = this.target;
    // A second call throws, since the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.goodsTitle = null;
    target.goodsImageView = null;
    target.goodsChannel = null;
    target.goodsStandard = null;
    target.goodsPriceJin = null;
    target.goodsPriceJinStandard = null;
    target.goodsItemStandard = null;
    target.goodsPriceBag = null;
    target.goodsPriceStandard = null;
    target.evaluateEditText = null;

    postAddItemEvaluate.setOnClickListener(null);
    postAddItemEvaluate = null;
  }
}
