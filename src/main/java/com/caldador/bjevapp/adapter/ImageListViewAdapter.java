/*
 * Feeds a ListView from a list of maps, one row each. Each map's "img" entry is a drawable
 * resource id, which is shown in a Fresco SimpleDraweeView. getItem and getItemId return fixed
 * placeholders rather than data.
 */
package com.caldador.bjevapp.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.caldador.bjevapp.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ImageListViewAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Context context;
    private ArrayList viewList = new ArrayList();
    private ArrayList bitmapList = new ArrayList();
    private int itemTemplateResource;

    private List<Map<String, Object>> list;


    public ImageListViewAdapter(Context context, List<Map<String, Object>> list) {


        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.list = list;
    }


    @Override
    public int getCount() {
        // The row count follows the list passed to the constructor, so that list must not be null.
        return this.list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        //重利用已加载的view
        View v = convertView;
        if (v == null) {
            v = mInflater.inflate(R.layout.activity_car_showing_room_item, null);
        }


        // The "img" value must print as an integer. Other text throws NumberFormatException, and a
        // missing entry fails on toString.
        int imgId = Integer.parseInt(list.get(position).get("img").toString());
        SimpleDraweeView mSimpleDraweeView = (SimpleDraweeView) v.findViewById(R.id.car_showing_room_item_img);
        // A res scheme URI whose path is the resource id lets Fresco load the image from the app's
        // own drawables.
        Uri uri = new Uri.Builder().
                scheme("res").
                path(String.valueOf(imgId)).
                build();
        mSimpleDraweeView.setImageURI(uri);
        return v;
    }
}
