// Stand-in for Bigkoo AlertView (com.bigkoo.alertview), which no registry serves.
package com.bigkoo.alertview;

/** o is the AlertView that was tapped; position counts destructive then other buttons from 0, cancel is -1. */
public interface OnItemClickListener {
    void onItemClick(Object o, int position);
}
