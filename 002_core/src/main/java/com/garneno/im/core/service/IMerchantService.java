/*
 * Extends the MyBatis-Plus IService for Merchant with a list query taking a code string.
 */
package com.garneno.im.core.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garneno.im.core.entity.Merchant;

import java.util.List;

public interface IMerchantService extends IService<Merchant> {
    List<Merchant> queryAll(String code);
}
