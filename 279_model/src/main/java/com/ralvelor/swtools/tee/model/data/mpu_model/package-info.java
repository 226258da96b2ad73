@NonNullByDefault
package com.ralvelor.swtools.tee.model.data.mpu_model;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
