/*
 * Method annotation kept at runtime so its type string can be read by reflection; the default is
 * "sy".
 */
package com.valradex.aloha.android.ui.web.jsobject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface RequestType {
    String type() default "sy";
}
