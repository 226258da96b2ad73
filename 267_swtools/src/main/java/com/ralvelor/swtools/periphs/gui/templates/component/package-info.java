/**
 * Applies the non-null-by-default annotation to every type in this package.
 */
@NonNullByDefault
package com.ralvelor.swtools.periphs.gui.templates.component;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
