@NonNullByDefault
package com.ralvelor.swtools.tee.model.data.generic_pu_model;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
