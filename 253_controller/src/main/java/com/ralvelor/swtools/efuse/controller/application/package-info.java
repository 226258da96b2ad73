/**
 * Applies the shared NonNullByDefault annotation to the whole command-line application package.
 */
@NonNullByDefault
package com.ralvelor.swtools.efuse.controller.application;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
