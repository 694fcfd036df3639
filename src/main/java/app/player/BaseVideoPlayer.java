/*
 * A FrameLayout video player. A bottom control bar with a single play/pause text button is added
 * first, then a VideoView that fills the frame; setUpUrl loads a URI with request headers and
 * starts playback at once.
 */
package app.player;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.tencent.letsgojygj.R;

import java.util.Map;

/**
 * 视频播放器：第0个子控件为底部控制栏，其后是铺满的 VideoView
 */
public class BaseVideoPlayer extends FrameLayout {
    public VideoView videoView;

    public BaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPlayer();
    }

    public void initPlayer() {
        LinearLayout controller = new LinearLayout(getContext());
        controller.setBackgroundColor(0x66000000);
        // 控制栏绘制在视频之上
        controller.setTranslationZ(1);
        TextView playView = new TextView(getContext());
        playView.setText(R.string.text_video_play);
        playView.setTextColor(Color.WHITE);
        // These padding values are raw pixels, not dp.
        playView.setPadding(16, 16, 16, 16);
        playView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The single button toggles: it pauses while playing, and otherwise starts or
                // resumes.
                if (videoView.isPlaying()) {
                    videoView.pause();
                } else {
                    videoView.start();
                }
            }
        });
        controller.addView(playView);
        // The bar is added before the VideoView, so without the raised Z the later VideoView would
        // be drawn over it.
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        videoView = new VideoView(getContext());
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void setUpUrl(String url, Map<String, String> headers) {
        // Calling start before the media is prepared only records the request to play; VideoView
        // begins once preparation finishes.
        videoView.setVideoURI(Uri.parse(url), headers);
        videoView.start();
    }
}
