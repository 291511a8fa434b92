/*
 * Shows a yearly reading for one sign as nine indented text blocks. onCreateView inflates
 * item_view_yr, binds the text views, the loading image and the list, requests data for conName
 * and type through GetData.addData and starts the loading animation, both reporting to the
 * handler. Message 1 stores the result map, setData copies its nine fields into the views, and the
 * list replaces the loader. Message 2 swaps the loading frame, and message 3 hides the loader and
 * shows a failure toast.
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
 * Suppresses lint's fragment-constructor check, because inputs are passed through this constructor
 * rather than a Bundle.
 */
@SuppressLint("ValidFragment") 
public class YearFragment extends Fragment {
	public String conName;
	public String type;
	Map<String, Object> json;
	ImageView img;
	public TextView tv_name;
	public TextView tv_date;
	public TextView tv_info;
	public TextView tv_text;
	public TextView tv_career;
	public TextView tv_finance;
	public TextView tv_health;
	public TextView tv_love;
	public TextView tv_luckyStone;
	public Context context;
	View convertView;
	Boolean flag;
	LinearLayout ll_list;
	/**
	 * Uses the Looper of the thread that creates the fragment, so the widget updates below run
	 * there.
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
					// Drawable name made from the bundle's prefix and arg1, for example progress_
					// and 7 giving progress_7.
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

	
	public YearFragment(Context mContext, String name, String type, Boolean flag) {
		context = mContext;
		conName = name;
		this.type = type;
		this.flag=flag;
	}

	/** 获取数据 */
	private void getData() {
		GetData.addData(context, conName, type, handler);
	}

	/** 设置数据 */
	protected void setData() {
		// Each of the nine keys must be in the map, or toString throws; every value is indented
		// with two tabs.
		tv_name.setText("\t\t" + json.get("name").toString());
		tv_date.setText("\t\t" + json.get("date").toString());
		tv_info.setText("\t\t" + json.get("info").toString());
		tv_text.setText("\t\t" + json.get("text").toString());
		tv_career.setText("\t\t" + json.get("career").toString());
		tv_love.setText("\t\t" + json.get("love").toString());
		tv_health.setText("\t\t" + json.get("health").toString());
		tv_finance.setText("\t\t" + json.get("finance").toString());
		tv_luckyStone.setText("\t\t" + json.get("luckyStone").toString());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Not attached here; the framework attaches the returned view.
		convertView = inflater.inflate(R.layout.item_view_yr, container, false);
		initView();
		getData();
		// Static flag shared with the other fragments; raised here and cleared when message 1 or 3
		// arrives.
		Utils.flag=true;
		Utils.startLoadingAnimation(8, 100, "progress_",
				handler, 2);
		return convertView;
	}

	private void initView() {
		// Binds the widgets from item_view_yr; setData and the handler depend on these fields, so
		// this runs before the request is sent.
		img = (ImageView) convertView.findViewById(R.id.img_year);
		tv_name = (TextView) convertView.findViewById(R.id.tv_yxingzuo);
		tv_date = (TextView) convertView.findViewById(R.id.tv_yyear);
		tv_health = (TextView) convertView.findViewById(R.id.tv_yjiankang);
		tv_love = (TextView) convertView.findViewById(R.id.tv_ylove);
		tv_info = (TextView) convertView.findViewById(R.id.tv_ywuyu);
		tv_text = (TextView) convertView.findViewById(R.id.tv_yzhengti);
		tv_career = (TextView) convertView.findViewById(R.id.tv_yshiye);
		tv_finance = (TextView) convertView.findViewById(R.id.tv_ymoney);
		tv_luckyStone = (TextView) convertView.findViewById(R.id.tv_yxingyunwu);
		ll_list=(LinearLayout) convertView.findViewById(R.id.year);
	}

}
