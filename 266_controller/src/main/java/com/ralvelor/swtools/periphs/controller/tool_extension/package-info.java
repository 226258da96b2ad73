/**
 * Applies the NonNullByDefault annotation to every type in this package, including both handler
 * interfaces.
 */
@NonNullByDefault
package com.ralvelor.swtools.periphs.controller.tool_extension;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
