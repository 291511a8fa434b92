/*
 * Shows one sign's forecast for next week. Creating the view binds the widgets, asks
 * GetData.addData for data on conName and type, and starts the shared loading animation, and both
 * report back to handler on the UI thread. Message 1 fills the fields from the parsed map and
 * reveals the content list, message 2 swaps in the next animation frame, and message 3 hides the
 * animation and shows an error toast. The static Utils.flag is set to true when loading starts and
 * reset to false by messages 1 and 3.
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
 * Lint expects a no-argument constructor, and this fragment takes its inputs through the
 * constructor instead.
 */
@SuppressLint("ValidFragment")
public class NextWeekFragment extends Fragment {

	public Context context;
	public String conName;
	public String type;
	Boolean flag;
	ImageView img;
	View convertView;
	/*下周运势*/
	public TextView tv_name,tv_date,tv_health,tv_job,tv_love,tv_work,tv_money;
	LinearLayout ll_list;
	Map<String, Object> json;
	//json数据利用handler刷新布局局部
	Handler handler = new Handler() {
		
		// Runs on the UI thread that created the handler, so it can touch the views directly.
		public void handleMessage(Message msg) {
			switch (msg.what) {
				
			case 1:
				// Unchecked cast: obj must be a Map holding every key that setData reads.
				json = (Map<String, Object>) msg.obj;

				System.out.println("zzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzz"+json);
				setData();
				Utils.flag = false;
				img.setVisibility(View.GONE);
				ll_list.setVisibility(View.VISIBLE);
				break;
			case 2:
				String prefix = msg.getData().getString("prefix");

				// The drawable name is the prefix followed by the frame number, for example
				// "progress_5"; an unknown name gives id 0 and getDrawable throws.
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

	/**
	 * The flag is only stored here; the ShouYeFragment that creates this page passes its own flag
	 * value.
	 */
	public NextWeekFragment(Context mContext, String name, String type, Boolean flag) {
		
		this.context = mContext;
		this.conName = name;
		this.type = type;
		this.flag = flag;
		
	}
	/**
	 * 获取服务器数据
	 */
	private void getData() {
		GetData.addData(context,conName, type, handler);
	}

	protected void setData() {
		
		// Unlike the month page, this one reads a "job" key and has no "all" key; any missing key
		// throws a NullPointerException.
		tv_health.setText("\t\t"+json.get("health").toString());
		tv_job.setText("\t\t" + json.get("job").toString());
		tv_love.setText("\t\t"+ json.get("love").toString());
		tv_money.setText("\t\t" + json.get("money").toString());
		tv_work.setText("\t\t"+ json.get("work").toString());
		tv_date.setText("\t\t"+ json.get("date").toString());
		tv_name.setText("\t\t"+ json.get("name").toString());
	}

	
	// 初始化view，创建view时会调用此方法
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Not attached to container, because the ViewPager attaches the page view itself.
		convertView = inflater.inflate(R.layout.item_view_wandn, container,
				false);
		// Binds the widgets first, because the messages from the request and the animation write
		// into them.
		initView();
		getData();
		// 开始加载动画
		Utils.flag = true;

		// Frames are posted to this handler with what 2, which selects the animation case above.
		Utils.startLoadingAnimation(8, 100, "progress_", handler, 2);
		return convertView;
	}

	private void initView() {
		// img carries the loading animation and ll_list the forecast, which stays hidden until
		// message 1 arrives.
		img = (ImageView) convertView.findViewById(R.id.img_week);

		/** 下周运势 */
		tv_name = (TextView) convertView.findViewById(R.id.tv_name);
		tv_date = (TextView) convertView.findViewById(R.id.tv_date);
		tv_health = (TextView) convertView.findViewById(R.id.tv_jiankang);
		tv_job = (TextView) convertView.findViewById(R.id.tv_qiuzhi);
		tv_love = (TextView) convertView.findViewById(R.id.tv_love);
		tv_work = (TextView) convertView.findViewById(R.id.tv_work);
		tv_money = (TextView) convertView.findViewById(R.id.tv_caiyun);
		ll_list = (LinearLayout) convertView.findViewById(R.id.week);
	}
}
