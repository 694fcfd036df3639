/*
 * Fetches one item by the "map_id" argument and keeps it for copying later. The item is bound to
 * the view, and its image list is passed on to the view.
 */
package app.presenter.content;

import com.ralrivia.tool.bean.community.PhotoBean;

import app.contract.content.MapDetailView;
import app.core.util.NetUtils;
import app.model.persona.PersonaItem;
import app.presenter.BasePresenter;

import org.json.JSONObject;

import java.util.ArrayList;

public class MapDetailPresenter extends BasePresenter<MapDetailView> {
    public PersonaItem item;

    @Override
    public void loadData() {
        request(new Task<PersonaItem>() {
            @Override
            public PersonaItem load() throws Exception {
                PersonaItem item = new PersonaItem();
                item.parse(new JSONObject(NetUtils.get("/api/detail", "id", arguments.getString("map_id"))));
                return item;
            }

            @Override
            public void onResult(PersonaItem result) {
                item = result;
                view.bindData(result);
                view.onItemsLoaded(result.imgList);
            }

            @Override
            public void onFail(Exception e) {
                // Unlike the default onFail, this also hands the view an empty photo list, so the
                // image list still receives a value when loading fails.
                view.showLoadFail();
                view.onItemsLoaded(new ArrayList<PhotoBean>());
            }
        });
    }

    public String getCopyContent() {
        // Until a load succeeds, item is null, so an empty string is returned.
        return item == null ? "" : item.getContentValue();
    }
}
