/*
 * Full-screen image pager. It reads a serialized list of Images and a start index from the intent.
 * Each image path gets a fixed server prefix and is wrapped in a TouchImageViewFragment, and those
 * fragments become the pager's pages. A text view shows the 1-based position over the total and is
 * updated on every page change. Tapping the back image closes the screen.
 */
package com.prinonex.image;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.prinonex.R;
import com.prinonex.bean.Images;
import com.prinonex.common.BaseActivity;
import com.prinonex.utils.ADIWebUtils;
import com.prinonex.view.AlbumViewPager;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.activity_images_gallary)
public class ImageGallaryActivity extends BaseActivity {
	
	@ViewInject(R.id.viewPager)
	AlbumViewPager mViewPager;

	@ViewInject(R.id.index)
	TextView imgIndex;
	@ViewInject(R.id.image_back)
	ImageView image_back;
	/**
	 * Start page, taken from the intent extra currentIndex and defaulting to 0.
	 */
	private int currentIndex;
	private List<Images> list;
	
	private ArrayList<Fragment> allImages = new ArrayList<Fragment>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		list = (List<Images>) getIntent().getSerializableExtra("pics");
		currentIndex = getIntent().getIntExtra("currentIndex", 0);
		// Pages, adapter and indicator are set up only when ADIWebUtils.isNvl returns false for
		// the list; otherwise the pager gets no adapter.
		if (!ADIWebUtils.isNvl(list)) {
			for (Images imagePath : list) {
				TouchImageViewFragment touchImageViewFragment = TouchImageViewFragment
						.newInstance("http://www.server.example/shunroad/" + imagePath.getImage());
				allImages.add(touchImageViewFragment);
			}
			mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
				@Override
				public int getCount() {
					return allImages == null ? 0 : allImages.size();
				}

				@Override
				public Fragment getItem(int position) {
					// Every fragment is built before the adapter exists, so this only returns the
					// prebuilt one for the position.
					return allImages.get(position);
				}
			});
			// The start page is selected before the listener is attached, so the first label is
			// set by hand on the next line.
			mViewPager.setCurrentItem(currentIndex);

			// The indicator is 1-based: currentIndex 2 with five images shows 3/5.
			imgIndex.setText((currentIndex + 1) + "/" + list.size());
			mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				
				@Override
				public void onPageSelected(int position) {
					// Uses the same format as the initial label, so swiping to position 0 shows
					// 1/N.
					imgIndex.setText((position + 1) + "/" + list.size());
				}

				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				}

				@Override
				public void onPageScrollStateChanged(int state) {
				}

			});
		}

	}
	

	@OnClick(R.id.image_back)
	private void click(View v) {
		finish();
	}
	
	public AlbumViewPager getmViewPager() {
		return mViewPager;
	}
}
