/**
 * Sets this package's declarations non-null by default unless marked nullable.
 */
@NonNullByDefault
package com.ralvelor.swtools.dcf.model;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
