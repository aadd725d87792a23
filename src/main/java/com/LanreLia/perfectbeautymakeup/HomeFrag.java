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
	@BindView
	View btnCamera;
	@BindView
	View btnEdit;
	@BindView
	View btnMyDocs;
	private RecyclerView ad_list;
	private AnimationHelper adManager;

	private void dispatchButtonClick(final View view) {
		adManager.animateClick(view, new Callback() {
			@Override
			public void onResult(Object obj) {
				switch (view.getId()) {
					case R.id.btnCamera:
						((MainActivity) m()).navigate("CAMERA");
						return;
					case R.id.btnEdit:
						((MainActivity) m()).navigate("EDIT");
						return;
					case R.id.btnMyDocs:
						((MainActivity) m()).navigate("ACTION_GALLERY_CREATIONS");
						return;
					default:
						return;
				}
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
		((BaseActivity) m()).i().c();
		((BaseActivity) m()).i().a(R.string.app_name);
		((BaseActivity) m()).i().a(false);
		View inflate = layoutInflater.inflate(R.layout.fraghome_new1, viewGroup, false);
		inflate.findViewById(R.id.btnrateus)
				.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (AdCounter.isOnline(k())) {
                            String stringBuilder = "https://play.google.com/store/apps/details?id=" + m().getPackageName();
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(stringBuilder));
                            a(intent);
                            return;
                        }
                        Toast.makeText(k(), "Internet Connection Not Available", 0).show();
                    }
                });
		inflate.findViewById(R.id.btnprivacy)
				.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            if (AdCounter.isOnline(k())) {
                                a(new Intent(Intent.ACTION_VIEW, Uri.parse(ExitActivity.privacyPolicyUrl)));
                            } else {
                                Toast.makeText(k(), "Internet Connection Not Available", 1)
                                        .show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
		inflate.findViewById(R.id.btnmoreapp).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					if (AdCounter.isOnline(k())) {
						a(new Intent(Intent.ACTION_VIEW, Uri.parse(ExitActivity.moreAppUrl)));
					} else {
						Toast.makeText(k(), "Internet Connection Not Available", 1).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		inflate.findViewById(R.id.option).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});
		inflate.findViewById(R.id.search).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (AdCounter.isOnline(k())) {
					String stringBuilder = "https://play.google.com/store/apps/details?id=" + m().getPackageName();
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(stringBuilder));
					a(intent);
					return;
				}
				Toast.makeText(k(), "Internet Connection Not Available", 0).show();
			}
		});
		ButterKnife.bind(this, inflate);
		this.ad_list = (RecyclerView) inflate.findViewById(R.id.rvad);
		this.ad_list.setLayoutManager(new LinearLayoutManager(m()));
		this.ad_list.setAdapter(new HomeTab4Adapter(k()));
		this.ad_list.setItemAnimator(new DefaultItemAnimator());
		return inflate;
	}

	@Override
	public void a(Bundle bundle) {
		super.a(bundle);
		this.adManager = AnimationHelper.getInstance();
	}

	@OnClick
	void onClick(View view) {
		if (!this.adManager.animating) {
			dispatchButtonClick(view);
		}
	}

	@Override
	public void w() {
		super.w();
		this.btnCamera.post(new EmptyRunnable());
		this.adManager.animating = false;
	}

	class EmptyRunnable implements Runnable {
		@Override
		public void run() {
		}
	}
}
