/*
 * Maps dialog type codes to constants through a map that is built once. It also holds
 * chatingDialogList, the set of type codes that count as an ongoing conversation.
 */
package com.garneno.im.core.enums;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

public enum DialogTypeEnum {
    DEFAULT(0, "默认状态"),
    ING(1, "进行中"),
    MESSAGE(2,"留言"),
    WAIT(3,"待处理(待跟进)"),
    TRANSFER_ING(4,"转接中"),
    ACTIVE(5,"主动发起")
    ;

    private Integer type;
    private String name;
    private static Map<Integer, DialogTypeEnum> typeEnumMap = new HashMap<>();
    static {
        // Static blocks run after all constants exist and in textual order, so this map is ready
        // before chatingDialogList is built.
        typeEnumMap = Arrays.stream(DialogTypeEnum.values()).collect(Collectors.toMap(DialogTypeEnum::getType, Function.identity()));
    }

    public static DialogTypeEnum getByType(Integer type){
        // Returns null for unknown codes and for null, because HashMap.get accepts a null key.
        return typeEnumMap.get(type);
    }

    DialogTypeEnum(Integer type, String name) {
        this.type = type;
        this.name = name;
    }

    /**
     * 对话中的会话type
     */
    public static final List<Integer> chatingDialogList ;
    static {
        // The list holds 1, 2 and 5 (ING, MESSAGE, ACTIVE); DEFAULT, WAIT and TRANSFER_ING are
        // excluded.
        chatingDialogList = new ArrayList<>();
        chatingDialogList.add(ING.type);
        chatingDialogList.add(MESSAGE.type);
        chatingDialogList.add(ACTIVE.type);

    }

    public Integer getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
