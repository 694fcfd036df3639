/*
 * Exposes the tab index from "data_selected", which is 0 when the argument is absent.
 */
package app.presenter.content;

import app.presenter.BasePresenter;
import app.view.BaseView;

public class MyUploadPresenter extends BasePresenter<BaseView> {

    public int getSelectedTab() {
        return arguments.getInt("data_selected");
    }
}
