/*
 * Base presenter holding the attached view and an arguments Bundle that is never null. request
 * runs a Task's load on ThreadPool, then delivers onResult or onFail on the main thread.
 */
package app.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import app.core.util.thread.ThreadPool;
import app.view.BaseView;

public class BasePresenter<V extends BaseView> {
    public V view;
    public Bundle arguments = new Bundle();

    public void attach(V view) {
        this.view = view;
    }

    public void setArguments(Bundle arguments) {
        // Null becomes an empty Bundle, so subclasses can read arguments without null checks.
        this.arguments = arguments == null ? new Bundle() : arguments;
    }

    public void loadData() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public static void post(Runnable runnable) {
        // Each call makes a new main-looper Handler; the runnable runs on the UI thread after
        // messages already queued.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * 后台执行 task，结果回到主线程；失败时提示并结束加载状态。
     */
    public <R> void request(final Task<R> task) {
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final R result = task.load();
                    post(new Runnable() {
                        @Override
                        public void run() {
                            task.onResult(result);
                        }
                    });
                } catch (final Exception e) {
                    // Only Exception is caught; an Error thrown by load never reaches onFail.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            task.onFail(e);
                        }
                    });
                }
            }
        });
    }

    /**
     * The class is inner, not static, so a Task can reach this presenter's view and arguments; the
     * default onFail shows the view's load-failure state.
     */
    public abstract class Task<R> {
        public abstract R load() throws Exception;

        public abstract void onResult(R result);

        public void onFail(Exception e) {
            view.showLoadFail();
        }
    }
}
