/*
 * String keys for the supported sort choices: hot, publishTime, modifyTime.
 */
package com.garneno.im.core.constants;

public interface SortFieldConstants {
	String HOT="hot";
	String PUBLISH_TIME="publishTime";
	String MODIFY_TIME="modifyTime";
}
