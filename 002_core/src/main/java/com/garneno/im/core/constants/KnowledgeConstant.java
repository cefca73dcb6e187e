/*
 * Exposes the fixed hotKeywords key string through a static getter.
 */
package com.garneno.im.core.constants;

public class KnowledgeConstant {

	private static final String REDIS_KEY_HOT_KEYWORDS = "hotKeywords";
	public static String getHotKeywordKey(){
		return REDIS_KEY_HOT_KEYWORDS;
	}
}
