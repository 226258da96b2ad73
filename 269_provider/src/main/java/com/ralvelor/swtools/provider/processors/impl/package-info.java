/**
 * Applies the NonNullByDefault annotation to the entire impl package.
 */
@NonNullByDefault
package com.ralvelor.swtools.provider.processors.impl;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
