/*
 * Binds MainActivity's toolbar by id, failing if it is missing or not a Toolbar, and unbind nulls
 * it; a second unbind throws IllegalStateException.
 */
package com.LanreLia.perfectbeautymakeup;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
	private MainActivity target;

	public MainActivity_ViewBinding(MainActivity mainActivity, View view) {
		this.target = mainActivity;
		mainActivity.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
	}

	@Override
	public void unbind() {
		MainActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.toolbar = null;
	}
}
