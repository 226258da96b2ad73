/**
 * Annotates this whole package with the shared NonNullByDefault annotation.
 */
@NonNullByDefault
package com.ralvelor.swtools.validation.engine.ui.internal;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
