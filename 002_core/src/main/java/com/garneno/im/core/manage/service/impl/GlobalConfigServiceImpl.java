/*
 * Reads configuration rows by key through the mapper and turns their text values into objects.
 * getValue gives the raw text or null, parseList turns a JSON array into typed items, and the
 * avatar lookup parses a JSON object by type. The telephone lookups build on the full list: the
 * single lookup reads and filters it each time it is called.
 */
package com.garneno.im.core.manage.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garneno.im.core.manage.dao.GlobalConfigMapper;
import com.garneno.im.core.manage.model.dto.CustomHeadImgForOutCompanyDTO;
import com.garneno.im.core.manage.model.dto.WorkorderDetailRelationExportDTO;
import com.garneno.im.core.manage.model.dto.ZhiChiTelephoneRelationDTO;
import com.garneno.im.core.manage.model.po.GlobalConfigPo;
import com.garneno.im.core.manage.service.GlobalConfigService;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

/**
 * 全局配置：按configKey存放，复杂配置的值为JSON。
 * defaultAvatar：{"1":"企业默认头像","2":"店铺默认头像",...}，按类型取，没有该类型时取"1"；
 * zhiChiTelephoneRelation：智齿中继号码与组织的关联列表；
 * 客户头像的配置以其redis key为configKey，值为外部平台与头像的列表。
 */
@Service
public class GlobalConfigServiceImpl extends ServiceImpl<GlobalConfigMapper, GlobalConfigPo> implements GlobalConfigService {

    static final String DEFAULT_AVATAR_KEY = "defaultAvatar";

    static final String TELEPHONE_RELATION_KEY = "zhiChiTelephoneRelation";

    @Override
    public GlobalConfigPo getByKey(String name) {
        return baseMapper.findByConfigKey(name);
    }

    @Override
    public String queryDefaultAvatar(Integer type) {
        // A missing row and a blank value both give null here, before any parsing.
        String value = getValue(DEFAULT_AVATAR_KEY);
        if (StringUtils.isBlank(value)) {
            return null;
        }
        JSONObject avatarMap = JSON.parseObject(value);
        // Example: with the value {"1":"a","2":"b"}, type 2 gives b, while type 3 or a null type
        // gives a; if key 1 is absent too, the result is null.
        String avatar = type == null ? null : avatarMap.getString(String.valueOf(type));
        return StringUtils.isNotBlank(avatar) ? avatar : avatarMap.getString("1");
    }

    @Override
    public ZhiChiTelephoneRelationDTO queryTelephoneRelation(String zhiChiNumber) {
        // Reads and parses the whole list on every call, then returns the first entry whose number
        // equals the argument; Objects.equals lets a null argument match an entry whose number is
        // null.
        return queryTelephoneRelationForAll().stream()
                .filter(relation -> Objects.equals(relation.getZhiChiNumber(), zhiChiNumber))
                .findFirst().orElse(null);
    }

    @Override
    public List<ZhiChiTelephoneRelationDTO> queryTelephoneRelationForAll() {
        return parseList(TELEPHONE_RELATION_KEY, ZhiChiTelephoneRelationDTO.class);
    }

    @Override
    public WorkorderDetailRelationExportDTO queryWorkorderDetailRelationExport(String code) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<String> queryPqdIdList() {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<CustomHeadImgForOutCompanyDTO> getForCustomHeadImg(String pharmacyCode) {
        // The argument is used directly as the config key, so the row must be stored under exactly
        // this string.
        return parseList(pharmacyCode, CustomHeadImgForOutCompanyDTO.class);
    }

    private String getValue(String key) {
        GlobalConfigPo configPo = getByKey(key);
        return configPo == null ? null : configPo.getConfigValue();
    }

    private <T> List<T> parseList(String key, Class<T> clazz) {
        String value = getValue(key);
        if (StringUtils.isBlank(value)) {
            // An empty list rather than null, so callers can loop or stream without a null check;
            // this list cannot be modified.
            return Collections.emptyList();
        }
        // Stored text that is not valid JSON for the given type makes the parser throw, and the
        // error reaches the caller.
        return JSON.parseArray(value, clazz);
    }
}
