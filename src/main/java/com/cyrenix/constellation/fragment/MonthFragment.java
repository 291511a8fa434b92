/*
 * Shows one sign's forecast for the month. onCreateView inflates the layout, binds the views, asks
 * GetData.addData for data on conName and type, and starts a loading animation through
 * Utils.startLoadingAnimation. Both the request and the animation report back through handler:
 * what 1 carries the parsed map and swaps the animation image for the content list, what 2 carries
 * an animation frame, and what 3 reports failure. The static Utils.flag is set true when loading
 * starts and cleared on either outcome.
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
 * Lint expects fragments to have a no-argument constructor, and this one takes its inputs through
 * the constructor instead.
 */
@SuppressLint("ValidFragment")
public class MonthFragment extends Fragment {
	public Context context;
	public String conName;
	public String type;
	Boolean flag;
	ImageView img;
	View convertView;
	/*本月运势*/
	public TextView tv_name,tv_date,tv_health,tv_zhengti,tv_love,tv_work, 
	tv_money;
	LinearLayout ll_list;
	Map<String, Object> json;
	//json数据利用handler刷新布局局部
	Handler handler = new Handler() {

		// Runs on the thread that built the handler, so the view updates below happen on the UI
		// thread.
		public void handleMessage(Message msg) {
			switch (msg.what) {

				case 1:
					// Unchecked cast: the sender must put a Map holding every key that setData
					// reads into obj.
					json = (Map<String, Object>) msg.obj;
					setData();
					Utils.flag = false;
					img.setVisibility(View.GONE);
					ll_list.setVisibility(View.VISIBLE);
					break;

				case 2:
					String prefix = msg.getData().getString("prefix");

					// Builds a drawable name from the prefix and the frame number, for example
					// "progress_" plus 3 gives "progress_3"; if no drawable has that name,
					// getIdentifier returns 0 and getDrawable throws.
					int rs = context.getResources().getIdentifier(prefix + msg.arg1, "drawable", context.getPackageName());
					Drawable drawable = context.getResources().getDrawable(rs);
					img.setImageDrawable(drawable);
					break;
				case 3:
					// The request failed or its reply did not parse: stop loading and say so.
					Utils.flag = false;
					img.setVisibility(View.GONE);
					Toast.makeText(context, "获取数据失败！", Toast.LENGTH_LONG).show();
					break;
			}

		}
	};

	public MonthFragment(Context mContext, String name, String type, Boolean flag) {

		this.context = mContext;
		this.conName = name;
		this.type = type;
		this.flag = flag;
	}

	/*得到网络数据*/
	private void getData() {
		GetData.addData(context,conName, type, handler);
	}

	protected void setData() {

		// Each value goes through toString, so a reply missing any of the seven keys throws a
		// NullPointerException; the two tabs indent each paragraph.
		tv_health.setText("\t\t" + json.get("health").toString());
		tv_zhengti.setText("\t\t" + json.get("all").toString());
		tv_love.setText("\t\t" + json.get("love").toString());
		tv_money.setText("\t\t" + json.get("money").toString());
		tv_work.setText("\t\t" + json.get("work").toString());
		tv_date.setText("\t\t" + json.get("date").toString());
		tv_name.setText("\t\t" + json.get("name").toString());
	}
	
	//初始化view，创建view时会调用此方法
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Not attached here, because the ViewPager adds the page view itself.
		convertView = inflater.inflate(R.layout.item_view_mh, container,false);
		// The views must be bound before data or frames arrive, because the handler writes into
		// img, ll_list and the TextViews.
		initView();
		/*获取数据*/
		getData();
		// 开始加载动画
		Utils.flag = true;

		// The last argument, 2, makes the animation messages go to case 2 of handler.
		Utils.startLoadingAnimation(8, 100, "progress_", handler, 2);
		return convertView;
	}

	private void initView() {
		// img shows the loading frames and is hidden once the request ends; ll_list holds the
		// forecast and is shown only after data arrives.
		img = (ImageView) convertView.findViewById(R.id.img_month);

		/** 本月运势 */
		tv_name = (TextView) convertView.findViewById(R.id.tv_xingzuom);
		tv_date = (TextView) convertView.findViewById(R.id.tv_datem);
		tv_health = (TextView) convertView.findViewById(R.id.tv_jiankangm);
		tv_zhengti = (TextView) convertView.findViewById(R.id.tv_zhengtim);
		tv_love = (TextView) convertView.findViewById(R.id.tv_lovem);
		tv_work = (TextView) convertView.findViewById(R.id.tv_workm);
		tv_money = (TextView) convertView.findViewById(R.id.tv_moneym);
		ll_list = (LinearLayout) convertView.findViewById(R.id.month);
	}
}
