/*
 * Lists three fixed entries (service station, dealer and charging pile, per the comments) and
 * opens the chosen entry's URL in CommonWebViewActivity. onCreate sets a custom action-bar view
 * and finds the list before calling init. init builds the adapter from GetData, which also fills
 * the data field. The click listener indexes that field by position, so GetData must run before
 * any click.
 */
package com.caldador.bjevapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.caldador.bjevapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 找到我们
 */
public class FindMeActivity extends ActionBarActivity {

    private ListView listView;
    private SimpleAdapter mAdapter;
    private List<Map<String, Object>> data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_me);

        // getSupportActionBar can return null when the theme provides no action bar, hence the
        // check.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setCustomView(R.layout.find_me_title);
            //设置可以显示ActionBar自定义视图
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            //设定ActionBar可以显示自定义项
            actionBar.setDisplayShowCustomEnabled(true);
        }
        listView = (ListView) this.findViewById(R.id.find_me_list);
        init();
    }

    private void init() {
        // Only "title" is bound to a view; "urlPath" stays in each map for the click handler.
        mAdapter = new SimpleAdapter(this, GetData(), R.layout.template_list_item_01,
                new String[]{"title"}, new int[]{R.id.introduce_list_item_title});
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // data is the same list GetData handed to the adapter, so position maps straight
                // to an entry.
                Map<String, Object> selectItem = data.get(position);
                String title = selectItem.get("title").toString();
                String urlPath = selectItem.get("urlPath").toString();
                Intent intent = new Intent(FindMeActivity.this, CommonWebViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("urlPath", urlPath);
                bundle.putString("urlTitle", title);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    private List<Map<String, Object>> GetData() {
        // Assigns the field as a side effect; the click listener depends on it, not only on the
        // return value.
        data = new ArrayList<Map<String, Object>>();
        String[] listStr = {"服务站", "经销商", "充电桩"};
        //服务站地图
        String url_Station = "http://bq.maker.example/stationService/map";
        //经销商
        String url_Dealer = "";
        //充电桩
        String url_Charge = "http://bq.maker.example/chargingStation/map?scope=10";
        // URLs line up by index with listStr; each string is stored as is under "urlPath".
        String[] urlStr = {url_Station, url_Dealer, url_Charge};

        for (int i = 0; i < listStr.length; i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("title", listStr[i]);
            map.put("urlPath", urlStr[i]);
            data.add(map);
        }
        return data;
    }

}
