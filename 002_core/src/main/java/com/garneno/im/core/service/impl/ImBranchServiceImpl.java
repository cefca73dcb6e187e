/*
 * Supplies the branch list; each call returns a new, empty, mutable list, so callers can add to it
 * but never receive a branch.
 */
package com.garneno.im.core.service.impl;

import com.garneno.im.core.entity.Branch;
import com.garneno.im.core.service.ImBranchService;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class ImBranchServiceImpl implements ImBranchService {

    @Override
    public List<Branch> findAllBranchList() {
        return new ArrayList<>();
    }
}
