/*
 * Callbacks any presenter can make on its page: stop loading, show a load failure, close.
 */
package app.view;

public interface BaseView {

    void hideLoading();

    void showLoadFail();

    void finishPage();
}
