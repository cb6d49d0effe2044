/*
 * Stand-in for the NQ thrift-common annotation (package spelt as the code spells it), which no registry serves:
 * the field's number in the thrift struct.
 */
package com.nq.thriftcommon.annotaion;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Index {
    int value();
}
