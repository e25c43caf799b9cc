package com.quadanix.mobiledoctor.http.rsp;

import java.util.List;

/**
 * Answer of file/upload: one entry per stored file, each with the name the server gave it.
 */
public class XXRspFileUpload {
    private List<FilesBean> files;

    public List<FilesBean> getFiles() {
        return files;
    }

    public static class FilesBean {
        private String filename;

        public String getFilename() {
            return filename;
        }
    }
}
