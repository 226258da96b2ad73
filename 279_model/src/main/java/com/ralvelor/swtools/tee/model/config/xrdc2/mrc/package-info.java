@NonNullByDefault
package com.ralvelor.swtools.tee.model.config.xrdc2.mrc;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
