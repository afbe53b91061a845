/*
 * Connects ItemQuarantineTicketActivity's image field to its view. ButterKnife.bind creates this
 * binding from the window's decor view, the constructor fills the field by id, and unbind clears
 * it again.
 */
package com.android.sl.restaurant.feature.goodsdetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.sl.restaurant.R;

public class ItemQuarantineTicketActivity_ViewBinding implements Unbinder {
  private ItemQuarantineTicketActivity target;

  @UiThread
  public ItemQuarantineTicketActivity_ViewBinding(ItemQuarantineTicketActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ItemQuarantineTicketActivity_ViewBinding(ItemQuarantineTicketActivity target,
      View source) {
    this.target = target;

    // Throws if the layout has no view with this id or that view is not an ImageView, and names
    // the field in the message.
    target.ItemQuarantineTicketImageView = Utils.findRequiredViewAsType(source, R.id.ItemQuarantineTicketImageView, "field 'ItemQuarantineTicketImageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ItemQuarantineTicketActivity target = this.target;
    // Because target is set to null on the first unbind, a second unbind throws instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ItemQuarantineTicketImageView = null;
  }
}
