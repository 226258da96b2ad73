/**
 * Makes this package non-null by default; nullable members are marked explicitly.
 */
@NonNullByDefault
package com.ralvelor.swtools.tee.model.data.trust_model.xrdc2;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
