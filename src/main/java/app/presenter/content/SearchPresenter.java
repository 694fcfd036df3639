/*
 * A presenter with no behavior beyond BasePresenter's view and arguments.
 */
package app.presenter.content;

import app.presenter.BasePresenter;
import app.view.BaseView;

public class SearchPresenter extends BasePresenter<BaseView> {
}
