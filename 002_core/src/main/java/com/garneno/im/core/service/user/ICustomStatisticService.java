/*
 * Per-customer dialog count records stored through MyBatis-Plus; every method takes the business
 * part code first, then the user id and the app id.
 */
package com.garneno.im.core.service.user;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garneno.im.core.entity.ImCustomStatistic;

public interface ICustomStatisticService extends IService<ImCustomStatistic>{
    void addCustomDialogCount(String businessPartCode, String userId, Integer appId);

    int getCustomDialogCount(String businessPartCode, String userId, Integer appId);

    void updateCustomDialogCount(String businessPartCode,String userId,Integer appId);
}
