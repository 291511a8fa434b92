package com.cyrenix.constellation;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrenix.constellation.fragment.ShouYeFragment;

/**
 * Shows the forecast tabs for the sign passed in the "name" extra. The login icon shares a fixed
 * text.
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {
	private FragmentManager fm;
	private Fragment fragment;
	/**
	 * Set in onStart, which runs after init(), and handed to ShouYeFragment there, before
	 * super.onStart() creates its pages.
	 */
	private Boolean flag = false;
	TextView tv_xingzuo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The fragments take their inputs through constructors and init() builds them anew, so
		// none is restored from a saved state (as after a rotation), which would fail.
		super.onCreate(null);
		init();

	}

	private void init() {
		// Must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		ImageView iv = (ImageView) findViewById(R.id.login);
		iv.setOnClickListener(this);
		Intent intent = getIntent();
		String name = intent.getStringExtra("name");
		tv_xingzuo = (TextView) findViewById(R.id.tv_xingzuo);
		// Without a "name" extra, name is null and the header reads "null  运势".
		tv_xingzuo.setText(name + "  " + "运势");
		ImageView button = (ImageView) findViewById(R.id.goback);

		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 创建一个FragmentManager
		fm = getSupportFragmentManager();
		// 创建界面1

		fragment = new ShouYeFragment(MainActivity.this, name, flag);
		// 设置添加到主界面
		fm.beginTransaction().replace(R.id.center_content, fragment)
				.commit();

	}

	public void close() {
		finish();
	}

	// 分享按钮的点击事件
	@Override
	public void onClick(View arg0) {
		// 创建分享文本的Intent
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent.putExtra(Intent.EXTRA_TEXT, "哈喽大家好 这是我的星座App欢迎下载！嘻嘻嘻~");
		sendIntent.setType("text/plain");
		// ACTION_SEND with text/plain lets any app that accepts plain text receive the message.
		startActivity(sendIntent);
	}
	@Override
	protected void onStart() {
		// 检查是否有网络
        ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        //获得网络信息  如果没有 则是NULL
        NetworkInfo info = cm.getActiveNetworkInfo();
        
        // getActiveNetworkInfo returns null when no network is active, so null counts as offline.
        if (info == null || !info.isConnected()){
        	Toast.makeText(this, "网络不可以用！ 请设置网络！",Toast.LENGTH_LONG ).show();
        	flag = false;
        	// With no connection this screen closes at once, back to the grid.
        	finish();
        	
        }else{
        	Toast.makeText(this, "网络可以用！",Toast.LENGTH_LONG).show();
        	flag = true;
        }
        ((ShouYeFragment) fragment).flag = flag;
		super.onStart();
	}
}
