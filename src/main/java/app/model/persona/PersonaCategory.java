package app.model.persona;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class PersonaCategory {
    public int id;
    public String categoryName;

    public static List<PersonaCategory> fromJson(JSONArray array) {
        List<PersonaCategory> list = new ArrayList<>();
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
