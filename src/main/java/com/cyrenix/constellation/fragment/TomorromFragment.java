/*
 * Shows one sign's fortune in a fragment built on the same layout as the today view. onCreateView
 * inflates item_view_tandt, binds its widgets, requests data for conName and type through
 * GetData.addData and starts the loading animation, with both reporting back to the fragment's
 * handler. Message 1 stores the result map and fills the view through setData, which turns five
 * percentage strings into star ratings and copies the text fields. Message 2 swaps the loading
 * frame, and message 3 hides the loader and shows a failure toast.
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
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrenix.constellation.R;
import com.cyrenix.constellation.util.GetData;
import com.cyrenix.constellation.util.Utils;

import java.util.Map;

/**
 * Lint's fragment-constructor check is suppressed because the inputs arrive through constructor
 * arguments rather than a Bundle.
 */
@SuppressLint("ValidFragment") 
public class TomorromFragment extends Fragment {
	public String conName;
	public String type;
	/**
	 * Set only by message 1 and read by setData right after.
	 */
	Map<String, Object> json;
	ImageView img;
	public TextView tv_xingzuo;
	public TextView tv_date;
	public RatingBar rb_zonghe;
	public RatingBar rb_love;
	public RatingBar rb_jiankang;
	public RatingBar rb_caiyun;
	public RatingBar rb_work;
	public TextView tv_color;
	public TextView tv_shuzi;
	public TextView tv_supei;
	public TextView tv_context;
	public Context context;
	View convertView;
	Boolean flag;
	LinearLayout ll_list;
	/**
	 * Bound to the Looper of the thread that constructs the fragment, so every view change below
	 * runs on that thread.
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
					// Builds the frame's drawable name from the prefix and arg1, such as progress_
					// with 5 giving progress_5.
					String name = prefix + msg.arg1;
					int id = context.getResources().getIdentifier(name, "drawable",
							context.getPackageName());
					Drawable draw = context.getResources().getDrawable(id);
					img.setImageDrawable(draw);
					// This case only swaps the frame; the image stays visible until message 1 or 3
					// hides it.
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
	
	public TomorromFragment(Context mContext, String name, String type, Boolean flag) {
		context = mContext;
		conName = name;
		this.type = type;
		this.flag=flag;
	}

	/** 获取数据 */
	private void getData() {
		GetData.addData(context, conName, type, handler);
	}
	
	/** 按百分比设置星级 */
	public void setXing(int num,RatingBar findid) {
		// Maps a percentage to star count and rating in steps of 20: 45 gives rating 6 with 3
		// stars, 100 gives rating 10 with 5 stars. A value of 0 or less, or above 100, leaves the
		// bar as it was.
		if(num>0&&num<=20){
			findid.setRating(2);
			findid.setNumStars(1);
			
		}else if(num>20&&num<=40){
			findid.setRating(4);
			findid.setNumStars(2);
		}else if(num>40&&num<=60){
			findid.setRating(6);
			findid.setNumStars(3);
		}else if(num>60&&num<=80){
			findid.setRating(8);
			findid.setNumStars(4);
		}else if(num>80&&num<=100){
			findid.setRating(10);
			findid.setNumStars(5);
		}
		
	}
	/** 设置值 */
	protected void setData() {
		String cy = json.get("money").toString();
		// Drops one trailing character before parsing, so 60% becomes 60. The key must exist and
		// the rest must be digits, or this line throws.
		int num=Integer.parseInt(cy.substring(0, cy.length()-1));
		setXing(num, rb_caiyun);
		cy = json.get("health").toString();
		num=Integer.parseInt(cy.substring(0, cy.length()-1));
		setXing(num, rb_jiankang);
		cy = json.get("love").toString();
		num=Integer.parseInt(cy.substring(0, cy.length()-1));
		setXing(num, rb_love);
		cy = json.get("all").toString();
		num=Integer.parseInt(cy.substring(0, cy.length()-1));
		setXing(num, rb_zonghe);
		cy = json.get("work").toString();
		num=Integer.parseInt(cy.substring(0, cy.length()-1));
		setXing(num, rb_work);
		
		// Four spaces indent the summary's first line.
		tv_context.setText("    "+json.get("summary").toString());
		tv_supei.setText(json.get("QFriend").toString());
		tv_color.setText(json.get("color").toString());
		tv_shuzi.setText(json.get("number").toString());
		tv_date.setText(json.get("datetime").toString());
		tv_xingzuo.setText(json.get("name").toString());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		convertView = inflater.inflate(R.layout.item_view_tandt, container,
				false);
		initView();
		getData();
		// Raised after the request is sent; message 1 or 3 clears this shared static flag again.
		Utils.flag=true;
		// Passes what code 2 so the frames reach the case that builds names from progress_.
		Utils.startLoadingAnimation(8, 100, "progress_",
				handler, 2);
		return convertView;
	}

	/** 初始化控件 */
	private void initView() {
		// Binds each widget that setData and the handler use; messages handled before this call
		// would find null fields.
		img = (ImageView) convertView.findViewById(R.id.img);
		tv_xingzuo = (TextView) convertView.findViewById(R.id.tv_xingzuo);
		tv_date = (TextView) convertView.findViewById(R.id.tv_data);
		tv_xingzuo = (TextView) convertView.findViewById(R.id.tv_xingzuo);
		rb_zonghe = (RatingBar) convertView.findViewById(R.id.rb_zonghe);
		rb_love = (RatingBar) convertView.findViewById(R.id.rb_love);
		rb_jiankang = (RatingBar) convertView.findViewById(R.id.rb_jiankang);
		rb_caiyun = (RatingBar) convertView.findViewById(R.id.rb_caiyun);
		rb_work = (RatingBar) convertView.findViewById(R.id.rb_work);
		tv_color = (TextView) convertView.findViewById(R.id.tv_color);
		tv_shuzi = (TextView) convertView.findViewById(R.id.tv_shuzi);
		tv_supei = (TextView) convertView.findViewById(R.id.tv_supei);
		tv_context = (TextView) convertView.findViewById(R.id.tv_context);
		// The list container comes from the Today id of the item_view_tandt layout used for this
		// view.
		ll_list=(LinearLayout) convertView.findViewById(R.id.Today);
	}

}
