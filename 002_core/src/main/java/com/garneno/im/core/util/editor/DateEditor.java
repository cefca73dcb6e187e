/*
 * Converts request text to a java.util.Date for Spring data binding and renders the stored value
 * back as text; setAsText picks a parse pattern from the text length and stores the result with
 * setValue, which getAsText later reads.
 */
package com.garneno.im.core.util.editor;

import com.garneno.im.core.util.DateUtil;

import java.beans.PropertyEditorSupport;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.springframework.util.StringUtils;

public class DateEditor extends PropertyEditorSupport {

    /**
     * 日期转换，按文本长度匹配格式，解析失败时按毫秒时间戳处理，更多的格式请自行补充
     */
    @Override
    public void setAsText(String text) throws IllegalArgumentException {
        // Null, empty or whitespace-only text binds as null instead of reaching the parser.
        if (!StringUtils.hasText(text)) {
            setValue(null);
        } else {
            try {
                // For example, a 16-character value is parsed with yyyy-MM-dd HH:mm, and any
                // length not listed falls through to the full date-time pattern.
                switch (text.length()) {
                    case 4:
                        setValue(DateUtil.string2Date(text, "yyyy"));
                        break;
                    case 7:
                        setValue(DateUtil.string2Date(text, "yyyy-MM"));
                        break;
                    case 10:
                        setValue(DateUtil.string2Date(text, "yyyy-MM-dd"));
                        break;
                    case 13:
                        setValue(DateUtil.string2Date(text, "yyyy-MM-dd HH"));
                        break;
                    case 16:
                        setValue(DateUtil.string2Date(text, "yyyy-MM-dd HH:mm"));
                        break;
                    case 19:
                        setValue(DateUtil.string2Date(text, "yyyy-MM-dd HH:mm:ss"));
                        break;
                    default:
                        setValue(DateUtil.string2Date(text, "yyyy-MM-dd HH:mm:ss"));
                }
            } catch (Exception e) {
                // Reached only when DateUtil.string2Date throws; non-numeric text then makes
                // Long.parseLong throw NumberFormatException, an IllegalArgumentException, which
                // leaves setAsText.
                setValue(new Date(Long.parseLong(text)));
            }

        }
    }

    /**
     * 转换
     */
    @Override
    public String getAsText() {
        // Null becomes "". The text uses the full date-time pattern accepted above.
        return this.getValue() == null ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(this.getValue());
    }
}
