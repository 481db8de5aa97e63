/*
 * Scope marking bindings held once per PhotosComponent instance; retained only in class files.
 */
package com.galdelix.s3photo.di;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

@Scope
@Retention(RetentionPolicy.CLASS)
public @interface PhotosScope {
}
