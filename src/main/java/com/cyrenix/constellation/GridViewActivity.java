/*
 * Shows a three-column grid of the twelve signs and opens MainActivity for the one tapped.
 * onCreate wires the menu icon through Dialog(), fills lists from three parallel arrays with
 * updateGridView, then hands that list to a GridViewAdapter and sets the grid's spacing and
 * selector. A tap sends titles[position] to MainActivity as the "name" extra. The three arrays
 * must keep the same length and order, since index i of each one makes up cell i.
 */
package com.cyrenix.constellation;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrenix.constellation.adapter.GridViewAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GridViewActivity extends Activity  {
	private GridViewAdapter adapter;
	private GridView gridView;
	TextView tv_inner_size;
	TextView tv_sdcard_size;
	View view;
	/**
	 * The adapter stores this same list object rather than a copy, so it reads whatever
	 * updateGridView last put here.
	 */
	List<Map<String, Object>> lists= new ArrayList<Map<String,Object>>();
	String [] titles = {"白羊座", "金牛座","双子座","巨蟹座","狮子座","处女座",
			"天秤座","天蝎座","射手座","摩羯座","水瓶座","双鱼座"};
	/**
	 * The date range shown under each sign, index-aligned with titles.
	 */
	String [] bottoms = {"03.21~04.19", "04.20~05.20","05.21~06.21","06.22~07.22",
			"07.23~08.22","08.23~09.22","09.23~10.23","10.24~11.22","11.23~12.21","12.22~01.19",
			"01.20~02.18","02.19~03.20"};
	/**
	 * Drawable ids for each sign's icon, in the same order as titles and bottoms.
	 */
	int [] logos = {R.drawable.aries, R.drawable.taurus,R.drawable.gemini,R.drawable.cancer,
			R.drawable.lion,R.drawable.virgo,R.drawable.libra,R.drawable.scorpio,
			R.drawable.sagittarius, R.drawable.capricorn,R.drawable.aquarius,R.drawable.pisces};
	


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去除标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_gridview);
		// Must run after setContentView, because it looks up the menu icon in the inflated layout.
		Dialog();

		gridView = (GridView) findViewById(R.id.gridview);
		adapter = new GridViewAdapter();
			
      // Fills lists before the adapter is attached, so the first layout pass finds all twelve
      // entries.
      updateGridView();	
		
		// Only the context-taking constructor sets up the inflater that getView uses, so this
		// instance is the one given to the grid.
		adapter = new GridViewAdapter(GridViewActivity.this);
		adapter.setListMap(lists);
		gridView.setAdapter(adapter);
		
  		Drawable drawable = getResources().getDrawable(R.drawable.selector_gridview_item);
  		// With three columns the twelve entries fill four rows.
  		gridView.setNumColumns(3);// 设置每行列数  
  		gridView.setVerticalSpacing(20);// 垂直间隔  
  		gridView.setHorizontalSpacing(20); // 水平间隔
  		gridView.setSelector(drawable);
  		gridView.setGravity(Gravity.CENTER);
		
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(GridViewActivity.this, MainActivity.class);
				// The grid position indexes titles directly: position 4 (second row, second
				// column) sends titles[4], which MainActivity reads back as "name".
				intent.putExtra("name", titles[position]);
    			startActivity(intent);
			}
		});
	}

	public void init() {
		gridView = (GridView) view.findViewById(R.id.gridview);
		adapter = new GridViewAdapter();
	}
	//创建gridView数据列表
	public void updateGridView(){

		// Clearing first keeps a repeated call from appending a second set of twelve entries.
		lists.clear();
		for (int i = 0; i < titles.length; i++) {
			
			// 把各项参数以键值对的形式存储
			Map<String, Object> map = new HashMap<String, Object>();
			// These three keys must match what GridViewAdapter.getView reads; the logo id is
			// autoboxed here and unboxed there.
			map.put("logo", logos[i]);
			map.put("title", titles[i]);
			map.put("bottom", bottoms[i]);
			lists.add(map);
		}
	}
	//点击菜单图标弹出"关于我们"对话框
	public void Dialog(){
		ImageView img =(ImageView) findViewById(R.id.iv_img_caidan);
		img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				System.out.println("AAAAAAAAA");
				// The dialog layout is inflated with no parent; the OK button has no listener, so
				// tapping it only dismisses the dialog.
				View view = getLayoutInflater().inflate(R.layout.dialog, null);

				// 使用Builder类创建Dialog
				AlertDialog.Builder builder = new AlertDialog.Builder(GridViewActivity.this);
				builder.setView(view);
				builder.create();
				builder.setPositiveButton("确定",  null);
				builder.setMessage("关于我们");
				builder.show();
			}
		});
	}

}
