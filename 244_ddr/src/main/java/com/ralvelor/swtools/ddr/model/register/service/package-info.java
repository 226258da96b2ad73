/**
 * Makes non-null the default for types in this package.
 */
@NonNullByDefault
package com.ralvelor.swtools.ddr.model.register.service;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
