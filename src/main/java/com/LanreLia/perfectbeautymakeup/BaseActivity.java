/*
 * Base activity that gives its subclasses fragment navigation, Calligraphy font wrapping and
 * action-bar menu handling. replaceFragment and replaceFragmentWithZoom build a fragment from a
 * class name, tag it with that same name, and swap it into R.id.content_main with slide or zoom
 * animations, adding it to the back stack if asked. onCreateOptionsMenu caches the home and delete
 * items so the visibility setters can change them later; until the menu exists those setters do
 * nothing. Menu clicks go to DoneFragment or GalleryFragment only when that fragment is found by
 * its class-name tag and is visible.
 */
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

    /**
     * Stays null until onCreateOptionsMenu runs, which is why both visibility setters check for
     * null first.
     */
    protected MenuItem deleteMenuItem;
    protected MenuItem homeMenuItem;

    /**
     * Starts SubActivity with the given action set as the intent action. Extras are copied onto
     * the intent only when they are non-null.
     */
    public void startSubActivity(String action, Bundle extras) {
        Intent intent = new Intent(this, SubActivity.class);
        intent.setAction(action);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }

    /**
     * fragmentTag is both the tag and the class name passed to Fragment.instantiate, so it must be
     * a fully qualified Fragment class name such as GalleryFragment.class.getName().
     * onOptionsItemSelected relies on that same tag to find these fragments again.
     */
    public void replaceFragment(final String fragmentTag, final String backStackTag, final Bundle bundle) {

        Fragment currentFragment = getSupportFragmentManager().findFragmentByTag(fragmentTag);
        if (currentFragment != null) {
            // An existing fragment with the same tag is removed in its own transaction first, so
            // the new instance starts fresh with the given bundle.
            getSupportFragmentManager().beginTransaction().remove(currentFragment).commit();
        }

        // The bundle becomes the new fragment's arguments; passing null gives a fragment with no
        // arguments.
        Fragment newFragment = Fragment.instantiate(this, fragmentTag, bundle);

        if (backStackTag != null) {
            // The four slots are enter, exit, popEnter and popExit, and 0 means no animation. The
            // new fragment slides in from the right, and on Back it slides out to the right.
            // commitAllowingStateLoss lets the swap run even after the activity state is saved,
            // but then the swap can be lost if the activity is recreated.
            getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(
                            R.anim.slide_in_right,
                            0, 0,
                            R.anim.slide_out_right)
                    .replace(R.id.content_main, newFragment, fragmentTag)
                    .addToBackStack(backStackTag)
                    .commitAllowingStateLoss();
        } else {
            // With no back-stack name the swap is not recorded, so Back does not return to the
            // previous fragment.
            getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(
                            R.anim.slide_in_right,
                            0, 0,
                            R.anim.slide_out_right
                    )
                    .replace(R.id.content_main, newFragment, fragmentTag)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its custom fonts to the views this
        // activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Same flow as replaceFragment, but the entering fragment zooms in and a popped fragment zooms
     * out.
     */
    public void replaceFragmentWithZoom(final String fragmentTag, final String backStackTag, final Bundle bundle) {

        Fragment currentFragment = getSupportFragmentManager().findFragmentByTag(fragmentTag);
        if (currentFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(currentFragment).commit();
        }

        Fragment newFragment = Fragment.instantiate(this, fragmentTag, bundle);

        if (backStackTag != null) {
            getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(
                            R.anim.zoom_in,
                            0,
                            0,
                            R.anim.zoom_out
                    )
                    .replace(R.id.content_main, newFragment, fragmentTag)
                    .addToBackStack(backStackTag)
                    .commitAllowingStateLoss();
        } else {
            getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(
                            R.anim.zoom_in,
                            0,
                            0,
                            R.anim.zoom_out

                    )
                    .replace(R.id.content_main, newFragment, fragmentTag)
                    .commitAllowingStateLoss();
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
        // Cached for setHomeItemVisible and setDeleteItemVisible. findItem returns null when the
        // menu has no item with that id.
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
                // Finds the fragment by its class-name tag, the same tag replaceFragment gives it.
                // The click does nothing unless that fragment is currently visible.
                DoneFragment doneFragment = (DoneFragment) getSupportFragmentManager().findFragmentByTag(DoneFragment.class.getName());
                if (doneFragment != null && doneFragment.isVisible()) {
                    doneFragment.goHome();
                }
                break;
            // The toolbar's up arrow acts exactly like the system Back button.
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.action_delete:
                GalleryFragment galleryFragment = (GalleryFragment) getSupportFragmentManager().findFragmentByTag(GalleryFragment.class.getName());
                if (galleryFragment != null && galleryFragment.isVisible()) {
                    galleryFragment.confirmDelete();
                }
                break;
            default:
                // Ids not handled here go to the superclass. Handled ids reach return true so the
                // click counts as consumed.
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

}
