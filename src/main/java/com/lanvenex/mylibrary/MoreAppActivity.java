/*
 * Shows two vertical lists, one filled by VariantAdapter and one by MoreTab2Adapter, each built
 * from the application context. On creation it reads the "pos" string extra from the launching
 * intent and logs it at warning level. No other state is shared between the two lists.
 */
package com.lanvenex.mylibrary;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.util.Log;

import com.lanvenex.adapter.MoreTab2Adapter;
import com.lanvenex.adapter.VariantAdapter;

public class MoreAppActivity extends AppCompatActivity {

    private RecyclerView recycleTab1;
    private VariantAdapter tab1Adapter;
    private RecyclerView recycleTab2;
    private MoreTab2Adapter tab2Adapter;
    private String position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViewById, or the lookups below find nothing.
        setContentView(ResourceIds.LayoutIds.more_app_actvity);

        Intent i = getIntent();
        // getStringExtra returns null when the intent carries no "pos" extra; string concatenation
        // in the log call below turns that into the text "null" instead of throwing.
        position = i.getStringExtra("pos");
        Log.w("sbg500", "" + position);
        recycleTab1 = (RecyclerView) findViewById(ResourceIds.ViewIds.recycle_tab1);
        recycleTab1.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        tab1Adapter = new VariantAdapter(getApplicationContext());
        recycleTab1.setAdapter(tab1Adapter);
        recycleTab1.setItemAnimator(new DefaultItemAnimator());

        recycleTab2 = (RecyclerView) findViewById(ResourceIds.ViewIds.recycle_tab2);
        recycleTab2.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        tab2Adapter = new MoreTab2Adapter(getApplicationContext());
        recycleTab2.setAdapter(tab2Adapter);
        recycleTab2.setItemAnimator(new DefaultItemAnimator());
    }

}
