/*
 * Binds HomeFrag's three button fields and sends their clicks to HomeFrag.onClick through
 * DebouncingOnClickListener, which drops rapid repeated clicks. The buttons are also kept here so
 * unbind can detach their listeners after nulling the fragment's fields; a second unbind throws
 * IllegalStateException.
 */
package com.LanreLia.perfectbeautymakeup;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class HomeFrag_ViewBinding implements Unbinder {
	private HomeFrag target;
	/**
	 * Kept apart from the target's fields because unbind nulls those first and still needs the
	 * views to remove listeners.
	 */
	private View cameraButton;
	private View editButton;
	private View myDocsButton;

	/**
	 * All three buttons share one handler, and HomeFrag.onClick tells them apart by view id.
	 */
	public HomeFrag_ViewBinding(final HomeFrag homeFrag, View view) {
		this.target = homeFrag;
		View view1 = Utils.findRequiredView(view, R.id.btnCamera, "field 'btnCamera' and method 'onClick'");
		homeFrag.btnCamera = view1;
		this.cameraButton = view1;
		view1.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				homeFrag.onClick(view);
			}
		});
		View view2 = Utils.findRequiredView(view, R.id.btnEdit, "field 'btnEdit' and method 'onClick'");
		homeFrag.btnEdit = view2;
		this.editButton = view2;
		view2.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				homeFrag.onClick(view);
			}
		});
		View view3 = Utils.findRequiredView(view, R.id.btnMyDocs, "field 'btnMyDocs' and method 'onClick'");
		homeFrag.btnMyDocs = view3;
		this.myDocsButton = view3;
		view3.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				homeFrag.onClick(view);
			}
		});
	}

	@Override
	public void unbind() {
		HomeFrag target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.btnCamera = null;
		target.btnEdit = null;
		target.btnMyDocs = null;

		cameraButton.setOnClickListener(null);
		cameraButton = null;
		editButton.setOnClickListener(null);
		editButton = null;
		myDocsButton.setOnClickListener(null);
		myDocsButton = null;
	}
}
