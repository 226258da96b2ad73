/*
 * Holds state shared across the new-configuration wizard: its type, the current mode, the
 * configuration being built, an optional example to clone and a chosen path. The mode starts as
 * the wizard type's default and can be changed with setMode; the path starts empty.
 */
package com.ralvelor.swtools.framework.ui.newconfig;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.framework.Messages;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.sdkmanifest.descriptors.ASdkProjectExample;

import java.util.function.Supplier;

import org.eclipse.swt.widgets.Display;

public class WizardData {

	public static enum WizardType {
		/**
		 * STARTUP and NEW_CONFIGURATION both start in CREATE_NEW_CFG, while SWITCHING_PROCESSOR
		 * starts in SWITCH_PROCESSOR.
		 */
		STARTUP(Mode.CREATE_NEW_CFG), 
		NEW_CONFIGURATION(Mode.CREATE_NEW_CFG), 
		SWITCHING_PROCESSOR(Mode.SWITCH_PROCESSOR);

		private final Mode defaultMode;

		private WizardType(Mode defaultMode) {
			this.defaultMode = defaultMode;
		}

		public Mode getDefaultMode() {
			return defaultMode;
		}

	}

	/**
	 * Modes of the wizard, each with its UI caption
	 *
	 */
	public static enum Mode {
		IMPORT_TOOLCHAIN_PROJECT(
				false, 
				() -> Messages.get().DlgModeSelection_RadioCreateNewConfigurationInToolchainPrj), 
		OPEN_EXISTING_CFG(
				false, 
				() -> Messages.get().DlgModeSelection_RadioOpenExistingMex), 
		CREATE_NEW_CFG(
				true,
				() -> Messages.get().NewConfigurationModeSelectionPage_RadioNewCfg), 
		CREATE_NEW_ZEPHYR(
				true,
				() -> Messages.get().NewConfigurationModeSelectionPage_RadioNewCfg_Zephyr), 
		SWITCH_PROCESSOR(
						true, 
						() -> Messages.get().NewConfigDialog_TitleForSwitch),
		CLONE_EXAMPLE(
				false, 
				() -> Messages.get().NewConfigurationModeSelectionPage_RadioCloneExample);

		/**
		 * True for CREATE_NEW_CFG, CREATE_NEW_ZEPHYR and SWITCH_PROCESSOR, the modes where the
		 * user picks a board or processor.
		 */
		private final boolean selectBoardProcessor;
		private Supplier<String> modeUiCaption;

		Mode(boolean selectBrdProcessor, Supplier<String> modeUiCaption) {
			this.selectBoardProcessor = selectBrdProcessor;
			this.modeUiCaption = modeUiCaption;
		}

		public boolean selectBoardProcessor() {
			return selectBoardProcessor;
		}

		/**
		 * Must run on the UI thread, which is checked only when assertions are enabled; the
		 * caption is looked up at call time through the supplier.
		 */
		public String getUiCaption() {
			assert Display.getCurrent() != null;
			@Nullable String caption = modeUiCaption.get();
			assert caption != null;
			return caption;
		}
	}

	public ISharedConfiguration newConfiguration;

	public final WizardType wizardType;
	
	private Mode mode;

	@Nullable
	public ASdkProjectExample clonedExample = null;

	public WizardData(WizardType wizardType, ISharedConfiguration newConfiguration) {
		this.wizardType = wizardType;
		this.newConfiguration = newConfiguration;
		mode = wizardType.getDefaultMode();
	}

	public Mode getMode() {
		return mode;
	}

	public void setMode(Mode selMode) {
		mode = selMode;
	}

	private String path = "";

	public String getPath() {
		return path;
	}

	public void setPath(String selPath) {
		path = selPath;
	}

}
