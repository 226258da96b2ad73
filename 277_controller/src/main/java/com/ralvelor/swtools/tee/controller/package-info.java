/**
 * Every type in this package is non-null unless marked Nullable.
 */
@NonNullByDefault
package com.ralvelor.swtools.tee.controller;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
