/**
 * Marks this package with the NonNullByDefault annotation, covering every type declared in it.
 */
@NonNullByDefault
package com.ralvelor.swtools.mem.validation.integration.ddr;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
