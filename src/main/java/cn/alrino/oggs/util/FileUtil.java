/*
 * Recursively deletes a path. The children of a directory go first, each deleted together with its
 * own folder; the directory itself is removed only when deleteThisPath is true, and any plain file
 * is deleted.
 */
package cn.alrino.oggs.util;

import java.io.File;

/**
 * 文件操作
 */
public class FileUtil {

    /**
     * 删除文件夹下的所有文件
     *
     * @param deleteThisPath 是否连同该文件夹本身一起删除
     */
    public static void deleteFolderFile(String filePath, boolean deleteThisPath) {
        if (filePath == null || filePath.length() == 0) {
            return;
        }
        File file = new File(filePath);
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            // listFiles returns null on an I/O error or when access is denied, and then nothing
            // inside is removed.
            if (files != null) {
                for (File child : files) {
                    deleteFolderFile(child.getAbsolutePath(), true);
                }
            }
        }
        if (deleteThisPath || !file.isDirectory()) {
            file.delete();
        }
    }
}
