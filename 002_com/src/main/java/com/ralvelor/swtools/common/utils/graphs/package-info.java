/**
 * Marks the whole graphs package with the project's NonNullByDefault annotation.
 */
@NonNullByDefault
package com.ralvelor.swtools.common.utils.graphs;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
