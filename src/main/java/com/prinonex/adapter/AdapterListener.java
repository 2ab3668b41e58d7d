/*
 * Callback interface that receives a list position and the row view at that position.
 */
package com.prinonex.adapter;

import android.view.View;

public interface AdapterListener {
	public void setItem(int position,View view);
}
