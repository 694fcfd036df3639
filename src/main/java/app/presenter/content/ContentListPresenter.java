/*
 * Loads a persona list in one of two modes chosen by the arguments: with "has_user" it fetches the
 * logged-in user's own items by status, otherwise a public list filtered by keyword, gender and
 * categories. updateFilter stores new filter values and then calls view.reload; results reach the
 * view through onItemsLoaded.
 */
package app.presenter.content;

import android.os.Bundle;
import android.text.TextUtils;

import app.contract.content.ContentListView;
import app.core.util.NetUtils;
import app.manager.login.LoginManager;
import app.model.Gender;
import app.model.persona.Persona;
import app.model.persona.PersonaCategory;
import app.presenter.BasePresenter;

import org.json.JSONArray;

import java.util.List;

public class ContentListPresenter extends BasePresenter<ContentListView> {
    public String keyword;
    public Gender gender = Gender.ALL;
    public List<PersonaCategory> categories;

    @Override
    public void setArguments(Bundle arguments) {
        super.setArguments(arguments);
        // Read after super has replaced a null Bundle with an empty one, so a missing key simply
        // gives null.
        keyword = this.arguments.getString("keyword");
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public Gender getGender() {
        return gender;
    }

    public List<PersonaCategory> getCategories() {
        return categories;
    }

    public void updateFilter(Gender gender, List<PersonaCategory> categories) {
        this.gender = gender;
        this.categories = categories;
        view.reload();
    }

    /**
     * Both the "has_detail" and "has_user" flags default to false when absent.
     */
    public boolean isShowTags() {
        return arguments.getBoolean("has_detail");
    }

    public boolean isShowReason() {
        return arguments.getBoolean("has_user");
    }

    @Override
    public void loadData() {
        request(new Task<List<Persona>>() {
            @Override
            public List<Persona> load() throws Exception {
                // The fields are read on the background thread when load runs, not at the moment
                // loadData is called.
                String json;
                // With "has_user", the user's own items are fetched by "status". Otherwise a null
                // or empty keyword is sent as "", and categories with ids 3 and 7 are sent as
                // "3,7".
                if (isShowReason()) {
                    json = NetUtils.get("/api/my", "userId", LoginManager.getInstance().getUserId(), "status", arguments.getInt("status"));
                } else {
                    json = NetUtils.get("/api/list", "keyword", TextUtils.isEmpty(keyword) ? "" : keyword,
                            "gender", gender.value, "categories", PersonaCategory.joinIds(categories));
                }
                return Persona.fromJson(new JSONArray(json));
            }

            @Override
            public void onResult(List<Persona> list) {
                view.onItemsLoaded(list);
            }
        });
    }
}
