/*
 * Fills GalleryFragment's three view fields by id in the constructor and nulls them in unbind.
 * Because unbind clears target first, a second call throws IllegalStateException.
 */
package com.LanreLia.perfectbeautymakeup;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wang.avi.AVLoadingIndicatorView;

public class GalleryFragment_ViewBinding implements Unbinder {
	private GalleryFragment target;

	public GalleryFragment_ViewBinding(GalleryFragment galleryFragment, View view) {
		this.target = galleryFragment;
		// findRequiredViewAsType fails if the view is missing or of another type, and the quoted
		// field name appears in that error.
		galleryFragment.recyclerView = Utils.findRequiredViewAsType(view, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
		galleryFragment.txtEmpty = Utils.findRequiredViewAsType(view, R.id.txtEmpty, "field 'txtEmpty'", TextView.class);
		galleryFragment.progressBar = Utils.findRequiredViewAsType(view, R.id.progressBar, "field 'progressBar'", AVLoadingIndicatorView.class);
	}

	@Override
	public void unbind() {
		GalleryFragment target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.recyclerView = null;
		target.txtEmpty = null;
		target.progressBar = null;
	}
}
