/*
 * Describes one migration condition contributed by a condition configuration element. The
 * structure matches the action descriptor: the documented-descriptor base is given
 * MigrationCondition as the expected type. getId returns the id attribute, and getConditionClass
 * returns the class the base resolves through getRealClass.
 */
package com.ralvelor.s32ds.cle.runtime.migration.internal.core.condition;

import com.ralvelor.s32ds.cle.runtime.migration.condition.MigrationCondition;
import com.ralvelor.s32ds.cle.runtime.migration.condition.MigrationConditionDescriptor;
import com.ralvelor.s32ds.cle.runtime.migration.internal.core.MigrationConfigurationDocumentedObjectDescriptor;
import com.ralvelor.s32ds.cle.runtime.migration.internal.core.MigrationConfigurationElement;

import org.eclipse.core.runtime.IConfigurationElement;

/**
 * Condition descriptor configuration
 *
 */
public class MigrationConditionDescriptorElement
  extends MigrationConfigurationDocumentedObjectDescriptor<MigrationCondition, MigrationConditionDescriptor>
  implements MigrationConditionDescriptor {
  public static final String ELEMENT_NAME = "condition"; //$NON-NLS-1$

  /**
   * Constructs condition descriptor configuration wrapper.
   *
   * @param element
   *        configuration element
   */
  public MigrationConditionDescriptorElement(final IConfigurationElement element) {
    // The id and class attributes are required here too, and a missing one is only logged by the
    // base constructor. MigrationCondition is the type the configured class is expected to match.
    super(element, MigrationCondition.class, MigrationConfigurationElement.ID, MigrationConfigurationElement.CLASS);
  }

  @Override
  public String getId() {
    return getIdAttribute();
  }

  @Override
  public Class<MigrationCondition> getConditionClass() {
    return getRealClass();
  }
}
