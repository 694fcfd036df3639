package app.manager.download;

import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.ralrivia.tool.app.App;
import com.tencent.letsgojygj.R;

import app.core.util.NetUtils;
import app.core.util.thread.ThreadPool;
import app.model.update.info.UpdateInfo;
import app.presenter.BasePresenter;
import app.util.ToastUtil;

import java.io.File;

/**
 * 下载新版本安装包到应用的 files/download，完成后打开安装。
 */
public class DownloadManager {
    private static final DownloadManager INSTANCE = new DownloadManager();

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public File getPackageFile(UpdateInfo info) {
        return new File(new File(App.getInstance().getFilesDir(), "download"), Uri.parse(info.packageUrl).getLastPathSegment());
    }

    public void startDownload(final UpdateInfo info) {
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final File file = getPackageFile(info);
                boolean ok;
                try {
                    NetUtils.download(info.packageUrl, file);
                    ok = true;
                } catch (Exception e) {
                    ok = false;
                }
                final boolean success = ok;
                BasePresenter.post(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            install(file);
                        } else {
                            ToastUtil.getInstance().showToast(R.string.toast_download_fail);
                        }
                    }
                });
            }
        });
    }

    private void install(File file) {
        Uri uri = FileProvider.getUriForFile(App.getInstance(), App.getInstance().getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        App.getInstance().startActivity(intent);
    }
}
