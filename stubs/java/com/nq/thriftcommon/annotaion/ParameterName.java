/*
 * Stand-in for the NQ thrift-common annotation (package spelt as the code spells it), which no registry serves:
 * a service method parameter's name on the wire.
 */
package com.nq.thriftcommon.annotaion;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface ParameterName {
    String value();
}
