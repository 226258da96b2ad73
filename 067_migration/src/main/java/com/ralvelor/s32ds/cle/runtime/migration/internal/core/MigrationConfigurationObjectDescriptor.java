package com.ralvelor.s32ds.cle.runtime.migration.internal.core;

import com.ralvelor.s32ds.cle.runtime.migration.MigrationObjectDescriptor;

import org.eclipse.core.runtime.IConfigurationElement;

/**
 * Base class for model object descriptors.
 *
 * @see {@link MigrationConfigurationElement}
 */
public abstract class MigrationConfigurationObjectDescriptor<D extends MigrationObjectDescriptor>
  extends MigrationConfigurationElement {
  public static final String DOCUMENTATION = "documentation"; //$NON-NLS-1$

  /**
   * Constructs new configuration element wrapper based on specified configuration element using require attributes.
   *
   * @param element
   *        the source configuration element
   * @param requiredAttributes
   *        the required attributes
   */
  public MigrationConfigurationObjectDescriptor(final IConfigurationElement element, final String... requiredAttributes) {
    super(element, requiredAttributes);
  }

  @SuppressWarnings("unchecked")
  public D getDescriptor() {
    // Unchecked cast. The subclass must itself implement D, as the action and condition elements
    // do. Otherwise the failure surfaces only where the caller uses the result as D.
    return (D)this;
  }
}
