/*
 * Turns a byte count into short whole-unit text for display.
 */
package app.util;

public class FormatUtil {

    /**
     * 字节数转为 MB、KB 或 B，例如 2097152 为 "2MB"。
     */
    public static String formatSize(long size) {
        // The shifts truncate: 1536 gives "1KB", and 1048575 gives "1023KB".
        return size >= 1 << 20 ? (size >> 20) + "MB" : size >= 1 << 10 ? (size >> 10) + "KB" : size + "B";
    }
}
