/*
 * Exposes a static factory that builds test component references by wrapping a name and a
 * processor flag in a TestDummyComponentReference, returned through the public interface.
 */
package com.ralvelor.swtools.core.repositories;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.core.repositories.internal.TestDummyComponentReference;

public class TestComponentReferenceFactory
{
    
    /** For test purpose only. Create test component-reference representation. */
    public static @NonNull IComponentReference createTestComponentReference(@NonNull String compName, boolean isItProcessor)
    {
        return new TestDummyComponentReference(compName, isItProcessor);
    }
}
