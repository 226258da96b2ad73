@NonNullByDefault
package com.ralvelor.swtools.periphs.model.config;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
