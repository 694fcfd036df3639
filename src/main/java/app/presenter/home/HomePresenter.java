/*
 * Drives the home page. loadData fetches the app config and then the category list on a background
 * thread and stores both in AppInfoHolder. On success it refreshes the view, then runs the
 * one-time update check and the unread-notice check.
 */
package app.presenter.home;

import app.core.AppConfig;
import app.core.util.NetUtils;
import app.manager.config.AppInfoHolder;
import app.manager.login.LoginManager;
import app.model.persona.PersonaCategory;
import app.model.update.info.UpdateInfo;
import app.presenter.BasePresenter;
import app.view.home.HomeView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

public class HomePresenter extends BasePresenter<HomeView> {
    /**
     * Set before the version request is made, so the update check runs at most once per presenter,
     * even when it fails.
     */
    public boolean updateChecked = false;

    @Override
    public void loadData() {
        request(new Task<List<PersonaCategory>>() {
            @Override
            public List<PersonaCategory> load() throws Exception {
                // Written with the full name because app.core.AppConfig, imported for the local
                // version code, has the same simple name.
                AppInfoHolder.getInstance().setConfig(app.model.config.AppConfig.fromJson(new JSONObject(NetUtils.get("/api/config"))));
                // The config is fetched first; if that fails, categories are never requested and
                // the default onFail runs.
                List<PersonaCategory> categories = PersonaCategory.fromJson(new JSONArray(NetUtils.get("/api/categories")));
                AppInfoHolder.getInstance().setCategories(categories);
                return categories;
            }

            @Override
            public void onResult(List<PersonaCategory> categories) {
                view.refreshAppInfo();
                view.onCategoriesLoaded(categories);
                checkUpdate();
                checkNotice();
            }
        });
    }

    public void checkUpdate() {
        if (updateChecked) {
            return;
        }
        updateChecked = true;
        request(new Task<UpdateInfo>() {
            @Override
            public UpdateInfo load() throws Exception {
                return UpdateInfo.fromJson(new JSONObject(NetUtils.get("/api/version")));
            }

            @Override
            public void onResult(UpdateInfo info) {
                // The dialog appears only for a strictly higher server code: 12 against a local 11
                // shows it, while 11 against 11 does not.
                if (info.versionCode > AppConfig.VERSION_CODE) {
                    view.showUpdateDialog(info);
                }
            }

            // An empty override, so a failed version check shows nothing.
            @Override
            public void onFail(Exception e) {
            }
        });
    }

    public void checkNotice() {
        final String userId = LoginManager.getInstance().getUserId();
        // Without a logged-in user there is no notice to check, so no request is made.
        if (userId == null) {
            return;
        }
        request(new Task<Boolean>() {
            @Override
            public Boolean load() throws Exception {
                // optBoolean gives false when "unread" is missing.
                return new JSONObject(NetUtils.get("/api/notice", "userId", userId)).optBoolean("unread");
            }

            @Override
            public void onResult(Boolean unread) {
                if (unread) {
                    view.showNotice();
                }
            }

            @Override
            public void onFail(Exception e) {
            }
        });
    }

    public void markNoticeRead() {
        final String userId = LoginManager.getInstance().getUserId();
        // There is no onFail override here, so a failure shows the view's load-failure state.
        request(new Task<String>() {
            @Override
            public String load() throws Exception {
                return NetUtils.post("/api/notice/read", "userId", userId);
            }

            @Override
            public void onResult(String result) {
            }
        });
    }
}
