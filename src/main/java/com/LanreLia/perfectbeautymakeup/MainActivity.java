/*
 * Hosts the app's fragments and turns action strings into work. navigate picks an image, starts
 * the camera, or opens the gallery, sample or makeup screen, each only when PermissionHelper
 * reports permissions granted. lastAction records the last request so onRequestPermissionsResult
 * can replay it after a grant, and it is saved across recreation along with cameraUri. Picked and
 * captured images return through onActivityResult, shared or edited ones through onNewIntent, and
 * all of them end in openResults, which opens MakeupFrag with the image path.
 */
package com.LanreLia.perfectbeautymakeup;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanvenex.mylibrary.ExitActivity;
import com.kila.apprater_dialog.lars.AppRater;

public class MainActivity extends BaseActivity {
	@SuppressLint("ResourceType")
	@BindView(R.id.toolbar)
	Toolbar toolbar;
	private MediaFileHelper mediaHelper;
	private ShareHelper cameraHelper;
	private String lastAction;
	private Uri cameraUri;
	private Uri pickedUri;
	private boolean showAdsOnLaunch =  true;

	/**
	 * The URI is stored in a field because navigate reads it later, including when it is replayed
	 * after a permission grant.
	 */
	private void handleIncomingUri(Uri uri) {
		this.pickedUri = uri;
		navigate("ACTION_INTENT_FILTER");
	}

	/**
	 * A null path leaves the current screen as it is.
	 */
	private void openResults(String path) {
		if (path != null) {
			Bundle bundle = new Bundle();
			bundle.putString("SELECTED_IMAGES", path);
			replaceFragment(MakeupFrag.class.getName(), HomeFrag.class.getName(), bundle);
		}
	}

	/**
	 * lastAction is set before the permission check so a later grant can replay this same action;
	 * unknown actions do nothing.
	 */
	public void navigate(String action) {
		this.lastAction = action;
		if (action.equals("EDIT")) {
			if (PermissionHelper.getInstance().checkPermissions(this)) {
				this.cameraHelper.pickImage(this);
			}
		} else if (action.equals("CAMERA")) {
			if (PermissionHelper.getInstance().checkPermissions(this)) {
				this.cameraUri = this.cameraHelper.captureImage(this);
			}
		} else if (action.equals("ACTION_GALLERY_CREATIONS")) {
			if (PermissionHelper.getInstance().checkPermissions(this)) {
				replaceFragment(GalleryFragment.class.getName(), HomeFrag.class.getName(), null);
			}
		} else if (action.equals("SAMPLE")) {
			if (PermissionHelper.getInstance().checkPermissions(this)) {
				replaceFragment(SampleImagesFragment.class.getName(), HomeFrag.class.getName(), null);
			}
		} else if (action.equals("ACTION_INTENT_FILTER") && PermissionHelper.getInstance().checkPermissions(this)) {
			if (this.mediaHelper == null) {
				this.mediaHelper = MediaFileHelper.getInstance();
			}
			openResults(this.mediaHelper.getRealPath(this, this.pickedUri, ".jpg"));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 201 reads the path from the returned Intent; 202 uses cameraUri, which survives
		// recreation through onSaveInstanceState.
		if (requestCode == 201 && resultCode == RESULT_OK) {
			openResults(this.mediaHelper.getPathFromIntent(this, data));
		} else if (requestCode == 202 && resultCode == RESULT_OK && this.cameraUri != null) {
			openResults(this.mediaHelper.getRealPath(this, this.cameraUri, ".jpg"));
		}
	}

	@Override
	public void onBackPressed() {
		// A visible MakeupFrag handles back first; otherwise a visible gallery clears its
		// selection or pops itself; otherwise the default back runs.
		MakeupFrag frag = (MakeupFrag) getSupportFragmentManager().findFragmentByTag(MakeupFrag.class.getName());
		GalleryFragment galleryFragment = (GalleryFragment) getSupportFragmentManager().findFragmentByTag(GalleryFragment.class.getName());
		if (frag == null || !frag.isVisible()) {
			if (galleryFragment == null || !galleryFragment.isVisible()) {
				super.onBackPressed();
			} else {
				galleryFragment.deleteSelected();
			}
		} else {
			frag.navigateBack();
			// Adds the home screen when no fragment has its tag, as when the makeup screen was
			// opened straight from a shared image.
			if (getSupportFragmentManager().findFragmentByTag(HomeFrag.class.getName()) == null) {
				replaceFragment(HomeFrag.class.getName(), null, null);
			}
		}
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// Records this launch with AppRater, which asks for at least three stars and offers the
		// support email.
		new AppRater.StarBuilder(this, getPackageName()).showDefault()
				.minimumNumberOfStars(3)
				.email(getString(R.string.emailSupport))
				.appLaunched();
		setContentView(R.layout.activity_main);
		ButterKnife.bind(this);
		setSupportActionBar(this.toolbar);
		this.cameraHelper = ShareHelper.getInstance();
		this.mediaHelper = MediaFileHelper.getInstance();
		if (bundle != null) {
			this.lastAction = bundle.getString("lastAction");
			this.cameraUri = bundle.getParcelable("cameraUri");
		}
		Intent intent = getIntent();
		// Only EDIT and SEND intents go straight to an image; any other launch, or one with no
		// action, shows HomeFrag.
		if (intent == null || intent.getAction() == null || (!intent.getAction()
				.equals("android.intent.action.EDIT") && !intent.getAction()
				.equals("android.intent.action.SEND"))) {
			replaceFragment(HomeFrag.class.getName(), null, null);
		} else {
			onNewIntent(intent);
		}
		// Uses the same static counter as the gallery, so launches and gallery visits count toward
		// one threshold.
		AdCounter.init(getApplicationContext());
		if (AdCounter.isOnline(getApplicationContext())) {
			AdCounter.counter++;
			if (AdCounter.counter == ExitActivity.adCounter) {
				AdCounter.counter = 0;
				AdCounter.showAd(this, showAdsOnLaunch);
			}
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent != null && intent.getAction() != null) {
			if (intent.getAction().equals("android.intent.action.SEND")) {
				// Uses the first clip item when clip data exists, EXTRA_STREAM otherwise; clip
				// data with no items is ignored.
				ClipData clipData = intent.getClipData();
				try {
					if (clipData == null) {
						handleIncomingUri(intent.getParcelableExtra(Intent.EXTRA_STREAM));
					} else if (clipData.getItemCount() > 0) {
						handleIncomingUri(clipData.getItemAt(0).getUri());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (intent.getAction().equals("android.intent.action.EDIT")) {
				try {
					handleIncomingUri(intent.getData());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Both 101 and 102 replay lastAction when the first result is granted; a denial, an empty
		// result or another code does nothing.
		switch (requestCode) {
			case 101:
			case 102:
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					navigate(this.lastAction);
					return;
				}
				return;
			default:
				return;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle bundle) {
		super.onSaveInstanceState(bundle);
		bundle.putString("lastAction", this.lastAction);
		bundle.putParcelable("cameraUri", this.cameraUri);
	}
}
