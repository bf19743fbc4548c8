/*
 * A ListView with a non-selectable text header that calls the listener when the user drags down
 * more than 80 pixels from the top and lifts the finger. The refreshing flag blocks further
 * triggers until onRefreshComplete clears it and restores the prompt; Shuaxin calls that when its
 * task ends.
 */
package net.sydanix.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 可下拉刷新的列表: 顶部一行提示, 在顶部拉下后松开即刷新。
 */
public class MyListView extends ListView {
	public interface OnRefreshListener {
		void onRefresh();
	}

	private static final String TISHI = "下拉刷新";
	private OnRefreshListener refreshListener;
	private TextView head;
	private float startY;
	private boolean refreshing;

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		head = new TextView(context);
		head.setGravity(Gravity.CENTER);
		head.setPadding(0, 10, 0, 10);
		head.setText(TISHI);
		// Added as not selectable, and it takes position 0, so data row i sits at position i + 1.
		addHeaderView(head, null, false);
	}

	public void setonRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	/**
	 * 刷新任务结束时调用。
	 */
	public void onRefreshComplete() {
		refreshing = false;
		head.setText(TISHI);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			startY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_UP && !refreshing && refreshListener != null
				&& getFirstVisiblePosition() == 0 && ev.getY() - startY > 80) {
			// Fires only when the header position is visible at the top, no refresh is pending, a
			// listener exists and the pull exceeds 80 pixels; for example, down at y=5 and up at
			// y=300 is a 295-pixel pull.
			refreshing = true;
			head.setText("正在刷新…");
			refreshListener.onRefresh();
		}
		// The event is always passed on, so normal scrolling and clicks keep working.
		return super.onTouchEvent(ev);
	}
}
