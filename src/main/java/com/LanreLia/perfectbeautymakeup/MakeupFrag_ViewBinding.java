/*
 * Binds MakeupFrag's view fields in the Butter Knife style. The constructor finds each view in the
 * inflated layout by id and stores it in the fragment's package-visible fields. It routes taps on
 * beautyAuto, fabBack and fabDone to target.onClick through debouncing listeners. unbind undoes
 * all of it: it nulls the fields and removes the three listeners, and it may run only once per
 * binding.
 */
package com.LanreLia.perfectbeautymakeup;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wang.avi.AVLoadingIndicatorView;
import com.xw.repo.BubbleSeekBar;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

public class MakeupFrag_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which marks the binding as spent.
     */
    private MakeupFrag target;
    /**
     * The clickable views are kept here so unbind can remove their listeners; fabBack and fabDone
     * have no field of their own in the fragment.
     */
    private View beautyAutoButton;
    private View backButton;
    private View doneButton;

    public MakeupFrag_ViewBinding(final MakeupFrag target, View source) {
        this.target = target;

        // findRequiredView throws with this description if the layout lacks the id, so a renamed
        // or removed view fails here rather than as a null later.
        View view = Utils.findRequiredView(source, R.id.beautyAuto, "field 'beautyAuto' and method 'onClick'");
        // castView checks the type and throws if the view in the layout is not a LinearLayout.
        target.beautyAuto = Utils.castView(view, R.id.beautyAuto, "field 'beautyAuto'", LinearLayout.class);
        beautyAutoButton = view;
        // Butter Knife's debouncing listener drops a tap that arrives while a previous tap is
        // still being handled, which stops quick double taps from running onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Plain View fields need no cast, so the untyped lookup is enough.
        target.bottomToolbar = Utils.findRequiredView(source, R.id.bottomToolbar, "field 'bottomToolbar'");
        target.rvBlush = Utils.findRequiredViewAsType(source, R.id.rvBlush, "field 'rvBlush'", RecyclerView.class);
        target.rvEyeBrow = Utils.findRequiredViewAsType(source, R.id.rvEyeBrow, "field 'rvEyeBrow'", RecyclerView.class);
        target.rvEyeLash = Utils.findRequiredViewAsType(source, R.id.rvEyeLash, "field 'rvEyeLash'", RecyclerView.class);
        target.rvEyeShadow = Utils.findRequiredViewAsType(source, R.id.rvEyeShadow, "field 'rvEyeShadow'", RecyclerView.class);
        target.rvFilters = Utils.findRequiredViewAsType(source, R.id.rvFilters, "field 'rvFilters'", RecyclerView.class);
        target.rvIris = Utils.findRequiredViewAsType(source, R.id.rvIris, "field 'rvIris'", RecyclerView.class);
        target.rvLipstick = Utils.findRequiredViewAsType(source, R.id.rvLipstick, "field 'rvLipstick'", RecyclerView.class);
        target.sbBlush = Utils.findRequiredViewAsType(source, R.id.sbBlush, "field 'sbBlush'", BubbleSeekBar.class);
        target.sbEyeBrow = Utils.findRequiredViewAsType(source, R.id.sbEyeBrow, "field 'sbEyeBrow'", BubbleSeekBar.class);
        target.sbEyeLash = Utils.findRequiredViewAsType(source, R.id.sbEyeLash, "field 'sbEyeLash'", BubbleSeekBar.class);
        target.sbEyeShadow = Utils.findRequiredViewAsType(source, R.id.sbEyeShadow, "field 'sbEyeShadow'", BubbleSeekBar.class);
        target.sbLipstick = Utils.findRequiredViewAsType(source, R.id.sbLipstick, "field 'sbLipstick'", BubbleSeekBar.class);
        target.sbSmooth = Utils.findRequiredViewAsType(source, R.id.sbSmooth, "field 'sbSmooth'", BubbleSeekBar.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
        target.viewSparkleEffect = Utils.findRequiredView(source, R.id.viewSparkleEffect, "field 'viewSparkleEffect'");
        // The layout must use TouchImageView at this id; any other class makes the typed lookup
        // throw.
        target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", TouchImageView.class);
        target.ivInstafilter = Utils.findRequiredViewAsType(source, R.id.ivInstafilter, "field 'ivInstafilter'", GPUImageView.class);
        target.imgCompare = Utils.findRequiredView(source, R.id.imgCompare, "field 'imgCompare'");
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", AVLoadingIndicatorView.class);
        target.flMain = Utils.findRequiredViewAsType(source, R.id.flMain, "field 'flMain'", FrameLayout.class);
        // Only a click handler is bound here, so the view is held by this binder and not by the
        // fragment.
        view = Utils.findRequiredView(source, R.id.fabBack, "method 'onClick'");
        backButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.fabDone, "method 'onClick'");
        doneButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        MakeupFrag target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared first, so even if a later step fails, unbind cannot run again.
        this.target = null;

        target.beautyAuto = null;
        target.bottomToolbar = null;
        target.rvBlush = null;
        target.rvEyeBrow = null;
        target.rvEyeLash = null;
        target.rvEyeShadow = null;
        target.rvFilters = null;
        target.rvIris = null;
        target.rvLipstick = null;
        target.sbBlush = null;
        target.sbEyeBrow = null;
        target.sbEyeLash = null;
        target.sbEyeShadow = null;
        target.sbLipstick = null;
        target.sbSmooth = null;
        target.tabLayout = null;
        target.viewSparkleEffect = null;
        target.ivImage = null;
        target.ivInstafilter = null;
        target.imgCompare = null;
        target.progressBar = null;
        target.flMain = null;

        // Removing the listeners drops the anonymous classes' references back to the fragment, so
        // the views no longer keep it alive.
        beautyAutoButton.setOnClickListener(null);
        beautyAutoButton = null;
        backButton.setOnClickListener(null);
        backButton = null;
        doneButton.setOnClickListener(null);
        doneButton = null;
    }
}
