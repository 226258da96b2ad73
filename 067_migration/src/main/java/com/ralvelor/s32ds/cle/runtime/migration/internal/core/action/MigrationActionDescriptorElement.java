/*
 * Describes one migration action contributed by an action configuration element. The
 * documented-descriptor base is given MigrationAction as the expected type. getId returns the
 * element's id attribute, and getActionClass returns the class that the base resolves through
 * getRealClass.
 */
package com.ralvelor.s32ds.cle.runtime.migration.internal.core.action;

import com.ralvelor.s32ds.cle.runtime.migration.action.MigrationAction;
import com.ralvelor.s32ds.cle.runtime.migration.action.MigrationActionDescriptor;
import com.ralvelor.s32ds.cle.runtime.migration.internal.core.MigrationConfigurationDocumentedObjectDescriptor;
import com.ralvelor.s32ds.cle.runtime.migration.internal.core.MigrationConfigurationElement;

import org.eclipse.core.runtime.IConfigurationElement;

/**
 * Action descriptor configuration
 *
 */
public class MigrationActionDescriptorElement
  extends MigrationConfigurationDocumentedObjectDescriptor<MigrationAction, MigrationActionDescriptor>
  implements MigrationActionDescriptor {
  public static final String ELEMENT_NAME = "action"; //$NON-NLS-1$

  /**
   * Constructs action descriptor configuration wrapper.
   *
   * @param element
   *        configuration element
   */
  public MigrationActionDescriptorElement(final IConfigurationElement element) {
    // The id and class attributes are passed as required, so the base constructor logs each one
    // that is absent. MigrationAction is the type the resolved class is expected to match.
    super(element, MigrationAction.class, MigrationConfigurationElement.ID, MigrationConfigurationElement.CLASS);
  }

  @Override
  public String getId() {
    return getIdAttribute();
  }

  @Override
  public Class<MigrationAction> getActionClass() {
    return getRealClass();
  }
}
