/*
 * Exercises the service-summary endpoints end to end. A template is a set of form fields for form
 * 1, and a summary is one im_form_data row for DIALOG with one im_form_data_extend row per field
 * value; edits are logged in the Mongo collection serviceSummaryLog. clean() empties all four
 * stores for this business part before and after every test, so each test seeds its own template,
 * through twoFields() in SQL or through the save endpoint, and posts bodies built by summary().
 * The tests cover how saving replaces the template, validation against it, detail rendering and
 * the change log.
 */
package com.garneno.im.api;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;

import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

/** Service-summary form fields, form data and the list. */
class ServiceSummaryControllerTest extends ApiTestBase {
    /**
     * Dialog id every summary in this class is attached to; hasSummary, detail and the SQL lookups
     * all find the summary by it.
     */
    private static final long DIALOG = 770001;
    @Autowired
    MongoTemplate mongo;

    @BeforeEach
    @AfterEach
    void clean() {
        db.update("DELETE FROM im_form_field WHERE business_part_code = ?", BPC);
        db.update("DELETE FROM im_form_data_extend WHERE business_part_code = ?", BPC);
        db.update("DELETE FROM im_form_data WHERE business_part_code = ?", BPC);
        mongo.remove(new Query(Criteria.where("businessPartCode").is(BPC)), "serviceSummaryLog");
    }

    /**
     * Field key 1 is a queried, listed field of type 0. Field key 2 is type 4, listed but not
     * queried, and takes a list of values. sort places key 1 first.
     */
    private void twoFields() {
        db.update("INSERT INTO im_form_field (business_part_code, form_id, field_lable, field_key, field_type, sort, bequeried, show_inlist) VALUES "
                + "(?, 1, '客户名称', 1, 0, 1, 1, 1), (?, 1, '问题类型', 2, 4, 2, 0, 1)", BPC, BPC);
    }

    /**
     * Builds the saveFormDate body: the header binds the summary to DIALOG and form 1, and values
     * are sent per field key, a string for key 1 and a list for key 2.
     */
    private static Map<String, Object> summary(String customer, List<String> types) {
        return Map.of("imFormData", Map.of("dialogId", DIALOG, "formId", 1),
                "imFormDataExtend", List.of(Map.of("fieldKey", 1, "value", customer), Map.of("fieldKey", 2, "value", types)));
    }

    private JSONArray fields() throws Exception {
        // The parameter is spelled fromId, as the endpoint reads it.
        return (JSONArray) ok(get("/serviceSummary/selectFieldByFromId").param("fromId", "1"));
    }

    @Test
    void fieldsAreSavedSortedEditedAndDropped() throws Exception {
        // Fields are posted without keys; the endpoint assigns the keys, a sort from each field's
        // position and the creator from the signed-in agent.
        ok(json(post("/serviceSummary/imFormFileSaveOrUpdate"), Map.of("param", List.of(
                Map.of("formId", 1, "fieldLable", "客户名称", "fieldType", 0, "bequeried", 1, "showInlist", 1),
                Map.of("formId", 1, "fieldLable", "问题类型", "fieldType", 4, "bequeried", 0, "showInlist", 1)))));
        JSONArray fields = fields();
        assertEquals(2, fields.size());
        // sort counts from 1 by position, so the second field gets 2.
        assertEquals(2, fields.getJSONObject(1).getIntValue("sort"));
        assertEquals("客服甲", fields.getJSONObject(0).getString("creatorName"));
        // Only the field saved with bequeried 1 is returned as a query field.
        JSONArray queried = (JSONArray) ok(get("/serviceSummary/beQueryiedFields").param("formId", "1"));
        assertEquals(List.of("客户名称"), queried.stream().map(f -> ((JSONObject) f).getString("fieldLable")).toList());

        JSONObject first = fields.getJSONObject(0);
        first.put("fieldLable", "客户全称");
        // Posting just the edited first field replaces the whole template. The field keeps its
        // key, and the omitted field is soft-deleted (deleted = 1) rather than removed.
        ok(json(post("/serviceSummary/imFormFileSaveOrUpdate"), Map.of("param", List.of(first))));
        fields = fields();
        assertEquals(1, fields.size());
        assertEquals("客户全称", fields.getJSONObject(0).getString("fieldLable"));
        assertEquals(first.getLongValue("fieldKey"), fields.getJSONObject(0).getLongValue("fieldKey"));
        assertEquals(1, db.queryForObject("SELECT deleted FROM im_form_field WHERE field_lable = '问题类型'", Integer.class));
    }

    @Test
    void editWithoutIdsKeepsOneCopyOfEachField() throws Exception {
        twoFields();
        // These fields carry keys but no row ids, so the save must match them to the existing rows
        // by key, leaving exactly two fields rather than adding copies.
        ok(json(post("/serviceSummary/imFormFileSaveOrUpdate"), Map.of("param", List.of(
                Map.of("formId", 1, "fieldKey", 1, "fieldLable", "客户全称", "fieldType", 0),
                Map.of("formId", 1, "fieldKey", 2, "fieldLable", "问题类型", "fieldType", 4)))));
        assertEquals(List.of("客户全称", "问题类型"), fields().stream().map(f -> ((JSONObject) f).getString("fieldLable")).toList());
        // Saving a summary afterwards shows the edited template still accepts values for both
        // keys.
        ok(json(post("/serviceSummary/saveFormDate"), summary("张三", List.of("退货"))));
    }

    @Test
    void summaryIsSavedShownUpdatedAndLogged() throws Exception {
        twoFields();
        // hasSummary answers with a boolean, false before any save.
        assertEquals(false, ok(get("/serviceSummary/hasSummary").param("dialogid", "" + DIALOG)));
        ok(json(post("/serviceSummary/saveFormDate"), summary("张三", List.of("退货", "换货"))));
        assertEquals(true, ok(get("/serviceSummary/hasSummary").param("dialogid", "" + DIALOG)));
        long dataId = db.queryForObject("SELECT id FROM im_form_data WHERE dialog_id = ?", Long.class, DIALOG);
        // The value of field key 1 is copied into im_form_data.customer_name.
        assertEquals("张三", db.queryForObject("SELECT customer_name FROM im_form_data WHERE id = ?", String.class, dataId));

        JSONObject detail = (JSONObject) ok(get("/serviceSummary/detail").param("dialogId", "" + DIALOG));
        JSONArray values = detail.getJSONArray("imFormDataExtend");
        assertEquals("张三", values.getJSONObject(0).getString("labelValue"));
        // Detail renders a list value as its items joined with commas.
        assertEquals("退货,换货", values.getJSONObject(1).getString("labelValue"));

        // Only key 1 changes to a new name; key 2 is sent with the same list as before.
        ok(json(post("/serviceSummary/updateFormDate"), Map.of("dataId", dataId, "imFormDataExtend",
                List.of(Map.of("fieldKey", 1, "value", "李四"), Map.of("fieldKey", 2, "value", List.of("退货", "换货"))))));
        JSONObject byId = (JSONObject) ok(get("/serviceSummary/selectFormDataByDataId").param("dataId", "" + dataId));
        assertEquals(2, byId.getJSONArray("imFormDataExtend").size());
        JSONArray log = (JSONArray) ok(get("/serviceSummary/selectServceSummaryLog").param("dataId", "" + dataId));
        // One save and one update leave two log entries, and the first one describes the update.
        assertEquals(2, log.size());
        JSONObject change = log.getJSONObject(0);
        // The change entry lists only the field whose value differed, so the unchanged list field
        // is absent; oldList and newList hold the single values before and after.
        assertEquals(1, change.getJSONArray("newList").size());
        assertEquals("李四", change.getJSONArray("newList").getJSONObject(0).getString("fieldSingleValue"));
        assertEquals("张三", change.getJSONArray("oldList").getJSONObject(0).getString("fieldSingleValue"));
    }

    @Test
    void summaryMustFitTheTemplate() throws Exception {
        // Checked before twoFields(), so no template exists yet.
        assertEquals("请您添加模板", error(json(post("/serviceSummary/saveFormDate"), summary("张三", List.of()))));
        twoFields();
        // 255 characters is the limit for the text field: 256 is refused here, and exactly 255 is
        // accepted at the end of the test. The message names the field by its label.
        assertEquals("客户名称的值不许超过255字；", error(json(post("/serviceSummary/saveFormDate"), summary("长".repeat(256), List.of()))));
        // Detail needs either a summary id or a dialog id.
        assertEquals("总结id或对话id必须要有值", error(get("/serviceSummary/detail")));
        assertEquals("没有找到对应的总结", error(get("/serviceSummary/detail").param("dialogId", "" + DIALOG)));
        // An unknown data id is not an error; the result simply holds no imFormData.
        assertNull(((JSONObject) ok(get("/serviceSummary/selectFormDataByDataId").param("dataId", "1"))).get("imFormData"));
        ok(json(post("/serviceSummary/saveFormDate"), summary("长".repeat(255), List.of())));
    }

    @Test
    void cascadeFieldIsShownWithItsValue() throws Exception {
        // Field type 6 is a cascade field whose value is a path of items.
        db.update("INSERT INTO im_form_field (business_part_code, form_id, field_lable, field_key, field_type, sort, bequeried, show_inlist) VALUES "
                + "(?, 1, '地区', 3, 6, 1, 0, 1)", BPC);
        ok(json(post("/serviceSummary/saveFormDate"), Map.of("imFormData", Map.of("dialogId", DIALOG, "formId", 1),
                "imFormDataExtend", List.of(Map.of("fieldKey", 3, "value", List.of("湖北", "武汉"))))));
        JSONObject field = ((JSONObject) ok(get("/serviceSummary/detail").param("dialogId", "" + DIALOG))).getJSONArray("imFormDataExtend").getJSONObject(0);
        // labelValue joins the items with commas, while value keeps the raw JSON array text.
        assertEquals("湖北,武汉", field.getString("labelValue"));
        assertEquals("[\"湖北\",\"武汉\"]", field.getString("value"));
    }

    @Test
    void listHasTitlesOfShownFields() throws Exception {
        twoFields();
        // An empty JSON body is a valid query that returns all summaries, here none.
        JSONObject list = (JSONObject) ok(json(post("/serviceSummary/dataLists").param("formId", "1"), Map.of()));
        List<String> titles = list.getJSONArray("title").stream().map(t -> ((JSONObject) t).getString("name")).toList();
        // The first title is a serial-number column, followed by the shown fields in sort order.
        assertEquals(List.of("序号", "客户名称", "问题类型"), titles.subList(0, 3));
        assertTrue(list.getJSONArray("data").isEmpty());
        // The Excel variant refuses a call that has neither a body nor a queryStr parameter.
        assertEquals("缺少RequestBody或者queryStr查询参数", error(get("/serviceSummary/dataListsExcel").param("formId", "1")));
        // Key of the field whose value becomes customer_name; with twoFields() that is field key
        // 1.
        assertEquals("1", ok(get("/serviceSummary/selectCustomerNameFieldKey")));
        assertEquals("customerName", ok(get("/serviceSummary/selectImAndWorkOrderCustomerNameFieldKey")));
    }

    @Test
    void summaryMadeBeforeAFieldWasAddedTakesItsValueOnUpdate() throws Exception {
        // The template starts with field key 1 only, so the saved summary has no value row for key
        // 2.
        db.update("INSERT INTO im_form_field (business_part_code, form_id, field_lable, field_key, field_type, sort, bequeried, show_inlist) VALUES "
                + "(?, 1, '客户名称', 1, 0, 1, 1, 1)", BPC);
        ok(json(post("/serviceSummary/saveFormDate"), Map.of("imFormData", Map.of("dialogId", DIALOG, "formId", 1),
                "imFormDataExtend", List.of(Map.of("fieldKey", 1, "value", "张三")))));
        long dataId = db.queryForObject("SELECT id FROM im_form_data WHERE dialog_id = ?", Long.class, DIALOG);
        // Field key 2 is added after the summary already exists.
        db.update("INSERT INTO im_form_field (business_part_code, form_id, field_lable, field_key, field_type, sort, bequeried, show_inlist) VALUES "
                + "(?, 1, '问题类型', 2, 4, 2, 0, 1)", BPC);
        ok(json(post("/serviceSummary/updateFormDate"), Map.of("dataId", dataId, "imFormDataExtend",
                List.of(Map.of("fieldKey", 1, "value", "张三"), Map.of("fieldKey", 2, "value", List.of("退货"))))));
        // The update creates the missing value row and stores the list as JSON text in
        // field_multiple_value.
        assertEquals("[\"退货\"]", db.queryForObject("SELECT field_multiple_value FROM im_form_data_extend WHERE data_id = ? AND field_key = 2",
                String.class, dataId));
    }
}
