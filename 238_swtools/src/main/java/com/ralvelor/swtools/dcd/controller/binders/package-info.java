/**
 * Marks every type in this package as non-null unless annotated otherwise.
 */
@NonNullByDefault
package com.ralvelor.swtools.dcd.controller.binders;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
