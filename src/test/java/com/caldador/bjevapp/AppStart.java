package com.caldador.bjevapp;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.caldador.bjevapp.activity.Main1Activity;
import com.caldador.bjevapp.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * The app's start on this machine (the host's part): starts the API server stand-in, lets Robolectric
 * create ProjectApp and launch WelcomeActivity as Android would, follows it to Main1Activity and saves
 * the main screen as target/main-screen.png. Run with: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        ApiServer.start();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        Intent next = Async.nextStartedActivity(welcome);
        assertEquals(Main1Activity.class.getName(), next.getComponent().getClassName());
        Main1Activity main = Robolectric.buildActivity(Main1Activity.class, next).setup().visible().get();
        Async.idle(2000);
        View root = main.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        File png = new File("target/main-screen.png");
        FileOutputStream out = new FileOutputStream(png);
        shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        assertNotNull(main.findViewById(R.id.fragment_home_bg_container));
        System.out.println("Main screen saved to " + png.getAbsolutePath());
    }
}
