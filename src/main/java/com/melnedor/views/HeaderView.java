/*
 * Builds a refresh header from the header layout: a status text, a last-refresh time, an arrow and
 * a spinner inside a child layout. That layout starts at height 0 and takes whatever height
 * setHeaderViewHeight gives it. setState moves between DOWN, UP and UPDATA, updating the text and
 * which widget shows, and flips the arrow only on a DOWN/UP change. STATE keeps the previous state
 * for that comparison.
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

public class HeaderView extends LinearLayout{

	/**
	 * 刷新控件
	 */
	private TextView tv1,tv2;
	/**
	 * 图片控件
	 */
	private ImageView imageView;
	/**
	 * 转圈圈控件
	 */
	private ProgressBar progressBar;
	/**
	 * 动画控件
	 */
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
	 * The initial DOWN means the first UP flips the arrow, while a first DOWN or UPDATA plays
	 * nothing.
	 */
	private byte STATE=DOWN;	
	/**
	 * 整体控件
	 */
	private LinearLayout linearLayout;

	/**
	 * 构造函数
	 * @param context 上下文
	 */
	public HeaderView(Context context) {
		super(context);	
		initView(context);
	}
	/**
	 * 初始化控件
	 * @param context 上下文
	 */
	public void initView(Context context){
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		linearLayout = (LinearLayout)layoutInflater.inflate(R.layout.header, null); 
		// A height of 0 hides the content until setHeaderViewHeight is called.
		LinearLayout.LayoutParams layoutParams = new LayoutParams(
				LayoutParams.FILL_PARENT, 0);
		this.addView(linearLayout,layoutParams);
		tv1 = (TextView)linearLayout.findViewById(R.id.textView1);
		tv2 = (TextView)linearLayout.findViewById(R.id.textView2);
		imageView = (ImageView)linearLayout.findViewById(R.id.imageview);
		progressBar = (ProgressBar)linearLayout.findViewById(R.id.progressBar1);
		initAnimation();
	}
	/**
	 * 初始化动画
	 */
	public void initAnimation(){
		// Opposite 180° turns about the arrow's centre, 200 ms each. Fill-after holds the end
		// angle, so the arrow stays flipped after animation1 until animation2 runs.
		animation1 = new RotateAnimation(0f, -180f, Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
		animation2 = new RotateAnimation(-180f, 0f, Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
		animation1.setDuration(200);
		animation2.setDuration(200);
		animation1.setFillAfter(true);
		animation2.setFillAfter(true);
	}
	/**
	 * 设置headerview的高度
	 * @param height 高度
	 */
	public void setHeaderViewHeight(int height){
		// Clamped at 0, so a height of -40 is applied as 0.
		if(height<0) height=0;
		// Resizes the inner layout, not this view, through the params that addView attached to it.
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
		layoutParams.height = height;
		linearLayout.setLayoutParams(layoutParams);
	}
	/**
	 * 设置刷新时的状态
	 * @param state 刷新状态
	 */
	public void setState(byte state){
		switch (state) {
		case DOWN:
			tv1.setText("下拉刷新");
			imageView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			// animation2 runs only when coming from UP, which undoes animation1's flip.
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
			// Drops the held rotation, so when DOWN follows this state the arrow shows unrotated.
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
		// Assigned after the switch so that the nested checks saw the old state.
		STATE=state;
	}
	/**
	 * 设置当前刷新时间
	 */
	public void setTime(){
		Date date = new Date();  
		// Formats the current time in the default time zone on a 24-hour clock.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		String time = sdf.format(date); 
		tv2.setText("刷新时间:"+time);
	}
	/**
	 * 获取控件高度
	 */
	public int getHeadHeight(){
		// Returns 0 until the header has been laid out.
		return linearLayout.getHeight();
	}

	public LinearLayout getLinearLayout() {
		return linearLayout;
	}

	/**
	 * Swapping the layout changes what setHeaderViewHeight and getHeadHeight use, but the texts,
	 * the arrow and the spinner still point into the old one.
	 */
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
		// Sets the stored state without updating any widget.
		STATE = sTATE;
	}
}
