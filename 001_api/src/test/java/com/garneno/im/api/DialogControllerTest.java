/*
 * Integration tests of the dialog endpoints, run over MockMvc against the database, the Mongo
 * message log, the Elasticsearch indices and Redis that DialogTestBase wires in. Each test seeds
 * dialoginfo rows with dialog or openDialog. It then calls endpoints through ok, which yields the
 * answer's data, or error, which yields its failure text. Finally it checks the JSON, single
 * columns read back by column, or the stores themselves. Search tests close a dialog and refresh
 * the indices before querying so the new documents are visible. Export-log and advice documents
 * are removed by the tests that write them, because the base cleanup does not reach them.
 */
package com.garneno.im.api;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garneno.im.core.context.RedisKeys;
import com.garneno.im.core.entity.Advice;
import com.garneno.im.core.enums.DialogTypeEnum;
import com.garneno.im.core.enums.MessageTypeEnum;
import com.garneno.im.core.service.IDialogSearchService;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.bson.Document;
import org.elasticsearch.action.admin.indices.refresh.RefreshRequest;
import org.elasticsearch.client.RequestOptions;
import org.elasticsearch.index.query.QueryBuilders;
import org.elasticsearch.index.reindex.DeleteByQueryRequest;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.query.Update;

import java.io.ByteArrayInputStream;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.data.mongodb.core.query.Criteria.where;
import static org.springframework.data.mongodb.core.query.Query.query;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;

/** Dialog lists and search, details, export and to-do. */
class DialogControllerTest extends DialogTestBase {
    /**
     * Creates advice (rating) records directly, so search can be checked for showing and filtering
     * ratings without a customer rating step.
     */
    @Autowired
    private IDialogSearchService dialogSearch;

    @Test
    void toDoClosesTheDialogIntoTheWaitListOnce() throws Exception {
        // Agent 1's open dialog makes the unread summary report one dialog before to-do is set.
        long id = openDialog(9100201L);
        assertEquals(1, ((JSONObject) ok(get("/chat/readmessage"))).getIntValue("dialogCount"));
        // Setting to-do takes the dialog out of the open count, 1 to 0, and rewrites the row to
        // WAIT type with whoclose 1 and end scene 5.
        ok(post("/dialogs/settodo/" + id));
        assertEquals(0, ((JSONObject) ok(get("/chat/readmessage"))).getIntValue("dialogCount"));
        assertEquals(DialogTypeEnum.WAIT.getType(), column(id, "dialog_type"));
        assertEquals(1, column(id, "whoclose"));
        assertEquals(5, column(id, "dialog_end_scene"));
        // Repeating to-do on the same id is refused with the closed-dialog text, so the move
        // happens only once.
        assertEquals("会话已关闭", error(post("/dialogs/settodo/" + id)));
        JSONObject page = (JSONObject) ok(get("/dialogs/getDialogPageList").param("dialogType", "1"));
        assertEquals(1, page.getIntValue("todoDialogTotal"), page.toJSONString());
    }

    @Test
    void pageListShowsOpenDialogsInTheSavedOrder() throws Exception {
        // dialogType is required; without it the call answers only the validation text.
        assertEquals("会话类型不能为空", error(get("/dialogs/getDialogPageList")));
        openDialog(9100202L);
        // Moving 9100202's start an hour back makes it older than 9100203, so with sort 0 the
        // expected order is 9100203 then 9100202, newest start first.
        db.update("UPDATE dialoginfo SET starttime = NOW() - INTERVAL 1 HOUR WHERE id = 9100202");
        dialog(9100203L, "910002", 1, DialogTypeEnum.ING, 0);
        // 9100204 has whoclose 1 and end scene 0 and must be missing from the list.
        dialog(9100204L, "910003", 1, DialogTypeEnum.ING, 1);
        // The saved sort is echoed back as the page's sort field.
        ok(get("/dialogs/saveDialogSort").param("sort", "0"));
        // pageId p1 is remembered in Redis under agent 1's page key, which is checked at the end.
        JSONObject page = (JSONObject) ok(get("/dialogs/getDialogPageList").param("dialogType", "1").param("pageId", "p1"));
        assertEquals("0", page.getString("sort"));
        JSONArray rows = page.getJSONObject("datas").getJSONArray("datas");
        assertEquals(9100203L, rows.getJSONObject(0).getLongValue("id"), rows.toJSONString());
        assertEquals(9100202L, rows.getJSONObject(1).getLongValue("id"));
        assertTrue(rows.stream().noneMatch(r -> ((JSONObject) r).getLongValue("id") == 9100204L));
        assertEquals("p1", redis.opsForValue().get(RedisKeys.getDialogKefuPageId(1)));
    }

    /**
     * Returns the datas object of the page list for one dialog type; it holds the rows in its own
     * datas array and their total.
     */
    private JSONObject listed(int dialogType) throws Exception {
        return ((JSONObject) ok(get("/dialogs/getDialogPageList").param("dialogType", String.valueOf(dialogType)))).getJSONObject("datas");
    }

    @Test
    void pageListHoldsTheAgentsDialogsOfEachTypeWithTheirTotal() throws Exception {
        // 9100205 and 9100206 are agent 1's dialogs of the open type; 9100207 has the same type
        // but belongs to agent 2, so it is left out.
        openDialog(9100205L);
        dialog(9100206L, "910002", 1, DialogTypeEnum.ING, 1);
        dialog(9100207L, "910003", 2, DialogTypeEnum.ING, 1);
        dialog(9100208L, "910004", 1, DialogTypeEnum.WAIT, 1);
        dialog(9100209L, "910005", 1, DialogTypeEnum.WAIT, 1);
        dialog(9100210L, "910006", 1, DialogTypeEnum.MESSAGE, 0);
        // End scene 4 keeps the closed 9100206 in the type-1 list, whereas the closed 9100204 with
        // end scene 0 in the previous test dropped out.
        db.update("UPDATE dialoginfo SET dialog_end_scene = 4 WHERE id IN (9100206, 9100207)");
        // Remove state 1 hides 9100209, so the WAIT list holds only 9100208 although both are
        // agent 1's.
        db.update("UPDATE dialoginfo SET dialog_remove_state = 1 WHERE id = 9100209");
        assertEquals("[9100205, 9100206]", listed(1).getJSONArray("datas").stream().map(r -> ((JSONObject) r).getLongValue("id")).toList().toString());
        // Type 2 must list just the MESSAGE row 9100210 and type 3 just the WAIT row 9100208, each
        // with total 1.
        for (int type : new int[] {2, 3}) {
            JSONObject page = listed(type);
            assertEquals(1, page.getIntValue("total"), page.toJSONString());
            assertEquals(type == 2 ? 9100210L : 9100208L, page.getJSONArray("datas").getJSONObject(0).getLongValue("id"));
        }
    }

    @Test
    void dialogInfoAnswersTheRowOrSaysItIsMissing() throws Exception {
        openDialog(9100205L);
        // getDialogInfo answers the stored row, identified here by its uid; an unknown id and an
        // absent dialogId give two different failure texts.
        assertEquals(UID, ((JSONObject) ok(get("/dialogs/getDialogInfo").param("dialogId", "9100205"))).getString("uid"));
        assertEquals("会话不存在", error(get("/dialogs/getDialogInfo").param("dialogId", "9100299")));
        assertEquals("会话id不能为空", error(get("/dialogs/getDialogInfo")));
    }

    @Test
    void searchNeedsATimeRange() throws Exception {
        // Giving only startTime is refused: the search wants both ends of the time range.
        assertEquals("请选择查询时间!", error(get("/dialogs/search").param("startTime", "2026-01-01 00:00:00")));
    }

    /**
     * Inserts one customer message (msgFrom 1, CUSTOM_NORMAL) for the dialog into messageLog. It
     * is stamped minutesAgo before now in epoch milliseconds, so 60 gives 3,600,000 ms earlier for
     * both createTime and sortTime.
     */
    private void said(long dialogId, String text, int minutesAgo) {
        long at = System.currentTimeMillis() - minutesAgo * 60_000L;
        mongo.insert(new Document(Map.of("dialogId", dialogId, "messageId", "m" + dialogId, "type", MessageTypeEnum.CUSTOM_NORMAL.getType(),
                "msgFrom", 1, "content", text, "businessPartCode", BPC, "userId", UID, "createTime", at, "sortTime", at)), "messageLog");
    }

    @Test
    void leaveMessageDetailJoinsTheCustomersDialogsSinceTheLastServedOne() throws Exception {
        // Three dialogs of the same customer: one served by agent 1 and closed, one never served
        // and closed, and an open leave-message one with no agent.
        long served = dialog(9100210L, UID, 1, DialogTypeEnum.ING, 1);
        long abandoned = dialog(9100211L, UID, 0, DialogTypeEnum.DEFAULT, 1);
        long leave = dialog(9100212L, UID, 0, DialogTypeEnum.MESSAGE, 0);
        // createtime becomes NOW minus (9100213 - id) hours: 9100210 is three hours old, 9100211
        // two hours and 9100212 one hour, so the served dialog is the oldest.
        db.update("UPDATE dialoginfo SET createtime = NOW() - INTERVAL (9100213 - id) HOUR WHERE id IN (?, ?, ?)", served, abandoned, leave);
        // Message times follow the same order: 180, 120 and 60 minutes ago.
        said(served, "上次的话", 180);
        said(abandoned, "排队时说的", 120);
        said(leave, "留言内容", 60);
        // The detail of the leave-message dialog starts after the last served dialog: the served
        // message is absent, and the queued and leave texts come oldest first.
        JSONObject detail = (JSONObject) ok(get("/dialogs/dialog-detail-info/" + leave));
        assertEquals(List.of("排队时说的", "留言内容"), detail.getJSONArray("messages").stream()
                .map(m -> ((JSONObject) m).getString("content")).toList(), detail.toJSONString());
        // A customer message is named by the dialog's custom_name, which dialog() builds from a
        // fixed prefix and the uid.
        assertEquals("客户910001", detail.getJSONArray("messages").getJSONObject(1).getString("talkName"));
    }

    @Test
    void messagesOfAnOpenDialogNameItsAgent() throws Exception {
        long id = openDialog(9100213L);
        // An agent message (msgFrom 2, KEFU_NORMAL) from kefuId 1; it is the dialog's only
        // message, so it is element 0 of the list.
        mongo.insert(new Document(Map.of("dialogId", id, "messageId", "k" + id, "type", MessageTypeEnum.KEFU_NORMAL.getType(), "msgFrom", 2,
                "content", "您好", "businessPartCode", BPC, "kefuId", 1, "createTime", 1L, "sortTime", 1L)), "messageLog");
        // The talkName of an agent message is agent 1's display text, not the customer name used
        // in the previous test.
        assertEquals("小甲 E1", ((JSONArray) ok(get("/dialogs/" + id + "/messages"))).getJSONObject(0).getString("talkName"));
    }

    @Test
    void detailOfADialogNoAgentServedIsRefused() throws Exception {
        // No agent (kefuId 0) ever joined this dialog, so its detail is refused with the
        // not-served text.
        long id = dialog(9100207L, UID, 0, DialogTypeEnum.DEFAULT, 0);
        assertEquals("该会话未接入客服", error(get("/dialogs/" + id + "/detail")));
    }

    @Test
    void exportWithoutMatchesGivesAnErrorSheetAndOnlyOneExportRunsAtATime() throws Exception {
        // A record left by an earlier run could make the export refuse with the busy text, so
        // agent 1's export log is emptied first.
        mongo.remove(query(where("creatorId").is(1)), "dialogExportLog");
        // A cid with no dialogs still yields a workbook, read raw from the response because it is
        // not JSON; its error sheet holds the no-data text in the first cell.
        byte[] xls = mvc.perform(get("/dialogs/search/export").param("cid", "910099").param("businessPartCode", BPC)).andReturn().getResponse().getContentAsByteArray();
        HSSFWorkbook book = new HSSFWorkbook(new ByteArrayInputStream(xls));
        assertEquals("没有可导出的对话", book.getSheet("错误信息").getRow(0).getCell(0).getStringCellValue());
        // Once the export finishes, its log record has status 1.
        assertEquals(1, mongo.findOne(query(where("creatorId").is(1)), Document.class, "dialogExportLog").get("status"));
        // Forcing status back to 0 makes the log look like an export in progress, so the next
        // request is refused.
        mongo.updateFirst(query(where("creatorId").is(1)), Update.update("status", 0), "dialogExportLog");
        assertEquals("数据正在导出中...，请勿频繁操作", error(get("/dialogs/search/export").param("businessPartCode", BPC)));
        // The log is removed again so later export tests start empty.
        mongo.remove(query(where("creatorId").is(1)), "dialogExportLog");
    }

    @Test
    void closedDialogIsFoundBySearchAndCustomerHistory() throws Exception {
        long id = openDialog(9100209L);
        // Closing through the chat endpoint puts the dialog into the dialog index; the refresh
        // makes it searchable at once instead of after the index's refresh interval.
        ok(put("/chat/message/close/" + id));
        es.indices().refresh(new RefreshRequest("dialog"), RequestOptions.DEFAULT);
        // The range runs from yesterday's midnight to tomorrow's, so a dialog created now falls
        // inside it.
        String from = LocalDate.now().minusDays(1) + " 00:00:00";
        String to = LocalDate.now().plusDays(1) + " 00:00:00";
        JSONObject page = (JSONObject) ok(get("/dialogs/search").param("startTime", from).param("endTime", to).param("cid", UID));
        assertEquals(1, page.getIntValue("total"), page.toJSONString());
        // Search answers the id as a string and names the serving agent.
        assertEquals(String.valueOf(id), page.getJSONArray("datas").getJSONObject(0).getString("id"));
        assertEquals("客服甲", page.getJSONArray("datas").getJSONObject(0).getString("name"), page.toJSONString());
        // Another customer id over the same range finds nothing.
        assertEquals(0, ((JSONObject) ok(get("/dialogs/search").param("startTime", from).param("endTime", to).param("cid", "910009"))).getIntValue("total"));
        // The customer history lists this dialog first.
        JSONArray latest = (JSONArray) ok(get("/dialogs/custom/history").param("customid", UID));
        assertEquals(String.valueOf(id), latest.getJSONObject(0).getString("id"), latest.toJSONString());
    }

    @Test
    void detailOfAMissingDialogSaysItIsMissing() throws Exception {
        // An id with no dialoginfo row gives the missing-dialog text from the detail endpoint.
        assertEquals("会话不存在", error(get("/dialogs/dialog-detail-info/9100298")));
    }

    @Test
    void aFailedExportDoesNotBlockTheNextOne() throws Exception {
        mongo.remove(query(where("creatorId").is(1)), "dialogExportLog");
        // mintime "x" makes the export fail; call is used because the response itself is not
        // checked.
        call(get("/dialogs/search/export").param("mintime", "x").param("businessPartCode", BPC));
        // Even after the failure the log record reaches status 1, so it cannot block the next
        // export as status 0 would.
        assertEquals(1, mongo.findOne(query(where("creatorId").is(1)), Document.class, "dialogExportLog").get("status"));
        mongo.remove(query(where("creatorId").is(1)), "dialogExportLog");
    }

    @Test
    void searchShowsTheSatisfactionOfAClosedDialog() throws Exception {
        long id = openDialog(9100214L);
        // Advice documents left for this id by earlier runs are deleted, so the shown rating comes
        // from this test alone.
        es.deleteByQuery(new DeleteByQueryRequest("advice").setQuery(QueryBuilders.termQuery("id", id)), RequestOptions.DEFAULT);
        ok(put("/chat/message/close/" + id));
        // A rating of 5 is stored after the close, and both indices are refreshed so the search
        // can join dialog and advice.
        dialogSearch.createAdvice(new Advice().setDialogid(id).setEstimate(5).setAdviceCreateTime(LocalDateTime.now()));
        es.indices().refresh(new RefreshRequest("dialog", "advice"), RequestOptions.DEFAULT);
        JSONObject page = (JSONObject) ok(get("/dialogs/search").param("startTime", LocalDate.now().minusDays(1) + " 00:00:00")
                .param("endTime", LocalDate.now().plusDays(1) + " 00:00:00").param("cid", UID));
        // Estimate 5 is shown in estimedata as the top satisfaction text.
        assertEquals("非常满意", page.getJSONArray("datas").getJSONObject(0).getString("estimedata"), page.toJSONString());
        es.deleteByQuery(new DeleteByQueryRequest("advice").setQuery(QueryBuilders.termQuery("id", id)), RequestOptions.DEFAULT);
    }

    @Test
    void searchBySatisfactionGivesOnlyTheDialogsRatedSo() throws Exception {
        // Two dialogs of one customer, closed below and rated 5 and 1.
        long rated = dialog(9100251L, "910051", 1, DialogTypeEnum.ING, 0);
        long other = dialog(9100252L, "910051", 1, DialogTypeEnum.ING, 0);
        // One delete request clears both dialogs' advice; it is used before seeding and again
        // after the search.
        DeleteByQueryRequest advice = new DeleteByQueryRequest("advice").setQuery(QueryBuilders.termsQuery("id", List.of(rated, other)));
        es.deleteByQuery(advice, RequestOptions.DEFAULT);
        ok(put("/chat/message/close/" + rated));
        ok(put("/chat/message/close/" + other));
        dialogSearch.createAdvice(new Advice().setDialogid(rated).setEstimate(5).setAdviceCreateTime(LocalDateTime.now()));
        dialogSearch.createAdvice(new Advice().setDialogid(other).setEstimate(1).setAdviceCreateTime(LocalDateTime.now()));
        es.indices().refresh(new RefreshRequest("dialog", "advice"), RequestOptions.DEFAULT);
        JSONObject page = (JSONObject) ok(get("/dialogs/search").param("startTime", LocalDate.now().minusDays(1) + " 00:00:00")
                .param("endTime", LocalDate.now().plusDays(1) + " 00:00:00").param("cid", "910051").param("estimate", "5"));
        // The advice is cleared before the assertions, so a failing assertion does not leave it in
        // the index.
        es.deleteByQuery(advice, RequestOptions.DEFAULT);
        // The estimate filter 5 leaves only the dialog rated 5.
        assertEquals(1, page.getIntValue("total"), page.toJSONString());
        assertEquals(String.valueOf(rated), page.getJSONArray("datas").getJSONObject(0).getString("id"));
    }

    @Test
    void aTagOfAnotherTypeIsSavedBesideTheQuestionTag(@Autowired com.garneno.im.core.dialog.service.ImDialogTagService tags) {
        // A fixed dialog id with no dialoginfo row; the tag service is called directly, without
        // the web layer.
        long dialogId = 9104015L;
        db.update("DELETE FROM im_dialog_tag WHERE dialog_id = ?", dialogId);
        // A live tag row of type 1 already exists for the dialog.
        db.update("INSERT INTO im_dialog_tag (dialog_id, message_tag_type, is_delete) VALUES (?, 1, 0)", dialogId);
        com.garneno.im.core.dialog.model.dto.ImDialogTagDTO recall = new com.garneno.im.core.dialog.model.dto.ImDialogTagDTO();
        recall.setDialogId(dialogId);
        recall.setMessageTagType(com.garneno.im.core.enums.MessageTagEnum.RECALL_GAT_TYPE.getCode());
        // After two saves of the recall tag exactly one type-2 row exists: the type-1 row does not
        // block the save, and the second save adds no copy.
        assertTrue(tags.saveDialogTag(recall));
        assertTrue(tags.saveDialogTag(recall));
        assertEquals(1, db.queryForObject("SELECT COUNT(*) FROM im_dialog_tag WHERE dialog_id = ? AND message_tag_type = 2", Integer.class, dialogId));
        // Tag rows of this dialog are not touched by the base cleanup, so they are removed here.
        db.update("DELETE FROM im_dialog_tag WHERE dialog_id = ?", dialogId);
    }
}
