/*
 * Shows the home screen: three main buttons, links to the store listing, the privacy policy and
 * more apps, and a list filled by HomeTab4Adapter. The main buttons reach onClick through the view
 * binding. onClick ignores taps while AnimationHelper's shared animating flag is set, and
 * dispatchButtonClick plays the click animation before calling MainActivity.navigate with an
 * action string. onResume clears the flag so the buttons respond after the user returns.
 */
package com.LanreLia.perfectbeautymakeup;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanvenex.adapter.HomeTab4Adapter;
import com.lanvenex.mylibrary.ExitActivity;

@SuppressLint("ResourceType")
public class HomeFrag extends Fragment {
	@BindView(R.id.btnCamera)
	View btnCamera;
	@BindView(R.id.btnEdit)
	View btnEdit;
	@BindView(R.id.btnMyDocs)
	View btnMyDocs;
	private RecyclerView ad_list;
	private AnimationHelper animationHelper;

	/**
	 * Picks the action by view id only once the animation calls back; each string must match one
	 * MainActivity.navigate compares, and any other id does nothing.
	 */
	private void dispatchButtonClick(final View view) {
		animationHelper.animateClick(view, new Callback() {
			@Override
			public void onResult(Object obj) {
				switch (view.getId()) {
					case R.id.btnCamera:
						((MainActivity) getActivity()).navigate("CAMERA");
						return;
					case R.id.btnEdit:
						((MainActivity) getActivity()).navigate("EDIT");
						return;
					case R.id.btnMyDocs:
						((MainActivity) getActivity()).navigate("ACTION_GALLERY_CREATIONS");
						return;
					default:
						return;
				}
			}
		});
	}

	/**
	 * Hides the action bar here, while the gallery screen shows it again.
	 */
	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
		((BaseActivity) getActivity()).getSupportActionBar().hide();
		((BaseActivity) getActivity()).getSupportActionBar().setTitle(R.string.app_name);
		((BaseActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		View view = layoutInflater.inflate(R.layout.fraghome_new1, viewGroup, false);
		view.findViewById(R.id.btnrateus)
				.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens this app's own store page, built from the package name, only when
                        // online; offline it shows a short toast.
                        if (AdCounter.isOnline(getContext())) {
                            String url = "https://play.google.com/store/apps/details?id=" + getActivity().getPackageName();
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(url));
                            startActivity(intent);
                            return;
                        }
                        Toast.makeText(getContext(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
                    }
                });
		view.findViewById(R.id.btnprivacy)
				.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // startActivity fails when no app can open the link, and that exception is
                        // printed instead of ending the app.
                        try {
                            if (AdCounter.isOnline(getContext())) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ExitActivity.privacyPolicyUrl)));
                            } else {
                                Toast.makeText(getContext(), "Internet Connection Not Available", Toast.LENGTH_LONG)
                                        .show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
		view.findViewById(R.id.btnmoreapp).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					if (AdCounter.isOnline(getContext())) {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ExitActivity.moreAppUrl)));
					} else {
						Toast.makeText(getContext(), "Internet Connection Not Available", Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		view.findViewById(R.id.option).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});
		// Opens the same store page as the rate button, with the same offline toast.
		view.findViewById(R.id.search).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (AdCounter.isOnline(getContext())) {
					String url = "https://play.google.com/store/apps/details?id=" + getActivity().getPackageName();
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(url));
					startActivity(intent);
					return;
				}
				Toast.makeText(getContext(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
			}
		});
		// Binds btnCamera, btnEdit and btnMyDocs and their clicks, after the other listeners above
		// are set by id.
		ButterKnife.bind(this, view);
		this.ad_list = (RecyclerView) view.findViewById(R.id.rvad);
		this.ad_list.setLayoutManager(new LinearLayoutManager(getActivity()));
		this.ad_list.setAdapter(new HomeTab4Adapter(getContext()));
		this.ad_list.setItemAnimator(new DefaultItemAnimator());
		return view;
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// AnimationHelper is a single shared instance, so its animating flag is shared with every
		// other user of it.
		this.animationHelper = AnimationHelper.getInstance();
	}

	@OnClick({R.id.btnCamera, R.id.btnEdit, R.id.btnMyDocs})
	void onClick(View view) {
		// Drops a tap while an animation is running, so a second navigate cannot start
		// mid-animation.
		if (!this.animationHelper.animating) {
			dispatchButtonClick(view);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		this.btnCamera.post(new EmptyRunnable());
		// Clears the shared flag each time the screen is shown again, so taps are not ignored
		// after coming back.
		this.animationHelper.animating = false;
	}

	class EmptyRunnable implements Runnable {
		@Override
		public void run() {
		}
	}
}
