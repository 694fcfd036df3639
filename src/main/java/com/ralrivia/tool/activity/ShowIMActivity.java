package com.ralrivia.tool.activity;

/**
 * 打开时弹出软键盘的页面容器（见 AndroidManifest 的 windowSoftInputMode）。
 */
public class ShowIMActivity extends ContainerActivity {
}
