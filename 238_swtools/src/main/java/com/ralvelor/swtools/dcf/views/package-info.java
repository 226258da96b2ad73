/**
 * Treats this package's types and members as non-null unless annotated otherwise.
 */
@NonNullByDefault
package com.ralvelor.swtools.dcf.views;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
