/*
 * Field names of knowledge documents in the search index, kept in one place so every query, filter
 * and sort uses the same spelling.
 */
package com.garneno.im.core.constants;

public interface KnowledgeEsFields {

	String CURRENT_STATE="currentState";

	String MODIFY_NAME = "modifyName";

	String MODIFY_TIME = "modifyTime";

	String VIEW_COUNT = "viewCount";

	String DELETED = "deleted";

	String CREATOR_NAME = "creatorName";

	String CREATE_TIME = "createTime";

	String KNOWLEDGE_CLASSIFICATION_ID = "knowledgeClassificationId";

	String KNOWLEDGE_TITLE = "knowledgeTitle";

	String KNOWLEDGE_CONTENT = "knowledgeContent";

	/**
	 * The constant is named TAGS, but the field it holds is knowledgeSynonyms.
	 */
	String KNOWLEDGE_TAGS="knowledgeSynonyms";

	String KNOWLEDGE_ATTACHMENT = "knowledgeAttachment";

	String KNOWLEDGE_ID = "knowledgeManagementId";

	String CURRENT_VERSION = "currentVersion";

	String IS_LATEST_VERSION = "isLatestVersion";

}
