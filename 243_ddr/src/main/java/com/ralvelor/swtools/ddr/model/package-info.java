/**
 * Puts every type in this package under the NonNullByDefault annotation.
 */
@NonNullByDefault
package com.ralvelor.swtools.ddr.model;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
