/*
 * Appends one news fragment for the named channel to POQDConstant.fragments, so calling it in
 * channel order builds the pager's page order.
 */
package com.melnedor.logical;

import com.melnedor.constant.POQDConstant;
import com.melnedor.fragments.POQDNewsFragment;

/**
 * 新闻页面的逻辑
 */
public class POQDMainActivityLogical {

	/** 为第index个频道添加新闻列表页 */
	public static void POQDHorizontalScrollViewLogical(int index, String channelName) {
		POQDConstant.fragments.add(POQDNewsFragment.newInstance(channelName));
	}
}
