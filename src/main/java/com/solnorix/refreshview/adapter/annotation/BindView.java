package com.solnorix.refreshview.adapter.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a view holder field that ViewHolderAdapter fills with the row view of the given id.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface BindView {
    /**
     * The id of the row view that fills the field. RUNTIME retention keeps it readable by
     * reflection.
     */
    int id();
}
