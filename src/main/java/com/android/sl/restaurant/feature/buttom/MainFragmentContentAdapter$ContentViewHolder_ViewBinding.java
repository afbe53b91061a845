/*
 * Binds the four views of a goods row in `MainFragmentContentAdapter` to its `ContentViewHolder`,
 * and releases them again. The constructor looks up each view by id and writes it into the
 * holder's fields. `unbind` clears the stored target first and then nulls those fields.
 */
package com.android.sl.restaurant.feature.buttom;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.sl.restaurant.R;

public class MainFragmentContentAdapter$ContentViewHolder_ViewBinding implements Unbinder {
  private MainFragmentContentAdapter.ContentViewHolder target;

  public MainFragmentContentAdapter$ContentViewHolder_ViewBinding(
      MainFragmentContentAdapter.ContentViewHolder target, View source) {
    this.target = target;

    // `findRequiredViewAsType` throws if the id is not found in `source` or the view is not of the
    // given class, so a layout missing any of these ids fails when the holder is built.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.content_img, "field 'imageView'", ImageView.class);
    target.textContentView = Utils.findRequiredViewAsType(source, R.id.text_content, "field 'textContentView'", TextView.class);
    target.textPriceView = Utils.findRequiredViewAsType(source, R.id.text_price, "field 'textPriceView'", TextView.class);
    target.textSpecView = Utils.findRequiredViewAsType(source, R.id.text_spec, "field 'textSpecView'", TextView.class);
  }

  @Override
  public void unbind() {
    MainFragmentContentAdapter.ContentViewHolder target = this.target;
    // Calling `unbind` twice throws, because the first call leaves `target` null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.textContentView = null;
    target.textPriceView = null;
    target.textSpecView = null;
  }
}
