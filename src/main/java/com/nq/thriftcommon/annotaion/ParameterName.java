package com.nq.thriftcommon.annotaion;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The name of a service method's parameter, as the server's argument struct calls it.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface ParameterName {
    /**
     * Replaces the default "argN"; the field id stays the 1-based position.
     */
    String value();
}
