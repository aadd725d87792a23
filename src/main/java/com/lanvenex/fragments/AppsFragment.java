/*
 * Builds a screen of three tappable rows and three scrolling lists, all wired up once in
 * onCreateView. Each row writes its own number, 1, 2 or 3, into the static AppSelection.selected
 * and then starts MoreAppActivity, so the stored value is in place before that activity is
 * created. Each list gets its own adapter built from the fragment's context; the second list lays
 * its items out in a three-column grid and the third in a single vertical column.
 */
package com.lanvenex.fragments;

import android.content.Intent;
import android.os.Bundle;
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
import com.lanvenex.adapter.AppTab1Adapter;
import com.lanvenex.adapter.AppTab2Adapter;
import com.lanvenex.adapter.HomeTab4Adapter;
import com.lanvenex.mylibrary.MoreAppActivity;
import com.lanvenex.mylibrary.ResourceIds;

public class AppsFragment extends Fragment {

    private RecyclerView recycleTab1;
    private AppTab1Adapter tab1Adapter;
    private RecyclerView recycleTab2;
    private AppTab2Adapter tab2Adapter;
    private RecyclerView recycleTab3;
    private HomeTab4Adapter tab3Adapter;

    /**
     * Row views looked up by id in the inflated layout; all three open the same activity and
     * differ only in the number they store.
     */
    private RelativeLayout appRow1,appRow2,appRow3;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(ResourceIds.LayoutIds.fragment_apps, container, false);

        appRow1 = (RelativeLayout)view.findViewById(ResourceIds.ViewIds.app_name_app);
        appRow1.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The number is written before startActivity, so any code that runs while
                // MoreAppActivity is created already sees 1.
                AppSelection.selected=1;
                // The intent is built from the hosting activity because a Fragment is not itself a
                // Context.
                Intent i = new Intent(AppsFragment.this.getActivity(), MoreAppActivity.class);
                AppsFragment.this.startActivity(i);
            }
        });

        appRow2 = (RelativeLayout)view.findViewById(ResourceIds.ViewIds.app_name_app1);
        appRow2.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Same as the first row, but it stores 2.
                AppSelection.selected=2;
                Intent i = new Intent(AppsFragment.this.getActivity(), MoreAppActivity.class);
                AppsFragment.this.startActivity(i);
            }
        });

        appRow3 = (RelativeLayout)view.findViewById(ResourceIds.ViewIds.app_name_app2);
        appRow3.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Same as the first row, but it stores 3.
                AppSelection.selected=3;
                Intent i = new Intent(AppsFragment.this.getActivity(), MoreAppActivity.class);
                AppsFragment.this.startActivity(i);
            }
        });

        // The first list gets only an adapter and an animator here; no layout manager is assigned
        // to it in this method.
        recycleTab1 = (RecyclerView) view.findViewById(ResourceIds.ViewIds.recycle_tab1);
        tab1Adapter = new AppTab1Adapter(getContext());
        recycleTab1.setAdapter(tab1Adapter);
        recycleTab1.setItemAnimator(new DefaultItemAnimator());

        // Three items per grid row, so nine items fill three rows and a tenth starts a fourth row
        // holding a single item.
        GridLayoutManager gridLayoutManager2 = new GridLayoutManager(getContext(), 3);
        recycleTab2 = (RecyclerView) view.findViewById(ResourceIds.ViewIds.recycle_tab2);
        tab2Adapter = new AppTab2Adapter(getContext());
        // The grid layout manager is attached before the adapter, so the grid is in place when the
        // first items are laid out.
        recycleTab2.setLayoutManager(gridLayoutManager2);
        recycleTab2.setAdapter(tab2Adapter);
        recycleTab2.setItemAnimator(new DefaultItemAnimator());

        recycleTab3 = (RecyclerView) view.findViewById(ResourceIds.ViewIds.recycle_tab3);
        // A vertical LinearLayoutManager puts one item per row for the third list.
        recycleTab3.setLayoutManager(new LinearLayoutManager(getActivity()));
        tab3Adapter = new HomeTab4Adapter(getContext());
        recycleTab3.setAdapter(tab3Adapter);
        recycleTab3.setItemAnimator(new DefaultItemAnimator());

        // Returned unattached, since inflate was called with attachToRoot false and the fragment
        // manager adds the view to the container itself.
        return view;
    }

}
