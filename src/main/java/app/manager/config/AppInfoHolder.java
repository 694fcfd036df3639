/*
 * Process-wide holder for the loaded AppConfig and category list, plus two helpers for role codes.
 * The setters replace the references, so screens built earlier keep the old objects. FilterDialog,
 * for one, reads the category list only when it is constructed.
 */
package app.manager.config;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.tencent.letsgojygj.R;

import app.model.config.AppConfig;
import app.model.persona.PersonaCategory;
import app.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class AppInfoHolder {
    private static final AppInfoHolder INSTANCE = new AppInfoHolder();
    public AppConfig config = new AppConfig();
    public List<PersonaCategory> categories = new ArrayList<>();

    public static AppInfoHolder getInstance() {
        return INSTANCE;
    }

    public AppConfig getConfig() {
        return config;
    }

    public void setConfig(AppConfig config) {
        this.config = config;
    }

    public List<PersonaCategory> getCategories() {
        return categories;
    }

    public void setCategories(List<PersonaCategory> categories) {
        this.categories = categories;
    }

    /**
     * 角色编号：非空，只含字母和数字。
     */
    public boolean isValidContentValue(String value) {
        // Example: "AB12" passes, while "ab-12", "" and null fail.
        return !TextUtils.isEmpty(value) && value.matches("[A-Za-z0-9]+");
    }

    public void copyContent(Context context, String content) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copies the text as plain text, then confirms with a toast whose message includes the
        // copied text.
        clipboard.setPrimaryClip(ClipData.newPlainText("content", content));
        ToastUtil.getInstance().showToastText(context.getString(R.string.toast_copy_success, content));
    }
}
