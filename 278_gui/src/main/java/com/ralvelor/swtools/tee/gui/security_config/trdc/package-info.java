/**
 * Makes every reference in this package non-null unless marked otherwise.
 */
@NonNullByDefault
package com.ralvelor.swtools.tee.gui.security_config.trdc;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
