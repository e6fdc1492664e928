/*
 * Shows the car banner pictures in a list and paints its container with the saved skin each time
 * the screen resumes. init builds one row per banner in the order given.
 */
package com.caldador.bjevapp.activity;

import android.widget.LinearLayout;
import android.widget.ListView;

import com.caldador.bjevapp.R;
import com.caldador.bjevapp.adapter.ImageListViewAdapter;
import com.caldador.bjevapp.utils.SkinSettingManager;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 车模馆: the car pictures.
 */
public class CarShowingRoomActivity extends BaseActivity {

    /**
     * Gets the skin background in onResume.
     */
    @ViewInject(R.id.activity_car_showing_room_container)
    private LinearLayout activity_car_showing_room_container;
    @ViewInject(R.id.car_showing_room_list)
    private ListView listView;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_car_showing_room);
    }

    @Override
    protected void onResume() {
        // Reapplied on every resume, so a skin picked on ChangeThemeActivity shows as soon as the
        // user comes back here.
        SkinSettingManager.initSkins(activity_car_showing_room_container);
        super.onResume();
    }

    @Override
    public void init() {
        setTitle(R.string.car_showing_room);
        int[] cars = {R.drawable.banner_eu260, R.drawable.banner_ev200, R.drawable.banner_ev160,
                R.drawable.banner_es210, R.drawable.banner_ev307};
        List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
        for (int car : cars) {
            Map<String, Object> map = new HashMap<String, Object>();
            // Each row is a map with the single key "img" holding a drawable id. That map is what
            // the adapter is given.
            map.put("img", car);
            data.add(map);
        }
        listView.setAdapter(new ImageListViewAdapter(this, data));
    }
}
