/*
 * Full-screen photo viewer. The image URL arrives as the "pic_url" extra and is shown in a
 * PhotoView through a FinalBitmap loader configured in initPhoto. The save button passes the same
 * URL to a NetImageView, and the back image gets the shared click listener.
 */
package com.obvotia.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.melnedor.listeners.POQDViewSetOnClickListener;
import com.melnedor.utils.ActivityManager;
import com.melnedor.views.NetImageView;
import com.melnedor.views.PhotoView;
import com.qdxwModel.afinal.bitmap.FinalBitmap;

/***
 * 图片大图部分
 */
public class PhotoDetail extends Activity {

	private PhotoView imageView;
	private ImageView photo_detail_tv_back_imageView;
	private ImageView photo_detail_tv_save_imageView;
	private FinalBitmap finalBitmap;
	private NetImageView mNetImageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_detail);
		ActivityManager.getInstance().addActivity(this);
		
		// findViewById must run before initPhoto, because initPhoto displays into imageView.
		findViewById();
		initPhoto();
		
		new POQDViewSetOnClickListener(this, photo_detail_tv_back_imageView,
				"activity_title_layout_titlename");
		
		photo_detail_tv_save_imageView
		.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The URL is read again from the launching Intent's extras each time the button is
				// tapped.
				mNetImageView.setImageUrl(getIntent().getExtras()
						.getString("pic_url"),PhotoDetail.this);
			}
		});

	}

	private void initPhoto() {

		// This loader is private to the screen, separate from the shared one in POQDConstant. It
		// uses three load threads and keeps its disk cache in the app's files directory.
		finalBitmap = FinalBitmap.create(getApplicationContext());
		finalBitmap.configBitmapLoadThreadSize(3);
		finalBitmap.configDiskCachePath(getApplicationContext().getFilesDir().toString());
		// The cap is 1024 * 1024 * 10 = 10,485,760 bytes, which is 10 MB.
		finalBitmap.configDiskCacheSize(1024 * 1024 * 10);
		finalBitmap.configLoadingImage(R.drawable.waiting);
		finalBitmap.display(imageView, getIntent().getExtras().getString(
				"pic_url"));
	}

	/**
	 * This takes no arguments, so it overloads Activity.findViewById(int) rather than overriding
	 * it.
	 */
	private void findViewById() {
		imageView = (PhotoView) findViewById(R.id.iv_photo_detail);
		mNetImageView = (NetImageView) findViewById(R.id.photo_detail_niv_test); 
		
		photo_detail_tv_save_imageView = (ImageView) findViewById(R.id.photo_detail_tv_save_imageView);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		photo_detail_tv_back_imageView = (ImageView) findViewById(R.id.photo_detail_tv_back_imageView);

	}
	
}
