/*
 * Empty Spring component with no fields or methods.
 */
package com.garneno.im.api.common;

import org.springframework.stereotype.Component;

@Component
public class MyMetaObjectHandler
{

}
