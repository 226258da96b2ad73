/**
 * Applies the project's NonNullByDefault annotation to every type in the sql package.
 */
@NonNullByDefault
package com.ralvelor.swtools.kex.sql;

import com.ralvelor.annotation.NonNullByDefault;
