/*
 * Callbacks for the home page presenter: refresh app info, deliver categories, show notices, and
 * show an update dialog or report that it was dismissed.
 */
package app.view.home;

import app.model.persona.PersonaCategory;
import app.model.update.info.UpdateInfo;
import app.view.BaseView;

import java.util.List;

public interface HomeView extends BaseView {

    void refreshAppInfo();

    void onCategoriesLoaded(List<PersonaCategory> items);

    void showNotice();

    void showUpdateDialog(UpdateInfo updateInfo);

    void onUpdateDismissed();
}
