/**
 * Makes non-null the default here unless something is marked Nullable.
 */
@NonNullByDefault
package com.ralvelor.swtools.asr.importWizards;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
