@NonNullByDefault
package com.ralvelor.swtools.tee.model.config.trdc.mbc;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
