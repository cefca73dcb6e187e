/*
 * Declares one method that maps a ScopeRequest point to an Integer area code.
 */
package com.garneno.im.core.service.setting;

import com.garneno.im.core.util.path.ScopeRequest;

public interface ProvinceBorderPointService {
    Integer getAreaCodeByPoint(ScopeRequest point);
}
