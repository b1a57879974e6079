/*
 * A download's name, URL and progress; length and finished are byte counts that change while it
 * runs.
 */
package com.seldenix.ssp.ad.imageloader;

public class FileInfo {
    public final String fileName;
    public final String url;
    public int length;
    public int finished;

    public FileInfo(String fileName, String url) {
        this.fileName = fileName;
        this.url = url;
    }
}
