/*
 * Close-session payload carrying the uid, the business line code and the login id; per its field
 * comment, loginId identifies a single connection.
 */
package com.garneno.im.core.user.domain.vo.response.ws;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Builder
@NoArgsConstructor
@AllArgsConstructor
@Getter
@Setter
@Data
@ToString
public class WSCloseSessionResp {
    /**
     * 用户id
     */
    private String uid;
    /**
     * 业务线
     */
    private String businessPartCode;
    /**
     * 登录id，做用户唯一标识，用于组合单个连接用户身份记录
     */
    private String loginId;
}
