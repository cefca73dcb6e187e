package com.garneno.im.core.service;

/**
 * randomStr keys everything: the image, validation, and the request-time check, set and clear.
 */
public interface VerificationCodeService {

    /**
     * 校验验证码
     *
     * @param randomStr 校验字符
     * @param inputCode 用户输入
     * @return true 校验成功
     */
    boolean validate(String randomStr, String inputCode);

    /**
     * 生成验证码
     *
     * @param randomStr 校验字符
     * @return 验证码图片
     */
    byte[] generateVerificationImg(String randomStr);

    /**
     * 检查请求时间间隔
     *
     * @param randomStr 校验字符
     */
    boolean checkRequestTime(String randomStr);

    /**
     * 设定请求时间
     *
     * @param randomStr 校验字符
     */
    void setRequestTime(String randomStr);

    /**
     * 清理
     *
     * @param randomStr 校验字符
     */
    void clearRequestTime(String randomStr);
}
