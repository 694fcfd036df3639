/*
 * Receives two int-indexed events: a photo click and a page change.
 */
package app.tool.core.callback.photo;

public interface PhotoListener {

    void onPhotoClick(int position);

    void onPageChanged(int selectPage);
}
