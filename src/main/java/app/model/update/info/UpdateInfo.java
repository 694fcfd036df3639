/*
 * Version data parsed from JSON for the update check; missing fields become 0 or "", except notes,
 * which becomes null.
 */
package app.model.update.info;

import org.json.JSONObject;

public class UpdateInfo {
    public int versionCode;
    public String versionName;
    public String notes;
    public String packageUrl;

    public static UpdateInfo fromJson(JSONObject object) {
        UpdateInfo info = new UpdateInfo();
        info.versionCode = object.optInt("versionCode");
        info.versionName = object.optString("versionName");
        info.notes = object.optString("notes", null);
        info.packageUrl = object.optString("packageUrl");
        return info;
    }
}
