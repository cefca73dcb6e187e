/*
 * Bundles a wire scheme's id and name with its roll-in and roll-out business part codes and an
 * organization id.
 */
package com.garneno.im.core.vo;

import lombok.Data;

import java.io.Serializable;

@Data
public class WireSchemeBO implements Serializable {

    private Long wireSchemeId;
    private String schemeName;
    private String rollInViewBusinessPartCode;
    private String rollOutViewBusinessPartCode;
    private Long imWireSchemeOrganizationId;
}
