package com.nq.thriftcommon.annotaion;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The Thrift field id of a struct field.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Index {
    /**
     * Must be unique across the class and its superclasses and fit in a short.
     */
    int value();
}
