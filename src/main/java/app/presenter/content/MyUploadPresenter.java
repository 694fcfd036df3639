package app.presenter.content;

import app.presenter.BasePresenter;
import app.view.BaseView;

/**
 * 我的上传：打开时选中的标签（data_selected）。
 */
public class MyUploadPresenter extends BasePresenter<BaseView> {

    public int getSelectedTab() {
        return arguments.getInt("data_selected");
    }
}
