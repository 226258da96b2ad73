/**
 * Makes non-null the default for this package's declarations unless marked nullable.
 */
@NonNullByDefault
package com.ralvelor.swtools.tee.controller.dependencies;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
