/**
 * Applies the NonNullByDefault annotation to every type in this scripting package.
 */
@NonNullByDefault
package com.ralvelor.swtools.periphs.controller.scripting;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
