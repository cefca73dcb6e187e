/*
 * Holds a single query-direction value for a user organization list lookup; because it is a
 * nullable Integer, a direction the client leaves out arrives as null.
 */
package com.garneno.im.core.manage.model.request;

import java.io.Serializable;

public class UserOrganizationListRequest implements Serializable {

    private static final long serialVersionUID = -5311884092988370501L;

    /**
     * 查询方向
     */
    private Integer queryDirection;

    public Integer getQueryDirection() {
        return queryDirection;
    }

    public void setQueryDirection(Integer queryDirection) {
        this.queryDirection = queryDirection;
    }
}
