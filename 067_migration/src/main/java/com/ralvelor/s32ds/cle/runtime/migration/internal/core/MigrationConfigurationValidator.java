package com.ralvelor.s32ds.cle.runtime.migration.internal.core;

/**
 * Validation of the instance
 *
 */
public interface MigrationConfigurationValidator {
  /**
   * Validates the invariant of the instance {@code this}.
   * <p>
   * There might be check of required attributes and correctness of specified classes.
   * </p>
   *
   * @return the result of the validation
   */
  MigrationConfigurationDiagnostic validate();
}
