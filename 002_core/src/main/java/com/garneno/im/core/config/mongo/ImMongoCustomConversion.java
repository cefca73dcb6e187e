/*
 * MongoCustomConversions subclass that passes the given converter list unchanged to Spring Data
 * MongoDB's conversion registry.
 */
package com.garneno.im.core.config.mongo;

import java.util.List;

import org.springframework.data.mongodb.core.convert.MongoCustomConversions;

/**
 * 注册自定义 Converter
 */
public class ImMongoCustomConversion extends MongoCustomConversions {

	public ImMongoCustomConversion(List<?> converters) {
		super(converters);
	}
}
