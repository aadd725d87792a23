/*
 * Lists the bundled sample pictures, currently one drawable, with each entry's size read from the
 * resource. A tap opens MakeupFrag through BaseActivity.replaceFragment, passing the drawable's
 * resource id as the selected image.
 */
package com.LanreLia.perfectbeautymakeup;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class SampleImagesFragment extends Fragment implements GalleryListener {

    /**
     * Adding a drawable id here adds a row; nothing else needs to change.
     */
    private final int[] sampleIds = {R.drawable.sample1};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        ArrayList<GalleryItem> samples = new ArrayList<>();
        for (int id : sampleIds) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // In bounds-only mode, the decode fills outWidth and outHeight without loading any
            // pixels, so this loop stays cheap.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(getResources(), id, options);
            // The dimensions come from the options object, not from a decoded bitmap, which is
            // null in this mode.
            samples.add(new GalleryItem(id, options.outWidth, options.outHeight));
        }
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(new GalleryAdapter(getActivity(), samples, this, false));
        return view;
    }

    @Override
    public void onItemSelected(Object gallery) {
    }

    // opens the editor on the sample, as MainActivity does for a picked photo
    @Override
    public void onClick(Object gallery) {
        GalleryItem item = (GalleryItem) gallery;
        Bundle bundle = new Bundle();
        // The resource id goes in as its decimal string under the key that otherwise holds a
        // picked photo.
        bundle.putString("SELECTED_IMAGES", String.valueOf(item.imageResId));
        ((BaseActivity) getActivity()).replaceFragment(MakeupFrag.class.getName(), HomeFrag.class.getName(), bundle);
    }
}
