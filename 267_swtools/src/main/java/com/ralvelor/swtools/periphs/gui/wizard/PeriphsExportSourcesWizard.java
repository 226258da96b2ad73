/*
 * Exports the peripherals source files generated for each processor core. The constructor waits
 * for the latest generated code, and if it contains errors it builds a page explaining that export
 * is not possible. addPages then shows only that page in place of the base pages. Per-core
 * generation brings in changes from other tools, waits for regeneration, and asks the Peripherals
 * source provider wrapper for the files.
 */
package com.ralvelor.swtools.periphs.gui.wizard;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.periphs.controller.Controller;
import com.ralvelor.swtools.periphs.gui.Messages;
import com.ralvelor.swtools.provider.configuration.sources.ISourceFileGenerationStatus;
import com.ralvelor.swtools.provider.configuration.sources.ISourceFileProviderWrapper;
import com.ralvelor.swtools.provider.configuration.sources.SourceFileProviderFactory;
import com.ralvelor.swtools.provider.configuration.storage.ProcessorCore;
import com.ralvelor.swtools.utils.scripting.ScriptResult;
import com.ralvelor.swtools.utils.wizards.CannotExportWizardPage;
import com.ralvelor.swtools.utils.wizards.exportWizard.AExportSourcesWizard;
import com.ralvelor.swtools.utils.wizards.exportWizard.AExportWizard;

import java.util.Objects;

public class PeriphsExportSourcesWizard extends AExportSourcesWizard {

    /**
     * Built only by the constructor, and only when the generated code has errors; otherwise null.
     */
    @Nullable
    private CannotExportWizardPage cannotExportPage;

    /**
     * Creates a new {@code PeriphsExportSourcesWizard}
     */
    public PeriphsExportSourcesWizard() {
        super(UtilsText.safeString(Messages.get().PeriphsExportSourcesWizard_Title), "periphs_sources", "Peripherals"); //$NON-NLS-1$ //$NON-NLS-2$
        final ScriptResult generatedCode = Controller.getInstance().waitAndGetGeneratedCode();
        if (generatedCode != null && generatedCode.containsAnyError()) {
            String wizardTitle = UtilsText.safeString(Messages.get().PeriphsExportSourcesWizard_CannotExportTitle);
            String wizardMessage = UtilsText.safeString(Messages.get().PeriphsExportSourcesWizard_CannotExportMessage);
            cannotExportPage = new CannotExportWizardPage(wizardTitle, wizardMessage);
        }
    }

    @Override
    public AExportWizard.GenerationResult generateFiles() {
        // Always fails; this wizard produces its files per core through generateCoreFiles.
        return AExportWizard.GenerationResult.fail("This wizard should use generateCoreFiles() method."); //$NON-NLS-1$
    }

    @Override
    protected AExportWizard.GenerationResult generateCoreFiles(final @NonNull ProcessorCore coreInfo, @NonNull String destination) {
        Controller controller = Controller.getInstance();
        // Picks up changes from other tools and waits for regeneration, so the exported sources
        // match the current configuration.
        controller.refreshIfChangeInOtherTool();
        controller.waitUntilRegenerated();
        final ISourceFileProviderWrapper wrapper = SourceFileProviderFactory.getSourceFileProvidersWrapper("Peripherals"); //$NON-NLS-1$
        if (wrapper != null) {
            final ISourceFileProviderWrapper.ISourceGenerateResult wrapperResult = wrapper.generate(coreInfo.getID(), true);

            // Only FATAL status fails the export; any other status returns every generated file as
            // a success.
            if (wrapperResult.getStatus() == ISourceFileGenerationStatus.GenerationStatus.FATAL) {
                return AExportWizard.GenerationResult.fail(wrapperResult.getMessage());
            } else {
                return AExportWizard.GenerationResult.success(wrapperResult.getAllGeneratedFiles());
            }
        }
        // A missing wrapper trips the assertion when assertions are enabled; otherwise it is
        // reported as a failed export.
        assert false;
        return AExportWizard.GenerationResult.fail("Internal error - no source file provider"); //$NON-NLS-1$
    }

    @Override
    public void addPages() {
        // Repeats the constructor's check: the error page exists only if the constructor also saw
        // errors, which requireNonNull depends on.
        final ScriptResult generatedCode = Controller.getInstance().waitAndGetGeneratedCode();
        if (generatedCode != null && generatedCode.containsAnyError()) {
            addPage(Objects.requireNonNull(cannotExportPage));
        } else {
            super.addPages();
        }
    }
}
