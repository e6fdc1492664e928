/*
 * Shows a titled list built from three parallel arrays passed in the launching Intent (icons,
 * texts and URLs), and opens a tapped row's URL in CommonWebViewActivity. init reads the extras,
 * adjusts the action bar and passes the arrays to initListView. initListView turns each index into
 * one row map in data. The click listener later reads that same list by position, so data and the
 * adapter must stay in step.
 */
package com.caldador.bjevapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.caldador.bjevapp.R;
import com.caldador.bjevapp.utils.SkinSettingManager;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通用ListView列表Activity
 */
public class CommonListViewActivity extends BaseActivity {

    private SimpleAdapter mAdapter;
    @ViewInject(R.id.list_in_common_activity)
    private ListView listView;
    @ViewInject(R.id.activity_common_list_view_container)
    private LinearLayout activity_common_list_view_container;
    /**
     * Row maps keyed "title", "urlPath" and "iconId". Only title and iconId are bound to views;
     * urlPath is carried for the click handler.
     */
    private List<Map<String, Object>> data;

    private String _activityTitle;
    private String[] _listStr;
    private String[] _urlStr;
    private int[] _iconId;


    @Override
    public void setContentView() {
        setContentView(R.layout.activity_common_list_view);
    }

    @Override
    protected void onResume() {
        // Re-applies the skin settings to the root layout each time the screen resumes.
        SkinSettingManager.initSkins(activity_common_list_view_container);
        super.onResume();
    }

    @Override
    public void init() {

        Intent intent = this.getIntent();
        // These keys must match what the caller put in the Intent; an array extra that is absent
        // comes back as null, and textStr is required by initListView.
        _iconId = intent.getIntArrayExtra("iconId");
        _listStr = intent.getStringArrayExtra("textStr");
        _urlStr = intent.getStringArrayExtra("urlStr");
        _activityTitle = intent.getStringExtra("activityTitle");
        actionbar_logo.setVisibility(View.GONE);
        actionbar_txt_btn_right.setVisibility(View.GONE);
        actionbar_title.setVisibility(View.VISIBLE);
        setTitle(_activityTitle);

        initListView(_iconId, _listStr, _urlStr);
    }

    private void initListView(int[] iconId, String[] textStr, String[] urlStr) {
        data = new ArrayList<Map<String, Object>>();
        // The loop count comes from textStr, so urlStr and iconId need at least as many entries;
        // for example, three texts need three URLs and three icon ids.
        for (int i = 0; i < textStr.length; i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("title", textStr[i]);
            map.put("urlPath", urlStr[i]);
            map.put("iconId", iconId[i]);
            data.add(map);
        }
        // The int stored under "iconId" is bound to the image view as a drawable resource id.
        // urlPath has no view.
        mAdapter = new SimpleAdapter(this, data, R.layout.template_list_item_01,
                new String[]{"title", "iconId"}, new int[]{R.id.introduce_list_item_title, R.id.introduce_list_item_img});
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes data directly because the adapter was built from this same
                // list.
                Map<String, Object> selectItem = data.get(position);
                String title = selectItem.get("title").toString();
                String urlPath = selectItem.get("urlPath").toString();
                Intent intent = new Intent(CommonListViewActivity.this, CommonWebViewActivity.class);
                Bundle bundle = new Bundle();
                // Hands the row's URL and title to the web screen under the keys urlPath and
                // urlTitle.
                bundle.putString("urlPath", urlPath);
                bundle.putString("urlTitle", title);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

}
