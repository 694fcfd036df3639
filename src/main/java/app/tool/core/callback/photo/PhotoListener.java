package app.tool.core.callback.photo;

/**
 * 图片列表的点击和翻页回调。
 */
public interface PhotoListener {

    void onPhotoClick(int position);

    void onPageChanged(int selectPage);
}
