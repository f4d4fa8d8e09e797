/*
 * Constants naming download folders: one main folder name and four per-category names for topics,
 * video, documents and other files.
 */
package com.tk160.yicai.http;

public class DownloaDirectory {
    public static final String MAIN_DIRECTORY = "download";
    public static final String TOPIC_DIRECTORY = "topic";
    public static final String VIDEO_DIRECTORY = "video";
    public static final String DOC_DIRECTORY = "doc";
    public static final String OTHER_DIRECTORY = "other";


}
