package com.ralvelor.s32ds.cle.runtime.migration.internal.core.documentation;

import com.ralvelor.s32ds.cle.runtime.migration.annotation.MigrationPropertyAnnotation;
import com.ralvelor.s32ds.cle.runtime.migration.documentation.MigrationPropertyDocumentation;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collection;

/**
 * The basic implementation of {@link MigrationPropertyDocumentation}.
 *
 */
public class MigrationPropertyDocumentationImpl implements MigrationPropertyDocumentation {
  private final Field                     field;
  private final MigrationPropertyAnnotation annotation;
  private final Class<?>                  type;
  private final Class<?>                  collectionType;

  /**
   * Returns a new instance.
   *
   * @param field
   *        the property field
   * @param annotation
   *        the property annotation
   */
  public MigrationPropertyDocumentationImpl(final Field field, final MigrationPropertyAnnotation annotation) {
    this.field = field;
    this.annotation = annotation;

    // Must be assigned before isCollection() is called, since that check reads this field.
    this.type = field.getType();
    // collectionType is set only for Collection fields and stays null for all others.
    if (isCollection())
      this.collectionType = MigrationPropertyDocumentationImpl.fetchCollectionType(field.getGenericType());
    else
      this.collectionType = null;
  }

  /**
   * Returns {@code true} if the field type of the property is a {@link Collection}.
   *
   * @return {@code true} if the field type of the property is a {@link Collection}
   */
  public boolean isCollection() {
    return Collection.class.isAssignableFrom(this.type);
  }

  private static Class<?> fetchCollectionType(final Type genericType) {
    // Only the first type argument counts. A List<String> field yields String.class. A raw List,
    // List<?>, List<? extends X> or List<T> yields null.
    if (genericType instanceof ParameterizedType) {
      final ParameterizedType parameterizedType = (ParameterizedType)genericType;
      final Type actualType = parameterizedType.getActualTypeArguments()[0];
      if (actualType instanceof Class)
        return (Class<?>)actualType;
    }

    return null;
  }

  @Override
  public String getName() {
    // "##default" marks an unset name, so the Java field name is used instead.
    return "##default".equals(this.annotation.name()) ? this.field.getName() : this.annotation.name(); //$NON-NLS-1$
  }

  public String getDescription() {
    return this.annotation.description();
  }

  @Override
  public int getMinOccurs() {
    return this.annotation.minOccurs();
  }

  /**
   * Integer.MIN_VALUE is the sentinel for an unset maxOccurs. Any other value, including an
   * explicit -1, is returned unchanged.
   */
  @Override
  public int getMaxOccurs() {
    // Unset maximum: -1 (unlimited) for collections, 1 otherwise
    if (this.annotation.maxOccurs() == Integer.MIN_VALUE)
      if (isCollection())
        return -1;
      else
        return 1;
    else
      return this.annotation.maxOccurs();
  }

  @Override
  public Field getPropertyField() {
    return this.field;
  }

  @Override
  public Class<?> getType() {
    return this.type;
  }

  @Override
  public Class<?> getCollectionType() {
    return this.collectionType;
  }
}
