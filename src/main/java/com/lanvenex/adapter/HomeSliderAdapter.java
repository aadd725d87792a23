/*
 * Supplies ViewPager pages, one per entry of ExitActivity's banner list, each showing a title, a
 * small icon and a banner image for the same position. Pages are inflated on demand, added to the
 * container and used as their own page keys, then removed again when the pager drops them.
 */
package com.lanvenex.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanvenex.mylibrary.ExitActivity;
import com.lanvenex.mylibrary.R;

public class HomeSliderAdapter extends PagerAdapter {

    private Activity activity;

    public HomeSliderAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // Page count follows allBanners; allNames and allIcons are read at the same positions, so
        // they must hold at least as many entries.
        return ExitActivity.allBanners.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so identity is the match.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // Inflated without attaching so the addView below is the only place the page joins the
        // container.
        View view = activity.getLayoutInflater().inflate(R.layout.lib_home_slider_adapter, container, false);

        ImageView imageView1, imageView2;
        TextView textView;

        imageView1 = (ImageView) view.findViewById(R.id.icon);
        imageView2 = (ImageView) view.findViewById(R.id.banner);
        textView = (TextView) view.findViewById(R.id.slider_title);

        textView.setText(ExitActivity.allNames.get(position));
        Log.w("adapter", "Jordan");
        // The application context is passed, so Glide ties these loads to the application rather
        // than to this activity.
        Glide.with(activity.getApplicationContext())
                .load(ExitActivity.allIcons.get(position))
                .placeholder(R.drawable.appicon)
                .into(imageView1);

        Glide.with(activity.getApplicationContext())
                .load(ExitActivity.allBanners.get(position))
                .placeholder(R.drawable.banner)
                .into(imageView2);

        // A PagerAdapter must add its own page view before returning it.
        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view returned by instantiateItem, so it can be cast and removed
        // directly.
        container.removeView((View) object);
    }
}
