/*
 * Binds and releases the holder's single text view: the constructor finds item_city_name_tv in the
 * inflated row and stores it on the holder, and unbind clears that field along with the stored
 * holder.
 */
package com.android.sl.restaurant.feature.buttom;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.sl.restaurant.R;

public class TypeDrawerAdapter$TypeDrawerHolder_ViewBinding implements Unbinder {
    private TypeDrawerAdapter.TypeDrawerHolder target;

    public TypeDrawerAdapter$TypeDrawerHolder_ViewBinding(TypeDrawerAdapter.TypeDrawerHolder target, View source) {
        this.target = target;

        target.item_city_name_tv = Utils.findRequiredViewAsType(source, R.id.item_city_name_tv, "field 'item_city_name_tv'", TextView.class);
    }

    @Override
    public void unbind() {
        TypeDrawerAdapter.TypeDrawerHolder target = this.target;
        // A second unbind finds target already null and throws rather than passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.item_city_name_tv = null;
    }
}
