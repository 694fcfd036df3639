/*
 * Upload form: a gender choice, an optional description, one or more categories, a content value
 * and optional photos are checked and then passed to UploadPresenter.submit. Limits come from
 * AppInfoHolder's config. The category cap is enforced by the grid's check listener, the
 * description is trimmed while typing to maxDescLength, and the photo count and size limits are
 * shown in notices and passed to the picker. The photo list belongs to the presenter; the grid
 * adapter is built on that same list and is refreshed by updatePics and after removals. Pressing
 * back with unsaved input shows a confirmation dialog instead of leaving.
 */
package app.ui.content;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ralrivia.tool.app.App;
import com.ralrivia.tool.bean.community.PhotoBean;
import com.ralrivia.tool.widget.custom.NoScrollGridView;
import com.ralrivia.tool.widget.tags.CategoryCheckGridView;
import com.tencent.letsgojygj.R;

import app.community.upload.UploadPicAdapter;
import app.contract.content.UploadView;
import app.dialog.ConfirmDialog;
import app.listener.SafeClickListener;
import app.manager.DialogManager;
import app.manager.config.AppInfoHolder;
import app.model.persona.PersonaCategory;
import app.navigation.Navigator;
import app.presenter.content.UploadPresenter;
import app.ui.base.BaseFragment;
import app.ui.photo.PhotoPickerFragment;
import app.ui.photo.PhotoViewFragment;
import app.util.FormatUtil;
import app.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class UploadFragment extends BaseFragment<UploadPresenter> implements UploadView {
    public EditText valueInput;
    public EditText contentInput;
    public CategoryCheckGridView categoryGrid;
    public RadioGroup sexGroup;
    /**
     * Zero until onEnter copies maxDescLength from the config; the description watcher truncates
     * to this value.
     */
    public int maxLength;
    public TextView submitView;

    public UploadPicAdapter picAdapter;

    public NoScrollGridView picGrid;

    public static void start(Context context) {
        Intent i = new Intent();
        i.putExtra("has_title", true);
        i.putExtra("f_translucent", 0);
        Navigator.startFragment(context, UploadFragment.class, i);
    }

    /**
     * Any filled description, checked category, filled value or picked photo counts as unsaved
     * input. The gender choice alone does not count.
     */
    private boolean hasUnsavedInput() {
        if (!TextUtils.isEmpty(contentInput.getText().toString().trim())) {
            return true;
        }
        if (categoryGrid.getCheckedCategoryBeans().size() > 0) {
            return true;
        }
        if (!TextUtils.isEmpty(valueInput.getText().toString().trim())) {
            return true;
        }

        if (presenter.getPhotos().size() > 0) {
            return  true;
        }
        return false;
    }

    @Override
    public boolean onBackPressed() {
        // Returns true once the dialog is shown, so the back press is consumed; leaving then
        // depends on the dialog's exit button.
        if (hasUnsavedInput()) {
            showExitDialog();
            return true;
        }else {
            return super.onBackPressed();
        }
    }

    private void validateAndSubmit() {
        String sexType = null;
        // The gender code is the 1-based position of the first checked child, for example "2" when
        // the second button is checked. Every child of the group must be a RadioButton for the
        // cast to hold.
        for (int i = 0; i < sexGroup.getChildCount(); i++) {
            if (((RadioButton)sexGroup.getChildAt(i)).isChecked()) {
                sexType = String.valueOf(i + 1);
                break;
            }
        }
        if (TextUtils.isEmpty(sexType)) {
            ToastUtil.getInstance().showToast(R.string.toast_upload_content_sex_type_empty);
            return;
        }
        String descText = contentInput.getText().toString().trim();
        // The description is optional, but if present its trimmed length must be 3 to 100: "ab" is
        // rejected, while an empty field passes.
        if (descText.length() > 0) {
            if (descText.length() < 3 || descText.length() > 100) {
                ToastUtil.getInstance().showToast(R.string.text_upload_content_descript_hint);
                return;
            }
        }
        List<PersonaCategory> list = categoryGrid.getCheckedCategoryBeans();
        if (list.isEmpty()) {
            ToastUtil.getInstance().showToast(R.string.toast_upload_content_category_empty);
            return;
        }
        String valueText = valueInput.getText().toString().trim();
        // The value's format rules live in AppInfoHolder.isValidContentValue; this screen only
        // shows the hint toast when it fails.
        if (!AppInfoHolder.getInstance().isValidContentValue(valueText)) {
            ToastUtil.getInstance().showToast(R.string.text_upload_content_value_hint);
            return;
        }
        // Reached only after all four checks pass, run in order gender, description, categories,
        // value; the first failure shows its toast and stops.
        presenter.submit(sexType, valueText, descText, list);
    }

    @Override
    public void onViewCreated(LayoutInflater inflater, View rootView) {
        super.onViewCreated(inflater, rootView);
        contentInput = rootView.findViewById(R.id.fragment_upload_content_desc);
        valueInput = rootView.findViewById(R.id.fragment_upload_content_value);
        categoryGrid = rootView.findViewById(R.id.fragment_upload_content_categorys);
        sexGroup = rootView.findViewById(R.id.fragment_upload_content_sex_rg);

        ((TextView) rootView.findViewById(R.id.fragment_upload_content_categorys_notice)).setText(getString(R.string.text_upload_content_category_tip, AppInfoHolder
                .getInstance().getConfig().maxCategoryCount));

        ((TextView) rootView.findViewById(R.id.fragment_upload_pic_layout_notice)).setText(getString(R.string.text_upload_content_pick_pic_notice,
                FormatUtil.formatSize(AppInfoHolder.getInstance().getConfig().maxPicSize), AppInfoHolder.getInstance().getConfig().maxPicCount));

        categoryGrid.setEntityBeans(AppInfoHolder.getInstance().getCategories());
        categoryGrid.setOnCheckListener(new CategoryCheckGridView.OnCheckListener() {

            @Override
            public boolean isLimitReached(int checkedCount) {
                // With a max of 3, a checked count of 3 already returns true and shows the limit
                // toast. What happens to the attempted check is up to CategoryCheckGridView.
                boolean result = checkedCount >= AppInfoHolder.getInstance().getConfig().maxCategoryCount;
                if (result) {
                    ToastUtil.getInstance().showToastText(getString(R.string.toast_upload_content_category_limit, AppInfoHolder.getInstance().getConfig().maxCategoryCount));
                }
                return result;
            }
        });

        TextView viewSampleView = rootView.findViewById(R.id.fragment_upload_content_value_view_sample);
        viewSampleView.setText(Html.fromHtml(App.getInstance().getString(R.string.text_upload_content_value_tip)));
        viewSampleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Tapping the sample link does nothing when the config has no sample photos.
                if (AppInfoHolder.getInstance().getConfig().samplePhotos !=null) {
                    PhotoViewFragment.start(activity, AppInfoHolder.getInstance().getConfig().samplePhotos, 0);
                }
            }
        });

        rootView.findViewById(R.id.fragment_upload_pick_pic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<PhotoBean> list = presenter.getPhotos();
                // The presenter's current photos are passed as the existing selection, together
                // with the configured maximum count.
                PhotoPickerFragment.start(activity, false, 0, AppInfoHolder.getInstance().getConfig().maxPicCount, list);
            }
        });

        contentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                // Example: with maxLength 100, pasting text that reaches 105 characters deletes
                // the range 100 to 105. The delete triggers this callback again, now at exactly
                // 100, so it stops.
                int number = arg0.toString().length();
                if (number > maxLength) {
                    arg0.delete(maxLength, number);
                }
            }
        });

        valueInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });

        submitView = rootView.findViewById(R.id.fragment_upload_content_submit);
        submitView.setOnClickListener(new SafeClickListener() {

            @Override
            public void onSafeClick(View v) {
                validateAndSubmit();
            }
        });
        picGrid = rootView.findViewById(R.id.fragment_upload_pic_layout);

        initPicGrid();
    }

    private void initPicGrid() {
        // The adapter is built on presenter.getPhotos(), so notifyDataSetChanged shows whatever
        // the presenter has changed in that list.
        picAdapter = new UploadPicAdapter(activity, presenter.getPhotos(), new UploadPicAdapter.OnPicActionListener() {

            @Override
            public void onItemClick(int position) {
            }

            @Override
            public void onRemove(int position) {
                // The grid is refreshed and hidden only when the presenter reports that the
                // removal happened; removing the last photo hides it.
                if (presenter.removePhoto(position)) {
                    picAdapter.notifyDataSetChanged();
                    picGrid.setVisibility(presenter.isPhotoListEmpty() ? View.GONE : View.VISIBLE);
                }
            }
        });
        picGrid.setAdapter(picAdapter);
    }

    private void showExitDialog() {
        ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setNegativeText(R.string.dlg_exit_edit_exit);
        dialog.setMessage(R.string.dlg_exit_edit_notice);
        dialog.setPositiveText(R.string.dlg_exit_edit_continue);
        // The continue button's listener does nothing, so the form stays open; only the exit
        // button calls finishPage.
        dialog.setPositiveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        dialog.setNegativeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishPage();
            }
        });
        DialogManager.getInstance().show(activity, dialog);
    }

    @Override
    public CharSequence getTitle() {
        return getString(R.string.text_upload_title);
    }

    @Override
    public void onEnter() {
        super.onEnter();
        // Reread on every onEnter, so a changed config limit applies the next time the page is
        // entered.
        maxLength = AppInfoHolder.getInstance().getConfig().maxDescLength;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_upload;
    }

    @Override
    public String getPageName() {
        return "UploadFragment";
    }

    @Override
    public void updatePics(List<PhotoBean> list) {
        // The adapter already reads the presenter's list, so the argument only decides visibility:
        // null or empty hides the grid.
        picAdapter.notifyDataSetChanged();
        if (null == list || list.isEmpty()) {
            picGrid.setVisibility(View.GONE);
        } else {
            picGrid.setVisibility(View.VISIBLE);
        }
    }
}
