/*
 * Reports whether this call came within 500 ms of the previous one, then records this call's time.
 */
package com.galvovex.product.util;

/** 
 * 判断两次是否是快速点击
 */
public class ClickGuard {

	private static long lastClickTime;

	public synchronized static boolean isFastClick() {
		long time = System.currentTimeMillis();
		boolean flag = time - lastClickTime <= 500 ;
		lastClickTime = time;
		return flag;
	}
}
