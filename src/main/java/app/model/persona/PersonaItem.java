/*
 * A Persona that asks AppInfoHolder whether its content value may be copied.
 */
package app.model.persona;

import app.manager.config.AppInfoHolder;

public class PersonaItem extends Persona {

    public boolean canCopyContentValue() {
        return AppInfoHolder.getInstance().isValidContentValue(getContentValue());
    }
}
