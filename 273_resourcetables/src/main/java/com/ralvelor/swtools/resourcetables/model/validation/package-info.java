/**
 * Marks the validation package NonNullByDefault, matching the resources package's default.
 */
@NonNullByDefault
package com.ralvelor.swtools.resourcetables.model.validation;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
