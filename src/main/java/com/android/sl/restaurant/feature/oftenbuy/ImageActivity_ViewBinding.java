/*
 * ButterKnife binding that assigns ImageActivity's RecyclerView and SmartRefreshLayout fields from
 * a view tree and clears them on unbind. The one-argument constructor searches the activity
 * window's decor view, so the content layout must already be set.
 */
package com.android.sl.restaurant.feature.oftenbuy;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.sl.restaurant.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ImageActivity_ViewBinding implements Unbinder {
  private ImageActivity target;

  @UiThread
  public ImageActivity_ViewBinding(ImageActivity target) {
    // The decor view is the root of the whole window, so any id in the activity's layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImageActivity_ViewBinding(ImageActivity target, View source) {
    this.target = target;

    // Throws if either id is missing or the view has another type, naming the field in the
    // message.
    target.RecyclerViewList = Utils.findRequiredViewAsType(source, R.id.RecyclerViewList, "field 'RecyclerViewList'", RecyclerView.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.SmartRefreshLayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    ImageActivity target = this.target;
    // unbind works only once; after it the target's view fields are null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.RecyclerViewList = null;
    target.mSmartRefreshLayout = null;
  }
}
