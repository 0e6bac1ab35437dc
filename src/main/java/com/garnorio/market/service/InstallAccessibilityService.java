/*
 * Accessibility service that only records, in a static flag, whether the system has connected it;
 * events and interrupts are ignored.
 */
package com.garnorio.market.service;

import android.accessibilityservice.AccessibilityService;
import android.content.Intent;
import android.view.accessibility.AccessibilityEvent;

/**
 * 自动安装用的无障碍服务，connected表示用户是否已开启
 */
public class InstallAccessibilityService extends AccessibilityService {

    /**
     * Set on connect and cleared on unbind. It lives only in memory, so it reads false after a
     * process restart until the system connects the service again.
     */
    public static boolean connected;

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        connected = true;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        connected = false;
        return super.onUnbind(intent);
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
    }

    @Override
    public void onInterrupt() {
    }
}
