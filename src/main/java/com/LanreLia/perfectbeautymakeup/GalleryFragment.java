/*
 * Shows the images in the app's photo folder as a three-column staggered grid, and lets the user
 * select and delete them. onViewCreated starts LoadPhotosTask on a background thread, which fills
 * the shared photos list, sorts it newest first and posts ShowPhotosTask to the UI thread; that
 * task hides the spinner and calls updateViews, which creates or refreshes the adapter. Selection
 * lives in adapter.selectedItems, and GalleryItemListener shows or hides the activity's delete
 * item from it. confirmDelete leads through a dialog to DeleteConfirmListener, which removes the
 * files, while deleteSelected either clears the selection or leaves the screen.
 */
package com.LanreLia.perfectbeautymakeup;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanvenex.mylibrary.ExitActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

public class GalleryFragment extends Fragment {
	@BindView(R.id.recycler_view)
	RecyclerView recyclerView;
	@BindView(R.id.txtEmpty)
	TextView txtEmpty;
	@BindView(R.id.progressBar)
	AVLoadingIndicatorView progressBar;
	private GalleryAdapter adapter;
	private ArrayList<GalleryItem> photos;
	/**
	 * These tasks and the listener are made once per fragment instance and reused on every load,
	 * refresh and tap.
	 */
	private Runnable loadTask = new LoadPhotosTask();
	private GalleryListener itemListener = new GalleryItemListener();
	private Runnable showPhotosTask = new ShowPhotosTask();
	private boolean showAds = true;

	/**
	 * Matches by image path rather than by object, and returns 0 when no path matches, so the
	 * viewer then opens at the first photo.
	 */
	private int indexOfPhoto(GalleryItem item) {
		for (int idx = 0; idx < photos.size(); idx++) {
			Log.w("sss", item.getImagePath() + "");
			if (photos.get(idx).getImagePath().equals(item.getImagePath())) {
				return idx;
			}
		}
		return 0;
	}

	@SuppressLint("WrongConstant")
	private void updateViews() {
		// photos stays null until LoadPhotosTask has run once, so an empty list and a
		// not-yet-loaded list both show the empty text.
		if (photos != null && photos.size() > 0) {
			txtEmpty.setVisibility(View.GONE);
			recyclerView.setVisibility(View.VISIBLE);
			// The adapter is built once around the photos list itself, so later removals from that
			// list reach the grid through refresh.
			if (adapter == null) {
				this.adapter = new GalleryAdapter(getActivity(), photos, itemListener, true);
			}
			// The first call attaches the adapter; later calls, such as the one after a deletion,
			// only refresh it.
			if (recyclerView.getAdapter() == null) {
				this.recyclerView.setAdapter(adapter);
			} else {
				adapter.refresh();
			}
		} else {
			txtEmpty.setVisibility(View.VISIBLE);
			recyclerView.setVisibility(View.GONE);
		}
	}

	private void showDeleteDialog() {
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
		dialogBuilder.setTitle(getString(R.string.do_you_want_to_delete));
		dialogBuilder.setMessage(getString(R.string.this_photo_will_deleted_permanently));
		dialogBuilder.setNegativeButton(getString(R.string.cancel), null);
		// Only the positive button deletes; cancel has no listener, so the dialog just closes and
		// the selection stays.
		dialogBuilder.setPositiveButton(getString(R.string.ok), new DeleteConfirmListener());
		dialogBuilder.show();
	}

	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
		View view = layoutInflater.inflate(R.layout.frag_gallery, viewGroup, false);
		// Each creation while online increments the shared AdCounter.counter; when it equals
		// ExitActivity.adCounter it goes back to 0 and an ad is shown. With a threshold of 3, the
		// third and sixth counted visits show one.
		AdCounter.init(getContext());
		if (AdCounter.isOnline(getContext())) {
			AdCounter.counter++;
			if (AdCounter.counter == ExitActivity.adCounter) {
				AdCounter.counter = 0;
				AdCounter.showAd(getActivity(), showAds);
			}
		}
		if (AdCounter.isOnline(getContext())) {
			try {
				// The banner is added to the adView_View container only when online; any exception
				// leaves the screen without a banner.
				RelativeLayout adLayout = (RelativeLayout) view.findViewById(R.id.adView_View);
				adLayout.setVisibility(View.VISIBLE);
				AdView adView = new AdView(getContext());
				adView.setAdSize(AdSize.BANNER);
				adView.setAdUnitId(ExitActivity.bannerId);
				AdRequest.Builder requestBuilder = new AdRequest.Builder();
				requestBuilder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
				adView.loadAd(requestBuilder.build());
				adLayout.addView(adView);
			} catch (Exception unused) {
			}
		}
		// Binding fills recyclerView, txtEmpty and progressBar, which onViewCreated needs next.
		ButterKnife.bind(this, view);
		((MainActivity) getActivity()).getSupportActionBar().show();
		((MainActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		((MainActivity) getActivity()).getSupportActionBar().setTitle(R.string.my_work);
		((MainActivity) getActivity()).setHomeItemVisible(false);
		((MainActivity) getActivity()).setDeleteItemVisible(false);
		return view;
	}

	@Override
	@SuppressLint("WrongConstant")
	public void onViewCreated(View view, Bundle bundle) {
		super.onViewCreated(view, bundle);
		StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
		staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
		this.recyclerView.setLayoutManager(staggeredGridLayoutManager);
		OverScrollDecoratorHelper.setUpOverScroll(this.recyclerView, OverScrollDecoratorHelper.ORIENTATION_VERTICAL);
		this.progressBar.setVisibility(View.VISIBLE);
		// Loading runs off the UI thread because every file in the folder is decoded.
		new Thread(this.loadTask).start();
	}

	/**
	 * Serves as the back action for this screen. With items selected, it clears each item's flag
	 * and the set, refreshes the grid and hides the delete item through onItemSelected(null); with
	 * none, it pops the back stack.
	 */
	public void deleteSelected() {
		if (adapter != null && adapter.selectedItems != null && adapter.selectedItems.size() != 0) {
			Iterator<GalleryItem> it = adapter.selectedItems.iterator();
			while (it.hasNext()) {
				it.next().selected = false;
			}
			adapter.selectedItems.clear();
			adapter.refresh();
			itemListener.onItemSelected(null);
		} else
			getFragmentManager().popBackStack();
	}

	public void confirmDelete() {
		showDeleteDialog();
	}

	class DeleteConfirmListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialogInterface, int i) {
			// Each selected file is deleted from disk, dropped from the list the adapter shows,
			// and removed through removeFromMediaStore; refresh runs once per item.
			for (GalleryItem next : adapter.selectedItems) {
				MediaFileHelper.getInstance().deleteFile(next.getImagePath());
				photos.remove(next);
				adapter.refresh();
				MediaFileHelper.getInstance().removeFromMediaStore(getActivity().getContentResolver(), new File(next.getImagePath()));
			}
			// Clearing the set before onItemSelected(null) makes it hide the delete item, and
			// updateViews then shows the empty text if the last photo went.
			adapter.selectedItems.clear();
			itemListener.onItemSelected(null);
			updateViews();
		}
	}

	class ShowPhotosTask implements Runnable {
		@Override
		@SuppressLint("WrongConstant")
		public void run() {
			progressBar.setVisibility(View.GONE);
			updateViews();
		}
	}

	class LoadPhotosTask implements Runnable {
		@Override
		public void run() {
			// Runs on the worker thread and lists every entry in the photos folder.
			File[] listFiles = new File(StorageHelper.getInstance().getPhotosPath(getActivity())).listFiles();
			// The same list object is cleared and reused when reloading, because the adapter holds
			// a reference to it.
			if (photos == null) {
				photos = new ArrayList<>();
			} else {
				photos.clear();
			}
			for (int i = 0; i < listFiles.length; i++) {
				String file = listFiles[i].toString();
				long lastModified = listFiles[i].lastModified();
				// The decoded bitmap is used only for its width and height and then recycled;
				// files that fail to decode are skipped.
				Bitmap bitmap = MediaFileHelper.getInstance().decodeFileWithExif(file, 10, 10);
				if (bitmap == null) {
					continue;
				}
				// The id is the file's position in the listing, so skipped files leave gaps in the
				// ids.
				photos.add(new GalleryItem(i, lastModified, file, bitmap.getWidth(), bitmap.getHeight()));
				bitmap.recycle();
			}
			Collections.sort(photos, new DateComparator());
			// getActivity returns null once the fragment is detached, and the loaded list is then
			// never shown.
			if (getActivity() != null) {
				getActivity().runOnUiThread(showPhotosTask);
			}
		}
	}

	// Orders photos newest first
	private class DateComparator implements Comparator {
		private DateComparator() {
		}

		/**
		 * Orders by sign instead of returning the long difference as an int. Dates 200 and 100
		 * give a difference of 100, so -1, and the item dated 200 comes first.
		 */
		public int compareByDate(GalleryItem galleryItem, GalleryItem galleryItem2) {
			long difference = galleryItem.getDateAdded() - galleryItem2.getDateAdded();
			if (difference > 0) {
				return -1;
			}
			return difference < 0 ? 1 : 0;
		}

		@Override
		public int compare(Object obj, Object obj2) {
			return compareByDate((GalleryItem) obj, (GalleryItem) obj2);
		}
	}

	class GalleryItemListener implements GalleryListener {
		GalleryItemListener() {
		}

		@Override
		public void onItemSelected(Object obj) {
			// Ignores its argument and reads the adapter's selection, which is why callers can
			// pass null.
			if (adapter.selectedItems != null && adapter.selectedItems.size() != 0) {
				((MainActivity) getActivity()).setDeleteItemVisible(true);
			} else {
				((MainActivity) getActivity()).setDeleteItemVisible(false);
			}
		}

		@Override
		public void onClick(Object obj) {
			// Opens PhotoViewFragment with the tapped item's position and the whole photos list,
			// passing this fragment's class name along.
			GalleryItem galleryItem = (GalleryItem) obj;
			Bundle bundle = new Bundle();
			bundle.putInt("pos", indexOfPhoto(galleryItem));
			bundle.putParcelableArrayList("list", photos);
			((BaseActivity) getActivity()).replaceFragmentWithZoom(PhotoViewFragment.class.getName(),
					GalleryFragment.class.getName(), bundle);
		}
	}
}
