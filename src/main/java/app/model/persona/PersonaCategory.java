/*
 * A server category holding an id and a display name; fromJson builds a list from a JSON array,
 * and joinIds turns a list back into the comma-joined ids that the list and upload requests send.
 */
package app.model.persona;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class PersonaCategory {
    public int id;
    public String categoryName;

    /**
     * 分类 id 以逗号连接，作为请求参数；null 为空串。
     */
    public static String joinIds(List<PersonaCategory> categories) {
        StringBuilder ids = new StringBuilder();
        // Null or empty input gives "", and a separator goes before every id except the first, so
        // ids 3 and 7 give "3,7".
        for (int i = 0; categories != null && i < categories.size(); i++) {
            ids.append(i == 0 ? "" : ",").append(categories.get(i).id);
        }
        return ids.toString();
    }

    public static List<PersonaCategory> fromJson(JSONArray array) {
        List<PersonaCategory> list = new ArrayList<>();
        // A null array gives an empty list; a missing id reads as 0 and a missing name as "".
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            PersonaCategory category = new PersonaCategory();
            category.id = object.optInt("id");
            category.categoryName = object.optString("categoryName");
            list.add(category);
        }
        return list;
    }
}
