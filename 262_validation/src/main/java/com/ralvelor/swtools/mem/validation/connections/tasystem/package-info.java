/**
 * Applies NonNullByDefault to this package; values that may be null, such as discovery results and
 * error messages, carry Nullable instead.
 */
@NonNullByDefault
package com.ralvelor.swtools.mem.validation.connections.tasystem;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
