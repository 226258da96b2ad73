/*
 * JFace dialog base for importing configuration from a target over a connection. The constructor
 * binds the given config provider into the ValidationContext singleton, caches its VModel, and
 * compiles importFromTarget.js through JobsHelper, storing the result in compiledScript.
 * createDialogArea builds a ConnectionView listing the model's connections and pre-fills a JTAG
 * parameter view with the context's current connection. Subclasses read compiledScript,
 * profileProvider, resourceFileProvider and connView when the user confirms.
 */
package com.ralvelor.swtools.mem.validation.integration.ddr.importer;

import com.ralvelor.swtools.common.ui.utils.swt.UtilsImage;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.runtime.JobsHelper;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.ddr.controller.DDRController;
import com.ralvelor.swtools.ddr.model.DataDirectoryForDDR;
import com.ralvelor.swtools.mem.validation.IConfigProvider;
import com.ralvelor.swtools.mem.validation.codgen.ValidationScriptProfile;
import com.ralvelor.swtools.mem.validation.config.ValidationContext;
import com.ralvelor.swtools.mem.validation.connections.JTAGConnection;
import com.ralvelor.swtools.mem.validation.connections.ui.ConnectionView;
import com.ralvelor.swtools.mem.validation.connections.ui.JtagConnectionParamView;
import com.ralvelor.swtools.mem.validation.integration.ddr.Messages;
import com.ralvelor.swtools.mem.validation.model.VModel;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.utils.scripting.JavaScriptHelper;
import com.ralvelor.swtools.utils.scripting.ScriptFileProvider;
import com.ralvelor.swtools.utils.scripting.api.IProfileProvider;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.script.CompiledScript;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class ImportTargetConfigDialog extends Dialog {

	private final static Logger LOGGER = LogManager.getLogger(ImportTargetConfigDialog.class);
	/**
	 * Shell icon URL, set once in the static block below.
	 */
	private final static URL IMPORT_IMAGE_FILE;

	static {

		// Locate the Eclipse import wizard icon used for the dialog shell
		URL url = null;
		try {
			url = new URL("platform:/plugin/org.eclipse.ui.ide/icons/full/etool16/import_wiz.png");
		} catch (MalformedURLException e) {
			LOGGER.log(Level.SEVERE, "Failed to load import image", e);
		}
		// Checked only when Java assertions are enabled; otherwise a malformed URL leaves the
		// field null.
		assert url != null;

		IMPORT_IMAGE_FILE = url;
	}

	/**
	 * Assigned by the compile job; stays null if the script file is not found.
	 */
	@Nullable
	protected CompiledScript compiledScript;
	protected ScriptFileProvider resourceFileProvider;

	protected IProfileProvider profileProvider;

	private final static String IMPORT_FROM_TARGET_SCRIPT = "importFromTarget.js";

	protected IConfigProvider configProvider;

	@Nullable
	VModel vModel;

	@Nullable
	protected ConnectionView connView;

	public ImportTargetConfigDialog(Shell parent, IConfigProvider configProvider,
			ScriptFileProvider resourceFileProvider) {
		super(parent);

		this.configProvider = configProvider;
		this.vModel = configProvider.getVModel();

		// Replaces the provider held by the global ValidationContext, so later reads of that
		// context use this dialog's provider.
		ValidationContext.getInstance().setConfigController(configProvider);

		this.resourceFileProvider = resourceFileProvider;
		// Ignores the uiThread argument and returns a fresh ValidationScriptProfile on each call.
		this.profileProvider = (uiThread) -> new ValidationScriptProfile();

		final File file = resourceFileProvider.findScriptFile(IMPORT_FROM_TARGET_SCRIPT);
		if (file != null) {
			// The lambda writes the compiled script into the field, so the field is set only once
			// the job has run.
			JobsHelper.runjob("Recompile Javascript", () -> this.compiledScript = JavaScriptHelper.compile(file));
		} else {
			LOGGER.severe(
					"[TOOL] No script file found while trying to recompile the codegeneration script for DDR Config Tool");
		}
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(Messages.ImportDDRConfigDialog_2);
		newShell.setImage(UtilsImage.getImage(IMPORT_IMAGE_FILE));
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite mainComposite = (Composite) super.createDialogArea(parent);
		mainComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		mainComposite.setLayout(new GridLayout(1, false));

		connView = new ConnectionView(mainComposite);
		ConnectionView connectionView = connView;
		// Single-column layout for the connection configuration area.
		connectionView.getConnConfigComposite().setLayout(new GridLayout(1, false));

		ValidationContext context = ValidationContext.getInstance();
		// The context's current connection must be null or a JTAGConnection, because it is cast
		// here without a check.
		JTAGConnection jtag = (JTAGConnection) context.getCurrentConnection();

		if (vModel != null) {
			connectionView.updateConnectionComboEntries(vModel.getConnections());
		}
		// Takes the first child of the config composite as the connection parameter view, or null
		// when the composite has no children.
		Control conn = connectionView.getConnConfigComposite().getChildren().length > 0
				? connectionView.getConnConfigComposite().getChildren()[0]
				: null;

		if (conn == null) {
			LOGGER.severe("Import from target connection view cannot be opened!");
		} else {
			// Only a JTAG parameter view is pre-filled, and only when the context already holds a
			// connection.
			if (conn instanceof JtagConnectionParamView) {
				if (jtag != null) {
					((JtagConnectionParamView) conn).setInput(jtag);
				}
			}
		}
		// Returns the config composite rather than mainComposite as the dialog area control.
		return connectionView.getConnConfigComposite();
	}

	/**
	 * Returns the DDR JavaScript directory for the shared configuration's MCU identification. If
	 * the DDR controller's MCU string is empty, it returns an empty string instead.
	 */
	public static String calculatePathToResourcesFolder() {

		String mcu = DDRController.getInstance().getSharedConfiguration().getCommonConfig().getMcuIdentification()
				.getMcu();

		if (!UtilsText.isEmpty(mcu)) {
			return DataDirectoryForDDR.getDDRJavaScriptDir(SharedConfigurationFactory.getSharedConfigurationSingleton()
					.getCommonConfig().getMcuIdentification());
		} else {
			return "";
		}
	}

}
