/*
 * Plugs the DCDx tool into the shared tool framework. It reports the tool id, hands out the
 * Controller singleton as code generator, delegates processor support to
 * ProcessorFilterForDCDxTool and creates a fresh StorageDCDxTool for a configuration. Functional
 * groups are reported as unsupported, and both update checks return true without reading the
 * configuration.
 */
package com.ralvelor.swtools.dcdx;

import com.ralvelor.swtools.codemanager.ICodeGenerator;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.dcdx.controller.Controller;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.storage.StorageTool;
import com.ralvelor.swtools.provider.configuration.storage.dcdx.StorageDCDxTool;
import com.ralvelor.swtools.utils.tools.ITool;

public class DCDxTool implements ITool {

  @Override
  public String getToolId() {
    return "DCDx";
  }

  @Override
  public @Nullable ICodeGenerator getCodeGenerator() {
    return Controller.getInstance();
  }

  @Override
  public boolean isProcessorSupported(final ISharedConfiguration sharedConfig) {
    return ProcessorFilterForDCDxTool.isSupported(sharedConfig.getCommonConfig());
  }

  @Override
  public boolean isFunctionalGroupSupported() {
    return false;
  }

  @Override
  public boolean isUpdated(final ISharedConfiguration sharedConfig) {
    return true;
  }

  @Override
  public boolean waitUntilUpdated(final ISharedConfiguration sharedConfig) {
    return true;
  }

  @Override
  public StorageTool createStorageTool(final ISharedConfiguration sharedConfig) {
    // Precondition: the configuration must not already hold DCDx storage; this is checked only
    // when assertions are enabled.
    assert sharedConfig.getTools().getDCDxTool() == null;
    return new StorageDCDxTool();
  }
}
