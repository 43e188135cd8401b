/*
 * Immutable holder for one recording's display name, date text and file path, all fixed at
 * construction.
 */
package com.tool.mimimicphone.bean;

/**
 * One recording file of the list: name, date text and path.
 */
public class RecordFileBean {
    private final String fileName;
    private final String fileDate;
    private final String filePath;

    /**
     * Values are stored as given; nulls are not rejected.
     */
    public RecordFileBean(String fileName, String fileDate, String filePath) {
        this.fileName = fileName;
        this.fileDate = fileDate;
        this.filePath = filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFileDate() {
        return fileDate;
    }

    public String getFilePath() {
        return filePath;
    }
}
