/*
 * Server-driven app settings whose upload limits have defaults. fromJson builds a new instance.
 * Missing text keys become empty strings, except bannerContent, which stays null; numeric keys
 * fall back to the field defaults.
 */
package app.model.config;

import com.ralrivia.tool.bean.community.PhotoBean;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class AppConfig {
    public String appName;
    public String summary;
    public String staticIconUrl;
    public String headerImageUrl;
    public String bannerContent;
    public String sharePrompt;
    public String shareUrl;
    public String appUrl;
    public int maxCategoryCount = 3;
    /**
     * 2 MiB, that is 2097152 bytes.
     */
    public long maxPicSize = 2 * 1024 * 1024;
    public int maxPicCount = 6;
    public int maxDescLength = 100;
    public List<PhotoBean> samplePhotos = new ArrayList<>();

    public String getAppUrl() {
        return appUrl;
    }

    public static AppConfig fromJson(JSONObject object) {
        AppConfig config = new AppConfig();
        config.appName = object.optString("appName");
        config.summary = object.optString("summary");
        config.staticIconUrl = object.optString("staticIconUrl");
        config.headerImageUrl = object.optString("headerImageUrl");
        config.bannerContent = object.optString("bannerContent", null);
        config.sharePrompt = object.optString("sharePrompt");
        config.shareUrl = object.optString("shareUrl");
        config.appUrl = object.optString("appUrl");
        // Passing the current field as the fallback keeps the default when the key is missing or
        // not a number.
        config.maxCategoryCount = object.optInt("maxCategoryCount", config.maxCategoryCount);
        config.maxPicSize = object.optLong("maxPicSize", config.maxPicSize);
        config.maxPicCount = object.optInt("maxPicCount", config.maxPicCount);
        config.maxDescLength = object.optInt("maxDescLength", config.maxDescLength);
        config.samplePhotos = PhotoBean.fromJson(object.optJSONArray("samplePhotos"));
        return config;
    }
}
