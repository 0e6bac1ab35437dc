package com.garnorio.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.garnorio.market.network.UrlConstants;
import com.yxxinglin.xzid152422.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start under Robolectric: the backend stand-in runs and its address is the base-URL
 * setting (TestMarketApplication); this opens the manifest's launcher activity from the
 * MAIN/LAUNCHER intent and writes a screenshot of it to target/screens/launch.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(context instanceof MarketApplication);
        assertEquals(context, MarketApplication.mApplication);
        assertEquals(TestMarketApplication.server().baseUrl(), UrlConstants.getBaseUrl());

        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        // The launcher class is found through the MAIN/LAUNCHER query limited to this package, not
        // named in code. The intent is then given that class name so it is explicit.
        ResolveInfo info = context.getPackageManager().resolveActivity(intent, 0);
        intent.setClassName(context, info.activityInfo.name);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
        // setup takes the activity through create, start and resume, and makes it visible.
        Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
        // the first tab loads from the stand-in: let its answers arrive
        for (int i = 0; i < 50; i++) {
            // Each pass runs the work queued on the main looper, then sleeps 20 ms so other
            // threads can post answers. Fifty passes wait about one second.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        ViewGroup tabs = (ViewGroup) activity.findViewById(R.id.main_tab_layout);
        assertEquals(View.VISIBLE, tabs.getVisibility());
        assertEquals(4, tabs.getChildCount());
        assertTrue(tabs.getChildAt(0).isSelected());

        screenshot(activity, new File("target/screens/launch.png"));
    }

    static void screenshot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // An exact 720x1280 measure and layout fixes the picture size whatever display is
        // emulated.
        int width = 720, height = 1280;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        // PNG is lossless, so the quality value 100 has no effect.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Creates the screens folder when it is missing. The relative path resolves against the
        // working directory.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
