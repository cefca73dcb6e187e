/*
 * Classifies a file name by its extension as video or document, using two fixed lowercase suffix
 * sets filled once in the static block.
 */
package com.garneno.im.core.util;

import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class MediaTypeUtil {
    static Set<String> VIDEO_SET = new HashSet<String>();
    static Set<String> DOCUMENT_SET = new HashSet<String>();

    static {
        VIDEO_SET.add("mov");
        VIDEO_SET.add("mp4");
        VIDEO_SET.add("avi");

        DOCUMENT_SET.add("pdf");
        DOCUMENT_SET.add("doc");
        DOCUMENT_SET.add("docx");
        DOCUMENT_SET.add("xlsx");
        DOCUMENT_SET.add("xls");
        DOCUMENT_SET.add("ppt");
        DOCUMENT_SET.add("pptx");
    }

    public static boolean isVideo(String filename) {
        if (StringUtils.isEmpty(filename)) {
            throw new RuntimeException("文件名为空");
        }
        // The suffix is everything after the last dot, lowercased, so "Clip.MP4" matches mp4; a
        // name with no dot is taken whole, so "avi" alone counts as video.
        String suffix = filename.substring(filename.lastIndexOf(".") + 1).toLowerCase();
        return VIDEO_SET.contains(suffix);
    }

    public static boolean isDocumentFile(String filename) {
        if (StringUtils.isEmpty(filename)) {
            throw new RuntimeException("文件名为空");
        }
        String suffix = filename.substring(filename.lastIndexOf(".") + 1).toLowerCase();
        return DOCUMENT_SET.contains(suffix);
    }
}
