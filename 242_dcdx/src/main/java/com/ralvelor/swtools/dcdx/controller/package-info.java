/**
 * Applies the NonNullByDefault annotation to the whole controller package, including Controller
 * and EventTypes.
 */
@NonNullByDefault
package com.ralvelor.swtools.dcdx.controller;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
