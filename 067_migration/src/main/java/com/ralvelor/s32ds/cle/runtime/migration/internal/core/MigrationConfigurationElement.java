/*
 * Wraps an Eclipse extension configuration element so that its attributes can be read by name, and
 * gives each wrapper an identity based on its id attribute. The constructor logs every required
 * attribute that is absent through the activator, but the object is still built. The id is read
 * once during construction and used by hashCode and equals. Implementing validate is left to
 * subclasses.
 */
package com.ralvelor.s32ds.cle.runtime.migration.internal.core;

import java.util.Objects;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.osgi.util.NLS;

/**
 * Parent for all configuration elements used in extensions.
 */
public abstract class MigrationConfigurationElement implements MigrationConfigurationValidator {
  public static final String CLASS       = "class"; //$NON-NLS-1$
  public static final String ID          = "id"; //$NON-NLS-1$
  public static final String NAME        = "name"; //$NON-NLS-1$
  public static final String DESCRIPTION = "description"; //$NON-NLS-1$

  protected final IConfigurationElement element;
  private final String                  id;

  /**
   * Constructs new configuration wrapper base on specified configuration element using require attributes.
   *
   * @param element
   *        source configuration element
   * @param requiredAttributes
   *        required attributes
   */
  public MigrationConfigurationElement(final IConfigurationElement element,
    final String...                                                requiredAttributes) {
    this.element = element;

    // Check required attributes.
    for (final String name : requiredAttributes) {
      final String attribute = element.getAttribute(name);
      if (attribute == null) {
        // A missing required attribute is only logged, so getAttribute later returns null for it
        // instead of failing.
        MigrationCoreActivator.getInstance().log(element, NLS.bind(
          Messages.MigrationConfigurationElement_missed_required_0_attribute, name));
      }
    }

    // The id is cached after the check. If it is absent, it stays null, and every wrapper with a
    // null id is then equal to every other one.
    this.id = getIdAttribute();
  }

  public IConfigurationElement getElement() {
    return this.element;
  }

  public String getAttribute(final String name) {
    return this.element.getAttribute(name);
  }

  public String getIdAttribute() {
    return getAttribute(MigrationConfigurationElement.ID);
  }

  public String getNameAttribute() {
    return getAttribute(MigrationConfigurationElement.NAME);
  }

  public String getDescriptionAttribute() {
    return getAttribute(MigrationConfigurationElement.DESCRIPTION);
  }

  @Override
  public String toString() {
    // Unlike equals and hashCode, toString reads the id attribute again rather than using the
    // cached value.
    return getClass().getSimpleName() + " [id=" + getIdAttribute() + "]"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
  }

  @Override
  public int hashCode() {
    return Objects.hash(this.id);
  }

  @Override
  public boolean equals(final Object obj) {
    if (this == obj)
      return true;
    // Any subclass passes this test, so an action wrapper and a condition wrapper with the same id
    // compare as equal.
    if (!(obj instanceof MigrationConfigurationElement))
      return false;

    // The same ID => equal elements.
    final MigrationConfigurationElement other = (MigrationConfigurationElement)obj;
    return Objects.equals(this.id, other.id);
  }
}
