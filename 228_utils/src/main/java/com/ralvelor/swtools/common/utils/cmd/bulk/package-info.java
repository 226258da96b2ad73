/**
 * Types and members in this package are non-null unless marked otherwise.
 */
@NonNullByDefault
package com.ralvelor.swtools.common.utils.cmd.bulk;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
