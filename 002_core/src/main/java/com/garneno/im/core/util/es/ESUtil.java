/*
 * Flattens Elasticsearch highlight results into a map from field name to one string, made by
 * joining that field's fragments in order with no separator; null or empty input yields an empty
 * map.
 */
package com.garneno.im.core.util.es;

import java.util.HashMap;
import java.util.Map;

import org.elasticsearch.common.text.Text;
import org.elasticsearch.search.fetch.subphase.highlight.HighlightField;

public class ESUtil {

    public static Map<String, String> handlerHighlight(Map<String, HighlightField> highlights){
        Map<String, String> result = new HashMap<>();
        if(highlights != null && highlights.size() > 0){
            highlights.forEach((k, h) -> {
                StringBuilder sb = new StringBuilder();
                Text[] fragments = h.getFragments();
                for (Text tx : fragments) {
                    sb.append(tx);
                }
                result.put(k, sb.toString());
            });
        }
        return result;
    }

}
