/*
 * Holds an IP address with the province and city it belongs to, as a plain value without table
 * mapping.
 */
package com.garneno.im.core.entity;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

@Data
@ApiModel(value = "ip归属地", description = "ip归属地")
public class Ip implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("ip")
    private String ipAddr;

    @ApiModelProperty("省份")
    private String province;

    @ApiModelProperty("城市")
    private String city;

}
