package com.dalrinex.base.core.annotations

/**
 * Marks a field that is read or written by the server through JSON
 */
@Target(AnnotationTarget.FIELD, AnnotationTarget.PROPERTY)
@Retention(AnnotationRetention.RUNTIME)
annotation class External
