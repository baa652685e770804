/*
 * Stand-in for jude's Beam (com.jude.beam, not on Maven Central): the annotation naming the
 * presenter class a Beam activity creates for itself.
 */
package com.jude.beam.bijection;

import com.jude.beam.expansion.list.BeamListActivityPresenter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RequiresPresenter {
    Class<? extends BeamListActivityPresenter> value();
}
