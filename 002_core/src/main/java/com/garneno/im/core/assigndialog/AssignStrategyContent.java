package com.garneno.im.core.assigndialog;

import com.garneno.im.core.assigndialog.strategy.AssignLeaveMessageStrategy;
import com.garneno.im.core.assigndialog.strategy.AssignStrategy;
import com.garneno.im.core.assigndialog.strategy.AverageAssignLeaveMessageStrategy;
import com.garneno.im.core.assigndialog.strategy.DialogCountAssignStrategy;
import com.garneno.im.core.assigndialog.strategy.LastDialogTimeAssignStragety;
import com.garneno.im.core.assigndialog.strategy.MemoryAssignStrategyFilter;
import com.garneno.im.core.service.setting.IImDictionaryService;
import com.garneno.im.core.vo.DialogAssignRule;

import java.util.Objects;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.config.AutowireCapableBeanFactory;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

/**
 * 按组织的会话分配配置(字典 assign_strategy, memory_assign, memory_assign_time)选出分配策略.
 * 开启记忆分配时, 先由 MemoryAssignStrategyFilter 尝试上次服务该客户的客服, 未成功再交给所选策略.
 */
@Component
public class AssignStrategyContent {

    /**
     * assign_strategy: 会话占比最少
     */
    public static final String DIALOG_COUNT = "dialogCount";

    /**
     * memory_assign: 开启
     */
    public static final String MEMORY_ASSIGN_OPEN = "1";

    @Autowired
    @Lazy
    private IImDictionaryService imDictionaryService;

    /**
     * The strategy beans are looked up per call: they depend on the leave-message service, which
     * depends on this class.
     */
    @Autowired
    private AutowireCapableBeanFactory beanFactory;

    /**
     * 会话分配策略: dialogCount 为会话数优先, 其余(含未配置)为等待时长最久 lastDialogTime
     */
    public AssignStrategy getStrategy(String businessPartCode) {
        DialogAssignRule rule = imDictionaryService.getDialogAssignRule(businessPartCode);
        AssignStrategy strategy = DIALOG_COUNT.equals(rule.getAssignStrategy())
                ? beanFactory.getBean(DialogCountAssignStrategy.class) : beanFactory.getBean(LastDialogTimeAssignStragety.class);
        MemoryAssignStrategyFilter memoryFilter = memoryFilter(rule);
        if (memoryFilter == null) {
            return strategy;
        }
        memoryFilter.setNext(strategy);
        return memoryFilter;
    }

    /**
     * 留言分配策略: 平均分配, 开启记忆分配时先记忆分配
     */
    public AssignLeaveMessageStrategy getLeaveMessageStratey(String businessPartCode) {
        AssignLeaveMessageStrategy average = beanFactory.getBean(AverageAssignLeaveMessageStrategy.class);
        MemoryAssignStrategyFilter memoryFilter = memoryFilter(imDictionaryService.getDialogAssignRule(businessPartCode));
        if (memoryFilter == null) {
            return average;
        }
        memoryFilter.setNextAssignLeaveMessageStrategy(average);
        return memoryFilter;
    }

    /**
     * A new filter per call, because it holds the chain and the memory window of one organisation.
     *
     * @return null when memory assignment is off
     */
    private MemoryAssignStrategyFilter memoryFilter(DialogAssignRule rule) {
        if (!MEMORY_ASSIGN_OPEN.equals(rule.getMemoryAssign()) || Objects.isNull(rule.getMemoryAssignTime())
                || rule.getMemoryAssignTime() <= 0) {
            return null;
        }
        MemoryAssignStrategyFilter memoryFilter = beanFactory.createBean(MemoryAssignStrategyFilter.class);
        memoryFilter.setMemoryHour(rule.getMemoryAssignTime());
        return memoryFilter;
    }
}
