/*
 * Dialog report data access on top of the MyBatis-Plus CRUD methods. It offers paged and
 * response-rate queries built from a DialogReportDto and lookups over child dialog ids and dialog
 * ids. There are batch deletes matching those lookups, a batch read by a list of dates, and a
 * batch update of response times by id. Each list argument reaches its statement under the @Param
 * name written beside it.
 */
package com.garneno.im.core.dao.report;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garneno.im.core.dialog.model.dto.KeFuResponseRateReportDTO;
import com.garneno.im.core.dialog.model.dto.ReportDialogTypeDTO;
import com.garneno.im.core.dto.DialogReportDto;
import com.garneno.im.core.entity.report.DialogReport;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface DialogReportMapper extends BaseMapper<DialogReport> {

    /**
     * The unannotated Page is found by type by MyBatis-Plus pagination; the filter is dialogReport
     * in the statement.
     */
    Page<DialogReport> queryPage(Page page, @Param("dialogReport") DialogReportDto dialogReport);

    /**
     * Returns bare ids for the given child dialog ids, while the next method returns DialogReport
     * rows for the same kind of list.
     */
    List<Long> selectExistChildDialogId(@Param("childDialogIdList") List<Long> childDialogIdList);

    List<DialogReport> selectExistChildDialogIdAndReportDialogType(@Param("childDialogIdList") List<Long> childDialogIdList);

    /**
     * Keyed by dialog id rather than child dialog id; deleteByDialogIdList takes the same
     * dialogIdList name.
     */
    List<DialogReport> selectExistDialogIdAndReportDialogType(@Param("dialogIdList") List<Long> dialogIdList);

    /**
     * getDetailReportListBeforeAdvice   根据日期列表批量获取详情报表数据
     * @param businessPartCode
     * @param checkDateList
     * @return java.util.List<com.garneno.im.core.entity.report.DialogReport>
     **/
    List<DialogReport> getDetailReportListBeforeAdvice(@Param("businessPartCode") String businessPartCode,
                                                       @Param("checkDateList") List<String> checkDateList);

    /**
     * getKeFuResponseRate 获取客服响应率
     * @param dto
     * @return KeFuResponseRateReportDTO
     **/
    KeFuResponseRateReportDTO getKeFuResponseRate(@Param("dto") DialogReportDto dto);

    /**
     * The Java argument pageSize is exposed as batch, so the statement must reference batch, not
     * pageSize.
     */
    List<ReportDialogTypeDTO> queryReportDialogTypeList(@Param("batch") int pageSize);

    /**
     * Returns the number of rows deleted for the given child dialog ids.
     */
    int deleteByChildDialogIdList(@Param("childDialogIdList") List<Long> childDialogIdList);

    /**
     * Returns the number of rows deleted for the given dialog ids.
     */
    int deleteByDialogIdList(@Param("dialogIdList") List<Long> dialogIdList);

    /**
     * 批量更新首次响应时间和末次响应时间
     * @param idList
     * @return
     */
    int updateFirstResLastTimeById(@Param("idList") List<Integer> idList);

}
