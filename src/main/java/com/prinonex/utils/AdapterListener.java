/*
 * Callback that reports a clicked item's position together with the view that was clicked.
 */
package com.prinonex.utils;

import android.view.View;

public interface AdapterListener {
    public void onItemClickListener(int position, View view);
}
