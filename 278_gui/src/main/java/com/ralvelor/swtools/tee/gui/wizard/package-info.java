/**
 * Makes types in this package non-null by default.
 */
@NonNullByDefault
package com.ralvelor.swtools.tee.gui.wizard;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
