/**
 * Marks the quadspi package with the same NonNullByDefault annotation as its binders subpackage.
 */
@NonNullByDefault
package com.ralvelor.swtools.quadspi;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
