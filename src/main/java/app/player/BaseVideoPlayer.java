package app.player;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.tencent.letsgojygj.R;

import java.util.Map;

/**
 * 视频播放器：第0个子控件为底部控制栏，之后是铺满的 VideoView
 */
public class BaseVideoPlayer extends FrameLayout {

    public VideoView videoView;

    public BaseVideoPlayer(Context context) {
        this(context, null);
    }

    public BaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPlayer();
    }

    public void initPlayer() {
        Context context = getContext();
        int padding = dp(8);

        // 底部控制栏
        LinearLayout controller = new LinearLayout(context);
        controller.setOrientation(LinearLayout.HORIZONTAL);
        controller.setGravity(Gravity.CENTER_VERTICAL);
        controller.setBackgroundColor(0x66000000);
        // 控制栏绘制在视频之上
        controller.setTranslationZ(1);

        TextView playView = new TextView(context);
        playView.setText(R.string.text_video_play);
        playView.setTextColor(Color.WHITE);
        playView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        playView.setPadding(padding, padding, padding, padding);
        playView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 播放/暂停切换
                if (videoView.isPlaying()) {
                    videoView.pause();
                } else {
                    videoView.start();
                }
            }
        });
        controller.addView(playView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(controller, new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        // 视频区域铺满播放器
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void setUpUrl(String url, Map<String, String> headers) {
        videoView.setVideoURI(Uri.parse(url), headers);
        videoView.start();
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

}
