/*
 * Holds per-tab data for BaseTabWidget: the title, its measured text width, the hit and drawing
 * bounds, and the slot width that layoutItems sets.
 */
package app.core.ui.tab;

import android.graphics.RectF;

public class TabItems {

    public static class Item {
        public String title;
        public float width;
        public RectF bounds = new RectF();
        public float centerDistance;

        public Item(String title, float width) {
            this.title = title;
            this.width = width;
        }
    }
}
