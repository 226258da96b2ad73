/**
 * PBL storage definition
 */
@NonNullByDefault
package com.ralvelor.swtools.provider.configuration.storage.pbl;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
