@NonNullByDefault
package com.ralvelor.swtools.efuse.model;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
