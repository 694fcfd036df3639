/*
 * Keeps the signed-in user in the private "login" preferences, filled from the result of the
 * market app's login screen. login launches that screen for a result, and handleLoginResult stores
 * the bundle it is given. isLogin and the getters read the stored values on each call.
 */
package app.manager.login;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.ralrivia.tool.app.App;
import com.tencent.letsgojygj.R;

import app.core.AppConfig;
import app.util.ToastUtil;

/**
 * 登录由应用市场（AppConfig.MARKET_PACKAGE）完成：登录页的结果带回用户信息，保存在本地。
 */
public class LoginManager {
    public static final String ACTION_LOGIN = AppConfig.MARKET_PACKAGE + ".action.LOGIN";
    public static final String KEY_USER_ID = "user_id";
    public static final String KEY_USER_NAME = "user_name";
    public static final String KEY_USER_ICON = "user_icon";
    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return App.getInstance().getSharedPreferences("login", Context.MODE_PRIVATE);
    }

    public boolean isLogin() {
        // Signed in means a non-empty stored user id; the name and icon default to empty strings.
        return !TextUtils.isEmpty(getUserId());
    }

    public String getUserId() {
        return prefs().getString(KEY_USER_ID, null);
    }

    public String getUserName() {
        return prefs().getString(KEY_USER_NAME, "");
    }

    public String getUserIcon() {
        return prefs().getString(KEY_USER_ICON, "");
    }

    public void login(Activity activity, int requestCode) {
        Intent intent = new Intent(ACTION_LOGIN);
        // Limiting the intent to the market package means only that app can answer. If it is
        // missing, a toast reports the failure instead of a crash.
        intent.setPackage(AppConfig.MARKET_PACKAGE);
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            ToastUtil.getInstance().showToast(R.string.toast_login_fail);
        }
    }

    /**
     * 保存登录结果中的用户；没有用户 id 时不改变登录状态。
     */
    public void handleLoginResult(Bundle result) {
        if (result == null || TextUtils.isEmpty(result.getString(KEY_USER_ID))) {
            return;
        }
        // apply writes to disk asynchronously, but the getters see the new values at once.
        prefs().edit()
                .putString(KEY_USER_ID, result.getString(KEY_USER_ID))
                .putString(KEY_USER_NAME, result.getString(KEY_USER_NAME, ""))
                .putString(KEY_USER_ICON, result.getString(KEY_USER_ICON, ""))
                .apply();
    }

    public void logout() {
        // Clears every key in the login preferences, so isLogin turns false.
        prefs().edit().clear().apply();
    }
}
