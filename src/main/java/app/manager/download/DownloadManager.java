/*
 * Downloads an update package in the background, then either opens the system installer on it or
 * shows a failure toast. All the work runs on ThreadPool; the result step is chosen there and
 * handed to BasePresenter.post.
 */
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

public class DownloadManager {
    private static final DownloadManager INSTANCE = new DownloadManager();

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public void startDownload(final UpdateInfo info) {
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Named after the URL's last path segment: a URL ending in game.apk saves to
                // download/game.apk under the app's files directory.
                final File file = new File(new File(App.getInstance().getFilesDir(), "download"), Uri.parse(info.packageUrl).getLastPathSegment());
                Runnable done = new Runnable() {
                    @Override
                    public void run() {
                        // A FileProvider content URI, with the package name plus .fileprovider as
                        // its authority, lets the installer read a private file. NEW_TASK is
                        // needed because the activity is started from the application context.
                        Uri uri = FileProvider.getUriForFile(App.getInstance(), App.getInstance().getPackageName() + ".fileprovider", file);
                        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/vnd.android.package-archive");
                        App.getInstance().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION));
                    }
                };
                try {
                    NetUtils.download(info.packageUrl, file);
                } catch (Exception e) {
                    done = new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.getInstance().showToast(R.string.toast_download_fail);
                        }
                    };
                }
                BasePresenter.post(done);
            }
        });
    }
}
