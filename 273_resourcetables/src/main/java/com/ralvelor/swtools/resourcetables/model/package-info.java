@NonNullByDefault
package com.ralvelor.swtools.resourcetables.model;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
