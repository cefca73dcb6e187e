/*
 * Copies the ecCdn.url property into static fields after injection, so code that is not a Spring
 * bean can read CDN prefixes.
 */
package com.garneno.im.core.dto;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.env.Environment;
import org.springframework.stereotype.Component;

@Component
public class ConfigsDto {
	@Autowired
	private Environment env;
	/**
	 * These stay null until readConfig runs after this bean is created.
	 */
	public static String ecCdnurl;
	public static String ecProductCdnurl;

	@PostConstruct
	public void readConfig() {
		ecCdnurl = env.getProperty("ecCdn.url");
		// 商品图片前缀
		ecProductCdnurl = ecCdnurl + "/jzt/product/";
	}
}
