/*
 * Gives Merchant rows the generic MyBatis-Plus CRUD methods and adds no queries of its own.
 */
package com.garneno.im.core.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garneno.im.core.entity.Merchant;

public interface MerchantMapper extends BaseMapper<Merchant> {
}
