package com.garneno.im.core.service;

import com.garneno.im.core.entity.ImFormData;
import com.garneno.im.core.entity.ImFormDataExtend;
import com.garneno.im.core.entity.ImFormField;
import com.garneno.im.core.entity.ImServiceSummaryLog;
import com.garneno.im.core.entity.UserKefu;

import java.util.List;
import java.util.Map;

/**
 * Every lookup takes a fieldKey alongside the id. Saves and updates take the acting agent and a
 * label used for summary information.
 */
public interface SummaryService {

    /**
     * Takes a primitive int data id, while the other form data lookups take Long ids.
     */
    Map<String, Object> selectFormDataByDataId(String fieldKey, int dataId);


    /**
     * 更新表单数据，包含表单主数据和扩展数据
     *
     * @param corpId 企业ID
     * @param dataId 改表单数据ID
     * @param formDataExtendList 表单扩展数据
     * @param userKefu 操作客服
     * @param label 表单类型，补充摘要信息使用
     */
    public void updateFormData(String corpId, Long dataId, List<ImFormDataExtend> formDataExtendList, UserKefu userKefu, String label);


    /**
     * 保存表单数据，包含表单主数据和扩展数据
     * @param imFormData  表单主数据
     * @param formDataExtendList 表单扩展数据
     * @param userKefu 操作客服
     * @param label 表单类型，补充摘要信息使用
     */
    void saveFormData(ImFormData imFormData, List<ImFormDataExtend> formDataExtendList, UserKefu userKefu, String label);


    /**
     * 保存自定义字段到字段表
     *
     * @param label       表单类型的标题
     * @param fields      表单字段列表
     * @param formId      表单id
     * @param customerKey 客户code
     */
    public void imFormFieldSaveOrUpdate(String label, List<ImFormField> fields, long formId, String customerKey);

    /**
     * 查询客服可以适用的表单列表
     * @param fieldKey
     * @param customerServiceId
     * @return
     */
    public List<ImFormField> beQueryiedFields(String fieldKey, int customerServiceId);

    /**
     * 获取字段，包括删除的字段
     *
     * @param fieldKey
     * @param customerServiceId
     * @return
     */
    public List<ImFormField> beQueryiedFieldsIncludeDeleted(String fieldKey, int customerServiceId);


    /**
     * 获取需要在列表中显示的字段
     * @param fieldKey
     * @param customerServiceId
     * @return
     */
    public List<ImFormField> showInListFields(String fieldKey, int customerServiceId);


    /**
     * 获取需要在列表中显示的字段
     *
     * @param fieldKey
     * @param customerServiceId
     * @return
     */
    public List<ImFormField> showInListFieldsIncludeDelete(String fieldKey, int customerServiceId);


    /**
     * 根据id查询表单主数据
     * @param fieldKey
     * @param id
     * @return
     */
    public ImFormData findFormDataById(String fieldKey, Long id);

    /**
     * Looks up form data by dialog id rather than by form data id; the id is a primitive long.
     */
    public ImFormData findFormDataByDialogId(String fieldKey, long dialogInfoId);

    /**
     * 根据ID查询表单扩展数据
     *
     * @param fieldKey
     * @param id
     * @return
     */
    public List<ImFormDataExtend> findFormDataExtendsById(String fieldKey, Long id);


    /**
     * Field ids are Long values scoped by fieldKey.
     */
    public List<ImFormField> findFormFieldsByKeys(String fieldKey, List<Long> fieldIdList);


    /**
     * Builds the display text of one extension value from its field definition.
     */
    public String getLabelValue(ImFormField field, ImFormDataExtend d);


    /**
     * Takes no arguments and returns the field key for the customer name.
     */
    public String selectCustomerNameFieldKey();


    /**
     * Same as selectCustomerNameFieldKey but covers both chat and work order forms.
     */
    public String selectImAndWorkOrderCustomerNameFieldKey();


    /**
     * 根据表单数据id获取表单摘要日志数据
     * @param fieldKey
     * @param formDataId
     * @return
     */
    public List<ImServiceSummaryLog> selectServceSummaryLog(String fieldKey, Integer formDataId);



}
