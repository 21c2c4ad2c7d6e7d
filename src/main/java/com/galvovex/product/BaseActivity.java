/*
 * Base activity that wires shared application state into every screen and turns flings anywhere on
 * the window into swipe callbacks. onCreate caches the activity, its application context and the
 * ReaderApplication, then builds a GestureDetector that dispatchTouchEvent feeds before normal
 * touch dispatch. SwipeGestureListener classifies each fling and calls one of four overridable
 * onSwipe methods. By default only a right swipe acts, closing the screen with a slide-out
 * animation.
 */
package com.galvovex.product;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Activity基类
 */
public abstract class BaseActivity extends Activity {

	private String tag = "BaseActivity";
	protected ReaderApplication app = null;
	/** activity上下文 */
	protected Activity activity;
	/** application上下文 */
	protected Context appContext;
	protected final int maxPages = 4;
	/** 界面根元素 */
	protected LinearLayout rootLayout = null;
	/** 数据列表 */
	protected ArrayList<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();
	/** 当前视图索引 */
	protected int currentPage = 0;
	/** 记录总数量 */
	protected int totalCount = 0;
	/** 已加载数量 */
	protected int loadedCount = 0;
	/** 状态 */
	protected int state = 0;

	private GestureDetector gestureDetector;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		this.appContext = this.getApplicationContext();
		activity = this;
		if (app == null) {
			app = ((ReaderApplication) this.getApplication());
		}

		// 注册监听手势关闭
		gestureDetector = new GestureDetector(this, new SwipeGestureListener());

		// Plays the slide-in transition for the screen being opened; onSwipeRight plays the
		// opposite pair when closing.
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();

		activity = null;
	}

	/**
	 * 手势监听
	 */
	private class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onFling(MotionEvent mEvent1, MotionEvent mEvent2, float velocityX, float velocityY) {

			// A fling needs more than 100 px of travel in its direction, a main-axis distance over
			// twice the cross-axis one, and more than 100 speed on that axis. For example,
			// (500,300) to (700,340) moves 200 right against 40 down, so with velocityX 800 it
			// counts as a right swipe. A 150 by 100 diagonal matches no branch and falls through
			// to the default.
			float width = Math.abs(mEvent1.getRawX() - mEvent2.getRawX());
			float height = Math.abs(mEvent1.getRawY() - mEvent2.getRawY());
			Log.d("onFling", velocityX + "  " + velocityY);
			// 右滑
			if (mEvent2.getRawX() - mEvent1.getRawX() > 100 && width > 2 * height && Math.abs(velocityX) > 100) {
				return onSwipeRight(mEvent1.getRawX(), mEvent1.getRawY());
			}
			// 左滑
			else if (mEvent1.getRawX() - mEvent2.getRawX() > 100 && width > 2 * height && Math.abs(velocityX) > 100) {
				return onSwipeLeft(mEvent1.getRawX(), mEvent1.getRawY());
			}
			// 上滑
			else if (mEvent1.getRawY() - mEvent2.getRawY() > 100 && height > 2 * width && Math.abs(velocityY) > 100) {
				return onSwipeUp(mEvent1.getRawX(), mEvent1.getRawY());
			}
			// 下滑
			else if (mEvent2.getRawY() - mEvent1.getRawY() > 100 && height > 2 * width && Math.abs(velocityY) > 100) {
				return onSwipeDown(mEvent1.getRawX(), mEvent1.getRawY());
			}

			else {
				return super.onFling(mEvent1, mEvent2, velocityX, velocityY);
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent me) {
		// Every event reaches the detector first and its result is ignored, so child views still
		// get the whole gesture even when a swipe is recognised.
		gestureDetector.onTouchEvent(me);
		return super.dispatchTouchEvent(me);
	}

	// 向右滑动   前面两个坐标依次是滑动事件的起始坐标
	public boolean onSwipeRight(float x, float y) {
		// The transition is overridden right after finish so the closing screen uses the
		// slide-right animations.
		finish();
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
		return true;
	}

	// 向左滑动
	public boolean onSwipeLeft(float x, float y) {
		return false;
	}

	// 向上滑动
	public boolean onSwipeUp(float x, float y) {
		return false;
	}

	// 向下滑动
	public boolean onSwipeDown(float x, float y) {
		return false;
	}

	public interface OnIndexChangedListener {
		/**
		 * index改变监听器
		 */
		public void onIndexChanged(int index);
	}

}
