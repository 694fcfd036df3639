/*
 * View contract for a detail screen that binds a PersonaItem, lists its PhotoBean photos, gets
 * PhotoListener callbacks and can be refreshed.
 */
package app.contract.content;

import com.ralrivia.tool.bean.community.PhotoBean;

import app.model.persona.PersonaItem;
import app.tool.core.callback.photo.PhotoListener;
import app.view.BaseListView;

public interface MapDetailView extends BaseListView<PhotoBean>, PhotoListener {

    void bindData(PersonaItem item);

    void refresh();
}
