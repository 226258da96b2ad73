/**
 * Handling of templates of peripheral components.
 */
@NonNullByDefault
package com.ralvelor.swtools.periphs.model.templates.component;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
