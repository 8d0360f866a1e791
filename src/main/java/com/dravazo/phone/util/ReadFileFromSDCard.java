package com.dravazo.phone.util;

import java.io.File;

public class ReadFileFromSDCard {
    private String path;

    public ReadFileFromSDCard(String path) {
        this.path = path;
    }

    /**
     * Concatenates the contents of every file in the directory at path.
     * The path is expected to end with a separator.
     */
    public String getExceptionStr() {
        // Returns null when the path does not exist. An empty directory yields an empty string.
        if (!FileUtil.exites(path)) {
            return null;
        } else {
            File f = new File(path);
            File []fs = f.listFiles();
            StringBuffer sbf = new StringBuffer();


            if (fs.length > 0) {
                for (int i = 0; i < fs.length; i++) {
                    // File names are appended to path without a separator.
                    sbf.append(FileUtil.readFile(path + fs[i].getName()));
                }
            }
            return sbf.toString();
        }
    }
}
