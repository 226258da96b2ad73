/*
 * Wraps one migration sequence descriptor as a tree item tied to the input that created it, and
 * asks that input whether the sequence applies to the current projects.
 */
package com.ralvelor.s32ds.cle.ide.migration.internal.ui.wizard;

import com.ralvelor.s32ds.cle.runtime.migration.sequence.MigrationSequenceDescriptor;

import java.util.Objects;

public class MigrationListInputElement
{
    private final MigrationListInput input;
    private final MigrationSequenceDescriptor descriptor;

    public MigrationListInputElement(MigrationListInput input, MigrationSequenceDescriptor descriptor)
    {
        this.input = input;
        this.descriptor = descriptor;
    }

    public MigrationSequenceDescriptor getDescriptor()
    {
        return descriptor;
    }

    public boolean isApplicable()
    {
        return input.isApplicable(descriptor);
    }

    @Override
    public int hashCode()
    {
        // Equality and hash use only the descriptor, not the owning input, so two elements for the
        // same descriptor are equal and a selection saved before a refresh can be matched again.
        return Objects.hash(descriptor);
    }

    @Override
    public boolean equals(Object obj)
    {
        if(this == obj)
        {
            return true;
        }

        if(!(obj instanceof MigrationListInputElement))
        {
            return false;
        }

        MigrationListInputElement other = (MigrationListInputElement) obj;

        return Objects.equals(descriptor, other.descriptor);
    }
}
