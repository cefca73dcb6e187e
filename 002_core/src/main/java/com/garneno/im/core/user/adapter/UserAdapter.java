/*
 * Declares an adapter class that holds only a logger and has no methods.
 */
package com.garneno.im.core.user.adapter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UserAdapter {
    private static final Logger log = LoggerFactory.getLogger(UserAdapter.class);
}
