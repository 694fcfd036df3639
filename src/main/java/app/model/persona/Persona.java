/*
 * Holds one shared role entry parsed from JSON, with its tags, role code, review status and
 * photos. fromJson maps each array element through parse, which overwrites every field of the
 * receiver and returns it for chaining.
 */
package app.model.persona;

import com.ralrivia.tool.bean.community.PhotoBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个分享的角色。publishStatus: 0 审核中，1 已发布，2 未通过，3 已删除。
 */
public class Persona {
    public long id;
    public String icon;
    public String userName;
    public long time;
    public List<PersonaCategory> tags = new ArrayList<>();
    public String contentValue;
    public String description;
    public int publishStatus;
    public String reason;
    public List<PhotoBean> imgList = new ArrayList<>();

    public boolean hasTag() {
        // Null-safe, since parse replaces tags with whatever PersonaCategory.fromJson returns.
        return tags != null && !tags.isEmpty();
    }

    public String getContentValue() {
        return contentValue;
    }

    public Persona parse(JSONObject object) {
        id = object.optLong("id");
        icon = object.optString("icon");
        userName = object.optString("userName");
        time = object.optLong("time");
        tags = PersonaCategory.fromJson(object.optJSONArray("tags"));
        contentValue = object.optString("contentValue");
        description = object.optString("description");
        publishStatus = object.optInt("publishStatus");
        reason = object.optString("reason");
        imgList = PhotoBean.fromJson(object.optJSONArray("imgList"));
        return this;
    }

    public static List<Persona> fromJson(JSONArray array) {
        List<Persona> list = new ArrayList<>();
        // The array must be non-null and every element an object. Missing keys inside an element
        // become 0 or empty strings.
        for (int i = 0; i < array.length(); i++) {
            list.add(new Persona().parse(array.optJSONObject(i)));
        }
        return list;
    }
}
