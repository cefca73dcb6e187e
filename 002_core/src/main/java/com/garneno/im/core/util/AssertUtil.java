package com.garneno.im.core.util;

import com.garneno.im.core.common.exception.ErrorResultCode;
import com.garneno.im.core.exception.BusinessException;

import org.springframework.util.ObjectUtils;

/**
 * 断言: 不满足时抛出带错误码的 BusinessException.
 */
public class AssertUtil {

    private AssertUtil() {
    }

    /**
     * Null, an empty string, array, collection or map, or an empty Optional fails.
     */
    public static void isNotEmpty(Object object, ErrorResultCode errorCode) {
        if (ObjectUtils.isEmpty(object)) {
            throw new BusinessException(errorCode);
        }
    }
}
