/*
 * Index name and document type name used for knowledge records.
 */
package com.garneno.im.core.constants;

public class EsConstants {
    public static final String KNOWLEDGE_INDEX_NAME="kefuzsk";
    public static final String KNOWLEDGE_INDEX_TYPE="knowledge_management_info";
}
