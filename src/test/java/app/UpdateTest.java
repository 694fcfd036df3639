/*
 * Tests the update flow. A newer version code from the server shows an update dialog, and agreeing
 * opens a translucent permission page for storage. Granting there downloads the package and starts
 * its install, while a denial leads to the app's details settings. A last test checks that
 * PermissionBean keeps its callback across a Parcel.
 */
package app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Parcel;
import android.provider.Settings;

import com.ralrivia.tool.activity.ContainerActivity;
import com.ralrivia.tool.bean.permission.PermissionBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import app.dialog.ConfirmDialog;
import app.home.MainActivity;
import app.listener.PermissionCallback;
import app.permission.PermissionFragment;

public class UpdateTest extends AppTestBase {
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Grant results in the same order and length as STORAGE.
     */
    private static final int[] GRANTED = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};

    private ContainerActivity openPermissionPage() throws Exception {
        // One above the app's own version code, so the update dialog appears.
        server.set("version.versionCode", String.valueOf(app.core.AppConfig.VERSION_CODE + 1));
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        assertEquals("发现新版本", ((ConfirmDialog) ShadowDialog.getLatestDialog()).titleView.getText().toString());
        agree();
        // peek leaves the intent queued for next(), which builds the permission page from it.
        assertEquals(1, shadowOf(home).peekNextStartedActivity().getIntExtra("f_translucent", 0));
        return next(home);
    }

    private static void agree() {
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).positiveView.performClick();
    }

    @Test
    public void updateDialogOnlyForNewerVersion() throws Exception {
        home(0);
        // Without a raised version code, no dialog is shown.
        assertNull(ShadowDialog.getLatestDialog());
        ContainerActivity page = openPermissionPage();
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).negativeView.performClick();
        // Declining the dialog the permission page shows finishes the page.
        assertTrue(page.isFinishing());
    }

    @Test
    public void grantRunsCallbackWhichDownloadsPackage() throws Exception {
        ContainerActivity page = openPermissionPage();
        agree();
        assertArrayEquals(STORAGE, shadowOf(page).getLastRequestedPermission().requestedPermissions);
        shadowOf(page).getNextStartedActivity();
        shadowOf(page.getApplication()).grantPermissions(STORAGE);
        // With both permissions granted, the result handler runs the callback and finishes the
        // page; the download is saved to files/download/package.apk.
        page.onRequestPermissionsResult(PermissionFragment.REQUEST_PERMISSIONS, STORAGE, GRANTED);
        assertTrue(page.isFinishing());
        File file = new File(page.getFilesDir(), "download/package.apk");
        waitFor(() -> shadowOf(page.getApplication()).peekNextStartedActivity() != null);
        // Waits until the install activity starts; the saved file must then match the server's
        // package bytes.
        assertArrayEquals(server.packageBytes(), Files.readAllBytes(file.toPath()));
        Intent install = shadowOf(page.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void neverAskAgainOpensSettingsAndReturnRefreshes() throws Exception {
        ContainerActivity page = openPermissionPage();
        agree();
        // After both are denied, another dialog appears, and agreeing to it opens the app details
        // settings for the app's own package.
        page.onRequestPermissionsResult(PermissionFragment.REQUEST_PERMISSIONS, STORAGE, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        shadowOf(page).getNextStartedActivity();
        agree();
        Intent settings = shadowOf(page).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.tencent.letsgojygj", settings.getDataString());

        shadowOf(page.getApplication()).grantPermissions(STORAGE);
        page.fragment.onPause();
        // Pause then resume acts as the return from settings: the page rechecks, finds the grant
        // and finishes.
        page.fragment.onResume();
        assertTrue(page.isFinishing());
    }

    @Test
    public void callbackBinderSurvivesParcel() throws Exception {
        PermissionCallback callback = new PermissionCallback() {
            @Override
            public void onCheckPermissionSuccess() {
            }
        };
        Parcel parcel = Parcel.obtain();
        new PermissionBean().addStoragePermission().setCallback(callback).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        PermissionBean copy = PermissionBean.CREATOR.createFromParcel(parcel);
        // The same callback object comes back out of the parcel, along with the storage tag and
        // its item marked required.
        assertSame(callback, copy.callback);
        assertEquals("storage", copy.tag);
        assertTrue(copy.items.get(0).required);
    }
}
