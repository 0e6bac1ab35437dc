/*
 * Drives the floating tool UI by swapping between a small icon window and a menu window. Tapping
 * the icon closes it, and its position callback opens the menu; closing or dismissing the menu
 * reopens the icon. The menu's screenshot, home and video actions go to the ToolController
 * methods. Message 100 repeats once a second to update the menu's recording timer, message 101
 * dismisses the menu, and destroy tears down both windows.
 */
package com.garnorio.videorecord.tools.floatviews;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.garnorio.util.HandlerUtils;
import com.garnorio.videorecord.tools.ToolController;

public class FloatingController extends ToolController {

    private FloatingIconWindow iconWindow;
    private FloatingMenuWindow menuWindow;

    public FloatingController(Context context, Handler handler,
                              String videoPath, String scriptName) {
        super(context, handler, videoPath, scriptName);
        showIcon();
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // The menu starts this loop when recording starts; re-posting 100 on each tick keeps
            // it running until the menu removes the pending message.
            case 100: {
                if (menuWindow != null) {
                    menuWindow.onTimerTick();
                }
                // 每秒刷新一次
                HandlerUtils.sendEmptyMessageDelayed(handler, 100, 1000);
            }
            break;
            case 101:
                if (menuWindow != null) {
                    menuWindow.dismissMenu();
                }
                break;
        }
    }


    private void showIcon() {

        if (iconWindow == null) {

            // Created once and reused; the callback ignores the coordinates and only switches to
            // the menu.
            iconWindow = new FloatingIconWindow(context, handler,
                    new FWBase.PositionListener() {

                        @Override
                        public void onPositionChanged(int x, int y) {
                            showMenu();
                        }
                    });

        }
        iconWindow.show();
    }


    private void showMenu() {
        if (menuWindow == null) {

            // The menu owns the screen recorder, so it is built on the first open and the same
            // instance is reused for later opens.
            menuWindow = new FloatingMenuWindow(context, handler, videoPath,
                    new FloatingMenuWindow.FloatingMenuListener() {
                        @Override
                        public void onPositionChanged(int x, int y) {
                            showIcon();
                        }

                        @Override
                        public void onMenuDismissed() {
                            showIcon();
                        }

                        @Override
                        public void onScreenshot() {
                            takeScreenShot();
                        }

                        @Override
                        public void onHome() {
                            goHome();
                        }

                        @Override
                        public void onMyVideo() {
                            showMyVideo();
                        }
                    });
        }
        menuWindow.show();
    }

    @Override
    public void destroy() {
        // Both references are cleared, so a later showIcon or showMenu would build new windows.
        if (menuWindow != null) {
            menuWindow.destroy();
            menuWindow = null;
        }

        if (iconWindow != null) {
            iconWindow.destroy();
            iconWindow = null;
        }
    }

}
