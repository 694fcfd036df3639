/*
 * Tests logging in and out from home, and the upload page. It runs a full upload with one picked
 * device image and checks the result on the server. It also covers the order of the form rules,
 * the sample photos, removing picked photos and the back confirmation. A ContentProvider
 * registered under the "media" authority serves the one image the photo picker lists.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.widget.RadioButton;

import com.ralrivia.tool.activity.ContainerActivity;
import com.ralrivia.tool.bean.community.PhotoBean;
import com.tencent.letsgojygj.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import app.core.AppConfig;
import app.core.util.NetUtils;
import app.dialog.ConfirmDialog;
import app.home.HomeFragment;
import app.manager.login.LoginManager;
import app.ui.content.UploadFragment;
import app.ui.photo.PhotoPickerFragment;

public class UploadTest extends AppTestBase {

    /** The device's one image, as MediaStore serves it. */
    public static class Media extends ContentProvider {
        /**
         * Set before the provider is registered; openFile reads it for every uri.
         */
        static File file;

        /**
         * Answers every query with one row whose _id is 7, ignoring the projection, selection and
         * sort.
         */
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id"});
            cursor.addRow(new Object[]{7L});
            return cursor;
        }

        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Read-only; throws FileNotFoundException if the file is missing.
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        /**
         * The remaining provider methods change nothing and return empty results.
         */
        public boolean onCreate() { return true; }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Logs in as user 9 before building home, then opens the upload page from home's upload
     * button.
     */
    private UploadFragment openUpload() throws Exception {
        login("9");
        HomeFragment home = home(0);
        tap(home.getView(), R.id.fragment_home_upload_content);
        return (UploadFragment) next(home.activity).fragment;
    }

    @Test
    public void loginResultLogsInAndLogoutHidesUserEntry() throws Exception {
        HomeFragment home = home(0);
        tap(home.getView(), R.id.fragment_home_my_upload);
        Intent login = shadowOf(home.activity).getNextStartedActivity();
        // While logged out, my-upload starts the login intent aimed at the market package instead
        // of opening the page.
        assertEquals(AppConfig.MARKET_PACKAGE, login.getPackage());
        shadowOf(home.activity).receiveResult(login, Activity.RESULT_CANCELED, null);
        assertFalse(LoginManager.getInstance().isLogin());

        // RESULT_OK with user_id 9 logs in; both this home and a newly built one show the user
        // entry.
        shadowOf(home.activity).receiveResult(login, Activity.RESULT_OK, new Intent().putExtra("user_id", "9"));
        assertEquals(View.VISIBLE, home.userView.getVisibility());
        assertEquals(View.VISIBLE, home(0).userView.getVisibility());

        home.userView.performClick();
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).positiveView.performClick();
        // Confirming the logout dialog logs out and hides the entry.
        assertFalse(LoginManager.getInstance().isLogin());
        assertEquals(View.GONE, home.userView.getVisibility());
    }

    @Test
    public void uploadFromFormToServerUnderReview() throws Exception {
        Media.file = File.createTempFile("photo", ".png");
        // These bytes are read back at the end from the server's image URL, to prove they were
        // uploaded unchanged.
        Files.write(Media.file.toPath(), "PNG-BYTES".getBytes("UTF-8"));
        Robolectric.setupContentProvider(Media.class, "media");
        UploadFragment upload = openUpload();
        assertEquals("选择分类（最多3个）", text(upload.getView(), R.id.fragment_upload_content_categorys_notice));
        assertEquals("上传截图（每张不超过2MB，最多6张）", text(upload.getView(), R.id.fragment_upload_pic_layout_notice));
        ((RadioButton) upload.sexGroup.getChildAt(1)).setChecked(true);
        // Gender child 1 is stored as gender 2, and category child 2 as the "搞笑" tag, as the
        // server check below shows.
        upload.contentInput.setText("我的第一个角色");
        upload.categoryGrid.getChildAt(2).performClick();
        upload.valueInput.setText("Hero42");

        tap(upload.getView(), R.id.fragment_upload_pick_pic);
        Intent pick = shadowOf(upload.activity).getNextStartedActivity();
        // Builds the picker from the intent the upload page started, picks the provider's single
        // image, and hands the picker's result back to the upload page.
        ContainerActivity pickerPage = Robolectric.buildActivity(ContainerActivity.class, pick).setup().get();
        PhotoPickerFragment picker = (PhotoPickerFragment) pickerPage.fragment;
        waitFor(() -> picker.items.size() == 1);
        row(picker.recyclerView, 0).performClick();
        picker.doneView.performClick();
        shadowOf(upload.activity).receiveResult(pick, shadowOf(pickerPage).getResultCode(), shadowOf(pickerPage).getResultIntent());
        assertEquals(1, upload.picGrid.getAdapter().getCount());

        upload.submitView.performClick();
        // Submitting finishes the page once the server accepts; the item is then listed for user 9
        // with status 0.
        waitFor(() -> upload.activity.isFinishing());
        assertEquals("上传成功，请等待审核", ShadowToast.getTextOfLatestToast());
        JSONObject mine = new JSONArray(NetUtils.get("/api/my", "userId", "9", "status", 0)).getJSONObject(0);
        assertEquals("Hero42", mine.getString("contentValue"));
        assertEquals(2, mine.getInt("gender"));
        assertEquals("搞笑", mine.getJSONArray("tags").getJSONObject(0).getString("categoryName"));
        URL photo = new URL(mine.getJSONArray("imgList").getJSONObject(0).getString("imageUrl"));
        assertEquals("PNG-BYTES", new String(NetUtils.readAll(photo.openStream()), "UTF-8"));
    }

    @Test
    public void formRulesRefuseInvalidInputInOrder() throws Exception {
        UploadFragment upload = openUpload();
        upload.submitView.performClick();
        assertEquals("请选择性别", ShadowToast.getTextOfLatestToast());

        ((RadioButton) upload.sexGroup.getChildAt(0)).setChecked(true);
        // Each step fixes the rule that just failed so the next one reports, in order: gender,
        // description length, category, category count, content value.
        upload.contentInput.setText("ab");
        // idle() moves the clock 600 ms so the next submit is not ignored as a repeat click.
        idle();
        upload.submitView.performClick();
        assertEquals("介绍需在3到100个字之间", ShadowToast.getTextOfLatestToast());

        // An empty description passes the length rule, so the next failure is the missing
        // category.
        upload.contentInput.setText("");
        idle();
        upload.submitView.performClick();
        assertEquals("请选择分类", ShadowToast.getTextOfLatestToast());

        for (int i = 0; i < 4; i++) {
            upload.categoryGrid.getChildAt(i).performClick();
        }
        // The fourth click is refused with a toast, and three categories stay checked.
        assertEquals("最多只能选择3个分类", ShadowToast.getTextOfLatestToast());
        assertEquals(3, upload.categoryGrid.getCheckedCategoryBeans().size());

        // A space and non-Latin characters fail the letters-or-digits rule.
        upload.valueInput.setText("含空格 的编号");
        idle();
        upload.submitView.performClick();
        assertEquals("请输入正确的角色编号（字母或数字）", ShadowToast.getTextOfLatestToast());

        upload.contentInput.setText(new String(new char[120]).replace('\0', 'a'));
        // The input itself caps the description at 100 characters.
        assertEquals(100, upload.contentInput.getText().length());
    }

    @Test
    public void viewSampleOpensConfiguredPhotos() throws Exception {
        UploadFragment upload = openUpload();
        tap(upload.getView(), R.id.fragment_upload_content_value_view_sample);
        Intent viewer = shadowOf(upload.activity).getNextStartedActivity();
        // The first sample photo URL comes from the server's config.
        assertEquals(server.getUrl() + "/files/static/sample1.png", viewer.<PhotoBean>getParcelableArrayListExtra("data").get(0).imageUrl);
    }

    @Test
    public void removingPickedPhotosUpdatesGrid() throws Exception {
        UploadFragment upload = openUpload();
        ArrayList<PhotoBean> picked = new ArrayList<>(Arrays.asList(new PhotoBean("file:///a", "file:///a"), new PhotoBean("file:///b", "file:///b")));
        tap(upload.getView(), R.id.fragment_upload_pick_pic);
        Intent pick = shadowOf(upload.activity).getNextStartedActivity();
        // Skips the picker by handing back two photos as its result.
        shadowOf(upload.activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("data", picked));
        assertEquals(View.VISIBLE, upload.picGrid.getVisibility());
        // getView(0, null, grid) builds a fresh row for position 0, so each tap removes the
        // current first photo. After the first tap, b remains and the grid stays visible; after
        // the second, the grid is empty and GONE.
        tap(upload.picGrid.getAdapter().getView(0, null, upload.picGrid), R.id.layout_upload_pic_remove);
        assertEquals("file:///b", upload.presenter.getPhotos().get(0).imageUrl);
        assertEquals(View.VISIBLE, upload.picGrid.getVisibility());
        tap(upload.picGrid.getAdapter().getView(0, null, upload.picGrid), R.id.layout_upload_pic_remove);
        assertEquals(View.GONE, upload.picGrid.getVisibility());
    }

    @Test
    public void backWithInputAsksBeforeLeaving() throws Exception {
        UploadFragment upload = openUpload();
        upload.activity.onBackPressed();
        // With nothing entered, back leaves at once.
        assertTrue(upload.activity.isFinishing());

        upload = openUpload();
        upload.valueInput.setText("abc");
        upload.activity.onBackPressed();
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).positiveView.performClick();
        // The positive button keeps the user on the page; the negative one leaves it.
        assertFalse(upload.activity.isFinishing());
        upload.activity.onBackPressed();
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).negativeView.performClick();
        assertTrue(upload.activity.isFinishing());
    }
}
