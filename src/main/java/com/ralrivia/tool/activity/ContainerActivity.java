/*
 * Opens the fragment class named in its intent. Window options are read from the extras first. The
 * fragment is then created by reflection, given all extras as its arguments, prepared, added to a
 * plain FrameLayout, and its title applied to the window. Back presses go to the fragment first.
 * Activity results and permission results are passed on to it after the activity's own handling.
 */
package com.ralrivia.tool.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.tencent.letsgojygj.R;

import app.ui.base.BaseFragment;

/**
 * 页面容器：创建 Navigator 指定的 Fragment，把 intent 参数交给它，并转发返回键和各种结果。
 */
public class ContainerActivity extends Activity {
    /**
     * Holds a full class name; the class must extend BaseFragment and have a public no-argument
     * constructor for newInstance.
     */
    public static final String EXTRA_FRAGMENT = "fragment_class";
    public BaseFragment<?> fragment;

    public String getFragmentClassName() {
        return getIntent().getStringExtra(EXTRA_FRAGMENT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // An intent with no extras is treated as empty, which means no title bar and an opaque
        // window.
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        if (!extras.getBoolean("has_title")) {
            // Window features must be requested before content is set, which is why this comes
            // ahead of super.onCreate and setContentView.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        if (extras.getInt("f_translucent") == 1) {
            // Only the value 1 makes the background transparent.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.layout_container);
        setContentView(container);
        try {
            fragment = (BaseFragment<?>) Class.forName(getFragmentClassName()).newInstance();
        } catch (Exception e) {
            // Any failure, whether an unknown class, no usable constructor or a class that is not
            // a BaseFragment, ends here with the class name in the message.
            throw new IllegalStateException("Cannot create page " + getFragmentClassName(), e);
        }
        fragment.setArguments(extras);
        fragment.prepare();
        getFragmentManager().beginTransaction().add(R.id.layout_container, fragment).commit();
        // Runs the add at once so the fragment is attached before getTitle, whose implementations
        // call getString.
        getFragmentManager().executePendingTransactions();
        setTitle(fragment.getTitle());
    }

    @Override
    public void onBackPressed() {
        // 页面返回 true 表示已处理
        if (fragment != null && fragment.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (fragment != null) {
            // Forwarded after the activity's own handling, for every request code.
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (fragment != null) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
