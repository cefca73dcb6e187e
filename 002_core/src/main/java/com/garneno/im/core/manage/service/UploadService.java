/*
 * Declares one operation that takes an uploaded multipart file and returns a string.
 */
package com.garneno.im.core.manage.service;

import org.springframework.web.multipart.MultipartFile;

public interface UploadService {
    String uploadFileForDirect(MultipartFile multipartFile);
}
