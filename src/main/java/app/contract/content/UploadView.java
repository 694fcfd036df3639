/*
 * View contract for an upload screen, told to show a new photo list when it changes.
 */
package app.contract.content;

import com.ralrivia.tool.bean.community.PhotoBean;

import app.view.BaseView;

import java.util.List;

public interface UploadView extends BaseView {

    void updatePics(List<PhotoBean> list);
}
