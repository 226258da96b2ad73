@NonNullByDefault
package com.ralvelor.swtools.tee.model.data.trust_model.buses;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
