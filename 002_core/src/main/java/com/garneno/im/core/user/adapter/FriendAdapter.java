/*
 * Declares an empty adapter class with no fields or methods.
 */
package com.garneno.im.core.user.adapter;

public class FriendAdapter {
}
