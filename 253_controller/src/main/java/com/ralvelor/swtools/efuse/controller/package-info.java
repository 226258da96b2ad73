/**
 * Everything in this package is non-null unless marked Nullable.
 */
@NonNullByDefault
package com.ralvelor.swtools.efuse.controller;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
