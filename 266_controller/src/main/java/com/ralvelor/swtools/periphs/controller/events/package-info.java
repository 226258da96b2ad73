/**
 * Applies the NonNullByDefault annotation to every type in this package.
 */
@NonNullByDefault
package com.ralvelor.swtools.periphs.controller.events;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
