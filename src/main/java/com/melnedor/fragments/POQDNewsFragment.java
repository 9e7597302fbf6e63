/*
 * Shows one channel's news in a pull-to-refresh list. The channel name travels in the arguments
 * Bundle, so the framework can recreate the fragment with it. onCreateView reads the name, finds
 * the views, loads page 1 and attaches refresh and item-click handlers keyed by that channel. The
 * retry button is handed to the loader along with the progress view, and tapping it reloads page
 * 1.
 */
package com.melnedor.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.melnedor.constant.POQDConstant;
import com.melnedor.listeners.POQDListViewSetOnItemClickListener;
import com.melnedor.listeners.POQDListViewSetOnRefreshListener;
import com.melnedor.utils.POQDHttpUtils;
import com.qdxwView.listView.WalkCloudsRefreshListView;
import com.obvotia.activity.R;

/**
 * 一个频道的新闻列表页
 */
public class POQDNewsFragment extends Fragment {

	private String channel;
	private RelativeLayout process;
	private WalkCloudsRefreshListView listView;
	private Button retryButton;

	/**
	 * Use this instead of the constructor, because the system recreates fragments through the
	 * no-argument constructor and only the arguments survive.
	 */
	public static POQDNewsFragment newInstance(String channel) {
		POQDNewsFragment fragment = new POQDNewsFragment();
		Bundle args = new Bundle();
		args.putString("channel", channel);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		channel = getArguments().getString("channel");
		View view = inflater.inflate(R.layout.fragment_local_layout, container, false);
		process = (RelativeLayout) view.findViewById(R.id.fragment_local_layout_default_process);
		listView = (WalkCloudsRefreshListView) view.findViewById(R.id.fragment_local_layout_refresh_list);
		retryButton = (Button) view.findViewById(R.id.fragment_local_layout_default_Button);
		// 重新加载
		retryButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hidden before reloading, so it cannot be tapped again while the request runs.
				retryButton.setVisibility(View.GONE);
				loadFirstPage();
			}
		});
		loadFirstPage();
		new POQDListViewSetOnRefreshListener(getActivity(), listView, channel);
		new POQDListViewSetOnItemClickListener(getActivity(), listView, channel);
		return view;
	}

	/** 加载第1页 */
	private void loadFirstPage() {
		// Resets the shared page counter for this channel, so the next load-more asks for page 2.
		POQDConstant.PageHashMap.put(channel, 1);
		new POQDHttpUtils(process, retryButton).asynGet(getActivity(),
				POQDListViewSetOnRefreshListener.url(channel, 1), listView, channel);
	}
}
