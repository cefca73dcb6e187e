/*
 * Numbers rows in place: if the field list contains the seqNo placeholder, each map gets
 * consecutive integers under that key.
 */
package com.garneno.im.core.ixport.component;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

@Component
public class DataProcessor {

    private static final String FIELD_NAME_SEQ_NO = "${seqNo}";

    public void fillSeqNo(List<String> fields, int initSeqNo, List<Map> dataList) {
        if (CollectionUtils.isEmpty(fields) || CollectionUtils.isEmpty(dataList)) {
            return;
        }
        if (!fields.contains(FIELD_NAME_SEQ_NO)) {
            return;
        }
        for (Map m : dataList) {
            // Post-increment, so with initSeqNo 5 and three maps, they receive 5, 6 and 7.
            m.put(FIELD_NAME_SEQ_NO, initSeqNo++);
        }
    }
}
