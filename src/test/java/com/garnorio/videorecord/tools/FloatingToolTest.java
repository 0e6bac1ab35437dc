/*
 * Drives the floating screen-record tool under Robolectric. VideoRecordActivity asks for the
 * overlay permission, then for capture consent, and then starts FloatingToolService with the
 * consent result; the service's overlay windows are the FWLayout views in the shadow window
 * manager. The helpers share the tool controller, so startTool, or a test that builds the service,
 * must run before windows or onlyWindow. The tests click menu items, drag the icon and advance the
 * main looper's clock to check the record timer, the saved position and ToastView's queue.
 */
package com.garnorio.videorecord.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.media.projection.IMediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.garnorio.market.app.find.VideoRecordActivity;
import com.garnorio.market.app.user.MyVideoActivity;
import com.garnorio.videorecord.tools.floatviews.FWLayout;
import com.garnorio.videorecord.view.ToastView;
import com.yxxinglin.xzid152422.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The floating screen-record tool, from the record screen that asks for its permissions, and its window toasts. */
@RunWith(RobolectricTestRunner.class)
public class FloatingToolTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The field is null until startTool or a test builds the service, and windows() dereferences
     * it.
     */
    private ServiceController<FloatingToolService> tool;

    /** What the system's capture-consent screen hands back: a projection token. */
    private static Intent consent() {
        Binder binder = new Binder();
        // Every IMediaProjection method answers as follows: asBinder gives the binder, boolean
        // methods give true, int methods give 0, and all others give null.
        IMediaProjection projection = (IMediaProjection) Proxy.newProxyInstance(IMediaProjection.class.getClassLoader(),
                new Class[]{IMediaProjection.class}, (p, m, a) -> m.getName().equals("asBinder") ? binder
                        : m.getReturnType() == boolean.class ? Boolean.TRUE : m.getReturnType() == int.class ? (Object) 0 : null);
        // Attaching the proxy makes queryLocalInterface on this binder return the proxy itself, so
        // no system service is needed behind the token.
        binder.attachInterface(projection, "android.media.projection.IMediaProjection");
        // The cast selects the putExtra overload taking an IBinder, so the token travels as a
        // binder extra.
        return new Intent().putExtra(MediaProjectionManager.EXTRA_MEDIA_PROJECTION, (IBinder) binder);
    }

    private static String toast() {
        // Idles the main looper first, so that work posted by the code under test has run before
        // the latest toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /** The tool's windows on screen (the icon's or the menu's). */
    private List<View> windows() {
        WindowManager wm = (WindowManager) tool.get().getSystemService(Context.WINDOW_SERVICE);
        // Copies the shadow's list, so removeIf leaves the window manager's own list untouched;
        // views that are not FWLayout are dropped.
        List<View> views = new ArrayList<>(((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews());
        views.removeIf(v -> !(v instanceof FWLayout));
        return views;
    }

    private View onlyWindow() {
        List<View> windows = windows();
        // Exactly one tool window must be showing, which is how the tests see that the icon and
        // the menu replace each other rather than stack.
        assertEquals(1, windows.size());
        return windows.get(0);
    }

    /** Opens the record screen with the overlay allowed, consents to capture and runs the tool it starts. */
    private View startTool() {
        // Granting before the activity is built makes its first request the capture consent, not
        // the overlay settings screen that the first test sees.
        ShadowSettings.setCanDrawOverlays(true);
        Activity screen = Robolectric.buildActivity(VideoRecordActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(screen);
        // Answers that pending consent request with RESULT_OK and the fake projection token.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, consent());
        assertTrue(screen.isFinishing());
        Intent start = shadow.getNextStartedService();
        assertEquals(FloatingToolService.class.getName(), start.getComponent().getClassName());
        // Builds the service from the very intent the activity sent, so the consent extras reach
        // onStartCommand; startCommand(0, 1) passes no flags and start id 1.
        tool = Robolectric.buildService(FloatingToolService.class, start).create().startCommand(0, 1);
        // The service must have gone to the foreground with a notification.
        assertNotNull(shadowOf(tool.get()).getLastForegroundNotification());
        return onlyWindow().findViewById(R.id.floating_icon);
    }

    @Test
    public void recordScreenAsksForTheOverlayFirst() {
        Activity screen = Robolectric.buildActivity(VideoRecordActivity.class).setup().get();
        Intent ask = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, ask.getAction());
        assertEquals("package:" + app.getPackageName(), ask.getDataString());

        // A cancelled overlay request shows the overlay toast, finishes the screen and starts no
        // service.
        shadowOf(screen).receiveResult(ask, Activity.RESULT_CANCELED, null);
        assertEquals(app.getString(R.string.toast_overlay_permission), toast());
        assertTrue(screen.isFinishing());
        assertEquals(null, shadowOf(screen).getNextStartedService());

        // once allowed, the capture consent comes next
        screen = Robolectric.buildActivity(VideoRecordActivity.class).setup().get();
        // The permission is granted only after this activity is built, so the screen must check it
        // again when the settings result arrives.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        // The next request targets the system UI package, which hosts the capture consent dialog.
        assertEquals("com.android.systemui", shadowOf(screen).getNextStartedActivityForResult().intent.getComponent().getPackageName());
    }

    @Test
    public void menuRecordsWithTheTimerAndRunsItsActions() {
        View icon = startTool();
        // Clicking the icon replaces the icon window with the menu window.
        icon.performClick();
        View menu = onlyWindow();
        TextView record = menu.findViewById(R.id.floating_menu_record);

        // record: the menu gives way to the icon and the timer counts the seconds
        record.performClick();
        // The very same icon view returns, so the icon window is re-added, not rebuilt.
        assertSame(icon, onlyWindow().findViewById(R.id.floating_icon));
        // Idling runs the timer's first update, so the label reads 00:00 before any time passes.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("00:00", record.getText().toString());
        // Three seconds of looper time later, the label reads 00:03.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("00:03", record.getText().toString());

        // stop: saved, the button is back and the timer stops
        icon.performClick();
        // The same button clicked again, while recording, stops the recording.
        record.performClick();
        assertEquals(app.getString(R.string.toast_screen_success_and_save), toast());
        assertEquals(app.getString(R.string.tools_floating_recording), record.getText().toString());
        // Two more seconds leave the label unchanged, which shows that no timer update is still
        // scheduled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(app.getString(R.string.tools_floating_recording), record.getText().toString());
        assertSame(icon, onlyWindow().findViewById(R.id.floating_icon));

        // screenshot: captures a screen-sized display
        icon.performClick();
        // The screenshot creates a display named ScreenShot, and the loop keeps the last display
        // with that name; if there is none, shot stays null and the width check throws.
        menu.findViewById(R.id.floating_menu_screen_shot).performClick();
        Display shot = null;
        for (Display d : ((DisplayManager) app.getSystemService(Context.DISPLAY_SERVICE)).getDisplays()) {
            if ("ScreenShot".equals(d.getName())) {
                shot = d;
            }
        }
        assertEquals(app.getResources().getDisplayMetrics().widthPixels, shot.getWidth());

        // my videos; home leaves the menu open; return closes it
        icon.performClick();
        menu.findViewById(R.id.floating_menu_my_video).performClick();
        // The service, not an activity, starts this screen, so the start is read from the
        // application's shadow.
        assertEquals(MyVideoActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        icon.performClick();
        menu.findViewById(R.id.floating_menu_home).performClick();
        assertTrue(shadowOf(app).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertSame(menu, onlyWindow());
        menu.findViewById(R.id.floating_menu_return).performClick();
        assertSame(icon, onlyWindow().findViewById(R.id.floating_icon));
    }

    /**
     * Holds the values expected after the drag in draggedIconPositionPersists, where the finger
     * moves from 10,10 to 60,90, a shift of 50 and 80. The window must also keep the overlay
     * window type.
     */
    private static void assertAt(View window) {
        WindowManager.LayoutParams at = (WindowManager.LayoutParams) window.getLayoutParams();
        assertEquals(50, at.x);
        assertEquals(80, at.y);
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, at.type);
    }

    @Test
    public void draggedIconPositionPersists() {
        View icon = startTool();
        View window = onlyWindow();
        // All three events share one downTime, as one gesture must, and their event times step by
        // 50 ms.
        long t = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 60, 90, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 60, 90, 0));
        assertAt(window);
        // the menu opens there, and so does the icon of a tool started later
        icon.performClick();
        // The menu window opens at the icon's dragged position.
        assertAt(onlyWindow());
        tool.destroy();
        // Destroying the service removes all of its windows.
        assertEquals(0, windows().size());
        // This service gets no intent and is only created, never started, yet it already shows its
        // icon at the dragged spot. So the position outlives the destroyed instance, and the icon
        // window is added during onCreate.
        tool = Robolectric.buildService(FloatingToolService.class).create();
        assertAt(onlyWindow());
    }

    @Test
    public void windowToastsShowInTurn() {
        // This is the application's window manager, which ToastView adds itself to.
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        ToastView toast = new ToastView(app);
        toast.setToastText("第一条", 1);
        toast.setToastText("第二条", 0);
        // showNext puts the first queued text in an overlay window.
        toast.showNext();
        assertTrue(windows.getViews().contains(toast));
        assertEquals("第一条", toast.getText().toString());
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, ((WindowManager.LayoutParams) toast.getLayoutParams()).type);
        // At 1499 ms the first text is still showing, and one more millisecond switches to the
        // second, so each text lasts exactly 1500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1499));
        assertEquals("第一条", toast.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals("第二条", toast.getText().toString());
        // After another 1500 ms the queue is empty and the view has left the window manager.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(!windows.getViews().contains(toast));
    }
}
