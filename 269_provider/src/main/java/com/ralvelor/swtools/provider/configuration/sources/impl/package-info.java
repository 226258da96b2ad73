/**
 * Makes every type in this package non-null by default unless annotated otherwise.
 */
@NonNullByDefault
package com.ralvelor.swtools.provider.configuration.sources.impl;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
