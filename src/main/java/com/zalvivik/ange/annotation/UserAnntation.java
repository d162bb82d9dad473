/*
 * Runtime-retained annotation for methods, carrying one string element, fildename, which is empty
 * when not given.
 */
package com.zalvivik.ange.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface UserAnntation {
    String fildename() default "";
}
