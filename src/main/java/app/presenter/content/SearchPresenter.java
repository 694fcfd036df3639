package app.presenter.content;

import app.presenter.BasePresenter;
import app.view.BaseView;

/**
 * 搜索页本身不加载数据，结果由其中的列表页加载。
 */
public class SearchPresenter extends BasePresenter<BaseView> {
}
