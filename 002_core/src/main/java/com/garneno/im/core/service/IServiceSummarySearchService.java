/*
 * Declares persistence of a summary form record with its extension rows, singly, as an update or
 * as a batch of maps, plus building table titles from fields.
 */
package com.garneno.im.core.service;

import com.garneno.im.core.entity.ImFormData;
import com.garneno.im.core.entity.ImFormDataExtend;
import com.garneno.im.core.entity.ImFormField;

import java.util.List;
import java.util.Map;

public interface IServiceSummarySearchService {
    public void save(ImFormData formData, List<ImFormDataExtend> formDataExtendList);

    public void update(ImFormData formData, List<ImFormDataExtend> formDataExtendList);

    public void batchSave(List<Map<String, Object>> formDataExtendList);

    public List<Map<String, String>> getTableTitle(List<ImFormField> list);

    /**
     * Returns a String-keyed map built from the main form record and its extension list.
     */
    public Map<String, Object> buildSource(ImFormData formData, List<ImFormDataExtend> formDataExtendList);
}
