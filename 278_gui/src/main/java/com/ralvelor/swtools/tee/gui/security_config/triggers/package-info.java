/**
 * Fields, parameters and returns in this package default to non-null.
 */
@NonNullByDefault
package com.ralvelor.swtools.tee.gui.security_config.triggers;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
