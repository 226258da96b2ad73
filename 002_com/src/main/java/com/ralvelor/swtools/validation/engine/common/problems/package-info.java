/**
 * Marks the whole problems package with the NonNullByDefault annotation.
 */
@NonNullByDefault
package com.ralvelor.swtools.validation.engine.common.problems;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
