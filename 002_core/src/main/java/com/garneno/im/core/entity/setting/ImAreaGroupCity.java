/*
 * Persisted city row tied to an area group through areaGroupId; its setters return this for
 * chaining.
 */
package com.garneno.im.core.entity.setting;

import com.garneno.im.core.base.CommonEntity;
import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain=true)
public class ImAreaGroupCity extends CommonEntity<Integer> {
	private Integer areaGroupId;
	private String cityName;
	private Integer cityId;
    private Integer appId;
}
