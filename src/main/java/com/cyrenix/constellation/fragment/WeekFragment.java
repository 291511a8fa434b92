/*
 * Shows a weekly reading for one sign as plain text blocks. onCreateView inflates item_view_wandn,
 * binds seven text views, the loading image and the list, sends the request for conName and type
 * through GetData.addData and starts the loading animation. Both report back to the handler:
 * message 1 stores the map and fills every text field, message 2 swaps the loading frame, and
 * message 3 hides the loader with a failure toast.
 */
package com.cyrenix.constellation.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrenix.constellation.R;
import com.cyrenix.constellation.util.GetData;
import com.cyrenix.constellation.util.Utils;

import java.util.Map;

/**
 * The lint check on fragment constructors is suppressed since inputs come through this
 * constructor's arguments, not a Bundle.
 */
@SuppressLint("ValidFragment") 
public class WeekFragment extends Fragment {
	public String conName;
	public String type;
	Map<String, Object> json;
	ImageView img;
	public TextView tv_name;
	public TextView tv_date;
	public TextView tv_job;
	public TextView tv_work;
	public TextView tv_money;
	public TextView tv_health;
	public TextView tv_love;
	public Context context;
	View convertView;
	Boolean flag;
	LinearLayout ll_list;
	/**
	 * Tied to the Looper of the thread that builds the fragment, which is where the view changes
	 * below run.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					json = (Map<String, Object>) msg.obj;
					setData();
					Utils.flag=false;
					img.setVisibility(View.GONE);
					ll_list.setVisibility(View.VISIBLE);
					break;
				case 2:
					String prefix = msg.getData().getString("prefix");
					// Joins the prefix and arg1 into a drawable name, so progress_ and 2 give
					// progress_2.
					String name = prefix + msg.arg1;
					int id = context.getResources().getIdentifier(name, "drawable",
							context.getPackageName());
					Drawable draw = context.getResources().getDrawable(id);
					img.setImageDrawable(draw);
					break;
				case 3:
					// The request failed or its reply did not parse: stop loading and say so.
					Utils.flag=false;
					img.setVisibility(View.GONE);
					Toast.makeText(context, "获取数据失败！", Toast.LENGTH_LONG).show();
					break;
			}
		}
	};

	public WeekFragment(Context mContext, String name, String type, Boolean flag) {
		context = mContext;
		conName = name;
		this.type = type;
		this.flag=flag;
	}

	private void getData() {
		GetData.addData(context, conName, type, handler);
	}

	protected void setData() {
		// Each value gets a two-tab indent. Every key must be present, since toString on a missing
		// entry throws.
		tv_health.setText("\t\t" + json.get("health").toString());
		tv_job.setText("\t\t" + json.get("job").toString());
		tv_love.setText("\t\t" + json.get("love").toString());
		tv_money.setText("\t\t" + json.get("money").toString());
		tv_work.setText("\t\t" + json.get("work").toString());
		tv_date.setText("\t\t" + json.get("date").toString());
		tv_name.setText("\t\t" + json.get("name").toString());
	
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Returned unattached; the framework adds it to the container.
		convertView = inflater.inflate(R.layout.item_view_wandn, container,
				false);
		initView();
		getData();
		// Shared static flag, raised here and cleared by message 1 or 3.
		Utils.flag=true;
		Utils.startLoadingAnimation(8, 100, "progress_",
				handler, 2);
		return convertView;
	}

	/** 初始化控件 */
	private void initView() {
		// Binds the widgets by the ids of item_view_wandn; it must run before any message is
		// handled.
		img = (ImageView) convertView.findViewById(R.id.img_week);
		tv_name = (TextView) convertView.findViewById(R.id.tv_name);
		tv_date = (TextView) convertView.findViewById(R.id.tv_date);
		tv_health = (TextView) convertView.findViewById(R.id.tv_jiankang);
		tv_job = (TextView) convertView.findViewById(R.id.tv_qiuzhi);
		tv_love = (TextView) convertView.findViewById(R.id.tv_love);
		tv_work = (TextView) convertView.findViewById(R.id.tv_work);
		tv_money = (TextView) convertView.findViewById(R.id.tv_caiyun);
		ll_list=(LinearLayout) convertView.findViewById(R.id.week);
	
	}

}
