/*
 * Serializable Lombok data holder pairing a knowledge id with a collect count.
 */
package com.garneno.im.core.vo.knowledge;

import lombok.Data;

import java.io.Serializable;

@Data
public class CollectionCountVo implements Serializable {
    private static final long serialVersionUID = -6153296146289631516L;
    private Long knowledgeId;
    private Long collectCount;
}
