/*
 * Binds a list of maps with the keys "logo", "title" and "bottom" to grid cells inflated from
 * activity_gridview_item. listMap starts out null, so setListMap must be called before the grid
 * asks for getCount. getView reuses recycled cells through a ViewHolder kept in each view's tag,
 * so each cell view looks up its children only once.
 */
package com.cyrenix.constellation.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrenix.constellation.R;

import java.util.List;
import java.util.Map;

public class GridViewAdapter extends BaseAdapter {
	private LayoutInflater layoutInflater;
	private Context mContext;
	/**
	 * Caches a cell's three child views so that rebinding a recycled cell skips findViewById.
	 */
	public class ViewHolder {
		ImageView logo;
		TextView title;
		TextView bottom;
	}


	private List<Map<String, Object>> listMap;

	@Override
	public int getCount() {
		return listMap.size();
	}

    

	public GridViewAdapter(Context context){
		this.mContext=context;
		layoutInflater = LayoutInflater.from(context);

	}
	public GridViewAdapter(){
		  
		 }

	public void setListMap(List<Map<String, Object>> listMap) {
		this.listMap = listMap;
	}

	@Override
	public Object getItem(int position) {
		return listMap.get(position);  
	}

	@Override
	public long getItemId(int position) {
		return 0;  
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 选择view
			 ViewHolder mHolder;
		      if(convertView==null){
		    	  // Inflates with no root; the grid supplies the layout params when it adds the
		    	  // cell.
		    	  convertView=layoutInflater.inflate(R.layout.activity_gridview_item,null);
		    	  mHolder=new ViewHolder();
		    	  mHolder.logo = (ImageView)convertView.findViewById(R.id.logo);
		    	  mHolder.title=(TextView)convertView.findViewById(R.id.title);
		    	  mHolder.bottom=(TextView)convertView.findViewById(R.id.number);
		    	  // The transparent backgrounds are set only when a cell is created, and recycled
		    	  // cells keep them.
		    	  mHolder.bottom.setBackgroundColor(Color.TRANSPARENT);
		    	  mHolder.title.setBackgroundColor(Color.TRANSPARENT);
		    	  convertView.setTag(mHolder);
		      } else {
		    	  // A recycled view carries the holder that was stored in its tag when it was
		    	  // created.
		    	  mHolder = (ViewHolder) convertView.getTag();
		      }
		      
		      Map<String, Object> map = listMap.get(position);
		      String text = (String) map.get("title");
		      mHolder.title.setText(text);
		      String bottom = (String) map.get("bottom");
		      mHolder.bottom.setText(bottom);
		      // Unboxes the stored Integer, so a map without a "logo" entry throws a
		      // NullPointerException here.
		      int rid = (Integer) map.get("logo");
		      mHolder.logo.setImageResource(rid);


		return convertView;
	}

	private RelativeLayout findViewById(int touming) {
		return null;
	}

}
