/*
 * Extends the MyBatis-Plus IService for KefuGroup with lookups by merchant code, group id and kefu
 * id, plus its own add and delete.
 */
package com.garneno.im.core.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garneno.im.core.entity.KefuGroup;

import java.util.List;

public interface IKefuGroupService extends IService<KefuGroup> {

    void delete(KefuGroup kefuGroup);

    List<KefuGroup> getAll(String merchantCode);

    KefuGroup get(int groupId);

    List<KefuGroup> getGroupsByKefuid(int kefuId);

    void add(KefuGroup group);
}
