/**
 * Applies the project's non-null-by-default annotation to this package.
 */
@NonNullByDefault
package com.ralvelor.swtools.clocks.wizards.importWizard;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
