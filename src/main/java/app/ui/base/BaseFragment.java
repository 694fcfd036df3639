/*
 * Base page built on the platform Fragment. It builds its presenter, attaches itself as the view
 * and forwards arguments to it. onCreateView inflates the layout and looks up the optional
 * swipe-refresh, error and progress views by id. Entering a page logs an event and loads data, and
 * swipe-to-refresh enters again. hideLoading and showLoadFail reset those views.
 */
package app.ui.base;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tencent.letsgojygj.R;

import app.presenter.BasePresenter;
import app.util.ToastUtil;
import app.util.analytics.Analytics;
import app.view.BaseView;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 页面基类。创建时即按第一个类型参数建好 Presenter，所以未显示前也能加载数据。
 * prepare 过的页面在视图创建后自动进入（onEnter）。
 */
public abstract class BaseFragment<P extends BasePresenter> extends Fragment implements BaseView {
    public P presenter;
    public Activity activity;
    public LayoutInflater layoutInflater;
    public boolean prepared = false;
    public SwipeRefreshLayout swipeRefreshLayout;
    public View errorView;
    public View progressView;

    @SuppressWarnings("unchecked")
    public BaseFragment() {
        try {
            // newInstance needs a public no-argument presenter constructor; any failure becomes an
            // IllegalStateException, so the fragment cannot be created.
            presenter = (P) presenterClass().newInstance();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        presenter.attach(this);
    }

    private Class<?> presenterClass() {
        Type type = getClass().getGenericSuperclass();
        // Walks up to the first parameterized superclass. For example, if Bar extends Foo and Foo
        // extends BaseFragment<HomePresenter>, Bar's superclass is plain Foo, Foo's superclass is
        // parameterized, and HomePresenter is used.
        while (!(type instanceof ParameterizedType)) {
            type = ((Class<?>) type).getGenericSuperclass();
        }
        return (Class<?>) ((ParameterizedType) type).getActualTypeArguments()[0];
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // Keeps the fragment's and the presenter's arguments in step; the presenter turns null
        // into an empty Bundle.
        presenter.setArguments(args);
    }

    public int getLayoutId() {
        // 0 means no layout, in which case onCreateView supplies an empty FrameLayout.
        return 0;
    }

    public abstract String getPageName();

    public CharSequence getTitle() {
        return "";
    }

    public void prepare() {
        prepared = true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws if the host Context is not an Activity; finishPage relies on this field.
        activity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layoutInflater = inflater;
        View view = getLayoutId() == 0 ? new FrameLayout(inflater.getContext()) : inflater.inflate(getLayoutId(), container, false);
        // This overload runs inside onCreateView, before the framework's onViewCreated, so the
        // views found by id are ready before onEnter can use them.
        onViewCreated(inflater, view);
        return view;
    }

    public void onViewCreated(LayoutInflater inflater, View view) {
        if (getSwipeRefreshId() != 0) {
            // A nonzero id must name a SwipeRefreshLayout in the layout. Each pull re-enters the
            // page and logs the enter event again.
            swipeRefreshLayout = view.findViewById(getSwipeRefreshId());
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    onEnter();
                }
            });
        }
        errorView = getErrorViewId() == 0 ? null : view.findViewById(getErrorViewId());
        progressView = getProgressViewId() == 0 ? null : view.findViewById(getProgressViewId());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The flag is checked only here, after the view exists; calling prepare later does not
        // enter the page by itself.
        if (prepared) {
            onEnter();
        }
    }

    /**
     * 进入页面：加载数据。
     */
    public void onEnter() {
        Analytics.track("page_enter", getPageName());
        loadData();
    }

    public void loadData() {
        // The progress view is shown and the error view hidden before the request. showLoadFail,
        // which the default Task.onFail calls, reverses this on failure.
        if (progressView != null) {
            progressView.setVisibility(View.VISIBLE);
        }
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
        presenter.loadData();
    }

    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void finishPage() {
        if (activity != null) {
            activity.finish();
        }
    }

    public void addFragment(int containerId, Fragment fragment) {
        // commitAllowingStateLoss lets the transaction run even after state has been saved, at the
        // cost of losing it if that state is later restored.
        getChildFragmentManager().beginTransaction().add(containerId, fragment).commitAllowingStateLoss();
    }

    public void replaceFragment(int containerId, Fragment fragment) {
        getChildFragmentManager().beginTransaction().replace(containerId, fragment).commitAllowingStateLoss();
    }

    @Override
    public void hideLoading() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
        if (progressView != null) {
            progressView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLoadFail() {
        hideLoading();
        if (errorView != null) {
            errorView.setVisibility(View.VISIBLE);
        }
        // The toast appears even when the page has no error view.
        ToastUtil.getInstance().showToast(R.string.toast_load_fail);
    }

    public int getSwipeRefreshId() {
        return 0;
    }

    public int getErrorViewId() {
        return 0;
    }

    public int getProgressViewId() {
        return 0;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go straight to the presenter, and super is not called.
        presenter.onActivityResult(requestCode, resultCode, data);
    }
}
