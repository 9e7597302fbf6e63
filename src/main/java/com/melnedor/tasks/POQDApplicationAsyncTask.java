/*
 * Parses a JSON application list off the UI thread, then fills the grid with name-and-icon cells
 * and starts an APK download for the tapped entry. Any parse failure yields null, which hides the
 * grid and shows a failure toast. The progress layout is hidden in both cases.
 */
package com.melnedor.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melnedor.constant.POQDConstant;
import com.melnedor.utils.POQDHttpUtils;
import com.obvotia.activity.R;
import com.qdxwModel.afinal.bitmap.FinalBitmap;

import java.util.List;

/**
 * 解析应用列表并显示在GridView里，点击下载
 */
public class POQDApplicationAsyncTask extends AsyncTask<Void, Void, List<POQDApplicationAsyncTask.App>> {
	private Context context;
	private String json;
	private GridView gridView;
	private RelativeLayout process;

	/**
	 * Gson fills these fields by name from each element of data.
	 */
	public static class App {
		String name, icon, url;
	}

	/**
	 * Top-level response shape; error is parsed but not read here.
	 */
	static class Root {
		String error;
		List<App> data;
	}

	public POQDApplicationAsyncTask(Context context, String json, GridView gridView, RelativeLayout process) {
		this.context = context;
		this.json = json;
		this.gridView = gridView;
		this.process = process;
	}

	@Override
	protected List<App> doInBackground(Void... params) {
		try {
			// Empty input makes fromJson return null, and the .data access then throws into the
			// catch, giving null; a response without data also yields null.
			return POQDConstant.gson.fromJson(json, Root.class).data;
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	protected void onPostExecute(final List<App> apps) {
		if (process != null) {
			process.setVisibility(View.GONE);
		}
		if (apps == null) {
			gridView.setVisibility(View.GONE);
			Toast.makeText(context, "应用列表加载失败！", Toast.LENGTH_SHORT).show();
			return;
		}
		// Reuses the shared image loader when one exists, otherwise creates one for this grid.
		final FinalBitmap fb = POQDConstant.finalBitmap != null ? POQDConstant.finalBitmap : FinalBitmap.create(context);
		gridView.setVisibility(View.VISIBLE);
		gridView.setAdapter(new BaseAdapter() {
			public int getCount() {
				return apps.size();
			}

			public Object getItem(int position) {
				return apps.get(position);
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				// Inflates a cell only when there is no view to recycle.
				if (convertView == null) {
					convertView = LayoutInflater.from(context).inflate(R.layout.item_application, parent, false);
				}
				App app = apps.get(position);
				((TextView) convertView.findViewById(R.id.item_application_name)).setText(app.name);
				// Skips image loading for a null or empty icon URL.
				if (app.icon != null && app.icon.length() > 0) {
					fb.display(convertView.findViewById(R.id.item_application_icon), app.icon);
				}
				return convertView;
			}
		});
		//点击下载安装
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Passes the tapped app's URL as parsed, which is null if the JSON entry had no
				// url.
				POQDHttpUtils.downloadAPK(context, apps.get(position).url);
			}
		});
	}
}
