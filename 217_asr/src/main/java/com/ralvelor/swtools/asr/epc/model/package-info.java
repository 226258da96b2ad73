/**
 * Marks every type in this model package as non-null by default.
 */
@NonNullByDefault
package com.ralvelor.swtools.asr.epc.model;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
