package app.view;

import java.util.List;

/**
 * 列表页面：Presenter 加载完成后交回列表数据。
 */
public interface BaseListView<T> extends BaseView {

    void onItemsLoaded(List<T> list);
}
