/*
 * ViewPager subclass that only passes on the code and XML-inflation constructors and adds no
 * behaviour of its own.
 */
package com.prinonex.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 相册图片浏览的ViewPager
 */
public class AlbumViewPager extends ViewPager {

	public AlbumViewPager(Context context) {
		super(context);
	}

	public AlbumViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
