/*
 * Declares one lookup returning every Branch as a list.
 */
package com.garneno.im.core.service;

import com.garneno.im.core.entity.Branch;

import java.util.List;

public interface ImBranchService{

    /**
     * 查询所有办事处 List
     * @return
     */
    List<Branch> findAllBranchList();

}
