/*
 * Binds BlackListActivity's title bar, title, refresh layout and list views into its fields, and
 * routes back_img clicks to back() through a debounced listener. unbind() may run only once; it
 * clears those fields and removes the click listener.
 */
package com.talrotro.cn.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrotro.cn.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class BlackListActivity_ViewBinding
implements Unbinder
{
	/**
	 * Non-null until unbind(); a null value makes a second unbind() throw.
	 */
	private BlackListActivity target;
	private View viewBackImg;

	@UiThread
	public BlackListActivity_ViewBinding(BlackListActivity blackListActivity, View view)
	{
		this.target = blackListActivity;
		blackListActivity.titleBar = Utils.findRequiredViewAsType(view, R.id.title_bar, "field 'titleBar'", RelativeLayout.class);
		blackListActivity.tvTitle = Utils.findRequiredViewAsType(view, R.id.title_tv, "field 'tvTitle'", TextView.class);
		blackListActivity.smartRefreshLayout = Utils.findRequiredViewAsType(view, R.id.smart_refresh_layout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
		blackListActivity.recyclerView = Utils.findRequiredViewAsType(view, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
		// The root parameter is reassigned here, so no lookup after this line can use the original
		// root.
		view = Utils.findRequiredView(view, R.id.back_img, "method 'back'");
		this.viewBackImg = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View view)
			{
				blackListActivity.back();
			}
		});
	}

	@Override
	@CallSuper
	public void unbind()
	{
		BlackListActivity blackListActivity = this.target;
		if (blackListActivity == null)
			throw new IllegalStateException("Bindings already cleared.");
		this.target = null;
		blackListActivity.titleBar = null;
		blackListActivity.tvTitle = null;
		blackListActivity.smartRefreshLayout = null;
		blackListActivity.recyclerView = null;
		// The listener is detached before the view reference is dropped, so the activity is no
		// longer reachable through it.
		this.viewBackImg.setOnClickListener(null);
		this.viewBackImg = null;
	}
}
