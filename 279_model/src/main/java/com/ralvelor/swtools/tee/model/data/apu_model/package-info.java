@NonNullByDefault
package com.ralvelor.swtools.tee.model.data.apu_model;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
