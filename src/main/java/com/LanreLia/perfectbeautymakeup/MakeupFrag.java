/*
 * Runs a face makeup editor screen. It loads one photo and detects face feature points; if any are
 * found, it layers smoothing, makeup presets and a GPU image filter on the photo, then saves the
 * result and opens a done screen with the saved path. Work flows through three AsyncTasks:
 * applySmooth smooths, its completion calls applyMakeup, which renders makeupParams into
 * ivInstafilter, and saveAndShowDone captures that view to a file. The progress bar's visibility
 * doubles as a busy flag: most entry points do nothing while it is shown, and each task hides it
 * and re-enables the seek bars when done. Tab positions map to MakeupTab by ordinal, so the enum
 * order must follow the tab order in the layout.
 */
package com.LanreLia.perfectbeautymakeup;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanvenex.mylibrary.ExitActivity;
import com.cloudream.ishow.algorithm.Feature;
import com.cloudream.ishow.algorithm.Makeup;
import com.google.android.gms.ads.AdSize;
import com.wang.avi.AVLoadingIndicatorView;
import com.xw.repo.BubbleSeekBar;

import java.io.File;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class MakeupFrag extends android.support.v4.app.Fragment {
  /**
   * Set from the fragment arguments in onCreate. A digits-only value is parsed as a drawable
   * resource id; anything else is read as a file path. Being static, it is shared by every
   * instance of this fragment, and the last one created wins.
   */
  public static String selectedImagePath;
  @SuppressLint("ResourceType") @BindView(R.id.beautyAuto) LinearLayout beautyAuto;
  @SuppressLint("ResourceType") @BindView(R.id.bottomToolbar) View bottomToolbar;
  @SuppressLint("ResourceType") @BindView(R.id.rvBlush) RecyclerView rvBlush;
  @SuppressLint("ResourceType") @BindView(R.id.rvEyeBrow) RecyclerView rvEyeBrow;
  @SuppressLint("ResourceType") @BindView(R.id.rvEyeLash) RecyclerView rvEyeLash;
  @SuppressLint("ResourceType") @BindView(R.id.rvEyeShadow) RecyclerView rvEyeShadow;
  @SuppressLint("ResourceType") @BindView(R.id.rvFilters) RecyclerView rvFilters;
  @SuppressLint("ResourceType") @BindView(R.id.rvIris) RecyclerView rvIris;
  @SuppressLint("ResourceType") @BindView(R.id.rvLipstick) RecyclerView rvLipstick;
  @SuppressLint("ResourceType") @BindView(R.id.sbBlush) BubbleSeekBar sbBlush;
  @SuppressLint("ResourceType") @BindView(R.id.sbEyeBrow) BubbleSeekBar sbEyeBrow;
  @SuppressLint("ResourceType") @BindView(R.id.sbEyeLash) BubbleSeekBar sbEyeLash;
  @SuppressLint("ResourceType") @BindView(R.id.sbEyeShadow) BubbleSeekBar sbEyeShadow;
  @SuppressLint("ResourceType") @BindView(R.id.sbLipstick) BubbleSeekBar sbLipstick;
  @SuppressLint("ResourceType") @BindView(R.id.sbSmooth) BubbleSeekBar sbSmooth;
  @SuppressLint("ResourceType") @BindView(R.id.tabLayout) TabLayout tabLayout;
  @SuppressLint("ResourceType") @BindView(R.id.viewSparkleEffect) View viewSparkleEffect;
  @SuppressLint("ResourceType") @BindView(R.id.ivImage) TouchImageView ivImage;
  @SuppressLint("ResourceType") @BindView(R.id.ivInstafilter) GPUImageView ivInstafilter;
  @SuppressLint("ResourceType") @BindView(R.id.imgCompare) View imgCompare;
  @SuppressLint("ResourceType") @BindView(R.id.progressBar) AVLoadingIndicatorView progressBar;
  @SuppressLint("ResourceType") @BindView(R.id.flMain) FrameLayout flMain;
  private MediaFileHelper imageStorage;
  private ShareHelper shareHelper;
  private MakeupPresets colorPalettes;
  /**
   * Holds the face data and every makeup setting. It is created once in onViewCreated and kept
   * across view recreation by the null check there. Its smooth and render methods run on
   * background threads, while the seek bars and select callbacks write its fields on the main
   * thread.
   */
  private MakeupProcessor makeupParams;
  /**
   * Unmodified loaded photo. It is used for the compare overlay, for the aspect ratio in
   * fitViewToImage and for the capture size in renderImage; the processor gets a mutable copy
   * instead.
   */
  private Bitmap originalBitmap;
  private ColorAdapter blushAdapter;
  private ColorAdapter eyeBrowAdapter;
  private ColorAdapter eyeLashAdapter;
  private ColorAdapter eyeShadowAdapter;
  private FilterAdapter filterAdapter;
  private ColorAdapter irisAdapter;
  private ColorAdapter lipstickAdapter;
  /**
   * Tab whose panel is currently shown; showTab hides that panel before switching. It is null
   * until the first selectTab.
   */
  private MakeupTab currentTab;
  /**
   * Latest smoothing and rendering tasks, kept so that a new request or onStop can cancel the
   * previous one.
   */
  private android.os.AsyncTask<Void, Void, Void> smoothTask;
  private android.os.AsyncTask<Void, Void, Void> renderTask;
  /**
   * Measured size of flMain, recorded once by the layout listener in fitViewToImage.
   */
  private Point viewSize;
  private android.os.AsyncTask<Void, Void, String> saveTask;
  private PointF[] featurePoints;
  /**
   * Passed to AdCounter.showAd when the interstitial counter fires.
   */
  private boolean adEnabled = true;

  @Override
  public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    ((BaseActivity) getActivity()).getSupportActionBar().hide();
    View view = inflater.inflate(R.layout.frag_makeup, container, false);
    AdCounter.init(getContext());
    if (AdCounter.isAdEnabled(getContext())) {
      // The counter is static, so it counts screen openings across instances. It resets to zero on
      // reaching ExitActivity.adCounter, so with a value of 3 every third opening shows an ad.
      AdCounter.counter++;
      //fetch the counter frequency and decide whether to show ads or not
      if (AdCounter.counter == ExitActivity.adCounter) {
        AdCounter.counter = 0;
        AdCounter.showAd(getActivity(), adEnabled);
      }
    }
    if (AdCounter.isAdEnabled(getContext())) {
      try {
        // The banner is built in code and added into the adView_View container. Any failure while
        // doing so is swallowed, and the screen opens without the banner.
        RelativeLayout mainLayout = (RelativeLayout) view.findViewById(R.id.adView_View);
        mainLayout.setVisibility(View.VISIBLE);
        com.google.android.gms.ads.AdView ad = new com.google.android.gms.ads.AdView(getContext());
        ad.setAdSize(AdSize.BANNER);
        ad.setAdUnitId(ExitActivity.bannerId);
        com.google.android.gms.ads.AdRequest.Builder builder1 = new com.google.android.gms.ads.AdRequest.Builder();
        builder1.addTestDevice("YOUR_TEST_DEVICE_ID");
        // Start loading the ad in the background.
        ad.loadAd(builder1.build());
        mainLayout.addView(ad);
      } catch (Exception e1) {
      }

    }

    // Binding comes after the ad setup, which looks up its container directly with findViewById.
    ButterKnife.bind(this, view);
    return view;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // getArguments must be non-null here, with the image stored under the SELECTED_IMAGES key.
    selectedImagePath = getArguments().getString("SELECTED_IMAGES");
    imageStorage = MediaFileHelper.getInstance();
    shareHelper = ShareHelper.getInstance();
    colorPalettes = MakeupPresets.getInstance(getResources());
  }

  @Override
  @SuppressLint("WrongConstant")
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Registers a one-shot layout listener that reads originalBitmap. The bitmap is loaded below,
    // but the listener runs only at the next layout pass, after this method returns.
    fitViewToImage(flMain);
    imgCompare.setOnTouchListener(new ImageCompareTouchListener());
    if (TextUtils.isDigitsOnly(selectedImagePath)) {
      originalBitmap = imageStorage.loadResourceBitmap(getResources(), Integer.parseInt(selectedImagePath));
    } else {
      // Files go through a scaled decode with 1000 by 1000 as the requested bounds; resources are
      // loaded without these bounds.
      originalBitmap = imageStorage.loadScaledBitmap(selectedImagePath, 1000, 1000);
    }

    // A mutable copy goes to feature detection and the processor, leaving originalBitmap untouched
    // for the compare overlay.
    Bitmap bitmap = originalBitmap.copy(originalBitmap.getConfig(), true);
    featurePoints = Feature.detectFeaturePoints(getActivity(), bitmap, selectedImagePath);

    // No face points: a message is shown and the back press is posted to the view's queue, so it
    // runs after this lifecycle callback has returned.
    if (featurePoints.length <= 0) {

      Toast.makeText(getActivity(), R.string.no_face_detected, Toast.LENGTH_LONG).show();
      ivInstafilter.post(new BackPressRunnable());
    } else {
      // Each null check below keeps an existing processor or adapter. When the view is recreated
      // for the same fragment instance, earlier selections are reused instead of reset.
      if (makeupParams == null) {

        makeupParams = new MakeupProcessor(getActivity(), bitmap, featurePoints);
      }

      // Shows the processor's current result right away, before any smoothing or makeup has run.
      ivInstafilter.setImage(makeupParams.getResult());
      rvFilters.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
      if (filterAdapter == null) {

        filterAdapter = new FilterAdapter(getActivity(), progressBar, FilterHelper.getAllTypes(), new FilterSelectListener());
      }

      rvFilters.setAdapter(filterAdapter);
      rvLipstick.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
      if (lipstickAdapter == null) {
        // The initial preset is index 1 of the palette, the same index passed to the adapter as
        // its third argument; iris uses index 0 in both places.
        makeupParams.lipstickPreset = colorPalettes.getLipstickPresets()[1].value;
        lipstickAdapter = new ColorAdapter(getActivity(), progressBar, 1, colorPalettes.getLipstickPresets(), new LipstickSelectListener());
      }

      rvLipstick.setAdapter(lipstickAdapter);
      rvBlush.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
      if (blushAdapter == null) {
        makeupParams.blushShape = Makeup.BlushShape.DISK;
        makeupParams.blushPreset = colorPalettes.getBlushPresets()[1].value;
        blushAdapter = new ColorAdapter(getActivity(), progressBar, 1, colorPalettes.getBlushPresets(), new BlushSelectListener());
      }

      rvBlush.setAdapter(blushAdapter);
      rvEyeBrow.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
      if (eyeBrowAdapter == null) {
        makeupParams.eyeBrowPreset = colorPalettes.getEyebrowPresets()[1].value;
        makeupParams.eyeBrowColor = Color.BLACK;
        eyeBrowAdapter = new ColorAdapter(getActivity(), progressBar, 1, colorPalettes.getEyebrowPresets(), new EyeBrowSelectListener());
      }

      rvEyeBrow.setAdapter(eyeBrowAdapter);
      rvEyeLash.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
      if (eyeLashAdapter == null) {
        makeupParams.eyeLashPreset = colorPalettes.getEyelashPresets()[1].value;
        makeupParams.eyeLashColor = Color.BLACK;
        eyeLashAdapter = new ColorAdapter(getActivity(), progressBar, 1, colorPalettes.getEyelashPresets(), new EyeLashSelectListener());
      }

      rvEyeLash.setAdapter(eyeLashAdapter);
      rvIris.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
      if (irisAdapter == null) {
        makeupParams.irisPreset = colorPalettes.getEyelensPresets()[0].value;
        irisAdapter = new ColorAdapter(getActivity(), progressBar, 0, colorPalettes.getEyelensPresets(), new IrisSelectListener());
      }

      rvIris.setAdapter(irisAdapter);
      rvEyeShadow.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
      if (eyeShadowAdapter == null) {
        // Eye shadow presets carry a colour set and a mask set rather than one value. Both are
        // taken from the same preset so they stay paired.
        makeupParams.eyeShadowColors = colorPalettes.getEyeShadowPresets()[1].colors;
        makeupParams.eyeShadowMasks = colorPalettes.getEyeShadowPresets()[1].masks;
        eyeShadowAdapter = new ColorAdapter(getActivity(), progressBar, 1, colorPalettes.getEyeShadowPresets(), new EyeShadowSelectListener());
      }

      rvEyeShadow.setAdapter(eyeShadowAdapter);
      OverScrollDecoratorHelper.setUpOverScroll(rvFilters, OverScrollDecoratorHelper.ORIENTATION_HORIZONTAL);
      OverScrollDecoratorHelper.setUpOverScroll(rvLipstick, OverScrollDecoratorHelper.ORIENTATION_HORIZONTAL);
      OverScrollDecoratorHelper.setUpOverScroll(rvBlush, OverScrollDecoratorHelper.ORIENTATION_HORIZONTAL);
      OverScrollDecoratorHelper.setUpOverScroll(rvEyeBrow, OverScrollDecoratorHelper.ORIENTATION_HORIZONTAL);
      OverScrollDecoratorHelper.setUpOverScroll(rvEyeLash, OverScrollDecoratorHelper.ORIENTATION_HORIZONTAL);
      OverScrollDecoratorHelper.setUpOverScroll(rvIris, OverScrollDecoratorHelper.ORIENTATION_HORIZONTAL);
      OverScrollDecoratorHelper.setUpOverScroll(rvEyeShadow, OverScrollDecoratorHelper.ORIENTATION_HORIZONTAL);
      // Default strengths. They take effect when applyMakeup reads them in its onPreExecute, and
      // smoothing reads sbSmooth the same way.
      sbLipstick.setProgress(70.0F);
      sbBlush.setProgress(60.0F);
      sbEyeBrow.setProgress(60.0F);
      sbEyeLash.setProgress(70.0F);
      sbEyeShadow.setProgress(70.0F);
      sbSmooth.setProgress(15.0F);
      // Each bar gets its own listener instance, but the listener dispatches on the bar passed to
      // its callback.
      sbSmooth.setOnProgressChangedListener(new MakeupFrag.SeekBarChangeListener(sbSmooth));
      sbLipstick.setOnProgressChangedListener(new MakeupFrag.SeekBarChangeListener(sbLipstick));
      sbBlush.setOnProgressChangedListener(new MakeupFrag.SeekBarChangeListener(sbBlush));
      sbEyeBrow.setOnProgressChangedListener(new MakeupFrag.SeekBarChangeListener(sbEyeBrow));
      sbEyeLash.setOnProgressChangedListener(new MakeupFrag.SeekBarChangeListener(sbEyeLash));
      sbEyeShadow.setOnProgressChangedListener(new MakeupFrag.SeekBarChangeListener(sbEyeShadow));
      // Starts the pipeline: smoothing first, then on completion the first makeup render, which
      // also plays the sparkle effect and may remove the eye tabs.
      applySmooth();
      tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
          // The tab position is used as a MakeupTab ordinal, so layout tabs must be in enum order.
          // After the three eye tabs are removed, positions 0 to 4 still match.
          selectTab(MakeupFrag.MakeupTab.values()[tab.getPosition()]);
          setTabIconColor(true, tab.getPosition());
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
          setTabIconColor(false, tab.getPosition());
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {}
      });

      // An exception anywhere in the styling loop is swallowed, and selectTab and updateAutoButton
      // below are then skipped as well.
      try {
        for (int tabIndex = 0; tabIndex < tabLayout.getTabCount(); ++tabIndex) {
          if (tabIndex == 0) {
            setTabIconColor(true, tabIndex);
          } else {
            setTabIconColor(false, tabIndex);
          }
          setTabFont(tabIndex);
        }
        selectTab(MakeupTab.BEAUTYFI);
        // updateAutoButton ends with applySmooth. The smoothing started above has already shown
        // the progress bar in its onPreExecute, which runs synchronously inside executeOnExecutor,
        // so this second call returns without starting another task.
        updateAutoButton();
      } catch (Exception e) {
      }

    }

  }

  /**
   * Leaves the screen through the fragment manager's back stack, rather than the activity's back
   * handling used elsewhere here.
   */
  public void navigateBack() {
    getFragmentManager().popBackStack();
  }

  /**
   * Auto-beauty and done are ignored while a task shows the progress bar; back always responds.
   */
  @OnClick({ R.id.beautyAuto, R.id.fabBack, R.id.fabDone }) @SuppressLint({ "WrongConstant" }) void onClick(View view) {
    switch (view.getId()) {
      case R.id.beautyAuto:
        if (progressBar.getVisibility() != View.VISIBLE) {
          // Toggling recolours the button and, through updateAutoButton, reruns smoothing and then
          // makeup.
          makeupParams.autoBeauty = !makeupParams.autoBeauty;
          updateAutoButton();
        }
        break;
      case R.id.fabBack:
        getActivity().onBackPressed();
        break;
      case R.id.fabDone:
        if (progressBar.getVisibility() != View.VISIBLE) {
          saveAndShowDone(false);
        }
        break;
    }
  }

  /**
   * Animates out the previous tab's panel and records the new tab. It then shows only the strength
   * bar that belongs to the new tab, and only if a preset is chosen there: a preset of 0, or null
   * eye shadow colours, means nothing is applied. The smoothing bar is the BEAUTYFI panel itself,
   * and IRIS and FILTERS have no strength bar.
   */
  @SuppressLint("WrongConstant") private void showTab(View panelToShow, MakeupTab tab) {
    if (currentTab != null) {
      if (currentTab == MakeupTab.BEAUTYFI) {
        AnimationHelper.getInstance().hide(sbSmooth, null);
      } else if (currentTab == MakeupTab.LIPSTICK) {
        AnimationHelper.getInstance().hide(rvLipstick, null);
      } else if (currentTab == MakeupTab.BLUSHES) {
        AnimationHelper.getInstance().hide(rvBlush, null);
      } else if (currentTab == MakeupTab.BROWS) {
        AnimationHelper.getInstance().hide(rvEyeBrow, null);
      } else if (currentTab == MakeupTab.EYElASH) {
        AnimationHelper.getInstance().hide(rvEyeLash, null);
      } else if (currentTab == MakeupTab.IRIS) {
        AnimationHelper.getInstance().hide(rvIris, null);
      } else if (currentTab == MakeupTab.EYE_SHADOW) {
        AnimationHelper.getInstance().hide(rvEyeShadow, null);
      } else if (currentTab == MakeupTab.FILTERS) {
        AnimationHelper.getInstance().hide(rvFilters, null);
      }
    }

    currentTab = tab;
    sbLipstick.setVisibility(View.GONE);
    sbBlush.setVisibility(View.GONE);
    sbEyeBrow.setVisibility(View.GONE);
    sbEyeLash.setVisibility(View.GONE);
    sbEyeShadow.setVisibility(View.GONE);
    if (tab == MakeupTab.LIPSTICK && makeupParams.lipstickPreset != 0) {
      sbLipstick.setVisibility(View.VISIBLE);
    } else if (tab == MakeupTab.BLUSHES && makeupParams.blushPreset != 0) {
      sbBlush.setVisibility(View.VISIBLE);
    } else if (tab == MakeupTab.BROWS && makeupParams.eyeBrowPreset != 0) {
      sbEyeBrow.setVisibility(View.VISIBLE);
    } else if (tab == MakeupTab.EYElASH && makeupParams.eyeLashPreset != 0) {
      sbEyeLash.setVisibility(View.VISIBLE);
    } else if (tab == MakeupTab.EYE_SHADOW && makeupParams.eyeShadowColors != null) {
      sbEyeShadow.setVisibility(View.VISIBLE);
    }

    if (panelToShow != null) {
      // Visibility is forced on before the show animation in case the panel was left hidden.
      if (panelToShow.getVisibility() != View.VISIBLE) {
        panelToShow.setVisibility(View.VISIBLE);
      }

      AnimationHelper.getInstance().show(panelToShow, null);
    }
  }

  /**
   * Maps each tab to the panel it controls: the smoothing bar for BEAUTYFI and a preset list for
   * every other tab.
   */
  private void selectTab(MakeupTab selectedTab) {
    switch (selectedTab) {
      case BEAUTYFI:
        showTab(sbSmooth, selectedTab);
        break;
      case LIPSTICK:
        showTab(rvLipstick, selectedTab);
        break;
      case BLUSHES:
        showTab(rvBlush, selectedTab);
        break;
      case BROWS:
        showTab(rvEyeBrow, selectedTab);
        break;
      case EYElASH:
        showTab(rvEyeLash, selectedTab);
        break;
      case IRIS:
        showTab(rvIris, selectedTab);
        break;
      case EYE_SHADOW:
        showTab(rvEyeShadow, selectedTab);
        break;
      case FILTERS:
        showTab(this.rvFilters, selectedTab);
        break;
      default:
        break;
    }
  }

  /**
   * Captures the filtered view in the background. With preview true, the busy check is skipped and
   * the capture is made and discarded without saving. Otherwise the image is saved and the done
   * screen opens with the saved path and the source path. A cancelled AsyncTask gets onCancelled
   * instead of onPostExecute, so a replaced save never reaches its callback.
   */
  @SuppressLint({ "WrongConstant", "StaticFieldLeak" }) private void saveAndShowDone(final boolean preview) {
    if (preview || progressBar.getVisibility() != View.VISIBLE) {
      if (saveTask != null) {
        saveTask.cancel(true);
      }

      saveTask = new android.os.AsyncTask<Void, Void, String>() {
        protected String doInBackground(Void... args) {
          return renderImage(preview);
        }

        protected void onPostExecute(String path) {
          super.onPostExecute(path);
          if (getActivity() != null) {
            progressBar.setVisibility(View.GONE);
            sbSmooth.setEnabled(true);
            sbLipstick.setEnabled(true);
            sbBlush.setEnabled(true);
            sbEyeBrow.setEnabled(true);
            sbEyeLash.setEnabled(true);
            sbEyeShadow.setEnabled(true);
            // path is null for previews and when the capture was interrupted; only a real save
            // moves on to the done screen.
            if (path != null) {
              Log.w("blg", "" + path);
              ((BaseActivity) getActivity()).startSubActivity(DoneFragment.class.getName(), DoneFragment.newInstance(path, selectedImagePath));
            }
          }
        }

        protected void onPreExecute() {
          super.onPreExecute();
          // Previews neither show the progress bar nor lock the seek bars, though onPostExecute
          // still hides the bar and unlocks them.
          if (!preview) {
            progressBar.setVisibility(View.VISIBLE);
            sbSmooth.setEnabled(false);
            sbLipstick.setEnabled(false);
            sbBlush.setEnabled(false);
            sbEyeBrow.setEnabled(false);
            sbEyeLash.setEnabled(false);
            sbEyeShadow.setEnabled(false);
          }
        }
      };
      saveTask.executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }
  }

  private void setTabIconColor(boolean isSelected, int position) {
    // Reaches into TabLayout's view tree: its first child holds one view per tab, whose child 0 is
    // the icon and child 1 the label. setTabFont relies on the same structure.
    ViewGroup vg = (ViewGroup) ((ViewGroup) tabLayout.getChildAt(0)).getChildAt(position);
    if (isSelected) {
      ((ImageView) vg.getChildAt(0)).setColorFilter(android.support.v4.content.ContextCompat.getColor(getActivity(), R.color.white));
    } else {
      ((ImageView) vg.getChildAt(0)).setColorFilter(android.support.v4.content.ContextCompat.getColor(getActivity(), R.color.themeColor));
    }
  }

  /**
   * Skipped while any task shows the progress bar. The strength is the seek bar value times 10, so
   * the default 15 gives 150. When smoothing finishes, applyMakeup renders the makeup over the
   * newly smoothed image.
   */
  @SuppressLint("WrongConstant") private void applySmooth() {
    if (progressBar.getVisibility() != View.VISIBLE) {
      final float strength = sbSmooth.getProgress() * 10.0F;
      if (smoothTask != null) {
        smoothTask.cancel(true);
      }

      smoothTask = new android.os.AsyncTask<Void, Void, Void>() {
        protected Void doInBackground(Void... args) {
          makeupParams.smooth(strength);
          return null;
        }

        protected void onPostExecute(Void result) {
          super.onPostExecute(result);
          if (getActivity() != null) {
            // The bar is hidden before applyMakeup is called, because applyMakeup also returns
            // early while the bar is visible.
            progressBar.setVisibility(View.GONE);
            sbSmooth.setEnabled(true);
            sbLipstick.setEnabled(true);
            sbBlush.setEnabled(true);
            sbEyeBrow.setEnabled(true);
            sbEyeLash.setEnabled(true);
            sbEyeShadow.setEnabled(true);
            applyMakeup();
          }
        }

        protected void onPreExecute() {
          super.onPreExecute();
          progressBar.setVisibility(View.VISIBLE);
          sbSmooth.setEnabled(false);
          sbLipstick.setEnabled(false);
          sbBlush.setEnabled(false);
          sbEyeBrow.setEnabled(false);
          sbEyeLash.setEnabled(false);
          sbEyeShadow.setEnabled(false);
        }
      };
      smoothTask.executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }
  }

  /**
   * Renders every makeup layer in the background and shows the result; skipped while the progress
   * bar is visible. The first completed render, detected by the sparkle view still being hidden,
   * plays the sparkle effect, runs a preview capture and may drop the eye tabs.
   */
  @SuppressLint({ "WrongConstant", "StaticFieldLeak" }) private void applyMakeup() {
    if (progressBar.getVisibility() != View.VISIBLE) {
      if (renderTask != null) {
        renderTask.cancel(true);
      }

      renderTask = new android.os.AsyncTask<Void, Void, Void>() {
        protected Void doInBackground(Void... args) {
          makeupParams.render();
          return null;
        }

        protected void onPostExecute(Void result) {
          super.onPostExecute(result);
          if (getActivity() != null) {
            progressBar.setVisibility(View.GONE);
            ivInstafilter.setImage(makeupParams.getResult());
            sbSmooth.setEnabled(true);
            sbLipstick.setEnabled(true);
            sbBlush.setEnabled(true);
            sbEyeBrow.setEnabled(true);
            sbEyeLash.setEnabled(true);
            sbEyeShadow.setEnabled(true);
            // The sparkle view stays visible afterwards, so this block runs only once per view.
            if (viewSparkleEffect.getVisibility() != View.VISIBLE) {
              viewSparkleEffect.setVisibility(View.VISIBLE);
              viewSparkleEffect.post(new MakeupFrag.SparkleRunnable());
              // Preview pass: captures the filtered view once without saving it.
              saveAndShowDone(true);
              // without eye features the eye-related tabs are removed
              if (!makeupParams.eyeFeaturesFound) {
                // Tab 0 is selected first so the current tab is never one being removed. Removal
                // runs from the highest index down, 7 then 6 then 5, so each ordinal still points
                // at the intended tab when it is removed.
                tabLayout.getTabAt(0).select();
                tabLayout.removeTabAt(MakeupTab.EYE_SHADOW.ordinal());
                tabLayout.removeTabAt(MakeupTab.EYElASH.ordinal());
                tabLayout.removeTabAt(MakeupTab.BROWS.ordinal());
              }
            }
          }
        }

        protected void onPreExecute() {
          super.onPreExecute();
          // Strengths are read here on the main thread, so the background render uses values fixed
          // at its start. Lipstick is the bar value plus 80, so the default 70 gives 150. Blush is
          // the value over five times the maximum, so 60 on a bar with maximum 100 gives 0.12.
          // Brows, lashes and shadow are the value over the maximum.
          makeupParams.lipstickIntensity = sbLipstick.getProgress() + 80;
          makeupParams.blushIntensity = sbBlush.getProgress() / (sbBlush.getMax() * 5.0F);
          makeupParams.eyeBrowIntensity = sbEyeBrow.getProgress() / sbEyeBrow.getMax();
          makeupParams.eyeLashIntensity = sbEyeLash.getProgress() / sbEyeLash.getMax();
          makeupParams.eyeShadowIntensity = sbEyeShadow.getProgress() / sbEyeShadow.getMax();
          progressBar.setVisibility(View.VISIBLE);
          sbSmooth.setEnabled(false);
          sbLipstick.setEnabled(false);
          sbBlush.setEnabled(false);
          sbEyeBrow.setEnabled(false);
          sbEyeLash.setEnabled(false);
          sbEyeShadow.setEnabled(false);
        }
      };
      renderTask.executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }
  }

  /**
   * Captures ivInstafilter at the original bitmap's size, so the filtered output has the photo's
   * dimensions rather than the view's. For a non-preview it writes a new image file and passes the
   * path to scanFile; the capture is recycled either way. Returns the saved path, or null for
   * previews and when the capture is interrupted.
   */
  private String renderImage(boolean isPreview) {
    String savedFilePath = null;

    try {
      // Timestamps before and after the capture go to standard output.
      System.out.println("start:" + System.currentTimeMillis());
      Bitmap bitmap = ivInstafilter.capture(originalBitmap.getWidth(), originalBitmap.getHeight());
      System.out.println("complete: " + System.currentTimeMillis());
      if (!isPreview) {
        File file = MediaFileHelper.getInstance().createImageFile(getActivity());
        savedFilePath = imageStorage.saveBitmap(bitmap, file.toString());
        imageStorage.scanFile(getActivity(), savedFilePath);
      }

      bitmap.recycle();
    } catch (InterruptedException e) {
      e.printStackTrace();
    }
    return savedFilePath;
  }

  /**
   * After flMain's first layout, shrinks it to the largest size with the photo's aspect ratio. The
   * height freed below it goes to the bottom toolbar, capped at a third of the view's measured
   * height.
   */
  private void fitViewToImage(final View view) {
    if (view != null) {
      ViewTreeObserver vto = view.getViewTreeObserver();
      if (vto.isAlive()) {
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
          @Override public void onGlobalLayout() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
              // The listener removes itself first so the resize it triggers does not call it
              // again; below API 16 the older method name is used.
              view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            } else {
              view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }

            viewSize = new Point(view.getWidth(), view.getHeight());
            Point imageSize = fitSize(new Point(originalBitmap.getWidth(), originalBitmap.getHeight()), viewSize);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.width = imageSize.x;
            params.height = imageSize.y;
            view.setLayoutParams(params);
            // getHeight still returns the pre-resize height, since new layout params apply only at
            // the next layout. Example: a 1080 by 1500 view and a 1000 by 1000 photo give 1080 by
            // 1080. A 300 pixel toolbar plus the 420 freed pixels makes 720, which is at least
            // 1500 / 3 = 500, so the toolbar is set to 500.
            if (view.getHeight() > imageSize.y) {
              int bottomHeight = bottomToolbar.getHeight() + view.getHeight() - imageSize.y;
              if (bottomHeight >= view.getHeight() / 3) {
                bottomToolbar.getLayoutParams().height = view.getHeight() / 3;
              } else {
                bottomToolbar.getLayoutParams().height = bottomHeight;
              }

              bottomToolbar.setLayoutParams(bottomToolbar.getLayoutParams());
            }
          }
        });
      }
    }
  }

  /**
   * Auto-beauty on is shown as white on the accent colour, and off as theme colour on transparent;
   * smoothing is then rerun so the change takes effect. The button's child 0 must be an ImageView
   * and child 1 a TextView.
   */
  private void updateAutoButton() {
    int color;
    if (makeupParams.autoBeauty) {
      color = android.support.v4.content.ContextCompat.getColor(getActivity(), R.color.white);
      beautyAuto.setBackgroundResource(R.color.colorAccent);
    } else {
      color = android.support.v4.content.ContextCompat.getColor(getActivity(), R.color.themeColor);
      beautyAuto.setBackgroundResource(R.color.transparent);
    }

    ((ImageView) beautyAuto.getChildAt(0)).setColorFilter(color);
    ((TextView) beautyAuto.getChildAt(1)).setTextColor(color);
    applySmooth();
  }

  private void setTabFont(int position) {
    // A new Typeface is created from the configured font asset path for each tab.
    ViewGroup vg = (ViewGroup) ((ViewGroup) tabLayout.getChildAt(0)).getChildAt(position);
    ((TextView) vg.getChildAt(1)).setTypeface(Typeface.createFromAsset(getResources().getAssets(), CalligraphyConfig.get().getFontPath()));
  }

  /**
   * Re size image dimensions to fit in into container size
   *
   * @param maxSize of container
   * @return optimum size.
   */
  public Point fitSize(Point srcSize, Point maxSize) {
    // Starts from the full container width and derives the height from the source aspect ratio; if
    // that is too tall, the height is clamped and the width derived instead. Example: an 800 by
    // 1200 source in 1080 by 1200 gives ratio 0.667 and height 1620, clamped to 1200 with width
    // 800. Results are truncated to whole pixels.
    int width = maxSize.x;
    float ratio = (float) srcSize.x / srcSize.y;
    float height = width / ratio;
    if (height > maxSize.y) {
      height = maxSize.y;
      width = (int) (height * ratio);
    }

    return new Point(width, (int) height);
  }

  private enum MakeupTab {
    /**
     * Order matters: tab positions become these constants by ordinal, and the eye tabs are removed
     * by ordinal.
     */
    BEAUTYFI, FILTERS, LIPSTICK, BLUSHES, IRIS, BROWS, EYElASH, EYE_SHADOW
  }

  class FilterSelectListener implements FilterAdapter.OnItemSelectedListener {
    @Override
    public void onItemSelected(FilterHelper.FilterType item, int position) {
      // Only the GPU filter changes; the makeup render is not repeated.
      ivInstafilter.setFilter(FilterHelper.getFilter(getActivity(), item));
    }
  }

  class ImageCompareTouchListener implements View.OnTouchListener {

    /**
     * While pressed, the unedited photo is shown over the result; on release the overlay is hidden
     * and loaded with the current result. Returning true consumes ACTION_DOWN, which is needed to
     * receive the ACTION_UP that follows.
     */
    @SuppressLint("WrongConstant") @Override public boolean onTouch(View v, MotionEvent event) {
      if (event.getAction() == MotionEvent.ACTION_UP) {
        imgCompare.setActivated(false);
        ivImage.setVisibility(View.GONE);
        ivImage.setImageBitmap(makeupParams.getResult());
      } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
        imgCompare.setActivated(true);
        ivImage.setVisibility(View.VISIBLE);
        ivImage.setImageBitmap(originalBitmap);
      }

      return true;
    }

    public ImageCompareTouchListener() {
    }
  }

  class EyeShadowSelectListener implements Callback {
    @Override
    public void onResult(Object o) {
      try {
        // The chosen preset arrives as an Object. A failed cast is printed and leaves the current
        // shadow unchanged.
        IntGrid eyeShadowGrid = (IntGrid) o;
        makeupParams.eyeShadowColors = eyeShadowGrid.colors;
        makeupParams.eyeShadowMasks = eyeShadowGrid.masks;
        applyMakeup();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    public EyeShadowSelectListener() {
    }
  }

  class IrisSelectListener implements Callback {
    @Override
    public void onResult(Object o) {
      // Iris has no strength bar, so only the preset is stored and rendered.
      IntGrid irisGrid = (IntGrid) o;
      makeupParams.irisPreset = irisGrid.value;
      applyMakeup();
    }

    public IrisSelectListener() {
    }
  }

  class EyeLashSelectListener implements Callback {
    @Override
    @SuppressLint("WrongConstant") public void onResult(Object o) {
      IntGrid grid = (IntGrid) o;
      // applyMakeup may be skipped if a task is still running; the stored preset is then used by
      // the next render. Preset 0 hides the strength bar, and any other value shows it.
      makeupParams.eyeLashPreset = grid.value;
      applyMakeup();
      if (makeupParams.eyeLashPreset == 0) {
        sbEyeLash.setVisibility(View.GONE);
      } else {
        sbEyeLash.setVisibility(View.VISIBLE);
      }
    }

    public EyeLashSelectListener() {
    }
  }

  class EyeBrowSelectListener implements Callback {
    @Override
    @SuppressLint("WrongConstant") public void onResult(Object o) {
      IntGrid grid = (IntGrid) o;
      // Same flow as lashes: store, render if idle, then show the brow bar only for a non-zero
      // preset.
      makeupParams.eyeBrowPreset = grid.value;
      applyMakeup();
      if (makeupParams.eyeBrowPreset == 0) {
        sbEyeBrow.setVisibility(View.GONE);
      } else {
        sbEyeBrow.setVisibility(View.VISIBLE);
      }
    }

    public EyeBrowSelectListener() {
    }
  }

  class BlushSelectListener implements Callback {
    @Override
    @SuppressLint("WrongConstant") public void onResult(Object o) {
      IntGrid grid = (IntGrid) o;
      // Same flow for blush; preset 0 hides its strength bar.
      makeupParams.blushPreset = grid.value;
      applyMakeup();
      if (makeupParams.blushPreset == 0) {
        sbBlush.setVisibility(View.GONE);
      } else {
        sbBlush.setVisibility(View.VISIBLE);
      }
    }

    public BlushSelectListener() {
    }
  }

  class LipstickSelectListener implements Callback {
    @Override
    @SuppressLint("WrongConstant") public void onResult(Object o) {
      IntGrid grid = (IntGrid) o;
      // Same flow for lipstick; preset 0 hides its strength bar.
      makeupParams.lipstickPreset = grid.value;
      applyMakeup();
      if (makeupParams.lipstickPreset == 0) {
        sbLipstick.setVisibility(View.GONE);
      } else {
        sbLipstick.setVisibility(View.VISIBLE);
      }
    }

    public LipstickSelectListener() {
    }
  }

  class BackPressRunnable implements Runnable {
    @Override
    public void run() {
      // Goes through the activity's back handling, so whatever the host does on back applies here.
      getActivity().onBackPressed();
    }

    public BackPressRunnable() {
    }
  }

  class SparkleRunnable implements Runnable {
    @Override
    public void run() {
      // The view's background must be an AnimationDrawable. Stopping a running animation first
      // makes start replay it from the beginning.
      AnimationDrawable animationDrawable = (AnimationDrawable) viewSparkleEffect.getBackground();
      if (animationDrawable.isRunning()) {
        animationDrawable.stop();
      }

      animationDrawable.start();
      // A new player is created for each sparkle and releases itself when the sound ends.
      MediaPlayer player = MediaPlayer.create(getActivity(), R.raw.magic);
      player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
          mediaPlayer.release();
        }
      });
      player.start();
    }
  }

  /**
   * Acts only when the finger lifts, so dragging does not start a render for each step. The
   * smoothing bar reruns smoothing, which then renders makeup; the other bars render makeup
   * directly.
   */
  private class SeekBarChangeListener implements BubbleSeekBar.OnProgressChangedListener {
    private BubbleSeekBar seekBar;

    @Override
    public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {
    }

    @Override
    public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {
      if (bubbleSeekBar == sbSmooth) {
        applySmooth();
      } else if (bubbleSeekBar == sbLipstick || bubbleSeekBar == sbBlush || bubbleSeekBar == sbEyeBrow || bubbleSeekBar == sbEyeLash || bubbleSeekBar == sbEyeShadow) {
        applyMakeup();
      }
    }

    @Override
    public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {
    }

    public SeekBarChangeListener(BubbleSeekBar seekBar) {
      this.seekBar = seekBar;
    }
  }

  @Override
  public void onStart() {
    super.onStart();
    // smoothing or rendering that onStop cancelled runs again
    if (smoothTask != null && smoothTask.isCancelled() && progressBar.getVisibility() == View.VISIBLE) {
      // A cancelled smoothing task never reaches onPostExecute, so the bar can still be showing.
      // It is hidden first because applySmooth does nothing while it is visible.
      progressBar.setVisibility(View.GONE);
      applySmooth();
    }
  }

  @Override
  public void onStop() {
    // Cancelling keeps these tasks' onPostExecute callbacks from running after the fragment stops;
    // onStart restarts only smoothing.
    if (saveTask != null) {
      saveTask.cancel(true);
    }

    if (smoothTask != null) {
      smoothTask.cancel(true);
    }

    if (renderTask != null) {
      renderTask.cancel(true);
    }

    super.onStop();
  }
}
