/*
 * Tests the detail page opened from a home row. It checks the header fields, the photo list and
 * opening the photo viewer, and copying the content value from both home and detail. It also
 * checks that a photo-load callback for an earlier photo is ignored, and that an unknown id gives
 * a toast.
 */
package app;

import static org.junit.Assert.assertEquals;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrivia.tool.activity.ContainerActivity;
import com.ralrivia.tool.bean.community.PhotoBean;
import com.ralrivia.tool.widget.icon.RecyclerImageView;
import com.tencent.letsgojygj.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import app.community.content.PhotoAdapter.PhotoHolder;
import app.community.content.PhotoLoadListener;
import app.home.HomeFragment;
import app.ui.content.MapDetailFragment;
import app.ui.photo.PhotoViewFragment;

public class DetailTest extends AppTestBase {

    private static MapDetailFragment openDetail(HomeFragment home) throws Exception {
        row(home.listFragment.recyclerView, 0).performClick();
        MapDetailFragment detail = (MapDetailFragment) next(home.activity).fragment;
        // Waits until the presenter holds the loaded item before the test reads the header.
        waitFor(() -> detail.presenter.item != null);
        return detail;
    }

    @Test
    public void rowTapOpensDetailAndPhotoTapOpensViewer() throws Exception {
        item("1", "ABC123", "详情描述", 1, "1", 1, "p1", "p2", "p3");
        MapDetailFragment detail = openDetail(home(1));
        ViewGroup header = (ViewGroup) detail.contentTextView.getParent();
        assertEquals("详情", detail.activity.getTitle().toString());
        assertEquals("详情描述", text(header, R.id.fragment_content_detail_content));
        assertEquals("玩家1", text(header, R.id.fragment_content_detail_name));
        assertEquals("编号：ABC123", text(header, R.id.fragment_content_detail_number));
        assertEquals("复制", text(header, R.id.fragment_content_detail_copy));
        assertEquals("可爱", ((TextView) detail.tagView.getChildAt(0)).getText().toString());
        // Three photos give four adapter rows: one header row plus one per photo, as the single
        // row for an unknown id below confirms.
        assertEquals(4, detail.recyclerView.getAdapter().getItemCount());

        // Position 2 is the second photo, so the viewer receives all three photos and titles
        // itself "2/3".
        row(detail.recyclerView, 2).performClick();
        ContainerActivity viewer = next(detail.activity);
        assertEquals(3, ((PhotoViewFragment) viewer.fragment).items.size());
        assertEquals("2/3", viewer.getTitle().toString());

        // 行已换绑到另一张照片，先前照片晚到的尺寸回调不再改动此行
        PhotoHolder holder = (PhotoHolder) detail.recyclerView.findViewHolderForAdapterPosition(1);
        RecyclerImageView image = holder.itemView.findViewById(R.id.layout_detail_img);
        PhotoBean earlier = ((PhotoHolder) detail.recyclerView.findViewHolderForAdapterPosition(2)).data;
        // The holder at position 1 gets a listener carrying the photo bound at position 2; since
        // the photos differ, the ready bitmap must leave the image hidden.
        new PhotoLoadListener(holder, image, earlier).onResourceReady(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), null, null, null, true);
        idle();
        assertEquals(View.INVISIBLE, image.getVisibility());
    }

    @Test
    public void copyPutsContentValueOnClipboard() throws Exception {
        item("1", "XYZ789", "复制测试", 1, "1", 1);
        HomeFragment home = home(1);
        ClipboardManager clipboard = (ClipboardManager) home.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        tap(row(home.listFragment.recyclerView, 0), R.id.fragment_map_item_copy);
        assertEquals("XYZ789", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制：XYZ789", ShadowToast.getTextOfLatestToast());

        // Clearing first proves that the detail page's copy button writes the value again, rather
        // than the earlier home copy remaining.
        clipboard.setText("");
        openDetail(home).copyContentTextView.performClick();
        assertEquals("XYZ789", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void unknownIdToastsAndLeavesEmptyPage() throws Exception {
        HomeFragment home = home(0);
        // The server has no item "404", so loading fails with the toast, and the page keeps only
        // its header row and empty content.
        MapDetailFragment.launch(home.activity, "404", false, false);
        MapDetailFragment detail = (MapDetailFragment) next(home.activity).fragment;
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("加载失败，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertEquals(1, detail.recyclerView.getAdapter().getItemCount());
        assertEquals("", detail.contentTextView.getText().toString());
    }
}
