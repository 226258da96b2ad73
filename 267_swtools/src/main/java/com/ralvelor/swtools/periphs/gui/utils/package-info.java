/**
 * Every type reference in this package is non-null by default.
 */
@NonNullByDefault
package com.ralvelor.swtools.periphs.gui.utils;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
