package app.view;

/**
 * 所有页面共有的视图操作，供 Presenter 调用。
 */
public interface BaseView {

    void hideLoading();

    void showLoadFail();

    void finishPage();
}
