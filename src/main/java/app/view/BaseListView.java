/*
 * Contract for list pages: the presenter gives loaded items back through onItemsLoaded.
 */
package app.view;

import java.util.List;

public interface BaseListView<T> extends BaseView {

    void onItemsLoaded(List<T> list);
}
