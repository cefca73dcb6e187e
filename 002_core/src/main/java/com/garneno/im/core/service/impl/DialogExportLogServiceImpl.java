/*
 * Stores, finds and completes dialog-export log documents in the MongoDB collection
 * dialogExportLog, matched by the creatorId field.
 */
package com.garneno.im.core.service.impl;

import com.garneno.im.core.entity.DialogExportLog;
import com.garneno.im.core.service.DialogExportLogService;

import java.util.Date;

import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;
import org.springframework.stereotype.Service;

@Service
@Slf4j
public class DialogExportLogServiceImpl implements DialogExportLogService {

    @Autowired
    private MongoTemplate mongoTemplate;

    /**
     * findOne returns one document for that creator, or null when there is none; with several, no
     * sort decides which one comes back.
     */
    @Override
    public DialogExportLog selectDialogExportLogBykefuId(Integer id) {
        Criteria criteria = Criteria.where("creatorId").is(id);
        Query query = new Query(criteria);
        return mongoTemplate.findOne(query, DialogExportLog.class, "dialogExportLog");
    }

    @Override
    public void saveDialogExportLog(DialogExportLog dialogExportLogTemp) {
        mongoTemplate.insert(dialogExportLogTemp, "dialogExportLog");
    }

    @Override
    public void updateDialogExportLog(Integer kefuId, Integer status) {
        // updateMulti sets the current time as completeTime and the given status on every log of
        // that creator, not only the latest one.
        Query updateQuery = Query.query(Criteria.where("creatorId").is(kefuId));
        Update update = new Update();
        update.set("completeTime", new Date());
        update.set("status",status);
        mongoTemplate.updateMulti(updateQuery, update, "dialogExportLog");
    }
}
