/*
 * Maps a numeric type to a category: 101 or 102 give 1, 201 through 299 give 2, and anything else,
 * including 200 and 300, gives 3.
 */
package com.garneno.im.core.common;

public class BizUtil {
    public static int getMsgFromByType(int type) {
        switch (type) {
            case 101:
            case 102:
                return 1;
            default:
                if (type > 200 && type < 300) {
                    return 2;
                }
        }
        return 3;
    }
}
