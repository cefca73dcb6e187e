/*
 * Cache key generator that ignores target, method and parameters, so every call using it within
 * one cache shares a single entry.
 */
package com.garneno.im.core.config;

import java.lang.reflect.Method;

import org.springframework.cache.interceptor.KeyGenerator;
import org.springframework.stereotype.Component;

/**
 * 始终生成空字符串作为缓存 key
 */
@Component
public class EmptyCacheKeyGenerator implements KeyGenerator {

	@Override
	public Object generate(Object target, Method method, Object... params) {
		return "";
	}
}
