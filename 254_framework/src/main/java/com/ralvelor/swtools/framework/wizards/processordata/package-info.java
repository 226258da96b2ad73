/**
 * Unannotated types in this package are treated as non-null.
 */
@NonNullByDefault
package com.ralvelor.swtools.framework.wizards.processordata;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
