/*
 * Builds the home screen: three rows that launch MoreAppActivity, four scrolling lists, and an
 * image slider that advances itself. As in the other screens, each row stores 1, 2 or 3 in the
 * static AppSelection.selected before starting the activity. The slider's pages come from
 * HomeSliderAdapter; tapping page n opens entry n of ExitActivity.allLinks with an ACTION_VIEW
 * intent. A Timer created in onCreateView fires AutoSlideTask every three seconds, which moves the
 * pager on the UI thread and wraps back to the first page after the last. onDestroyView cancels
 * that timer, so each created view gets exactly one timer, and it is stopped when that view goes
 * away.
 */
package com.lanvenex.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.lanvenex.AppSelection;
import com.lanvenex.adapter.HomeSliderAdapter;
import com.lanvenex.adapter.HomeTab1Adapter;
import com.lanvenex.adapter.HomeTab2Adapter;
import com.lanvenex.adapter.HomeTab3Adapter;
import com.lanvenex.adapter.HomeTab4Adapter2;
import com.lanvenex.mylibrary.ExitActivity;
import com.lanvenex.mylibrary.MoreAppActivity;
import com.lanvenex.mylibrary.ResourceIds;
import com.lanvenex.slider.ClickableViewPager;

import java.util.Timer;
import java.util.TimerTask;

public class HomeFragment extends Fragment {

    private RecyclerView recycleTab1;
    private HomeTab1Adapter tab1Adapter;
    private RecyclerView recycleTab4;
    private HomeTab4Adapter2 tab4Adapter;
    private RecyclerView recycleTab3;
    private HomeTab3Adapter tab3Adapter;
    private RecyclerView recycleTab2;
    private HomeTab2Adapter tab2Adapter;

    private RelativeLayout moreRow1,moreRow2,moreRow3;

    /*Slider Elements*/
    private ClickableViewPager pager;
    private TabLayout tabIndicator;
    /**
     * Created anew in every onCreateView and cancelled in onDestroyView; the two calls must stay
     * paired or ticks keep arriving after the view is gone.
     */
    private Timer timer;

    /**
     * Suppresses lint's API-level warnings for this method only.
     */
    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(ResourceIds.LayoutIds.fragment_home, container, false);

        moreRow1 = (RelativeLayout)view.findViewById(ResourceIds.ViewIds.home_more1);
        moreRow1.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Stores 1 before startActivity, so the value is set by the time MoreAppActivity
                // is created.
                AppSelection.selected=1;
                Intent i = new Intent(HomeFragment.this.getActivity(), MoreAppActivity.class);
                HomeFragment.this.startActivity(i);
            }
        });

        moreRow2 = (RelativeLayout)view.findViewById(ResourceIds.ViewIds.home_more2);
        moreRow2.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Stores 2 before launching the same activity.
                AppSelection.selected=2;
                Intent i = new Intent(HomeFragment.this.getActivity(), MoreAppActivity.class);
                HomeFragment.this.startActivity(i);
            }
        });

        moreRow3 = (RelativeLayout)view.findViewById(ResourceIds.ViewIds.home_more3);
        moreRow3.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Stores 3 before launching the same activity.
                AppSelection.selected=3;
                Intent i = new Intent(HomeFragment.this.getActivity(), MoreAppActivity.class);
                HomeFragment.this.startActivity(i);
            }
        });

        recycleTab1 = (RecyclerView) view.findViewById(ResourceIds.ViewIds.recycle_tab1);
        // Unlike the other adapters here, this one also receives the hosting activity.
        tab1Adapter = new HomeTab1Adapter(getContext(), getActivity());
        recycleTab1.setAdapter(tab1Adapter);
        recycleTab1.setItemAnimator(new DefaultItemAnimator());

        recycleTab2 = (RecyclerView) view.findViewById(ResourceIds.ViewIds.recycle_tab2);
        tab2Adapter = new HomeTab2Adapter(getContext());
        recycleTab2.setAdapter(tab2Adapter);
        recycleTab2.setItemAnimator(new DefaultItemAnimator());

        // Three columns, so six items fill exactly two grid rows.
        GridLayoutManager gridLayoutManager2 = new GridLayoutManager(getContext(), 3);
        recycleTab3 = (RecyclerView) view.findViewById(ResourceIds.ViewIds.recycle_tab3);
        tab3Adapter = new HomeTab3Adapter(getContext());
        recycleTab3.setLayoutManager(gridLayoutManager2);
        recycleTab3.setAdapter(tab3Adapter);
        recycleTab3.setItemAnimator(new DefaultItemAnimator());

        recycleTab4 = (RecyclerView) view.findViewById(ResourceIds.ViewIds.recycle_tab4);
        // The fourth list is vertical, one item per row.
        recycleTab4.setLayoutManager(new LinearLayoutManager(getActivity()));
        tab4Adapter = new HomeTab4Adapter2(getContext());
        recycleTab4.setAdapter(tab4Adapter);
        recycleTab4.setItemAnimator(new DefaultItemAnimator());

        /*Slider*/

        pager = (ClickableViewPager)view.findViewById(ResourceIds.ViewIds.pager);

            // The indicator that shows which slider page is current.
            tabIndicator = (TabLayout)view.findViewById(ResourceIds.ViewIds.indicator);

        HomeSliderAdapter imageAdapter = new HomeSliderAdapter(getActivity());
        pager.setAdapter(imageAdapter);
        // Called after pager.setAdapter so the indicator can build one tab per page from the
        // adapter and follow page changes.
        tabIndicator.setupWithViewPager(pager);

        pager.setOnItemClickListener(new ClickableViewPager.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                // The tapped page position indexes straight into allLinks, so page 2 opens the
                // third link; the resulting string is parsed as a Uri for the view intent.
                i.setData(Uri.parse(ExitActivity.allLinks.get(position)));
                HomeFragment.this.startActivity(i);
            }
        });

        // Advance the slider every three seconds
        timer = new Timer();
        // The first slide happens 3000 ms after creation, then every 3000 ms; fixed-rate
        // scheduling tries to keep to that rate even when a run is delayed.
        timer.scheduleAtFixedRate(new AutoSlideTask(), 3000, 3000);

        return view;
    }

    @Override
    public void onDestroyView() {
        // Cancelled before super so no further slides are posted once the view is destroyed; a run
        // that is already in progress may still finish.
        timer.cancel();
        super.onDestroyView();
    }


    /**
     * Runs on the Timer's own background thread, so all pager changes are posted to the UI thread,
     * where view changes must happen.
     */
    private class AutoSlideTask extends TimerTask{
        @Override
        public void run() {
            try{
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Wraps by count: with 4 names the pages are 0 to 3, and at page 3 the
                        // test 3 < 3 fails, so the slider returns to page 0; with no names it
                        // always sets page 0.
                        if (pager.getCurrentItem() < ExitActivity.allNames.size()-1) {
                            pager.setCurrentItem(pager.getCurrentItem() + 1);
                        }
                        else{
                            pager.setCurrentItem(0);
                        }
                    }
                });
            }
            catch (Exception e){}
        }
    }
}
