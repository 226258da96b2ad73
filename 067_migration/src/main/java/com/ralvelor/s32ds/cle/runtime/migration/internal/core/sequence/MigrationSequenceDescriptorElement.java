/*
 * Wraps one sequence configuration element. On construction it reads the path attribute, loads the
 * sequence definition from that URL into a MigrationSequenceImpl, and parses the space attribute.
 * Load and parse failures are logged and leave the matching field null, so a bad element is still
 * built. validate then reports the first missing attribute or null field as a diagnostic, which
 * the extension loader uses to keep the element out of the registry.
 */
package com.ralvelor.s32ds.cle.runtime.migration.internal.core.sequence;

import com.ralvelor.s32ds.cle.runtime.migration.core.MigrationsAssert;
import com.ralvelor.s32ds.cle.runtime.migration.internal.core.Messages;
import com.ralvelor.s32ds.cle.runtime.migration.internal.core.MigrationConfigurationDiagnostic;
import com.ralvelor.s32ds.cle.runtime.migration.internal.core.MigrationConfigurationObjectDescriptor;
import com.ralvelor.s32ds.cle.runtime.migration.internal.core.MigrationCoreActivator;
import com.ralvelor.s32ds.cle.runtime.migration.internal.core.sequence.model.Sequence;
import com.ralvelor.s32ds.cle.runtime.migration.internal.core.sequence.xml.MigrationUrlSource;
import com.ralvelor.s32ds.cle.runtime.migration.sequence.MigrationSequence;
import com.ralvelor.s32ds.cle.runtime.migration.sequence.MigrationSequenceDescriptor;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.osgi.util.NLS;

public class MigrationSequenceDescriptorElement
        extends
            MigrationConfigurationObjectDescriptor<MigrationSequenceDescriptor>
        implements
            MigrationSequenceDescriptor {

    public static final String ELEMENT_NAME = "sequence";
    public static final String SPACE = "space";
    public static final String PATH = "path";

    private final MigrationSequence sequence;
    private final MigrationSequenceDescriptor.Space space;

    public MigrationSequenceDescriptorElement(final IConfigurationElement element) {
        super(element, "id", "name", "description", PATH);

        sequence = createSequence();
        space = extractSpace(getAttribute(SPACE));
    }

    private Space extractSpace(final String string) {
        // A missing space attribute is not an error and defaults to USER.
        if (string == null) {
            return Space.USER;
        }

        try {
            // Matching ignores case, so "user" or "User" both give Space.USER. An unknown value
            // makes valueOf throw; the value is logged and null returned, and validate then
            // reports the space as undefined.
            return Space.valueOf(string.toUpperCase());
        } catch (final Exception e) {
            MigrationCoreActivator.getInstance()
                    .log(element, NLS.bind(Messages.MigrationSequenceDescriptorElement_invalid_value_of_space_attribute_0, string), e);
            return null;
        }
    }

    private MigrationSequence createSequence() {
        final String path = getPath();
        // With no path nothing is loaded; validate checks the path before the sequence, so it
        // reports the empty path rather than a failed load.
        if (MigrationsAssert.isEmpty(path)) {
            return null;
        }

        try {
            // The path is treated as a URL source for the Sequence builder. A CoreException from
            // building the source or the model is logged with its status message and leaves the
            // sequence null.
            final MigrationUrlSource source = new MigrationUrlSource(path);
            return new MigrationSequenceImpl(this, Sequence.builder()
                    .source(source)
                    .build());
        } catch (final CoreException e) {
            MigrationCoreActivator.getInstance()
                    .log(element, NLS.bind(Messages.MigrationSequenceDescriptorElement_error_loading_sequence_0, e.getStatus()
                            .getMessage()), e);
            return null;
        }
    }

    private String getPath() {
        return getAttribute(PATH);
    }

    @Override
    public String getId() {
        return getIdAttribute();
    }

    @Override
    public String getName() {
        return getNameAttribute();
    }

    public String getDescription() {
        return getDescriptionAttribute();
    }

    @Override
    public MigrationSequence getSequence() {
        return sequence;
    }

    @Override
    public Space getSpace() {
        return space;
    }

    @Override
    public MigrationConfigurationDiagnostic validate() {
        if (MigrationsAssert.isEmpty(getName())) {
            return new MigrationConfigurationDiagnostic(element, Messages.MigrationSequenceDescriptorElement_name_must_be_defined);
        }

        if (MigrationsAssert.isEmpty(getDescription())) {
            return new MigrationConfigurationDiagnostic(element, Messages.MigrationSequenceDescriptorElement_description_must_be_defined);
        }

        if (MigrationsAssert.isEmpty(getPath())) {
            return new MigrationConfigurationDiagnostic(element, Messages.MigrationSequenceDescriptorElement_path_must_be_defined);
        }

        if (sequence == null) {
            return new MigrationConfigurationDiagnostic(element, Messages.MigrationSequenceDescriptorElement_cannot_load_sequence_definition);
        }

        if (space == null) {
            return new MigrationConfigurationDiagnostic(element, Messages.MigrationSequenceDescriptorElement_sequence_space_is_not_defined);
        }

        return MigrationConfigurationDiagnostic.OK;
    }
}
