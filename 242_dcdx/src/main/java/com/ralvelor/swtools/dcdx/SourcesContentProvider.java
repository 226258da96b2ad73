/*
 * Reports the state of generated sources: whether they are in sync comes from the
 * GeneratedCodeStatus singleton, and the file list comes from the code generated for the
 * Controller's current profile.
 */
package com.ralvelor.swtools.dcdx;

import com.ralvelor.swtools.codemanager.GeneratedCodeStatus;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.dcdx.controller.Controller;
import com.ralvelor.swtools.provider.configuration.sources.ISourceFile;
import com.ralvelor.swtools.utils.sources.ISourcesContentProvider;
import com.ralvelor.swtools.utils.wizards.exportWizard.AExportWizard;

import java.util.Collection;

public class SourcesContentProvider implements ISourcesContentProvider {

  @Override
  public boolean isOutOfSync() {
    return GeneratedCodeStatus.getInstance().isOutOfSync();
  }

  @Override
  public Collection<ISourceFile> getContent() {
    // The generation result is fetched on each call, and only its generated source files are
    // returned, passed through CollectionsUtils.safeCollection.
    AExportWizard.GenerationResult result = Controller.getInstance().getProfile().getGeneratedCode();
    return CollectionsUtils.safeCollection(result.generatedSourceFiles);
  }
}
