/*
 * Holds documentation for one migration entity class. The name and description are read from the
 * given annotation on every call. The property documentation list is built once, in the
 * constructor, by MigrationReflectionSupport from the class. Both arguments are kept as given.
 */
package com.ralvelor.s32ds.cle.runtime.migration.internal.core.documentation;

import com.ralvelor.s32ds.cle.runtime.migration.annotation.MigrationEntityAnnotation;
import com.ralvelor.s32ds.cle.runtime.migration.documentation.MigrationEntityDocumentation;
import com.ralvelor.s32ds.cle.runtime.migration.documentation.MigrationPropertyDocumentation;
import com.ralvelor.s32ds.cle.runtime.migration.internal.core.sequence.model.reflection.MigrationReflectionSupport;

import java.util.List;

/**
 * The basic implementation of {@link MigrationEntityDocumentation}.
 */
public class MigrationEntityDocumentationImpl implements MigrationEntityDocumentation {
  private final List<MigrationPropertyDocumentation> properties;

  private Class<?>                                   clazz;
  private MigrationEntityAnnotation                  annotation;

  /**
   * Returns a new instance.
   *
   * @param clazz
   *        an entity class
   * @param annotation
   *        an entity annotation
   */
  public MigrationEntityDocumentationImpl(final Class<?> clazz, final MigrationEntityAnnotation annotation) {
    this.clazz = clazz;
    this.annotation = annotation;

    // Fill properties
    this.properties = MigrationReflectionSupport.getMigrationPropertyDocumentations(clazz);
  }

  @Override
  public String getName() {
    // The annotation must be non-null, or this call and getDescription throw NullPointerException.
    return this.annotation.name();
  }

  public String getDescription() {
    return this.annotation.description();
  }

  @Override
  public List<MigrationPropertyDocumentation> getProperties() {
    return this.properties;
  }

  public Class<?> getEntityClass() {
    return this.clazz;
  }
}
