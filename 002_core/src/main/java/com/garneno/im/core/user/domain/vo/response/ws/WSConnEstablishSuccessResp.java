package com.garneno.im.core.user.domain.vo.response.ws;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * @Description: 连接建立成功通知
 */
@Builder
@NoArgsConstructor
@AllArgsConstructor
@Getter
@Setter
@Data
@ToString
public class WSConnEstablishSuccessResp {
    /**
     * 用户id
     */
    private String uid;
    /**
     * 业务线
     */
    private String businessPartCode;
}
