package com.LanreLia.perfectbeautymakeup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class BaseActivity extends AppCompatActivity {

    protected MenuItem deleteMenuItem;
    protected MenuItem homeMenuItem;

    public void startSubActivity(String action, Bundle extras) {
        Intent intent = new Intent(this, SubActivity.class);
        intent.setAction(action);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }

    public void replaceFragment(final String fragmentTag, final String backStackTag, final Bundle bundle) {

        Fragment currentFragment = g().a(fragmentTag);
        if (currentFragment != null) {
            g().a().a(currentFragment).c();
        }

        Fragment newFragment = Fragment.instantiate(this, fragmentTag, bundle);

        if (backStackTag != null) {
            g().a()
                    .a(
                            R.anim.slide_in_right,
                            0, 0,
                            R.anim.slide_out_right)
                    .b(R.id.content_main, newFragment, fragmentTag)
                    .a(backStackTag)
                    .d();
        } else {
            g().a()
                    .a(
                            R.anim.slide_in_right,
                            0, 0,
                            R.anim.slide_out_right
                    )
                    .b(R.id.content_main, newFragment, fragmentTag)
                    .d();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    public void replaceFragmentWithZoom(final String fragmentTag, final String backStackTag, final Bundle bundle) {

        Fragment currentFragment = g().a(fragmentTag);
        if (currentFragment != null) {
            g().a().a(currentFragment).c();
        }

        Fragment newFragment = Fragment.instantiate(this, fragmentTag, bundle);

        if (backStackTag != null) {
            g().a()
                    .a(
                            R.anim.zoom_in,
                            0,
                            0,
                            R.anim.zoom_out
                    )
                    .b(R.id.content_main, newFragment, fragmentTag)
                    .a(backStackTag)
                    .d();
        } else {
            g().a()
                    .a(
                            R.anim.zoom_in,
                            0,
                            0,
                            R.anim.zoom_out

                    )
                    .b(R.id.content_main, newFragment, fragmentTag)
                    .d();
        }
    }

    public void setHomeItemVisible(boolean visible) {
        if (homeMenuItem != null) {
            homeMenuItem.setVisible(visible);
        }
    }

    public void setDeleteItemVisible(boolean visible) {
        if (deleteMenuItem != null) {
            deleteMenuItem.setVisible(visible);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        homeMenuItem = menu.findItem(R.id.actionHome);
        deleteMenuItem = menu.findItem(R.id.action_delete);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        switch (id) {
            case R.id.actionHome:
                DoneFragment doneFragment = (DoneFragment) g().a(DoneFragment.class.getName());
                if (doneFragment != null && doneFragment.t()) {
                    doneFragment.goHome();
                }
                break;
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.action_delete:
                GalleryFragment galleryFragment = (GalleryFragment) g().a(GalleryFragment.class.getName());
                if (galleryFragment != null && galleryFragment.t()) {
                    galleryFragment.confirmDelete();
                }
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

}
