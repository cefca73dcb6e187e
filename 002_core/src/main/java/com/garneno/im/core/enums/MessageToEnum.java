/*
 * Names the direction a message is sent: to the customer, to the agent, or both ways.
 */
package com.garneno.im.core.enums;

public enum  MessageToEnum {
    TO_CUSTOM,
    TO_KEFU,
    TWO_WAY;
}
