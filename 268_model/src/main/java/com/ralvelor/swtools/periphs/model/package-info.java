@NonNullByDefault
package com.ralvelor.swtools.periphs.model;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
