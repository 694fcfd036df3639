package app.model.persona;

import app.manager.config.AppInfoHolder;

/**
 * 详情页的角色。
 */
public class PersonaItem extends Persona {

    public boolean canCopyContentValue() {
        return AppInfoHolder.getInstance().isValidContentValue(getContentValue());
    }
}
