package com.prinonex.adapter;

import android.view.View;

public interface AdapterListener {
	public void setIeme(int ie,View view);
}
