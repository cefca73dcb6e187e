/*
 * Describes each summary-form field type by a numeric type, a display name, and how its values are
 * searched. Each constant carries a search-field prefix, a flag for array-valued data, and a flag
 * for fuzzy matching. Only the two input types use fuzzy matching, and only MULTIPLE stores
 * arrays. A map keyed by type backs getByType and getNameByType. The separate chooseList holds the
 * selection-style types, which existChooseType checks and getChooseTypeList exposes.
 */
package com.garneno.im.core.enums;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

public enum  ImSummaryFormFieldTypeEnum {

    INPUT_SINGLE(0, "单行输入","fuzzyMatch",false,true),
    INPUT_SOME(1, "多行输入","fuzzyMatch",false,true),
    DROP_DOWN(2, "下拉","exactMatch",false,false),
    RADIO(3, "单选","exactMatch",false,false),
    MULTIPLE(4, "多选","arrayMatch",true,false),
    DATE(5, "日期","typeMatch",false,false),
    CASCADE(6, "级联","typeMatch",false,false),
    PROVINCE_AND_CITY(7, "省市区","typeMatch",false,false),
    PHONE(8, "电话","typeMatch",false,false),
    MAIL(9, "邮箱","typeMatch",false,false),
    ENCLOSURE(10, "附件","typeMatch",false,false),
    ;

    ImSummaryFormFieldTypeEnum(int type, String name, String searchFieldPrefix, boolean isArrayData, boolean isMatchFuzzy) {
        this.type = type;
        this.name = name;
        this.searchFieldPrefix = searchFieldPrefix;
        this.isArrayData = isArrayData;
        this.isMatchFuzzy = isMatchFuzzy;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    /**
     * Fields are declared after the constructor, but declaration order does not affect how
     * constants are initialized.
     */
    private int type;
    private String name;

    /**
     * 搜索字段前缀
     */
    private String searchFieldPrefix;

    /**
     * 是否 数组结构值
     */
    private boolean isArrayData;

    /**
     * 是否模糊搜索
     */
    private boolean isMatchFuzzy;

    public String getSearchFieldPrefix() {
        return searchFieldPrefix;
    }

    public boolean isArrayData() {
        return isArrayData;
    }

    public boolean isMatchFuzzy() {
        return isMatchFuzzy;
    }

    private static Map<Integer, ImSummaryFormFieldTypeEnum> enumMap = new HashMap<>();
    static {
        enumMap = Arrays.stream(ImSummaryFormFieldTypeEnum.values()).collect(Collectors.toMap(ImSummaryFormFieldTypeEnum::getType, Function.identity()));
    }

    public static ImSummaryFormFieldTypeEnum getByType(int type){
        // Returns null for types outside 0 to 10.
        return enumMap.get(type);
    }

    public static String getNameByType(int type){
        // Unknown types get an empty string rather than null, so callers can concatenate the
        // result without a null check.
        if (enumMap.get(type) == null) {
            return "";
        }
        return enumMap.get(type).getName();
    }

    /**
     * The initializer runs before the static block below, which then adds 2, 3, 4 and 6
     * (DROP_DOWN, RADIO, MULTIPLE, CASCADE); DATE and the other typeMatch types are not choice
     * types.
     */
    private static final List<Integer> chooseList = new ArrayList<>();
    static {
        chooseList.add(DROP_DOWN.getType());
        chooseList.add(RADIO.getType());
        chooseList.add(ImSummaryFormFieldTypeEnum.MULTIPLE.getType());
        chooseList.add(CASCADE.getType());
    }

    public static Boolean existChooseType(int type){
        // Autoboxes the int before contains, so existChooseType(4) is true and existChooseType(5)
        // is false.
        return chooseList.contains(type);
    }

    public static List<Integer> getChooseTypeList(){
        // Returns the internal list itself, not a copy, so additions by callers change what
        // existChooseType reports.
        return chooseList;
    }

}
