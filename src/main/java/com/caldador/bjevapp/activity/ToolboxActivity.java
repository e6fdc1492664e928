/*
 * Shows a fixed list of three tool titles, each mapped to a web page URL. Tapping a row opens
 * CommonWebViewActivity with that title and URL. The support action bar is replaced by a custom
 * title-bar layout whose back button closes the screen. GetData fills the field data and gives the
 * same list to the adapter, and the click listener reads data by position, so row order and list
 * order match.
 */
package com.caldador.bjevapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.caldador.bjevapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ToolboxActivity extends ActionBarActivity {

    private ListView listView;
    private ImageButton btnBack;
    private SimpleAdapter mAdapter;
    private List<Map<String, Object>> data;



    @Override
    protected void onCreate(Bundle savedInstanceState) {



        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_toolbox);

        listView = (ListView)findViewById(R.id.toolbox_listView);


        ActionBar actionBar = getSupportActionBar();
        // With no support action bar, the custom title bar is not installed.
        if(actionBar!=null){

            actionBar.setCustomView(R.layout.toolbox_titlebar);

            // These two flags replace all display options, so the default title text is not shown
            // and the custom view is.
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM|
                     ActionBar.DISPLAY_SHOW_HOME);
        }

        // Runs after setContentView so that findViewById can locate the back button.
        initListener();
        init();


    }
    private void initListener(){

        // The back button only calls finish(), giving the same result as the system back key.
        btnBack = (ImageButton)findViewById(R.id.imageBtnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }

    private void init()
    {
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



                Intent intent = new Intent(ToolboxActivity.this, CommonWebViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("urlPath", urlPath);
                bundle.putString("urlTitle", urlTitle);
                intent.putExtras(bundle);

                startActivity(intent);
                overridePendingTransition(R.anim.zoomin, R.anim.zoomout);

            }
        });

    }





    private List<Map<String, Object>> GetData() {

        data = new ArrayList<Map<String, Object>>();
        String listStr[] = new String[]
                {
                        "车价计算器",
                        "金融计算器",
                        "违章查询"

                };

        // The URL is chosen by comparing each title with the literals below. A title that matches
        // none gets no "urlPath" entry, so tapping it makes map.get("urlPath").toString() throw a
        // NullPointerException. Any title added to listStr needs its own branch.
        for(String item : listStr){

            Map<String, Object> map  = new HashMap<String, Object>();
            map.put("title",item);

            if(item.equals("车价计算器"))
                map.put("urlPath","http://203.0.113.10:9201/calc.html");

            if(item.equals("金融计算器"))
                map.put("urlPath","http://203.0.113.10:9201/loan.html");

            if(item.equals("违章查询"))
                map.put("urlPath","http://203.0.113.10:9201/violation.html");



            data.add(map);
        }

        return data;
    }



    /**
     * Returns true without adding items, so the options menu has no entries.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The settings item is consumed here and does nothing else.
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
