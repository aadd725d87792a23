/*
 * The result screen after a save. It shows the saved picture and sends it to one of several
 * sharing targets through ShareHelper. newInstance builds only the argument Bundle: the caller
 * attaches it to this fragment, and onCreateView reads SAVED_PATH from it. Once the menu is
 * prepared, the activity's home item is turned on; goHome returns to MainActivity and closes the
 * host activity.
 */
package com.LanreLia.perfectbeautymakeup;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class DoneFragment extends Fragment implements View.OnClickListener {

    private String savedPath;

    /**
     * SOURCE_PATH is stored alongside the saved path, but this fragment reads only SAVED_PATH.
     */
    public static Bundle newInstance(String savedPath, String sourcePath) {
        Bundle bundle = new Bundle();
        bundle.putString("SAVED_PATH", savedPath);
        bundle.putString("SOURCE_PATH", sourcePath);
        return bundle;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_done, container, false);
        setHasOptionsMenu(true);
        // This needs the Bundle from newInstance; if no arguments were set, getArguments() is null
        // and this line throws.
        savedPath = getArguments().getString("SAVED_PATH");
        ImageView ivSaved = (ImageView) view.findViewById(R.id.ivSaved);
        ivSaved.setImageBitmap(MediaFileHelper.getInstance().decodeFileWithExif(savedPath, 1000, 1000));
        // Every id here must have a case in onClick; a button left out of this array gets no
        // listener and does nothing.
        int[] buttonIds = {R.id.btnInstagram, R.id.btnFacebook, R.id.btnWhatsApp, R.id.btnTwitter,
                R.id.btnLine, R.id.btnWeChat, R.id.btnMessages, R.id.btnShare};
        for (int id : buttonIds) {
            view.findViewById(id).setOnClickListener(this);
        }
        return view;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // the activity's menu items exist from here on
        ((BaseActivity) getActivity()).setHomeItemVisible(true);
    }

    @Override
    public void onClick(View view) {
        ShareHelper shareHelper = ShareHelper.getInstance();
        // The app-specific targets also receive the tapped view; the generic share button passes
        // null in its place.
        switch (view.getId()) {
            case R.id.btnInstagram:
                shareHelper.shareToInstagram(getActivity(), savedPath, view);
                break;
            case R.id.btnFacebook:
                shareHelper.shareToFacebook(getActivity(), savedPath, view);
                break;
            case R.id.btnWhatsApp:
                shareHelper.shareToWhatsApp(getActivity(), savedPath, view);
                break;
            case R.id.btnTwitter:
                shareHelper.shareToTwitter(getActivity(), savedPath, view);
                break;
            case R.id.btnLine:
                shareHelper.shareToLine(getActivity(), savedPath, view);
                break;
            case R.id.btnWeChat:
                shareHelper.shareToWeChat(getActivity(), savedPath, view);
                break;
            case R.id.btnMessages:
                shareHelper.shareToMessages(getActivity(), savedPath, view);
                break;
            case R.id.btnShare:
                shareHelper.shareImage(getActivity(), savedPath, null);
                break;
            default:
                break;
        }
    }

    public void goHome() {
        // MainActivity is started afresh on its home screen, the activities above it are closed
        Intent intent = new Intent(getActivity(), MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        // The host activity is finished as well, so Back from MainActivity will not return to this
        // screen.
        getActivity().finish();
    }
}
