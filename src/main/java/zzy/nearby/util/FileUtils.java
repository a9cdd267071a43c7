package zzy.nearby.util;

/**
 * 文件名处理
 */
public class FileUtils {

    /**
     * @return 扩展名（不含点）；没有扩展名时返回原文件名
     */
    public static String getExtensionName(String fileName) {
        if (fileName != null && fileName.length() > 0) {
            int dot = fileName.lastIndexOf('.');
            // No dot or a trailing dot returns the whole name ("photo", "a."). "x.tar.gz" gives
            // "gz", and null or empty names come back unchanged.
            if (dot > -1 && dot < fileName.length() - 1) {
                return fileName.substring(dot + 1);
            }
        }
        return fileName;
    }
}
