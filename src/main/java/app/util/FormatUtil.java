package app.util;

public class FormatUtil {

    /**
     * 字节数转为 B、KB 或 MB，例如 2097152 为 "2MB"，1536 为 "1.5KB"。
     */
    public static String formatSize(long size) {
        if (size >= 1024 * 1024) {
            return trim(size / (1024f * 1024f)) + "MB";
        } else if (size >= 1024) {
            return trim(size / 1024f) + "KB";
        }
        return size + "B";
    }

    private static String trim(float value) {
        String text = String.format(java.util.Locale.US, "%.1f", value);
        return text.endsWith(".0") ? text.substring(0, text.length() - 2) : text;
    }
}
