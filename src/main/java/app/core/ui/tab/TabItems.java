package app.core.ui.tab;

import android.graphics.RectF;

/**
 * 标签栏各项的数据
 */
public class TabItems {

    public static class Item {
        public String title;
        // 文字宽度
        public float width;
        // 该项在控件中的区域
        public RectF bounds = new RectF();
        // 与下一项中心点的距离
        public float centerDistance;

        public Item(String title, float width) {
            this.title = title;
            this.width = width;
        }
    }

}
