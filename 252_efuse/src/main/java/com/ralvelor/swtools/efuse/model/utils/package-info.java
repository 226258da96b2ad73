@NonNullByDefault
package com.ralvelor.swtools.efuse.model.utils;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
