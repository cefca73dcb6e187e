/*
 * Declares two boolean checks: one by part, company, group and custKey, one by custKey alone.
 */
package com.garneno.im.core.service.user;

public interface KefuService {
	boolean haveOnlineKefu(Integer businessPartCode, Integer company, Integer group, String custKey);

    boolean checkKefuOffWorkOut(String custKey);
}
