/*
 * A scrolling, view-only list of gallery pictures. The list and the position to start at come from
 * the fragment arguments; taps and selections are ignored.
 */
package com.LanreLia.perfectbeautymakeup;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class PhotoViewFragment extends Fragment implements GalleryListener {

    public PhotoViewFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        // Both arguments are set by the caller; a missing "pos" reads as 0, which starts at the
        // top.
        int pos = getArguments().getInt("pos");
        ArrayList<GalleryItem> list = getArguments().getParcelableArrayList("list");
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(new GalleryAdapter(getActivity(), list, this, false));
        // The list opens at the chosen picture instead of the first one.
        recyclerView.scrollToPosition(pos);
        return view;
    }

    // the pictures are only viewed here
    @Override
    public void onItemSelected(Object gallery) {
    }

    /**
     * A tap does nothing either.
     */
    @Override
    public void onClick(Object gallery) {
    }
}
