/*
 * Page listener for the looping poster pager: maps each selected virtual page back to a real
 * poster and highlights its dot and title.
 */
package com.melnedor.adapters;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvotia.activity.R;

import java.util.List;

/**
 * 轮播图翻页：更新圆点和标题
 */
public class POQDPosterPageChange implements ViewPager.OnPageChangeListener {
	private List<ImageView> points;
	private int count;
	private int index;
	private TextView titleText;
	private String[] titles;

	public POQDPosterPageChange(List<ImageView> points, int count, int index, TextView titleText, String[] titles) {
		this.points = points;
		this.count = count;
		this.index = index;
		this.titleText = titleText;
		this.titles = titles;
	}

	@Override
	public void onPageSelected(int position) {
		// With no posters there is nothing to map to, and returning here also avoids a modulo by
		// zero below.
		if (count <= 0) {
			return;
		}
		// The pager reports virtual positions; with 4 posters, page 2005 gives 2005 % 4 = 1, so
		// the second dot and title are selected.
		index = position % count;
		for (int i = 0; i < points.size(); i++) {
			points.get(i).setBackgroundResource(i == index ? R.drawable.feature_point_cured : R.drawable.feature_point_uncur);
		}
		if (titleText != null && titles != null) {
			titleText.setText(titles[index]);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
