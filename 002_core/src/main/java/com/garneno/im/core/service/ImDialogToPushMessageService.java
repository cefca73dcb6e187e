/*
 * Declares a single void method that takes one Message.
 */
package com.garneno.im.core.service;

import com.garneno.im.core.entity.Message;

public interface ImDialogToPushMessageService {
	
	/**
	 * 保存新的对象到队列
	 * 
	 */
	void sendToPush(Message message);
}
