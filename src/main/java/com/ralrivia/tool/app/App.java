/*
 * Keeps its own instance in a static field set in onCreate, so getInstance returns null until
 * then; it also gives the screen height in pixels.
 */
package com.ralrivia.tool.app;

import android.app.Application;

/**
 * 应用入口，提供全局 Context 和屏幕尺寸。
 */
public class App extends Application {
    private static App instance;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public int getScreenHeight() {
        return getResources().getDisplayMetrics().heightPixels;
    }
}
