/*
 * Fragment that shows one image loaded from a URL. newInstance stores the URL in the argument
 * bundle, which is kept when the fragment is re-created. onCreateView reads the URL back and
 * passes it, with the layout's ImageView, to the shared ImageLoader.
 */
package com.prinonex.image;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.prinonex.R;

/**
 * 查看一张大图
 */
public class TouchImageViewFragment extends Fragment {

	public static TouchImageViewFragment newInstance(String url) {
		TouchImageViewFragment fragment = new TouchImageViewFragment();
		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_touch_imageview, container, false);
		ImageView imageView = (ImageView) view.findViewById(R.id.zoom_imageView);
		// Relies on the shared ImageLoader having been initialised earlier, for example by
		// BaseActivity.onCreate.
		ImageLoader.getInstance().displayImage(getArguments().getString("url"), imageView);
		return view;
	}
}
