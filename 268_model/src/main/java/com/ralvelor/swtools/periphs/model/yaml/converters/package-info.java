/**
 * Makes types in this package non-null unless marked nullable.
 */
@NonNullByDefault
package com.ralvelor.swtools.periphs.model.yaml.converters;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
