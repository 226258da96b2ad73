/**
 * Makes non-null the default for all types in the handler package.
 */
@NonNullByDefault
package com.ralvelor.swtools.periphs.gui.handler;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
