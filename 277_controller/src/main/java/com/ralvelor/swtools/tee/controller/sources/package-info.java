/**
 * Applies the project's non-null-by-default annotation to every type in this package.
 */
@NonNullByDefault
package com.ralvelor.swtools.tee.controller.sources;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
