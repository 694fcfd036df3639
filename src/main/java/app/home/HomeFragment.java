/*
 * Home screen that shows app info from the shared AppConfig, hosts a ContentListFragment of
 * content, and wires the header buttons to dialogs, pages and login. The presenter drives it
 * through HomeView callbacks: onCategoriesLoaded creates or resets the list, showNotice reveals
 * the notice banner, and showUpdateDialog offers an update download behind a storage permission
 * check. All view fields are bound in onViewCreated, so refreshAppInfo, showNotice and the click
 * handlers rely on that having run first. Login-gated buttons start login with REQUEST_LOGIN, and
 * onActivityResult consumes that result and refreshes the user entry.
 */
package app.home;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrivia.tool.app.App;
import com.ralrivia.tool.bean.permission.PermissionBean;
import com.ralrivia.tool.widget.GameHeaderLayout;
import com.ralrivia.tool.widget.custom.CoordinatorLayout;
import com.tencent.letsgojygj.R;

import app.dialog.ConfirmDialog;
import app.dialog.FilterDialog;
import app.listener.PermissionCallback;
import app.listener.SafeClickListener;
import app.manager.DialogManager;
import app.manager.config.AppInfoHolder;
import app.manager.download.DownloadManager;
import app.manager.login.LoginManager;
import app.model.Gender;
import app.model.config.AppConfig;
import app.model.persona.PersonaCategory;
import app.model.update.info.UpdateInfo;
import app.navigation.Navigator;
import app.presenter.home.HomePresenter;
import app.ui.base.BaseFragment;
import app.ui.content.ContentListFragment;
import app.ui.content.MyUploadFragment;
import app.ui.content.UploadFragment;
import app.util.Browser;
import app.tool.core.image.ImageLoader;
import app.ui.content.SearchFragment;
import app.util.analytics.Analytics;
import app.view.home.HomeView;

import java.util.List;

public class HomeFragment extends BaseFragment<HomePresenter> implements HomeView {
    /**
     * Request code passed to LoginManager.login by both login-gated buttons; onActivityResult
     * matches it to consume the login result.
     */
    public static final int REQUEST_LOGIN = 1001;
    public TextView userView;
    public GameHeaderLayout headerLayout;
    public TextView noticeView;
    public ImageView appIconView;
    public TextView appTitleView;
    public TextView appSubtitleView;
    public TextView downloadView;
    public CoordinatorLayout coordinatorLayout;
    /**
     * Stays null until the first onCategoriesLoaded creates it, which is why every handler that
     * uses it checks for null first.
     */
    public ContentListFragment listFragment;
    /**
     * Shown and clickable only while the list's scroll listener reports show as true.
     */
    public View gotoTopView;
    public View uploadContentView;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public String getPageName() {
        return "MainFragment";
    }

    // Creates the list once; afterwards only resets its filter.
    private void showListFragment() {
        if (listFragment == null) {
            listFragment = new ContentListFragment();
            Bundle arg = new Bundle();
            arg.putBoolean("has_title", false);
            listFragment.setArguments(arg);
            listFragment.setScrollListener(new ContentListFragment.ScrollListener() {
                @Override
                public void onScrollChanged(boolean show) {
                    setGotoTopVisible(show);
                }
            });
            listFragment.loadData();
            addFragment(R.id.layout_frame, listFragment);
        } else {
            listFragment.updateItems(Gender.ALL, null);
        }
    }

    private void showLogoutDialog() {
        ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setPositiveText(R.string.dlg_logout);
        dialog.setNegativeText(R.string.dlg_close);
        // Not cancelable, so the back key does not close it; only the dialog buttons do.
        dialog.setCancelable(false);
        dialog.setPositiveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginManager.getInstance().logout();
                // Re-evaluates the login state right after logout, which hides the user entry.
                updateUserVisibility();
                Analytics.track("gachaclub_logout", "退出登录");
            }
        });
        dialog.setMessage(getString(R.string.dlg_logout_notice));
        DialogManager.getInstance().show(activity, dialog);
    }

    private void showHowToUseDialog() {
        AppConfig config = AppInfoHolder.getInstance().getConfig();
        ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setTitle(R.string.text_how_to_use);
        String content = config.bannerContent;
        // A null bannerContent becomes an empty message instead of being passed to Html.fromHtml.
        dialog.setMessage(content == null ? "" : Html.fromHtml(content));
        dialog.setPositiveText(R.string.dlg_close);
        dialog.setContentScrollable(true);
        DialogManager.getInstance().show(activity, dialog);
    }

    private void showFilterDialog() {
        FilterDialog dialog = new FilterDialog(activity);
        // Opened before the list exists, the dialog starts with no preset filter or items, and any
        // change made in it is dropped by the null check in the listener.
        if (listFragment != null) {
            dialog.setFilter(listFragment.getFilter());
            dialog.setItems(listFragment.getItems());
        }
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnFilterChangeListener(new FilterDialog.OnFilterChangeListener() {
            @Override
            public void onFilterChanged(Gender gender, List<PersonaCategory> items) {
                if (listFragment != null) {
                    listFragment.updateItems(gender, items);
                }
            }
        });
        DialogManager.getInstance().show(activity, dialog);
    }

    private void setGotoTopVisible(boolean show) {
        // INVISIBLE keeps the button's layout space, and turning clickable off stops taps on the
        // hidden view.
        gotoTopView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        gotoTopView.setClickable(show);
    }

    private void updateUserVisibility() {
        if (LoginManager.getInstance().isLogin()) {
            userView.setVisibility(View.VISIBLE);
        } else {
            userView.setVisibility(View.GONE);
        }
    }

    @Override
    public void refreshAppInfo() {
        // The config is read on each call, so the header, icon and texts always reflect what
        // AppInfoHolder currently holds.
        final AppConfig config = AppInfoHolder.getInstance().getConfig();

        headerLayout.setConfig(config);
        ImageLoader.display(config.staticIconUrl, appIconView,
                ImageLoader.createOptions(R.drawable.icon_app_default, 10, 2, getResources().getColor(R.color.color_common_white)));

        // A null or empty appName or summary falls back to the bundled string resources.
        appTitleView.setText(TextUtils.isEmpty(config.appName) ? App.getInstance().getString(R.string.text_app_name) : config.appName);
        appSubtitleView.setText(TextUtils.isEmpty(config.summary) ? App.getInstance().getString(R.string.text_app_download_notice) : config.summary);
    }

    @Override
    public void onViewCreated(LayoutInflater inflater, View view) {
        super.onViewCreated(inflater, view);
        coordinatorLayout = view.findViewById(R.id.fragment_home_layout_coordinator);
        userView = view.findViewById(R.id.fragment_home_user);
        // This entry is visible only while logged in, as set by updateUserVisibility, so a tap
        // here offers logout.
        userView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLogoutDialog();
            }
        });

        view.findViewById(R.id.fragment_home_my_upload).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                Analytics.track("gachaclub_my_upload", "我上传的");
                // When logged out, only login is started; the upload page is not opened
                // afterwards, because onActivityResult just refreshes the user entry.
                if (!LoginManager.getInstance().isLogin()) {
                    LoginManager.getInstance().login(activity, REQUEST_LOGIN);
                } else {
                    MyUploadFragment.start(activity);
                }
            }
        });

        view.findViewById(R.id.fragment_home_how_to_use).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                showHowToUseDialog();
            }
        });
        view.findViewById(R.id.fragment_home_search).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                SearchFragment.start(activity);
            }
        });
        view.findViewById(R.id.fragment_home_filter).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                showFilterDialog();
            }
        });
        view.findViewById(R.id.fragment_home_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Context context = getContext();
                AppConfig config = AppInfoHolder.getInstance().getConfig();
                // Joins the prompt and the share URL with a newline, using the bundled share text
                // when sharePrompt is empty; for example, prompt "Join us" and URL u give "Join
                // us\nu".
                String content = String.format("%s\n%s", TextUtils.isEmpty(config.sharePrompt) ? context.getString(R.string.text_share_content) : config.sharePrompt, config.shareUrl);
                Navigator.share(context, context.getString(com.umeng.umzid.R.string.app_name), content);
            }
        });

        gotoTopView = view.findViewById(R.id.fragment_home_goto_top);
        uploadContentView = view.findViewById(R.id.fragment_home_upload_content);
        headerLayout = view.findViewById(R.id.fragment_home_header_cover);
        gotoTopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.track("ball-backtop", "回到顶部");
                // Null until categories have loaded, so an early tap does nothing.
                if (listFragment != null) {
                    listFragment.scrollToTop();
                }
            }
        });
        uploadContentView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                Analytics.track("gachaclub_upload", "发布招募");
                // Same login gate as the my-upload button: logged-out users get the login flow,
                // logged-in users go straight to the upload page.
                if (!LoginManager.getInstance().isLogin()) {
                    LoginManager.getInstance().login(activity, REQUEST_LOGIN);
                } else {
                    UploadFragment.start(activity);
                }
            }
        });

        appIconView = view.findViewById(R.id.fragment_home_app_icon);
        appTitleView = view.findViewById(R.id.fragment_home_app_title);
        appSubtitleView = view.findViewById(R.id.fragment_home_app_subtitle);
        downloadView = view.findViewById(R.id.fragment_home_app_download);
        downloadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no app URL in the config, the tap does nothing at all, not even tracking.
                if (!TextUtils.isEmpty(AppInfoHolder.getInstance().getConfig().getAppUrl())) {
                    Analytics.track("gachaclub_ccplay", "下载");
                    Browser.open(activity, AppInfoHolder.getInstance().getConfig().getAppUrl());
                }
            }
        });
        noticeView = view.findViewById(R.id.fragment_home_notice);
        noticeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the notice read through the presenter, hides the banner locally, then
                // opens the upload list on tab index 1.
                presenter.markNoticeRead();
                noticeView.setVisibility(View.GONE);
                MyUploadFragment.startWithTab(activity, 1);
            }
        });
        // Sets the starting visibility of the user entry from the current login state.
        updateUserVisibility();
    }

    @Override
    public int getSwipeRefreshId() {
        return R.id.fragment_home_swipe_layout;
    }

    @Override
    public int getErrorViewId() {
        return 0;
    }

    @Override
    public void onEnter() {
        super.onEnter();
        // App info is re-applied on every entry, after onViewCreated has bound the views it writes
        // to.
        refreshAppInfo();
    }

    @Override
    public void showNotice() {
        // The banner stays hidden until the presenter calls this; a tap on it hides it again.
        noticeView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showUpdateDialog(final UpdateInfo updateInfo) {
        ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setTitle(R.string.dlg_update_title);
        String content = updateInfo.notes;
        // Null release notes give an empty message rather than a call to Html.fromHtml with null.
        dialog.setMessage(content == null ? "" : Html.fromHtml(content));
        dialog.setNegativeText(R.string.dlg_cancel);
        dialog.setPositiveText(R.string.dlg_goto_update);
        // Runs onUpdateDismissed on any dismissal of the dialog; that hook is empty in this class.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                onUpdateDismissed();
            }
        });
        dialog.setPositiveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The download starts only from the permission success callback; updateInfo is
                // final so these nested listeners can capture it.
                new PermissionBean().addStoragePermission().setCallback(new PermissionCallback() {
                    @Override
                    public void onCheckPermissionSuccess() throws RemoteException {
                        DownloadManager.getInstance().startDownload(updateInfo);
                    }
                }).request(activity);
            }
        });
        DialogManager.getInstance().show(activity, dialog);
    }

    @Override
    public void onUpdateDismissed() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful login result carrying an Intent is handled here; other request codes,
        // cancellations and null data go to the superclass.
        if (requestCode == REQUEST_LOGIN && resultCode == Activity.RESULT_OK && data != null) {
            LoginManager.getInstance().handleLoginResult(data.getExtras());
            updateUserVisibility();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public int getProgressViewId() {
        return 0;
    }

    @Override
    public void onCategoriesLoaded(List<PersonaCategory> items) {
        // Creates the list on the first load and resets its filter on later ones, then clears the
        // loading state.
        showListFragment();
        hideLoading();
    }
}
