/*
 * Callback that resolves an id reference through a resolver; the component may be null.
 */
package com.ralvelor.swtools.resourcetables.model.data;

import com.ralvelor.swtools.common.utils.Nullable;

public interface IReferenceSettingResolver {
   void resolve(IActiveContextRefResolver resolver, @Nullable IConfigurationComponent component, String id);
}
