/**
 * Declares the package's members non-null unless they are marked otherwise.
 */
@NonNullByDefault
package com.ralvelor.swtools.tee.model.config.trdc.mrc;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
