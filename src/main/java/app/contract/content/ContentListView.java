/*
 * View contract for a list of Persona entries that can be asked to reload.
 */
package app.contract.content;

import app.model.persona.Persona;
import app.view.BaseListView;

public interface ContentListView extends BaseListView<Persona> {

    void reload();
}
