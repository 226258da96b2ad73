/**
 * Package references are treated as non-null unless annotated Nullable.
 */
@NonNullByDefault
package com.ralvelor.swtools.tee.gui.memorymap.internal;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
