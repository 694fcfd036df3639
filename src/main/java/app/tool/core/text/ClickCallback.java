package app.tool.core.text;

/**
 * 文字点击回调
 */
public interface ClickCallback {

    void onClick();

}
