/*
 * Sets ServerActivity's serverWebView from a view hierarchy and clears it on unbind. The
 * one-argument constructor uses the window's decor view as that hierarchy.
 */
package com.android.sl.restaurant.feature.user;

import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.sl.restaurant.R;

public class ServerActivity_ViewBinding implements Unbinder {
  private ServerActivity target;

  @UiThread
  public ServerActivity_ViewBinding(ServerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ServerActivity_ViewBinding(ServerActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, if no view with this id exists or the view
    // is not a WebView.
    target.serverWebView = Utils.findRequiredViewAsType(source, R.id.serverWebView, "field 'serverWebView'", WebView.class);
  }

  @Override
  public void unbind() {
    ServerActivity target = this.target;
    // target is set to null by the first unbind, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.serverWebView = null;
  }
}
