/*
 * Runs a background ticker that, while the shared flag stays true, sends handler a message every
 * speed milliseconds with a counter in arg1 and prefix in its data; set flag before starting.
 */
package com.cyrenix.constellation.util;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * 工具类

 */
public class Utils {
	static public volatile boolean flag=false;
	/**
	 * 开始加载动画，多个动画效果的时候，需要调用多次此方法
	 * len:动画长度
	 * speed:毫秒
	 * prefix:动画显示的前缀
	 * what:用于区分动画效果
	 * handler:处理动画效果
	 */
	public static void startLoadingAnimation(final int len,final int speed,final String prefix,final Handler handler,final int what) {
		 new Thread(new Runnable() {
			 int i=0;
			@Override
			public void run() {
				while (flag) {
					i++;
					try {
						Thread.sleep(speed);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					// The counter cycles 1 through len: with len 3, arg1 runs 1, 2, 3, 1.
					if (i > len) {
						i = 1;
					} 
					Message msg=new Message();
					Bundle b=new Bundle();
					b.putString("prefix", prefix);
					msg.setData(b);
					msg.arg1=i;
					msg.what=what;
					handler.sendMessage(msg);
			}
		}
		}).start();
	}
	

}
