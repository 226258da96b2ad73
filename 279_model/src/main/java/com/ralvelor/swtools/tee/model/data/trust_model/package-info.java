@NonNullByDefault
package com.ralvelor.swtools.tee.model.data.trust_model;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
