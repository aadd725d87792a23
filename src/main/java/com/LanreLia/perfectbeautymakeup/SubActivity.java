package com.LanreLia.perfectbeautymakeup;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

public class SubActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_sub);
        // Binding must follow setContentView, since the views it finds come from that layout.
        ButterKnife.bind(this);
        setSupportActionBar(this.toolbar);
        // A non-null bundle means a restore that brings its fragments back, so the fragment is
        // added only on a first start.
        if (bundle == null) {
            // the intent's action names the fragment to show, its extras are the fragment's arguments
            replaceFragment(getIntent().getAction(), null, getIntent().getExtras());
        }
    }
}
