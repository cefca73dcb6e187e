/*
 * Holds the paths of an uploaded image and its thumbnail.
 */
package com.garneno.im.core.vo;

import lombok.Data;

@Data
public class UploadImgPath {

    String originalPath;

    String thumbnailPath;

}
