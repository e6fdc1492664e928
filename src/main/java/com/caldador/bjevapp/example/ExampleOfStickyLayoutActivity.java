/*
 * Activity that only inflates the sticky layout example resource as its content view, with no
 * further logic.
 */
package com.caldador.bjevapp.example;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

import com.caldador.bjevapp.R;

public class ExampleOfStickyLayoutActivity extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_example_of_sticky_layout);
    }
}
