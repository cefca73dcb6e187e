/*
 * Integer search-scope codes 0 to 3, where 0 is ALL.
 */
package com.garneno.im.core.constants;

public interface KnowledgeSearchType {
	int ALL=0;
	int TITTLE=1;
	int CONTENT=2;
	int TAG=3;
}
