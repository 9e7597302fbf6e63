/*
 * ViewPager adapter that serves one Fragment per news channel from the supplied list, by position.
 */
package com.melnedor.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

/**
 * 新闻频道的ViewPager适配器，每个频道一个Fragment
 */
public class POQDNewsPagerAdapter extends FragmentStatePagerAdapter {
	private ArrayList<Fragment> fragments;

	public POQDNewsPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	//频道改变后重建所有页面
	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes notifyDataSetChanged drop and recreate every page, so a reordered or
		// replaced fragment list actually shows.
		return POSITION_NONE;
	}
}
