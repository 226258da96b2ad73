@NonNullByDefault
package com.ralvelor.swtools.tee.model.config.trdc;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
