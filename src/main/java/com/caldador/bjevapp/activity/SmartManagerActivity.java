/*
 * Shows a fixed list of three titles. Tapping a row opens CommonWebViewActivity, passing that
 * row's title and URL path in a Bundle. GetData fills the field data and gives the same list to
 * the adapter, and the click listener reads data by position, so each row index matches its map.
 */
package com.caldador.bjevapp.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.caldador.bjevapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SmartManagerActivity extends Activity {

    private ActionBar  actionBar;
    private ListView listView;
    private SimpleAdapter mAdapter;
    private List<Map<String, Object>> data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_smart_manager);

        listView = (ListView)findViewById(R.id.smart_manager_listView);

        actionBar = getActionBar();
        // Shows the up arrow; its click comes back as android.R.id.home in onOptionsItemSelected,
        // which closes the screen.
        actionBar.setDisplayHomeAsUpEnabled(true);

        init();


    }

    private void init()
    {
        // Only the "title" key is bound to the row's text view; "urlPath" travels in the same map
        // but is never displayed.
        mAdapter = new SimpleAdapter(this, GetData(),
                R.layout.template_list_item_01, new String[] {"title"}, new int[] {R.id.introduce_list_item_title});
        listView.setAdapter(mAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes data directly; this holds because the adapter was built
                // from the same list in the same order.
                Map<String, Object> map = data.get(position);
                String urlTitle = map.get("title").toString();
                String urlPath = map.get("urlPath").toString();



                Intent intent = new Intent(SmartManagerActivity.this, CommonWebViewActivity.class);
                Bundle bundle = new Bundle();
                // Extras are keyed "urlPath" and "urlTitle".
                bundle.putString("urlPath", urlPath);
                bundle.putString("urlTitle", urlTitle);
                intent.putExtras(bundle);

                startActivity(intent);
                // Must follow startActivity to apply the zoom animations to this transition.
                overridePendingTransition(R.anim.zoomin, R.anim.zoomout);

            }
        });

    }


    private List<Map<String, Object>> GetData() {

        // Rebuilds data on each call, replacing the list the click listener reads.
        data = new ArrayList<Map<String, Object>>();
        String listStr[] = new String[]
                {
                        "充电吧",
                        "充电安装",
                        "授权充电服务商"

                };
        String urlStr[] = new String[]
                {
                        "",
                        "",
                        "",
                        ""
                };
        // urlStr[i] pairs with listStr[i], so urlStr needs at least as many entries as listStr.
        for(int i=0; i<listStr.length; i++){

            Map<String, Object> map  = new HashMap<String, Object>();
            map.put("title",listStr[i]);
            map.put("urlPath",urlStr[i]);

            data.add(map);
        }

        return data;
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds one untitled-id item shown in the action bar when there is room; choosing it falls
        // through to super.
        MenuItem actionItem = menu.add("Action Button");
        actionItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // the action bar's up button reports android.R.id.home
        if (item.getItemId() == android.R.id.home) {
            // Closes the screen, going back to whichever screen is under it.
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
