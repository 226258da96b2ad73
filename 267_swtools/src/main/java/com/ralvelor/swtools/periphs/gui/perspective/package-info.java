/**
 * Makes non-null the default for all types in the perspective package.
 */
@NonNullByDefault
package com.ralvelor.swtools.periphs.gui.perspective;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
