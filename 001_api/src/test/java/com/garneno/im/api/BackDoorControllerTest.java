package com.garneno.im.api;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

/** The back-door summary export needs its query as a body or as queryStr (its rows are a stand-in). */
class BackDoorControllerTest extends ReportTestBase {

    @Test
    void exportWithoutQueryIsRefused() throws Exception {
        assertEquals("缺少RequestBody或者queryStr查询参数", error(get("/backDoor/dataListsExcel").param("formId", "1")));
    }
}
