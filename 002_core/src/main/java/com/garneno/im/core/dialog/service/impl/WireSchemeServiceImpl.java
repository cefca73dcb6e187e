/*
 * Manages wire schemes. Each scheme pairs one roll-in business part code with a set of roll-out
 * codes, and each roll-out code is kept as a separate link row; both kinds of row are soft-deleted
 * through an isDelete flag. Writes check the codes against department records and refuse to change
 * enabled schemes while the transfer record service reports them in use. Unless the caller
 * confirms, they also refuse to enable or edit a scheme whose roll-out codes other enabled schemes
 * already hold; once confirmed, the conflicting link rows of those other schemes are soft-deleted.
 * Lookups per roll-out code are cached in Redis as JSON, and the update, remove, disable and
 * enable paths delete the roll-out keys they touch so the next lookup reloads. Read paths resolve
 * department ids to organization names and can follow roll-in to roll-out relations up to three
 * levels deep.
 */
package com.garneno.im.core.dialog.service.impl;

import cn.hutool.core.collection.CollectionUtil;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.github.pagehelper.PageInfo;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.garneno.im.core.context.RedisKeys;
import com.garneno.im.core.dialog.dao.WireSchemeMapper;
import com.garneno.im.core.dialog.model.dto.WireSchemeForRollOutDTO;
import com.garneno.im.core.dialog.model.dto.WireSchemeIdAndRollOutDTO;
import com.garneno.im.core.dialog.model.po.WireSchemeOrganizationPO;
import com.garneno.im.core.dialog.model.po.WireSchemePO;
import com.garneno.im.core.dialog.model.request.WireSchemeListQueryRequest;
import com.garneno.im.core.dialog.model.vo.WireSchemeDetailVO;
import com.garneno.im.core.dialog.model.vo.WireSchemeListVO;
import com.garneno.im.core.dialog.service.DialogConvertService;
import com.garneno.im.core.dialog.service.ImTransferOrganizationRecordSpecificService;
import com.garneno.im.core.dialog.service.WireSchemeOrganizationService;
import com.garneno.im.core.dialog.service.WireSchemeService;
import com.garneno.im.core.exception.BusinessException;
import com.garneno.im.core.manage.model.po.SystemDeptPO;
import com.garneno.im.core.manage.service.ManageConvertService;
import com.garneno.im.core.manage.service.SystemDeptService;
import com.garneno.im.core.manage.util.SaTokenUtil;
import com.garneno.im.core.util.RedisUtils;
import com.garneno.im.core.vo.WireSchemeBO;
import com.garneno.im.core.vo.WireSchemeSaveReq;
import com.garneno.im.core.vo.WireSchemeUpdateReq;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Built on MyBatis-Plus ServiceImpl, so save, update, updateById, getOne, list and baseMapper all
 * act on the wire scheme table.
 */
@Service
public class WireSchemeServiceImpl extends ServiceImpl<WireSchemeMapper, WireSchemePO> implements WireSchemeService {

    private static final Logger log = LoggerFactory.getLogger(WireSchemeServiceImpl.class);

    /**
     * Supplies the custom queries: enabled rows by roll-out codes, scheme detail, the per-roll-out
     * configuration and the roll-in to roll-out code sets.
     */
    @Resource
    private WireSchemeMapper wireSchemeMapper;

    /**
     * Reads and writes the link rows that tie a scheme to each of its roll-out codes.
     */
    @Resource
    private WireSchemeOrganizationService wireSchemeOrganizationService;

    @Resource
    private SystemDeptService systemDeptService;

    @Resource
    private ManageConvertService manageConvertService;

    /**
     * Holds the cached configuration per roll-out code. Keys come from
     * RedisKeys.getWireSchemeForRollOutKey and are only read, written and deleted through the
     * prefix methods.
     */
    @Resource
    private RedisUtils redisUtils;

    /**
     * Answers whether any scheme in a set of ids is in use. Disable and enable always consult it;
     * remove and update consult it only when the scheme is enabled.
     */
    @Autowired
    private ImTransferOrganizationRecordSpecificService imTransferOrganizationRecordSpecificService;

    /**
     * Turns save and update requests into scheme rows.
     */
    @Autowired
    private DialogConvertService dialogConvertService;

    /**
     * Pages in two steps. The mapper pages scheme ids together with their roll-out codes joined by
     * commas. The full rows for those ids are then loaded and given organization names from a
     * single department lookup that covers both roll-in and roll-out codes.
     */
    @Override
    public PageInfo<WireSchemeListVO> queryWireSchemeForPage(WireSchemeListQueryRequest request) {
        log.info("查询接线方案列表 请求入参 request:{}", request);

        Integer pageNum = request.getPageNum();
        Integer pageSize = request.getPageSize();

        // Filled by hand with the request's page number and size; the total and the list are set
        // further down.
        PageInfo pageInfo = new PageInfo();
        pageInfo.setPageNum(pageNum);
        pageInfo.setPageSize(pageSize);

        Page<WireSchemeIdAndRollOutDTO> page = new Page<>(pageNum, pageSize);
        IPage<WireSchemeIdAndRollOutDTO> wireSchemeIdAndRollOutForPage = baseMapper.queryWireSchemeIdAndRollOutForPage(page, request);
        // Read only after the query, because MyBatis-Plus writes the total into the Page object
        // passed to it.
        pageInfo.setTotal(page.getTotal());

        List<WireSchemeIdAndRollOutDTO> wireSchemeIdAndRollOutDTOList = wireSchemeIdAndRollOutForPage.getRecords();
        // An empty page returns here with the total already set, so none of the lookups below run.
        if (CollectionUtils.isEmpty(wireSchemeIdAndRollOutDTOList)) {
            pageInfo.setList(Collections.emptyList());
            return pageInfo;
        }

        List<Long> allDeptIdList = Lists.newArrayList();
        // Splits each comma-joined string, so "101,102" gives 101 and 102. A blank string gives
        // nothing, distinct drops codes shared by several schemes, and every piece must parse as a
        // long or parseLong throws.
        List<Long> rollOutDeptList = wireSchemeIdAndRollOutDTOList.stream()
                .map(x -> {
                    String rollOutViewBusinessPartCodeSplitJoint = x.getRollOutViewBusinessPartCodeSplitJoint();
                    if (StringUtils.isBlank(rollOutViewBusinessPartCodeSplitJoint)) {
                        return Collections.<String>emptyList();
                    }
                    return CollectionUtil.toList(rollOutViewBusinessPartCodeSplitJoint.split(","));
                })
                .flatMap(Collection::stream)
                .map(Long::parseLong)
                .distinct()
                .collect(Collectors.toList());
        allDeptIdList.addAll(rollOutDeptList);
        List<Long> wireSchemeIdList = wireSchemeIdAndRollOutDTOList.stream().map(WireSchemeIdAndRollOutDTO::getWireSchemeId).collect(Collectors.toList());
        LambdaQueryWrapper<WireSchemePO> queryWrapper = Wrappers.lambdaQuery();
        // Reloads only the live rows for the paged ids, ordered by wireSchemeId descending, so the
        // returned list follows that order rather than the page query's order.
        queryWrapper.eq(WireSchemePO::getIsDelete, 0)
                .in(WireSchemePO::getWireSchemeId,wireSchemeIdList)
        .orderByDesc(WireSchemePO::getWireSchemeId);
        List<WireSchemePO> wireSchemePOList = baseMapper.selectList(queryWrapper);
        List<WireSchemeListVO> wireSchemeListVOList = manageConvertService.convertWireSchemeListVOByWireSchemePO(wireSchemePOList);

        // Each roll-in code is a single value. It is parsed the same way and added to the same
        // department lookup.
        List<Long> rollInDeptList = wireSchemePOList.stream()
                .map(WireSchemePO::getRollInViewBusinessPartCode)
                .map(Long::parseLong)
                .distinct()
                .collect(Collectors.toList());
        allDeptIdList.addAll(rollInDeptList);

        List<SystemDeptPO> systemDeptPOList = systemDeptService.getByDeptIdListAllState(allDeptIdList);
        // Keyed by the department id as a string, so the string codes held by the DTOs and VOs can
        // be looked up directly. If an id appears twice, the first name is kept.
        Map<String, String> deptIdMap = systemDeptPOList.stream()
                .collect(Collectors.toMap(x -> String.valueOf(x.getDeptId()), SystemDeptPO::getOrganizationName, (o1, n) -> o1));

        // Rebuilds each row's roll-out names in the stored code order, so "101,102" becomes the
        // name of 101, a comma, then the name of 102. Rows with blank codes get no name.
        for (WireSchemeIdAndRollOutDTO rollOutDTO : wireSchemeIdAndRollOutDTOList) {
            String rollOutViewBusinessPartCodeSplitJoint = rollOutDTO.getRollOutViewBusinessPartCodeSplitJoint();
            if (StringUtils.isBlank(rollOutViewBusinessPartCodeSplitJoint)) {
                continue;
            }
            List<String> rollOutViewBusinessPartCodeList = CollectionUtil.toList(rollOutViewBusinessPartCodeSplitJoint.split(","));
            // A code with no department maps to null, and StringUtils.join writes that null as an
            // empty string between the commas.
            List<String> deptNameList = rollOutViewBusinessPartCodeList.stream()
                    .map(x -> deptIdMap.get(x))
                    .collect(Collectors.toList());
            rollOutDTO.setRollOutViewOrganizationName(StringUtils.join(deptNameList, ","));
        }

        // Maps each scheme id to its joined names, turning null into an empty string; a repeated
        // scheme id keeps its first entry.
        Map<Long, String> rollOutViewOrganizationNameMap = wireSchemeIdAndRollOutDTOList.stream().collect(Collectors.toMap(WireSchemeIdAndRollOutDTO::getWireSchemeId
                , x -> StringUtils.defaultString(x.getRollOutViewOrganizationName()), (o1, n) -> o1));

        // Roll-out names are found through the scheme id; roll-in names come straight from the
        // department map using the row's own roll-in code.
        wireSchemeListVOList.forEach(x -> {
            x.setRollOutViewOrganizationName(rollOutViewOrganizationNameMap.get(x.getWireSchemeId()));
            x.setRollInViewOrganizationName(deptIdMap.get(x.getRollInViewBusinessPartCode()));
        });

        pageInfo.setList(wireSchemeListVOList);
        return pageInfo;
    }

    /**
     * Validates the request, inserts the scheme row, then inserts one link row per requested
     * roll-out code. rollbackFor Exception makes a failed link insert roll the scheme insert back
     * as well.
     */
    @Transactional(rollbackFor = Exception.class)
    @Override
    public void saveWireScheme(WireSchemeSaveReq req) {
        validateSaveOrUpdateWireSchemeReq(req);
        WireSchemePO wireSchemePO = dialogConvertService.convertWireSchemeSaveReq2WireSchemePO(req);
        wireSchemePO.init();
        // The link rows below read the scheme id from wireSchemePO, so this insert must run first.
        save(wireSchemePO);
        List<WireSchemeOrganizationPO> wireSchemeOrganizationPOS = req.getRollOutViewBusinessPartCodes()
                .stream()
                .map(rollOutViewBusinessPartCode -> {
                    WireSchemeOrganizationPO wireSchemeOrganizationPO = new WireSchemeOrganizationPO();
                    wireSchemeOrganizationPO.setWireSchemeId(wireSchemePO.getWireSchemeId());
                    wireSchemeOrganizationPO.setRollOutViewBusinessPartCode(rollOutViewBusinessPartCode);
                    wireSchemeOrganizationPO.init();
                    return wireSchemeOrganizationPO;
                })
                .collect(Collectors.toList());
        wireSchemeOrganizationService.saveBatch(wireSchemeOrganizationPOS);
    }

    /**
     * 校验新增或修改接线方案请求
     * @param req 请求
     */
    private void validateSaveOrUpdateWireSchemeReq(WireSchemeSaveReq req) {
        // 校验转接标识文案
        if (Objects.equals(req.getShowTransferFlag(), 1)) {
            // Only a show-transfer flag of 1 requires a non-blank description of at most 100
            // characters. This check runs before the flag may be reset to 0 further down.
            if (StringUtils.isBlank(req.getTransferDesc())) {
                throw new BusinessException("转接标识文案不能为空");
            }
            if (req.getTransferDesc().length() > 100) {
                throw new BusinessException("转接标识文案字数不能超过100");
            }
        }

        // 校验自定义时间
        if (Objects.equals(req.getRollOutNodeFlag(), 2)) {
            // A roll-out node flag of 2 needs a non-null show flag and a diyTimes of at least 60:
            // 59 is rejected and 60 passes.
            if (Objects.isNull(req.getShowTransferFlag())) {
                throw new BusinessException("客户端是否展示转接标识不能为空");
            }
            if (Objects.isNull(req.getDiyTimes())) {
                throw new BusinessException("自定义时间不能为空");
            }
            if (req.getDiyTimes() < 60) {
                throw new BusinessException("自定义时间不能小于60秒");
            }
        } else {
            // For any other node flag the request is changed in place, so the saved or updated row
            // stores a show flag of 0.
            req.setShowTransferFlag(0);
        }

        // 校验转入转出组织是否重复
        if (req.getRollOutViewBusinessPartCodes().contains(req.getRollInViewBusinessPartCode())) {
            // A code may not be both the roll-in code and one of the roll-out codes; for example,
            // roll-in 101 with roll-outs 101 and 102 fails here.
            throw new BusinessException("与转入组织重复,请重新选择");
        }

        // 校验组织是否有效
        Set<String> businessPartCodes = new HashSet<>(req.getRollOutViewBusinessPartCodes());
        // The set merges the roll-in and roll-out codes so each department is fetched once; every
        // code must parse as a long for Long.valueOf.
        businessPartCodes.add(req.getRollInViewBusinessPartCode());
        List<SystemDeptPO> systemDeptPOList = systemDeptService
                .getByDeptIdListAllState(businessPartCodes.stream()
                        .map(Long::valueOf)
                        .collect(Collectors.toList()));
        // Any returned department marked deleted (isDelete 1) or having status 0 rejects the whole
        // request.
        boolean invalid = systemDeptPOList.stream()
                .anyMatch(systemDeptPO -> Objects.equals(systemDeptPO.getIsDelete(), 1) || Objects.equals(systemDeptPO.getStatus(), 0));
        if (invalid) {
            throw new BusinessException("转入组织或转出中存在无效或已删除的组织");
        }
    }

    /**
     * Runs in one transaction and in a fixed order. It validates, loads the live scheme, checks
     * conflicts and in-use state, and reads the current links. It then writes the scheme,
     * soft-deletes stale or conflicting links and adds new ones. Last, it clears Redis for both
     * the requested and the previously linked roll-out codes.
     */
    @Transactional(rollbackFor = Exception.class)
    @Override
    public void updateWireScheme(WireSchemeUpdateReq req) {
        // WireSchemeUpdateReq is passed where a WireSchemeSaveReq is expected, so the same rules
        // apply to updates, including the in-place reset of the show flag.
        validateSaveOrUpdateWireSchemeReq(req);
        WireSchemePO wireSchemePO = getOne(new LambdaQueryWrapper<WireSchemePO>()
                .eq(WireSchemePO::getIsDelete, 0L)
                .eq(WireSchemePO::getWireSchemeId, req.getWireSchemeId()));
        // Only a live row counts, so a scheme that was already removed reports that it does not
        // exist.
        if (Objects.isNull(wireSchemePO)) {
            throw new BusinessException("接线方案不存在");
        }

        // 已经启用的接线方案
        List<WireSchemeBO> enabledWireSchemes = wireSchemeMapper.selectWireSchemesByRollOutViewBusinessPartCodesAndStatus(
                req.getRollOutViewBusinessPartCodes(), 1);

        // For an enabled scheme, its own id is added to the ids of the enabled rows found, so it
        // is checked for use even when no other scheme shares its codes.
        if (Objects.equals(wireSchemePO.getStatus(), 1)) {
            Set<Long> wireSchemeIds = enabledWireSchemes.stream().map(WireSchemeBO::getWireSchemeId).collect(Collectors.toSet());
            wireSchemeIds.add(wireSchemePO.getWireSchemeId());
            boolean exist = imTransferOrganizationRecordSpecificService.existInUseWireScheme(wireSchemeIds);
            if (exist) {
                throw new BusinessException("当前方案或其关联的方案有客户正在使用中，请稍后重试！");
            }
        }

        // Keeps only rows of other schemes. These are the conflicts that need confirmation and
        // that, for an enabled scheme, have their links soft-deleted later.
        List<WireSchemeBO> wireSchemesExcludeCurrentWireScheme = enabledWireSchemes.stream()
                .filter(wireScheme -> !Objects.equals(wireScheme.getWireSchemeId(), req.getWireSchemeId()))
                .collect(Collectors.toList());
        // Without confirmation, an enabled scheme sharing roll-out codes with other enabled
        // schemes is rejected with a question. Rows are grouped by roll-in name, so another
        // roll-in A holding roll-outs B and C reads 转出组织B、C已被转入组织A承接中, followed by the question
        // naming this request's roll-in department. A disabled scheme skips this prompt.
        if (!req.isConfirm() && Objects.equals(wireSchemePO.getStatus(), 1)
                && CollectionUtils.isNotEmpty(wireSchemesExcludeCurrentWireScheme)) {
            StringBuilder errorMsg = new StringBuilder();
            List<Long> businessPartCodes = wireSchemesExcludeCurrentWireScheme.stream()
                    .map(wireScheme -> Arrays.asList(Long.valueOf(wireScheme.getRollInViewBusinessPartCode()), Long.valueOf(wireScheme.getRollOutViewBusinessPartCode())))
                    .flatMap(Collection::stream).collect(Collectors.toList());
            businessPartCodes.add(Long.valueOf(req.getRollInViewBusinessPartCode()));
            List<SystemDeptPO> systemDeptPOS = systemDeptService.getByDeptIdListAllState(businessPartCodes);
            // Names here come from getDeptName. A repeated id keeps the later name, and unknown
            // codes print as an empty string.
            Map<String, String> organizationNameMap = systemDeptPOS.stream()
                    .collect(Collectors.toMap(x -> String.valueOf(x.getDeptId()), SystemDeptPO::getDeptName,(o, n)-> n));
            wireSchemesExcludeCurrentWireScheme.stream()
                    .collect(Collectors.groupingBy(
                            e -> organizationNameMap.getOrDefault(e.getRollInViewBusinessPartCode(), ""),
                            Collectors.mapping(e -> organizationNameMap.getOrDefault(e.getRollOutViewBusinessPartCode(), ""), Collectors.joining("、"))
                    )).forEach((rollIn, rollOuts) -> errorMsg.append("转出组织").append(rollOuts).append("已被转入组织").append(rollIn).append("承接中,"));
            errorMsg.append("是否替换至当前转入组织").append(organizationNameMap.getOrDefault(req.getRollInViewBusinessPartCode(), "")).append("?");
            throw new BusinessException(errorMsg.toString());
        }

        // 接线方案的转出组织关联关系
        List<WireSchemeOrganizationPO> wireSchemeOrganizations = wireSchemeOrganizationService.list(new LambdaQueryWrapper<WireSchemeOrganizationPO>()
                .eq(WireSchemeOrganizationPO::getWireSchemeId, req.getWireSchemeId())
                .eq(WireSchemeOrganizationPO::getIsDelete, 0));

        // 更新接线方案信息
        updateWireSchemeInfo(req);

        // 根据条件逻辑删除接线方案的转出组织关联关系
        removeWireSchemeOrganizationLogicallyIfNecessary(req, wireSchemePO, wireSchemeOrganizations, wireSchemesExcludeCurrentWireScheme);

        // 保存接线方案新增的转出组织关联关系
        saveWireSchemeOrganizationIfNecessary(req, wireSchemeOrganizations);

        // 删除转出组织接线配置的缓存
        Set<String> redisKeys = req.getRollOutViewBusinessPartCodes().stream().map(RedisKeys::getWireSchemeForRollOutKey).collect(Collectors.toSet());
        // Keys for links that existed before the update are cleared as well, so a roll-out code
        // dropped from the scheme stops serving the old cached configuration.
        Set<String> anotherRedisKeys = wireSchemeOrganizations.stream().map(e -> RedisKeys.getWireSchemeForRollOutKey(e.getRollOutViewBusinessPartCode())).collect(Collectors.toSet());
        redisKeys.addAll(anotherRedisKeys);
        // Cache clearing runs after all of this method's database writes.
        redisUtils.deleteBatchByPrefix(redisKeys);
    }

    /**
     * Soft-deletes the scheme and then its live links. An enabled scheme is refused while in use;
     * a disabled scheme is removed without that check.
     */
    @Transactional(rollbackFor = Exception.class)
    @Override
    public void removeWireScheme(Long wireSchemeId) {
        WireSchemePO wireSchemePO = getOne(new LambdaQueryWrapper<WireSchemePO>()
                .eq(WireSchemePO::getIsDelete, 0L)
                .eq(WireSchemePO::getWireSchemeId, wireSchemeId));
        if (Objects.isNull(wireSchemePO)) {
            throw new BusinessException("接线方案不存在");
        }
        if (Objects.equals(wireSchemePO.getStatus(), 1)) {
            boolean exist = imTransferOrganizationRecordSpecificService.existInUseWireScheme(Collections.singletonList(wireSchemeId));
            if (exist) {
                throw new BusinessException("当前方案有客户正在使用中，请稍后重试！");
            }
        }
        // Stamps the current login user's id and name and the current time, as the other soft
        // deletes and status changes here do.
        update(new LambdaUpdateWrapper<WireSchemePO>()
                .set(WireSchemePO::getIsDelete, 1L)
                .set(WireSchemePO::getUpdateTime, new Date())
                .set(WireSchemePO::getUpdateUser, SaTokenUtil.getLoginUserId())
                .set(WireSchemePO::getUpdateUserName, SaTokenUtil.getLoginUserName())
                .eq(WireSchemePO::getWireSchemeId, wireSchemeId));
        // Read after the scheme update but filtered on the links' own isDelete 0, so these are
        // still the live links. With none, there is nothing to delete or clear.
        List<WireSchemeOrganizationPO> wireSchemeOrganizationPOS = wireSchemeOrganizationService.list(new LambdaQueryWrapper<WireSchemeOrganizationPO>()
                .eq(WireSchemeOrganizationPO::getWireSchemeId, wireSchemeId)
                .eq(WireSchemeOrganizationPO::getIsDelete, 0));
        if (CollectionUtils.isEmpty(wireSchemeOrganizationPOS)) {
            return;
        }
        // Marks all of the scheme's links deleted by scheme id. The cache keys come from the list
        // read just before, because after this write the links no longer match the isDelete
        // filter.
        wireSchemeOrganizationService.update(new LambdaUpdateWrapper<WireSchemeOrganizationPO>()
                .set(WireSchemeOrganizationPO::getIsDelete, 1L)
                .set(WireSchemeOrganizationPO::getUpdateTime, new Date())
                .set(WireSchemeOrganizationPO::getUpdateUser, SaTokenUtil.getLoginUserId())
                .set(WireSchemeOrganizationPO::getUpdateUserName, SaTokenUtil.getLoginUserName())
                .eq(WireSchemeOrganizationPO::getWireSchemeId, wireSchemeId));
        Set<String> redisKeys = wireSchemeOrganizationPOS.stream()
                .map(e -> RedisKeys.getWireSchemeForRollOutKey(e.getRollOutViewBusinessPartCode()))
                .collect(Collectors.toSet());
        redisUtils.deleteBatchByPrefix(redisKeys);
    }

    /**
     * Enables a disabled scheme that has at least one live link. This scheme and any enabled
     * schemes sharing its roll-out codes must not be in use. Without confirmation the conflicts
     * are reported; with it, the status becomes 1, and the other schemes' conflicting link rows
     * are soft-deleted and their cache keys cleared.
     */
    @Transactional(rollbackFor = Exception.class)
    @Override
    public void enableWireScheme(Long wireSchemeId, boolean isConfirm) {
        WireSchemePO wireSchemePO = getOne(new LambdaQueryWrapper<WireSchemePO>()
                .eq(WireSchemePO::getIsDelete, 0L)
                .eq(WireSchemePO::getWireSchemeId, wireSchemeId));
        if (Objects.isNull(wireSchemePO)) {
            throw new BusinessException("接线方案不存在");
        }
        // Enabling an already enabled scheme is an error, not a no-op.
        if (Objects.equals(wireSchemePO.getStatus(), 1)) {
            throw new BusinessException("接线方案已启用,无需重复启用");
        }

        // 接线方案转出组织
        List<WireSchemeOrganizationPO> wireSchemeOrganizationPOS = wireSchemeOrganizationService.list(new LambdaQueryWrapper<WireSchemeOrganizationPO>()
                .eq(WireSchemeOrganizationPO::getWireSchemeId, wireSchemeId)
                .eq(WireSchemeOrganizationPO::getIsDelete, 0L));
        // A scheme with no live roll-out links cannot be enabled.
        if (CollectionUtils.isEmpty(wireSchemeOrganizationPOS)) {
            throw new BusinessException("接线方案转出组织不存在");
        }
        List<String> rollOutViewBusinessPartCodes = wireSchemeOrganizationPOS.stream()
                .map(WireSchemeOrganizationPO::getRollOutViewBusinessPartCode)
                .collect(Collectors.toList());

        // 其它已经启用的接线方案
        List<WireSchemeBO> enabledWireSchemes = wireSchemeMapper.selectWireSchemesByRollOutViewBusinessPartCodesAndStatus(
                rollOutViewBusinessPartCodes, 1);

        // The in-use check runs before the confirmation prompt, so a scheme in use is refused even
        // on the first, unconfirmed call.
        Set<Long> wireSchemeIds = enabledWireSchemes.stream().map(WireSchemeBO::getWireSchemeId).collect(Collectors.toSet());
        wireSchemeIds.add(wireSchemePO.getWireSchemeId());
        boolean exist = imTransferOrganizationRecordSpecificService.existInUseWireScheme(wireSchemeIds);
        if (exist) {
            throw new BusinessException("当前方案或其关联的方案有客户正在使用中，请稍后重试！");
        }

        // The message is built as in updateWireScheme but with organization names. It is thrown
        // with "2" and "" as the first two arguments, ahead of the text.
        if (!isConfirm && CollectionUtils.isNotEmpty(enabledWireSchemes)) {
            StringBuilder errorMsg = new StringBuilder();
            List<Long> businessPartCodes = enabledWireSchemes.stream()
                    .map(wireScheme -> Arrays.asList(Long.valueOf(wireScheme.getRollInViewBusinessPartCode()),
                                                     Long.valueOf(wireScheme.getRollOutViewBusinessPartCode())))
                    .flatMap(Collection::stream)
                    .collect(Collectors.toList());
            businessPartCodes.add(Long.valueOf(wireSchemePO.getRollInViewBusinessPartCode()));
            List<SystemDeptPO> systemDeptPOS = systemDeptService.getByDeptIdListAllState(businessPartCodes);
            Map<String, String> organizationNameMap = systemDeptPOS.stream()
                    .collect(Collectors.toMap(x -> String.valueOf(x.getDeptId()), SystemDeptPO::getOrganizationName, (o, n) -> n));
            enabledWireSchemes.stream()
                    .collect(Collectors.groupingBy(
                            e -> organizationNameMap.getOrDefault(e.getRollInViewBusinessPartCode(), ""),
                            Collectors.mapping(e -> organizationNameMap.getOrDefault(e.getRollOutViewBusinessPartCode(), ""), Collectors.joining("、"))
                    )).forEach((rollIn, rollOuts) -> errorMsg.append("转出组织").append(rollOuts).append("已被转入组织").append(rollIn).append("承接中,"));
            errorMsg.append("是否替换至当前转入组织").append(organizationNameMap.getOrDefault(wireSchemePO.getRollInViewBusinessPartCode(), "")).append("?");
            throw new BusinessException("2", "", errorMsg.toString());
        }

        update(new LambdaUpdateWrapper<WireSchemePO>()
                .set(WireSchemePO::getStatus, 1)
                .set(WireSchemePO::getUpdateTime, new Date())
                .set(WireSchemePO::getUpdateUser, SaTokenUtil.getLoginUserId())
                .set(WireSchemePO::getUpdateUserName, SaTokenUtil.getLoginUserName())
                .eq(WireSchemePO::getWireSchemeId, wireSchemeId));
        // Conflicting rows are deleted by their own link ids, not by scheme id, so the other
        // roll-out codes of those schemes stay linked. If another scheme links 101 and 102 and
        // this one links 102, only the other scheme's 102 row is removed.
        if (CollectionUtils.isNotEmpty(enabledWireSchemes)) {
            List<Long> otherImWireSchemeOrganizationIdsToDelete = enabledWireSchemes.stream()
                    .map(WireSchemeBO::getImWireSchemeOrganizationId)
                    .collect(Collectors.toList());
            wireSchemeOrganizationService.update(new LambdaUpdateWrapper<WireSchemeOrganizationPO>()
                    .set(WireSchemeOrganizationPO::getIsDelete, 1L)
                    .set(WireSchemeOrganizationPO::getUpdateTime, new Date())
                    .set(WireSchemeOrganizationPO::getUpdateUser, SaTokenUtil.getLoginUserId())
                    .set(WireSchemeOrganizationPO::getUpdateUserName, SaTokenUtil.getLoginUserName())
                    .in(WireSchemeOrganizationPO::getImWireSchemeOrganizationId, otherImWireSchemeOrganizationIdsToDelete));
            Set<String> redisKeys = enabledWireSchemes.stream()
                    .map(e -> RedisKeys.getWireSchemeForRollOutKey(e.getRollOutViewBusinessPartCode()))
                    .collect(Collectors.toSet());
            redisUtils.deleteBatchByPrefix(redisKeys);
        }
    }

    /**
     * Sets an enabled scheme to status 0 after the in-use check, then clears the cached
     * configuration for its live roll-out codes. The links stay in place, so enableWireScheme can
     * find them again.
     */
    @Transactional(rollbackFor = Exception.class)
    @Override
    public void disableWireScheme(Long wireSchemeId) {
        WireSchemePO wireScheme = getOne(new LambdaQueryWrapper<WireSchemePO>()
                .eq(WireSchemePO::getIsDelete, 0L)
                .eq(WireSchemePO::getWireSchemeId, wireSchemeId));
        if (Objects.isNull(wireScheme)) {
            throw new BusinessException("接线方案不存在");
        }
        if (Objects.equals(wireScheme.getStatus(), 0)) {
            throw new BusinessException("接线方案已禁用,无需重复禁用");
        }
        // Only this scheme's id is checked here, unlike enable and update, which add the ids of
        // conflicting schemes.
        boolean exist = imTransferOrganizationRecordSpecificService.existInUseWireScheme(Collections.singletonList(wireSchemeId));
        if (exist) {
            throw new BusinessException("当前方案或其关联的方案有客户正在使用中，请稍后重试！");
        }
        update(new LambdaUpdateWrapper<WireSchemePO>()
                .set(WireSchemePO::getStatus, 0)
                .set(WireSchemePO::getUpdateTime, new Date())
                .set(WireSchemePO::getUpdateUser, SaTokenUtil.getLoginUserId())
                .set(WireSchemePO::getUpdateUserName, SaTokenUtil.getLoginUserName())
                .eq(WireSchemePO::getWireSchemeId, wireSchemeId));

        // 删除转出组织接线配置的缓存
        List<WireSchemeOrganizationPO> wireSchemeOrganizationPOS = wireSchemeOrganizationService.list(new LambdaQueryWrapper<WireSchemeOrganizationPO>()
                .eq(WireSchemeOrganizationPO::getWireSchemeId, wireSchemeId)
                .eq(WireSchemeOrganizationPO::getIsDelete, 0));
        if (CollectionUtils.isEmpty(wireSchemeOrganizationPOS)) {
            return;
        }
        Set<String> redisKeys = wireSchemeOrganizationPOS.stream()
                .map(e -> RedisKeys.getWireSchemeForRollOutKey(e.getRollOutViewBusinessPartCode()))
                .collect(Collectors.toSet());
        redisUtils.deleteBatchByPrefix(redisKeys);
    }

    /**
     * Loads the detail through a mapper query. It then fills in the roll-in name and each roll-out
     * link's name from one department lookup, treating a null link set as empty and giving unknown
     * codes empty names.
     */
    @Override
    public WireSchemeDetailVO getWireScheme(Long wireSchemeId) {
        WireSchemeDetailVO wireSchemeDetail = wireSchemeMapper.selectWireSchemeById(wireSchemeId);
        if (Objects.isNull(wireSchemeDetail)) {
            throw new BusinessException("接线方案不存在");
        }
        List<Long> businessPartCodes = Optional.ofNullable(wireSchemeDetail.getWireSchemeOrganizations())
                .orElse(Collections.emptySet())
                .stream()
                .map(e -> Long.valueOf(e.getRollOutViewBusinessPartCode()))
                .collect(Collectors.toList());
        // The roll-in code is appended to the same id list so one department query serves all the
        // names.
        businessPartCodes.add(Long.valueOf(wireSchemeDetail.getRollInViewBusinessPartCode()));
        List<SystemDeptPO> systemDeptPOList = systemDeptService.getByDeptIdListAllState(businessPartCodes);
        // A repeated department id keeps its first name here.
        Map<String, String> businessPartCodeMap = systemDeptPOList.stream()
                .collect(Collectors.toMap(x -> String.valueOf(x.getDeptId()), SystemDeptPO::getOrganizationName, (o, n) -> o));
        wireSchemeDetail.setRollInViewOrganizationName(businessPartCodeMap.getOrDefault(wireSchemeDetail.getRollInViewBusinessPartCode(), ""));
        Optional.ofNullable(wireSchemeDetail.getWireSchemeOrganizations())
                .orElse(Collections.emptySet())
                .forEach(e -> e.setRollOutViewBusinessPartName(businessPartCodeMap.getOrDefault(e.getRollOutViewBusinessPartCode(), "")));
        return wireSchemeDetail;
    }

    /**
     * 更新接线方案信息
     * @param req 入参
     */
    private void updateWireSchemeInfo(WireSchemeUpdateReq req) {
        // The whole request becomes a row written with updateById, so the request's wireSchemeId
        // picks the row; the audit fields are stamped just before.
        WireSchemePO wireSchemeUpdatePO = dialogConvertService.convertWireSchemeUpdateReq2WireSchemePO(req);
        wireSchemeUpdatePO.setUpdateTime(new Date());
        wireSchemeUpdatePO.setUpdateUser(SaTokenUtil.getLoginUserId());
        wireSchemeUpdatePO.setUpdateUserName(SaTokenUtil.getLoginUserName());
        updateById(wireSchemeUpdatePO);
    }

    /**
     * 保存接线方案新增的转出组织关联关系
     * @param req 入参
     * @param wireSchemeOrganizations 接线方案的转出组织关联关系
     */
    private void saveWireSchemeOrganizationIfNecessary(WireSchemeUpdateReq req,
                                                       List<WireSchemeOrganizationPO> wireSchemeOrganizations) {
        // Only codes with no existing live link produce a new row. Existing 101 and 102 with a
        // request for 102 and 103 inserts a row for 103 only, and nothing is inserted when every
        // code is already linked.
        List<WireSchemeOrganizationPO> wireSchemeOrganizationPOS = req.getRollOutViewBusinessPartCodes()
                .stream()
                .filter(rollOutViewBusinessPartCode -> wireSchemeOrganizations.stream()
                        .noneMatch(wireSchemeOrganization -> StringUtils.equals(wireSchemeOrganization.getRollOutViewBusinessPartCode(), rollOutViewBusinessPartCode)))
                .map(rollOutViewBusinessPartCode -> {
                    WireSchemeOrganizationPO wireSchemeOrganizationPO = new WireSchemeOrganizationPO();
                    wireSchemeOrganizationPO.setWireSchemeId(req.getWireSchemeId());
                    wireSchemeOrganizationPO.setRollOutViewBusinessPartCode(rollOutViewBusinessPartCode);
                    wireSchemeOrganizationPO.init();
                    return wireSchemeOrganizationPO;
                }).collect(Collectors.toList());
        if (CollectionUtils.isEmpty(wireSchemeOrganizationPOS)) {
            return;
        }
        wireSchemeOrganizationService.saveBatch(wireSchemeOrganizationPOS);
    }

    /**
     * 根据条件逻辑删除接线方案的转出组织关联关系
     * @param req 入参
     * @param wireSchemePO 当前接线方案
     * @param wireSchemeOrganizations 接线方案的转出组织关联关系
     * @param wireSchemesExcludeCurrentWireScheme 其它已经启用的接线方案
     */
    private void removeWireSchemeOrganizationLogicallyIfNecessary(WireSchemeUpdateReq req, WireSchemePO wireSchemePO, List<WireSchemeOrganizationPO> wireSchemeOrganizations, List<WireSchemeBO> wireSchemesExcludeCurrentWireScheme) {
        // 无效的转出组织关联关系
        List<Long> currentImWireSchemeOrganizationIdsToDelete = wireSchemeOrganizations
                .stream()
                .filter(wireSchemeOrganization -> !req.getRollOutViewBusinessPartCodes().contains(wireSchemeOrganization.getRollOutViewBusinessPartCode()))
                .map(WireSchemeOrganizationPO::getImWireSchemeOrganizationId)
                .collect(Collectors.toList());

        // 如果是启用状态的接线方案，已经启用的转出组织关联关系和当前接线方案的转出组织重复
        if (Objects.equals(wireSchemePO.getStatus(), 1)) {
            // For an enabled scheme, the other enabled schemes' conflicting rows join the delete
            // list, which is how a confirmed update takes over their roll-out codes. For a
            // disabled scheme they are left alone.
            List<Long> otherImWireSchemeOrganizationIdsToDelete = wireSchemesExcludeCurrentWireScheme.stream()
                    .map(WireSchemeBO::getImWireSchemeOrganizationId)
                    .collect(Collectors.toList());
            currentImWireSchemeOrganizationIdsToDelete.addAll(otherImWireSchemeOrganizationIdsToDelete);
        }

        // Stale links are those whose code is no longer requested; existing 101 and 102 with a
        // request for 102 and 103 marks the row for 101 deleted. With nothing stale and nothing
        // taken over, the write is skipped.
        if (CollectionUtils.isEmpty(currentImWireSchemeOrganizationIdsToDelete)) {
            return;
        }

        // Deleting by link id lets rows belonging to several schemes be removed in a single
        // update.
        wireSchemeOrganizationService.update(new LambdaUpdateWrapper<WireSchemeOrganizationPO>()
                .set(WireSchemeOrganizationPO::getIsDelete, 1L)
                .set(WireSchemeOrganizationPO::getUpdateTime, new Date())
                .set(WireSchemeOrganizationPO::getUpdateUser, SaTokenUtil.getLoginUserId())
                .set(WireSchemeOrganizationPO::getUpdateUserName, SaTokenUtil.getLoginUserName())
                .in(WireSchemeOrganizationPO::getImWireSchemeOrganizationId, currentImWireSchemeOrganizationIdsToDelete));
    }

    /**
     * Read-through cache for one roll-out code. A blank code or a database miss returns an empty
     * DTO; a cache hit is parsed from JSON. A database hit is stored as JSON with an expiry
     * argument of 60 * 60 = 3600 before it is returned.
     */
    @Override
    public WireSchemeForRollOutDTO queryWireSchemeForRollOut(String rollOutViewBusinessPartCode) {
        log.info("根据转出组织查询接线配置 queryWireSchemeForRollOut request:{}", rollOutViewBusinessPartCode);
        if (StringUtils.isBlank(rollOutViewBusinessPartCode)) {
            // A blank code touches neither Redis nor the database.
            return new WireSchemeForRollOutDTO();
        }
        String redisKey = RedisKeys.getWireSchemeForRollOutKey(rollOutViewBusinessPartCode);
        String json = redisUtils.getByPrefix(redisKey);
        if (StringUtils.isNotBlank(json)) {
            log.info("根据转出组织查询接线配置: 从redis 获取 模板 redisKey:{} json: {}", redisKey, json);
            return JSONObject.parseObject(json, WireSchemeForRollOutDTO.class);
        }
        WireSchemeForRollOutDTO wireSchemeForRollOutDTO = wireSchemeMapper.queryWireSchemeForRollOut(rollOutViewBusinessPartCode);
        // Misses are not cached, so a code with no configuration queries the database on every
        // call.
        if (wireSchemeForRollOutDTO == null) {
            return new WireSchemeForRollOutDTO();
        }
        json = JSONObject.toJSONString(wireSchemeForRollOutDTO);
        log.info("根据转出组织查询接线配置: 库里 获取redisKey:{} json: {}", redisKey, json);
        redisUtils.setByPrefix(redisKey, json, 60 * 60L);
        return wireSchemeForRollOutDTO;
    }

    @Override
    public Set<String> getEnabledRollOutViewBusinessPartCodeBy(String rollInViewBusinessPartCode) {
        return wireSchemeMapper.selectEnabledRollOutViewBusinessPartCodeBy(rollInViewBusinessPartCode);
    }

    /**
     * One level of the roll-in to roll-out relation through enabled schemes; the recursive variant
     * below calls it once per level.
     */
    @Override
    public Set<String> getEnabledRollOutViewBusinessPartCodesBy(Collection<String> rollInViewBusinessPartCodes) {
        return wireSchemeMapper.selectEnabledRollOutViewBusinessPartCodesBy(rollInViewBusinessPartCodes);
    }

    /**
     * Collects the roll-out codes reachable from the given roll-in codes, using each level's
     * results as the next level's roll-in codes. The helper's depth limit also stops cycles: for A
     * to B, B to C and C to D, the result is B, C and D, and D is never queried.
     */
    @Override
    public Set<String> getRecursiveEnabledRollOutViewBusinessPartCodesBy(Collection<String> rollInViewBusinessPartCodes) {
        if (CollectionUtils.isEmpty(rollInViewBusinessPartCodes)) {
            return Collections.emptySet();
        }
        // 所有递归找出的转出组织结构
        Set<String> rollOutViewBusinessPartCodes = Sets.newHashSet();
        // 递归的第1层
        int count = 1;
        // 递归获取转出组织编码
        getRecursiveEnabledRollOutViewBusinessPartCodesBy(rollInViewBusinessPartCodes, rollOutViewBusinessPartCodes, count);
        return rollOutViewBusinessPartCodes;
    }

    /**
     * count is passed by value and starts at 1, so the calls with 1, 2 and 3 query and the call
     * with 4 returns; an empty level ends the walk early. The shared set keeps each code once, but
     * codes found again are still queried as roll-in codes at the next level.
     */
    private void getRecursiveEnabledRollOutViewBusinessPartCodesBy(Collection<String> rollInViewBusinessPartCodes, Set<String> rollOutViewBusinessPartCodes, int count) {
        // 限制最大递归次数
        if (CollectionUtils.isEmpty(rollInViewBusinessPartCodes) || count > 3) {
            return;
        }
        // 递归获取转出组织编码
        Set<String> sub = getEnabledRollOutViewBusinessPartCodesBy(rollInViewBusinessPartCodes);
        rollOutViewBusinessPartCodes.addAll(sub);
        // 递归到下一层
        count++;
        getRecursiveEnabledRollOutViewBusinessPartCodesBy(sub, rollOutViewBusinessPartCodes, count);
    }

    /**
     * One level of the roll-in to roll-out relation through
     * selectAllRollOutViewBusinessPartCodesBy, which the recursive variant below calls per level.
     */
    @Override
    public Set<String> getAllRollOutViewBusinessPartCodesBy(Collection<String> rollInViewBusinessPartCodes) {
        return wireSchemeMapper.selectAllRollOutViewBusinessPartCodesBy(rollInViewBusinessPartCodes);
    }

    /**
     * Same three-level walk as the enabled version, using the all-codes query at each level.
     */
    @Override
    public Set<String> getRecursiveAllRollOutViewBusinessPartCodesBy(Collection<String> rollInViewBusinessPartCodes) {
        if (CollectionUtils.isEmpty(rollInViewBusinessPartCodes)) {
            return Collections.emptySet();
        }
        // 所有递归找出的转出组织结构
        Set<String> rollOutViewBusinessPartCodes = Sets.newHashSet();
        // 递归的第1层
        int count = 1;
        // 递归获取转出组织编码
        getRecursiveAllRollOutViewBusinessPartCodesBy(rollInViewBusinessPartCodes, rollOutViewBusinessPartCodes, count);
        return rollOutViewBusinessPartCodes;
    }

    /**
     * The depth limit and early exit on an empty level match the enabled helper.
     */
    private void getRecursiveAllRollOutViewBusinessPartCodesBy(Collection<String> rollInViewBusinessPartCodes, Set<String> rollOutViewBusinessPartCodes, int count) {
        // 限制最大递归次数
        if (CollectionUtils.isEmpty(rollInViewBusinessPartCodes) || count > 3) {
            return;
        }
        // 递归获取转出组织编码
        Set<String> sub = getAllRollOutViewBusinessPartCodesBy(rollInViewBusinessPartCodes);
        rollOutViewBusinessPartCodes.addAll(sub);
        // 递归到下一层
        count++;
        getRecursiveAllRollOutViewBusinessPartCodesBy(sub, rollOutViewBusinessPartCodes, count);
    }

}
