/*
 * Pager adapter for a looping banner that reports many virtual pages and builds an ImageView for
 * each one. A page's picture is images at position modulo count. Tapping it opens the matching
 * link in POQDSubscribeWebViewActivity. images, links and titles (when given) must each hold at
 * least count entries, indexed alike.
 */
package com.melnedor.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melnedor.utils.POQDActivityMethod;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.obvotia.activity.POQDSubscribeWebViewActivity;

import java.util.List;

/**
 * 轮播图适配器：循环显示，点击打开链接
 */
public class POQDPosterPagerAdapter extends PagerAdapter {
	private Context context;
	private List<String> images;
	private List<String> links;
	private int count;
	private ImageLoader imageLoader;
	private String[] titles;

	public POQDPosterPagerAdapter(Context context, List<String> images, List<String> links, int count,
			ImageLoader imageLoader, String[] titles) {
		this.context = context;
		this.images = images;
		this.links = links;
		this.count = count;
		this.titles = titles;
		// Falls back to the ImageLoader singleton and gives it a default configuration if nothing
		// has initialized it yet.
		this.imageLoader = imageLoader != null ? imageLoader : ImageLoader.getInstance();
		if (!this.imageLoader.isInited()) {
			this.imageLoader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
	}

	@Override
	public int getCount() {
		// With 2 or more posters there are 1000 copies, which leaves room to swipe either way; 3
		// posters give 3000 pages. A single poster gets exactly one page, so it cannot be swiped.
		return count > 1 ? count * 1000 : count;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// i is final so the click handler keeps this page's poster; page 3001 with count 3 maps to
		// poster 2.
		final int i = position % count;
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageLoader.displayImage(images.get(i), imageView);
		imageView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				POQDActivityMethod.startActivityIntent(context, POQDSubscribeWebViewActivity.class,
						links.get(i), titles == null ? "" : titles[i], "false", "poster");
			}
		});
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The ImageView itself is the page key returned by instantiateItem, which is why
		// isViewFromObject compares by identity.
		container.removeView((View) object);
	}
}
