/*
 * Asks the user for a gender and a set of categories, and reports the choice when the confirm
 * button is pressed. Radio buttons in the filter layout map to Gender values both ways. The
 * category grid is filled from AppInfoHolder's category list when the dialog is built. setFilter
 * and setItems preset the current choice before showing. Cancel only closes the dialog, and
 * confirm closes it after reporting.
 */
package app.dialog;

import android.content.Context;
import android.view.View;
import android.widget.RadioGroup;

import com.ralrivia.tool.widget.tags.CategoryCheckGridView;
import com.tencent.letsgojygj.R;

import app.manager.config.AppInfoHolder;
import app.model.Gender;
import app.model.persona.PersonaCategory;

import java.util.List;

public class FilterDialog extends ConfirmDialog {
    public RadioGroup genderGroup;
    public CategoryCheckGridView categoryGrid;
    public OnFilterChangeListener listener;

    public interface OnFilterChangeListener {
        void onFilterChanged(Gender gender, List<PersonaCategory> items);
    }

    public FilterDialog(Context context) {
        super(context);
        setTitle(R.string.text_home_filter);
        View.inflate(context, R.layout.layout_filter, contentLayout);
        genderGroup = findViewById(R.id.layout_filter_gender);
        categoryGrid = findViewById(R.id.layout_filter_categories);
        categoryGrid.setEntityBeans(AppInfoHolder.getInstance().getCategories());
        setFilter(Gender.ALL);
        setNegativeText(R.string.dlg_cancel);
        setPositiveText(R.string.dlg_confirm);
        setPositiveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Runs only from the confirm button and passes the checked state as it stands
                    // at that moment.
                    listener.onFilterChanged(getGender(), categoryGrid.getCheckedCategoryBeans());
                }
            }
        });
    }

    private Gender getGender() {
        int checked = genderGroup.getCheckedRadioButtonId();
        // Any other id, including -1 when nothing is checked, maps to ALL.
        return checked == R.id.layout_filter_male ? Gender.MALE : checked == R.id.layout_filter_female ? Gender.FEMALE : Gender.ALL;
    }

    public void setFilter(Gender gender) {
        genderGroup.check(gender == Gender.MALE ? R.id.layout_filter_male : gender == Gender.FEMALE ? R.id.layout_filter_female : R.id.layout_filter_all);
    }

    /**
     * 勾选已选的分类（按 id 对应）。
     */
    public void setItems(List<PersonaCategory> items) {
        // Assumes child i of the grid shows categoryBeans entry i. Matching is by id, not object
        // identity, and a null list clears every selection.
        for (int i = 0; i < categoryGrid.getChildCount(); i++) {
            boolean checked = false;
            for (int j = 0; items != null && j < items.size(); j++) {
                checked |= items.get(j).id == categoryGrid.categoryBeans.get(i).id;
            }
            categoryGrid.getChildAt(i).setSelected(checked);
        }
    }

    public void setOnFilterChangeListener(OnFilterChangeListener listener) {
        this.listener = listener;
    }
}
