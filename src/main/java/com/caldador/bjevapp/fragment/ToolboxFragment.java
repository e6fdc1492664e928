/*
 * Lists the toolbox titles from a string array. A tap opens the address at the same index in a
 * second array in CommonWebViewActivity.
 */
package com.caldador.bjevapp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.caldador.bjevapp.R;
import com.caldador.bjevapp.activity.CommonWebViewActivity;

/**
 * 工具箱: the toolbox entries, each opening its page.
 */
public class ToolboxFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout's root view must be the ListView itself, or this cast fails.
        ListView listView = (ListView) inflater.inflate(R.layout.fragment_toolbox, container, false);
        final String[] titles = getResources().getStringArray(R.array.toolbox_titles);
        // Matched to titles by index, so both arrays need the same length and order.
        final String[] urls = getResources().getStringArray(R.array.toolbox_urls);
        // Each title goes into the title view of the list-item template.
        listView.setAdapter(new ArrayAdapter<String>(inflater.getContext(), R.layout.template_list_item_01,
                R.id.introduce_list_item_title, titles));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(view.getContext(), CommonWebViewActivity.class);
                // These extra keys are the ones CommonWebViewActivity reads.
                intent.putExtra("urlPath", urls[position]);
                intent.putExtra("urlTitle", titles[position]);
                startActivity(intent);
            }
        });
        return listView;
    }
}
