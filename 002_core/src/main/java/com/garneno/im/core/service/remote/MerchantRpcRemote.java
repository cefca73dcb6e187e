/*
 * Spring component with a method for sending a message to a merchant with a redirect URL, title
 * and text; as shown, sendMainMessage returns without doing anything.
 */
package com.garneno.im.core.service.remote;

import com.garneno.im.core.service.setting.ITbDicAreaService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MerchantRpcRemote {
    private final static Logger log = LoggerFactory.getLogger(MerchantRpcRemote.class);
    @Autowired
    private ITbDicAreaService tbDicAreaService;

    public void sendMainMessage(String appChatRedirectUrl, String merchantId, String title, String message) {
    }
}
