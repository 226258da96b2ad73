/*
 * Base information plus the component references it declares.
 */
package com.ralvelor.swtools.kex.api;

import java.util.Collection;

public interface IComponentInfo extends IBaseInfo {

    Collection<IComponentReference> getReferences();
}
