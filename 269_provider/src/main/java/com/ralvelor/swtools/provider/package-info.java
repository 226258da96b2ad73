/**
 * Treats parameters and results in this package as non-null unless marked otherwise.
 */
@NonNullByDefault
package com.ralvelor.swtools.provider;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
