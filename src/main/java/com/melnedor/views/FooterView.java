/*
 * Shows a refresh indicator made of a status text, a time line, an arrow image and a progress
 * spinner, inside a child layout that starts at height 0 and grows with setFooterViewHeight.
 * setState switches the text and the visible widget for DOWN, UP and UPDATA. It plays the arrow's
 * flip only on a change between DOWN and UP. The last state passed is kept in STATE, so each call
 * is judged against the one before it.
 */
package com.melnedor.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obvotia.activity.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class FooterView extends LinearLayout{

	private TextView tv1,tv2;
	private ImageView imageView;
	private ProgressBar progressBar;
	private RotateAnimation animation1,animation2;	
	/**
	 * 下拉状态
	 */
	public static final byte DOWN = 0;		
	/**
	 * 松开状态
	 */
	public static final byte UP = 1;			
	/**
	 * 正在刷新状态
	 */
	public static final byte UPDATA = 2;	
	/**
	 * Starts as DOWN, so the first setState(UP) flips the arrow.
	 */
	private byte STATE=DOWN;	
	private LinearLayout linearLayout;

	public FooterView(Context context) {
		super(context);	
		initView(context);
	}
	
	public void initView(Context context){
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		linearLayout = (LinearLayout)layoutInflater.inflate(R.layout.header, null); 
		LinearLayout.LayoutParams layoutParams = new LayoutParams(
				LayoutParams.FILL_PARENT, 0);
		// Height 0 keeps the content collapsed until setFooterViewHeight gives it room.
		this.addView(linearLayout,layoutParams);
		tv1 = (TextView)linearLayout.findViewById(R.id.textView1);
		tv2 = (TextView)linearLayout.findViewById(R.id.textView2);
		imageView = (ImageView)linearLayout.findViewById(R.id.imageview);
		progressBar = (ProgressBar)linearLayout.findViewById(R.id.progressBar1);
		initAnimation();
	}

	public void initAnimation(){
		// animation1 turns the arrow from 0° to -180° about its centre, and animation2 turns it
		// back. Fill-after keeps each one at its end angle.
		animation1 = new RotateAnimation(0f, -180f, Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
		animation2 = new RotateAnimation(-180f, 0f, Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
		animation1.setDuration(200);
		animation2.setDuration(200);
		animation1.setFillAfter(true);
		animation2.setFillAfter(true);
	}
	
	public void setFooterViewHeight(int height){
		// Negative heights are clamped, so -30 collapses the content to 0.
		if(height<0) height=0;
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
		layoutParams.height = height;
		linearLayout.setLayoutParams(layoutParams);
	}
	
	public void setState(byte state){
		switch (state) {
		case DOWN:
			tv1.setText("下拉刷新");
			imageView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			// Flips back only when leaving UP. DOWN after DOWN, or after UPDATA, changes only the
			// widgets.
			switch (STATE) {
			case UP:
				imageView.startAnimation(animation2);
				break;
			}
			break;
		case UP:	
			tv1.setText("松开刷新");
			imageView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			switch (STATE) {
			case DOWN:
				imageView.startAnimation(animation1);
				break;
			}
			break;
		case UPDATA:
			tv1.setText("正在刷新");
			// Clearing drops the held rotation before the arrow is hidden.
			imageView.clearAnimation();
			imageView.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
			switch (STATE) {
			case DOWN:
				break;
			case UP:
				break;
			}
			break;
		}
		// Updated last so that the inner switches above compare against the previous state.
		STATE=state;
	}
	
	public void setTime(){
		Date date = new Date();  
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		String time = sdf.format(date); 
		tv2.setText("刷新时间:"+time);
	}
	
	public int getHeadHeight(){
		// The laid-out height, which is 0 before the first layout pass.
		return linearLayout.getHeight();
	}

	public LinearLayout getLinearLayout() {
		return linearLayout;
	}

	public void setLinearLayout(LinearLayout linearLayout) {
		this.linearLayout = linearLayout;
	}

	public ImageView getImageView() {
		return imageView;
	}

	public void setImageView(ImageView imageView) {
		this.imageView = imageView;
	}

	public byte getSTATE() {
		return STATE;
	}

	public void setSTATE(byte sTATE) {
		// Changes only the recorded state and leaves the widgets alone; the next setState compares
		// against it.
		STATE = sTATE;
	}
}
