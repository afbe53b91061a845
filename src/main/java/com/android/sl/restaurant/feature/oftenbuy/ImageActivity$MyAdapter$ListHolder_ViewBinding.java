/*
 * ButterKnife binding that fills ListHolder's three TextViews from a row view and clears them on
 * unbind. The ListHolder constructor creates it through ButterKnife.bind; unbind may run only once
 * per binding.
 */
package com.android.sl.restaurant.feature.oftenbuy;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.sl.restaurant.R;

public class ImageActivity$MyAdapter$ListHolder_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private ImageActivity.MyAdapter.ListHolder target;

  @UiThread
  public ImageActivity$MyAdapter$ListHolder_ViewBinding(ImageActivity.MyAdapter.ListHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the row layout or the view is not a
    // TextView; the quoted field name appears in that error.
    target.ItemNameTextView = Utils.findRequiredViewAsType(source, R.id.ItemNameTextView, "field 'ItemNameTextView'", TextView.class);
    target.ItemPecTextView = Utils.findRequiredViewAsType(source, R.id.ItemPecTextView, "field 'ItemPecTextView'", TextView.class);
    target.SalesPriceTextView = Utils.findRequiredViewAsType(source, R.id.SalesPriceTextView, "field 'SalesPriceTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    ImageActivity.MyAdapter.ListHolder target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the holder's references to the row's views.
    target.ItemNameTextView = null;
    target.ItemPecTextView = null;
    target.SalesPriceTextView = null;
  }
}
