/**
 * Annotates this whole package, including the activator class, with NonNullByDefault.
 */
@NonNullByDefault
package com.ralvelor.swtools.configuration;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
