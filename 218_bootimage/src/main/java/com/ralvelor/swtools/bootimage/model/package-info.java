/**
 * Applies the non-null-by-default annotation to this model package.
 */
@NonNullByDefault
package com.ralvelor.swtools.bootimage.model;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
