/*
 * Shows a swipeable gallery of feedback photos with up to four indicator dots. onCreate reads the
 * full-size and thumbnail URL arrays and a start position from the launching intent, and reveals
 * one dot per image. It hands both arrays to a FragmentStatePagerAdapter that builds one
 * FragmentImageDetaill per page. A page-change listener re-highlights the dot for the selected
 * page, and the current page index is saved and restored over the intent's position when the
 * activity is recreated.
 */
package com.hq88.EnterpriseUniversity.ui.feedback;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.githang.statusbar.StatusBarCompat;
import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.cache.ImageCacheManager;
import com.hq88.EnterpriseUniversity.widget.HackyViewPager;

public class ActivityFeedbackPhotoView extends FragmentActivity {

	ImageCacheManager cacheMgr;
	public static final String EXTRA_IMAGE_INDEX = "image_index";
	public static final String EXTRA_IMAGE_URLS = "image_urls";
	private HackyViewPager mPager;


	/**
	 * Dot view ids, index-aligned with img so that entry i of both arrays refers to the same
	 * indicator dot.
	 */
	private int[] id = { R.id.img_point0, R.id.img_point1, R.id.img_point2,
			R.id.img_point3 };
	private ImageView[] img = new ImageView[4];
	private int pagerPosition;


	private static final String STATE_POSITION = "STATE_POSITION";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback_photoview);
		StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white), true);
		cacheMgr = new ImageCacheManager(this);
		pagerPosition = getIntent().getIntExtra(
				"position", 0);
		String[] imagePathsMin = getIntent().getStringArrayExtra(
				"pictureListMin");
		final String[] imagePaths = getIntent().getStringArrayExtra(
				"pictureList");

		for (int i = 0; i < 4; i++) {
			img[i] = (ImageView) findViewById(id[i]);
		}

		// Only dots for existing images are made visible; the start dot is highlighted only when
		// the requested position is in range, e.g. position 2 with three images highlights the
		// third dot.
		for (int j = 0; j < imagePaths.length; j++) {
			img[j].setVisibility(View.VISIBLE);
			// Highlight the indicator dot of the starting page
			if (pagerPosition < imagePaths.length) {
				if (j == pagerPosition) {
					img[j].setImageDrawable(getResources().getDrawable(
							R.drawable.other_guide_point_fouce));
				}
			}
		}
		mPager = (HackyViewPager) findViewById(R.id.pager);
		ImagePagerAdapter mAdapter = new ImagePagerAdapter(
				getSupportFragmentManager(), imagePaths, imagePathsMin);
		mPager.setAdapter(mAdapter);
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// Every visible dot is reset to unfocused before the selected one is focused, so a
				// single dot stays highlighted after each swipe.
				for (int i = 0; i < imagePaths.length; i++) {
					img[i].setImageDrawable(getResources().getDrawable(
							R.drawable.other_guide_point_unfouce));

				}
				if (position < imagePaths.length) {
					img[position].setImageDrawable(getResources().getDrawable(
							R.drawable.other_guide_point_fouce));
				}
			}

		});

		// Restore the saved page position
		if (savedInstanceState != null) {
			// A saved index takes precedence over the intent's position, so recreation keeps the
			// page the user was on.
			pagerPosition = savedInstanceState.getInt(STATE_POSITION);
		}
		mPager.setCurrentItem(pagerPosition);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Stores the pager's current page under the key that onCreate reads back.
		outState.putInt(STATE_POSITION, mPager.getCurrentItem());
	}

	private class ImagePagerAdapter extends FragmentStatePagerAdapter {

		public String[] fileList;
		public String[] fileListMin;

		public ImagePagerAdapter(FragmentManager fm, String[] fileList,
				String[] fileListMin) {
			super(fm);
			this.fileList = fileList;
			this.fileListMin = fileListMin;
		}

		@Override
		public int getCount() {
			// A null URL array yields zero pages instead of failing.
			return fileList == null ? 0 : fileList.length;
		}

		@Override
		public Fragment getItem(int position) {
			String url = fileList[position];
			// Each page reads the same index from both arrays, so the thumbnail array must be at
			// least as long as the full-size one.
			String url1 = fileListMin[position];
			return FragmentImageDetaill.newInstance(url, url1);
		}

	}
}
