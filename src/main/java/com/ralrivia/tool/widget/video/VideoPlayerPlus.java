/*
 * Adds two things to a base video player: choosing which address to play, and sharing drags with a
 * scrolling parent. When there is no m3u8 address, playUrls plays the mp4 address at once.
 * Otherwise a pool thread checks the m3u8 address's HTTP status and posts back to play m3u8 on
 * 200, or mp4 on any other code. setUpUrl percent-encodes the last path segment of http(s)
 * addresses. On each down, a GestureDetector records the view's on-screen rect, and scroll events
 * decide whether the parent may intercept.
 */
package com.ralrivia.tool.widget.video;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.core.log.Logger;
import app.core.util.NetUtils;
import app.core.util.thread.ThreadPool;
import app.core.util.touch.TouchHelper;
import app.core.util.touch.TouchTarget;
import app.player.BaseVideoPlayer;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class VideoPlayerPlus extends BaseVideoPlayer implements TouchTarget, GestureDetector.OnGestureListener {

    /**
     * Empty until playUrls is called. They hold the latest call's addresses; a background check
     * sets up its own only while they still match.
     */
    public String m3u8Url = "";
    public String mp4Url = "";

    public TextView titleView;

    /**
     * Refreshed on every down in onDown and compared against the rect of the rightmost controller
     * item.
     */
    public Rect visibleRect;
    public GestureDetector gestureDetector;

    public VideoPlayerPlus(Context context) {
        this(context, null);
    }

    public VideoPlayerPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initPlayer() {
        super.initPlayer();
        gestureDetector = new GestureDetector(this);
        visibleRect = new Rect();
    }

    @Override
    public boolean isGestureEnabled() {
        return false;
    }

    @Override
    public int getCurrentItem() {
        return 0;
    }

    @Override
    public void setUpUrl(String url, Map<String, String> header) {
        // Only http and https addresses are re-encoded; others pass unchanged.
        if (url.startsWith("https://") || url.startsWith("http://")) {
            // Everything after the last slash is percent-encoded, except query delimiters and
            // escapes already there. The prefix is kept as it is.
            String startStr = url.substring(0, url.lastIndexOf("/"));
            String endStr = url.substring(url.lastIndexOf("/") + 1);
            try {
                // URLEncoder writes spaces as plus, so "a b?x=1" becomes "a+b%3Fx%3D1" and then
                // "a%20b?x=1"; an existing "%20" first becomes "%2520" and then returns to "%20".
                endStr = URLEncoder.encode(endStr, "UTF-8").replace("+", "%20").replace("%25", "%")
                        .replace("%3F", "?").replace("%3D", "=").replace("%26", "&");
                url = startStr + "/" + endStr;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        super.setUpUrl(url, header);
    }

    public void playUrls(String mp4Url, String m3u8Url, Map<String, String> header) {
        // Stored before any check starts, so a background result can tell whether a newer call has
        // replaced it.
        this.m3u8Url = m3u8Url;
        this.mp4Url = mp4Url;

        // Null or empty m3u8 plays mp4 at once with no network check.
        if (TextUtils.isEmpty(m3u8Url)) {
            Logger.i("VideoPlayer", "mMp4Url: " + this.mp4Url);
            setUpUrl(this.mp4Url, header);
        } else {
            Logger.i("VideoPlayer", "mM3u8Url: " + this.m3u8Url);
            Logger.i("VideoPlayer", "mMp4Url: " + this.mp4Url);
            // m3u8地址不可用时改用mp4地址
            ThreadPool.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    long start = System.currentTimeMillis();
                    // A blocking request, so it runs on the pool thread instead of the UI thread.
                    int code = NetUtils.checkUrlHttpCode(m3u8Url);
                    Logger.i("VideoPlayer", "checkUrlHttpCode spend times:" + (System.currentTimeMillis() - start));
                    Logger.i("VideoPlayer", "checkUrlHttpCode code: " + code);
                    // Any status except 200 falls back to mp4, including redirects.
                    if (code != 200) {
                        // Posting runs setUpUrl on the UI thread.
                        post(new Runnable() {
                            @Override
                            public void run() {
                                // A newer playUrls call has taken over when the fields changed.
                                if (TextUtils.equals(mp4Url, VideoPlayerPlus.this.mp4Url) && TextUtils.equals(m3u8Url, VideoPlayerPlus.this.m3u8Url)) {
                                    setUpUrl(mp4Url, header);
                                }
                            }
                        });
                    } else {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                // Same staleness check as the fallback: it plays only if this
                                // call's addresses are still current.
                                if (TextUtils.equals(mp4Url, VideoPlayerPlus.this.mp4Url) && TextUtils.equals(m3u8Url, VideoPlayerPlus.this.m3u8Url)) {
                                    setUpUrl(m3u8Url, header);
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Returns true, so the parent is kept from intercepting, whenever the first child is a
     * ViewGroup with children. The one exception is when its last child is shown and fully visible
     * flush with this view's right edge and the drag is not moving right. It returns false when
     * there are no children or the first child is not a ViewGroup.
     */
    private boolean isAtRightEdge(float distanceX) {
        boolean result = false;

        int childCount = getChildCount();
        if (childCount > 0) {
            View child = getChildAt(0);
            if (child instanceof ViewGroup) {
                ViewGroup controllerView = (ViewGroup) child;
                int controllerViewChildCount = controllerView.getChildCount();
                if (controllerViewChildCount > 0) {
                    int endIndex = controllerViewChildCount - 1;
                    if (endIndex >= 0) {
                        View rightControllerView = controllerView.getChildAt(endIndex);
                        // Defaults to true once a last controller item exists, even if it is
                        // hidden.
                        result = true;
                        if (rightControllerView.isShown()) {
                            Rect rect = new Rect();
                            rightControllerView.getGlobalVisibleRect(rect);
                            boolean equal = rect.right == visibleRect.right // 控制器项右侧和视频区域右侧一样
                                    && (rect.right - rect.left) == rightControllerView.getWidth(); // 控制器完整显示
                            // 最右侧控制器项完整显示时，仅向右滑动才拦截
                            if (equal) {
                                // distanceX is the previous x minus the current x, so a negative
                                // value means the finger moves right.
                                result = distanceX < 0;
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    // --------------------------------------------------------
    // 接受事件
    // --------------------------------------------------------

    public TouchHelper touchHelper = new TouchHelper().attach(this);

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean result = false;

        // 主要判断事件是否在控制器上
        boolean onControllerEvent = false;
        if (gestureDetector != null) { // 可以根据x轴坐标判断或者调用onDown判断
            // True only for scroll events where onScroll found atRightEdge; onDown and the other
            // callbacks return false.
            onControllerEvent = gestureDetector.onTouchEvent(ev);
        }

        try {
            // touchHelper sees every event before the base class; if either throws, the error is
            // printed and result stays false.
            touchHelper.handle(ev);
            result = super.onInterceptTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Intercepts only when the base player wants the event and the gesture detector reported a
        // qualifying scroll.
        return result && onControllerEvent;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = false;
        try {
            // Exceptions from the helper or the base class are printed, and the event is reported
            // as not consumed.
            touchHelper.handle(event);
            result = super.onTouchEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    // --------------------------------------------------------
    // 手势事件监听
    // --------------------------------------------------------

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Records the on-screen rect at the start of each gesture for isAtRightEdge.
        getGlobalVisibleRect(visibleRect);
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        boolean atRightEdge = isAtRightEdge(distanceX);
        // 不处于右侧时父容器可拦截事件，位于右侧时父容器不拦截事件
        if (!atRightEdge) {
            // Lets the parent take the drag, e.g. to scroll its own content horizontally.
            getParent().requestDisallowInterceptTouchEvent(false);
        } else {
            getParent().requestDisallowInterceptTouchEvent(true);
        }

        // This value reaches onInterceptTouchEvent through gestureDetector.onTouchEvent.
        return atRightEdge;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

}
