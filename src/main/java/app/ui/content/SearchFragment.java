/*
 * Search screen. A keyword is read from the text field when the search button or the keyboard's
 * search action is used; the keyboard is hidden and matching entries appear in a
 * ContentListFragment inside layout_frame. The first non-empty search creates and attaches that
 * fragment with the keyword in its arguments. Later searches reuse it through updateKeyword, which
 * does nothing when the keyword is unchanged.
 */
package app.ui.content;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.ralrivia.tool.activity.ShowIMActivity;
import com.tencent.letsgojygj.R;

import app.navigation.Navigator;
import app.presenter.content.SearchPresenter;
import app.ui.base.BaseFragment;
import app.util.KeyboardUtil;
import app.util.ToastUtil;
import app.util.analytics.Analytics;

public class SearchFragment extends BaseFragment<SearchPresenter> {
    /**
     * Stays null until the first non-empty search; it is created once and reused afterwards.
     */
    public ContentListFragment resultFragment;
    public EditText searchInput;

    public static void start(Context context) {
        Intent i = new Intent();
        i.setClass(context, ShowIMActivity.class);
        i.putExtra("has_title", true);
        i.putExtra("f_translucent", 0);
        Navigator.startFragment(context, SearchFragment.class, i);
    }

    @Override
    public void onViewCreated(LayoutInflater inflater, View rootView) {
        super.onViewCreated(inflater, rootView);
        searchInput = rootView.findViewById(R.id.fragment_search_word);

        rootView.findViewById(R.id.fragment_search_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                performSearch();
            }
        });

        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView arg0, int actionId, KeyEvent arg2) {
                // Consumes only the IME search action; every other action returns false so the
                // default editor handling still applies.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch();
                } else {
                    return false;
                }
                return true;
            }
        });
    }

    private void showResults(String keyword) {
        if (null == resultFragment) {
            resultFragment = new ContentListFragment();
            Bundle args = new Bundle();
            // Empty category and both list-mode flags false, so the result list is limited only by
            // the keyword argument.
            args.putString("category_id", "");
            args.putBoolean("has_title", false);
            args.putBoolean("is_recommend", false);
            args.putBoolean("is_new", false);
            args.putString("keyword", keyword);
            resultFragment.setArguments(args);

            // prepare is called on the new fragment before it is attached in place of the
            // layout_frame content.
            resultFragment.prepare();

            replaceFragment(R.id.layout_frame, resultFragment);
        } else {
            // Repeating the current keyword does not reload; a new keyword clears the old rows and
            // loads again.
            resultFragment.updateKeyword(keyword);
        }
    }

    @Override
    public CharSequence getTitle() {
        return activity.getString(R.string.text_search);
    }

    private void performSearch() {
        // The input is trimmed, so whitespace-only input counts as empty. The analytics event and
        // hiding the keyboard happen before the empty check, even when only a toast follows.
        String keyword = searchInput.getText().toString().trim();
        Analytics.track("gachaclub_search", "搜索");
        KeyboardUtil.Companion.hideKeyboard(activity);

        if (TextUtils.isEmpty(keyword)) {
            ToastUtil.getInstance().showToast(R.string.text_search_hint);
            return;
        }
        showResults(keyword);
    }

    @Override
    public void onEnter() {
        super.onEnter();
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_search;
    }

    @Override
    public String getPageName() {
        return "SearchFragment";
    }
}
