/*
 * Shows a bordered SWT panel where the user picks a PHY log ".bin" file, decodes it with a
 * packaged Python script, views the decoded text and exports it. Editing the path field checks it
 * and turns the decode button on or off. The decode handler builds a command line, writes it to
 * the shared process kept by PythonProcessUtilities, and hands off to dealWithProcessExecution.
 * That method polls the output until the script reports where the decoded file is, loads that file
 * into the read-only text area and turns on export. Export writes whatever the text area shows to
 * a fixed file name in a chosen directory.
 */
package com.ralvelor.swtools.mem.validation.ui;

import com.ralvelor.swtools.common.ui.utils.swt.ScrolledCompositeHelper;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.mem.validation.Activator;
import com.ralvelor.swtools.mem.validation.IConfigProvider;
import com.ralvelor.swtools.mem.validation.Messages;
import com.ralvelor.swtools.mem.validation.config.ValidationContext;
import com.ralvelor.swtools.mem.validation.connections.actions.RunAction;
import com.ralvelor.swtools.mem.validation.connections.tasystem.ProcessOutputHandler;
import com.ralvelor.swtools.mem.validation.connections.tasystem.ProcessWaitHandler;
import com.ralvelor.swtools.mem.validation.model.VModel;
import com.ralvelor.swtools.mem.validation.model.VPresentationModel;
import com.ralvelor.swtools.mem.validation.utils.FileUtils;
import com.ralvelor.swtools.mem.validation.utils.LoggingUtils;
import com.ralvelor.swtools.mem.validation.utils.PythonProcessUtilities;
import com.ralvelor.swtools.resourcetables.model.config.IComponentInstanceConfig;
import com.ralvelor.swtools.utils.resources.ToolsColors;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.Objects;
import java.util.logging.Logger;

import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.jface.fieldassist.FieldDecorationRegistry;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public class PhyDebugView extends Composite {
	protected static final Logger LOGGER = LogManager.getLogger(PhyDebugView.class);
	protected Text path;
	protected StyledText decodedText;
	protected Button decodeButton;
	protected Button exportPhyLogsButton;
	/**
	 * Script file name, looked up in the configured scripts folder and wrapped in quotes on the
	 * command line.
	 */
	private static final String DECODE_SCRIPT = "phy_debug_command.py";
	/**
	 * Marker the script prints ahead of the decoded file's path; the text after it in the same
	 * output chunk is taken as that path.
	 */
	private static final String DECODE_TAG = "DECODED:";
	/**
	 * File name written inside the chosen export directory; FileOutputStream without append
	 * truncates it, so each export replaces the last one.
	 */
	private static final String EXPORT_SCRIPT = "phy_decoded_logs.txt";
	/**
	 * Text of the last decoded file that was read successfully; stays empty until a decode
	 * succeeds.
	 */
	protected String decodedContent = "";
	/**
	 * Both argument prefixes end in a space, so the quoted value can be appended right after them.
	 */
	protected String pathArg = "--path ";
	protected String ddrTypeArg = "--ddr_type ";

	/**
	 * Class Constructor
	 * 
	 * @param parent: parent which children are embedded
	 */
	public PhyDebugView(Composite parent) {
		super(parent, SWT.BORDER);

		// parent
		this.setLayout(new GridLayout(1, false));

		// main composite with Scroll
		ScrolledComposite mainComp = new ScrolledComposite(this, SWT.H_SCROLL | SWT.V_SCROLL);
		// Expanding in both directions lets the content fill the viewport; scrollbars appear only
		// once the content's minimum size is larger.
		mainComp.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		mainComp.setExpandHorizontal(true);
		mainComp.setExpandVertical(true);

		// main panel
		Composite childComp = new Composite(mainComp, SWT.BORDER);
		// Two columns fill row by row: select button | path, decode button | decoded text, export
		// button | decoded text again, because the text spans three rows.
		childComp.setLayout(new GridLayout(2, false));
		childComp.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		mainComp.setContent(childComp);

		// File selection Button
		final Button selectPhyLogsButton = new Button(childComp, SWT.PUSH);
		selectPhyLogsButton.setLayoutData(new GridData(SWT.BEGINNING, SWT.FILL, false, false));
		selectPhyLogsButton.setText(Messages.SelectLogButtonLabel);
		selectPhyLogsButton.setToolTipText(Messages.SelectButtonTooltip);
		selectPhyLogsButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				FileDialog dialog = new FileDialog(selectPhyLogsButton.getShell(), SWT.OPEN);
				dialog.setText(Messages.Select);
				String phyFilePath = dialog.open();
				// The dialog returns null on cancel; setting the text fires the Modify listener,
				// so the new path is validated at once.
				if (phyFilePath != null) {
					path.setText(phyFilePath);
					// Puts the caret at the end so the file name of a long path stays visible.
					path.setSelection(path.getText().length());
				}
			}
		});

		// Path field
		path = createPathView(childComp);

		// PHY log decode Button
		decodeButton = createDecodeButton(childComp);

		// Output Styled Text to visualize decoded log file
		decodedText = new StyledText(childComp, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL | SWT.READ_ONLY);
		decodedText.setText("");
		decodedText.setBackground(ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.default_BG"));
		// The vertical span of 3 keeps the text area beside the decode and export buttons in the
		// second column.
		decodedText.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 3));

		// Button to export phy log file
		exportPhyLogsButton = createExportButton(childComp);

		// Define this composite as the scrolled composite subject
		ScrolledCompositeHelper.updateScrollMinSize(childComp);
	}

	/*
	 * Create the view to introduce a path to a *.bin file and perform the check
	 * 
	 * @param parent the parent from where this new Composite is spawn
	 */
	private Text createPathView(Composite parent) {
		// path text field
		final Text pathLoc = new Text(parent, SWT.BORDER);
		final GridData pathData = new GridData(SWT.FILL, SWT.CENTER, true, false);
		pathData.horizontalIndent = 3;
		pathLoc.setLayoutData(pathData);
		// Starts in the invalid state because the field is empty.
		pathLoc.setBackground(ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.error_BG"));

		// create control decorator to display an invalid path or extension
		ControlDecoration ctrlDecorator = new ControlDecoration(pathLoc, SWT.LEFT | SWT.TOP);
		ctrlDecorator.setImage(
				FieldDecorationRegistry.getDefault().getFieldDecoration(FieldDecorationRegistry.DEC_ERROR).getImage());
		ctrlDecorator.setDescriptionText(Messages.InvalidFilePathOrExtension);

		pathLoc.addListener(SWT.Modify, new Listener() {
			@Override
			public void handleEvent(Event event) {
				Text text = (Text) event.widget;
				String fullPath = text.getText();
				final File pathFile = new File(fullPath);
				// Accepts only an existing path ending in lowercase ".bin"; "log.BIN" is rejected,
				// while a directory named "x.bin" passes because exists() is true for directories.
				if (pathFile.exists() && fullPath.endsWith(".bin")) {
					// A null background restores the platform default.
					text.setBackground(null);
					ctrlDecorator.hide();
					decodeButton.setEnabled(true);
				} else {
					text.setBackground(ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.error_BG"));
					ctrlDecorator.show();
					decodeButton.setEnabled(false);
				}
			}
		});
		return pathLoc;
	}

	/*
	 * Create the view containing the DECODE button
	 * 
	 * @param parent the parent from where this new Composite is spawn
	 */
	private Button createDecodeButton(Composite parent) {
		final Button decodeButtonLoc = new Button(parent, SWT.PUSH);
		decodeButtonLoc.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false));
		decodeButtonLoc.setText(Messages.DecodeButtonLabel);
		// Stays disabled until the Modify listener accepts a path.
		decodeButtonLoc.setEnabled(false);
		decodeButtonLoc.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Stays empty when there is no config controller or current instance, and that
				// leads to the memory-type failure message.
				String ddrMode = "";
				// The handler runs on the UI thread, so the whole decode blocks the view; the
				// button is locked and relabeled until the end of the handler.
				decodeButtonLoc.setEnabled(false);
				decodeButtonLoc.setText(Messages.Decoding);

				IConfigProvider context = ValidationContext.getInstance().getConfigController();
				if (null != context) {
					IComponentInstanceConfig instance = context.getInstance(context.getCurrentInstanceName());
					if (null != instance) {
						ddrMode = instance.getMode().getId();
					}
				}

				if (!ddrMode.equals("")) {
					// Decode PHY log using a local, packaged script
					try {
						// Start the real process
						PythonProcessUtilities.startProcess();
						final Process process = PythonProcessUtilities.getProcess();
						PythonProcessUtilities.addProcessHandlers();
						final ProcessOutputHandler outHandler = PythonProcessUtilities.getOutHandler();
						final ProcessWaitHandler waitHandler = PythonProcessUtilities.getWaitHandler();
						final StringBuilder execName = PythonProcessUtilities.getExecForProcess();
						// Gives a command like "\"<scripts>/phy_debug_command.py\" --path
						// \"C:\logs\a.bin\"", with " --ddr_type \"<mode>\"" appended further down.
						String decodeScriptPath = "\"" + Activator.getDefault().getConfigManager().getScriptsFolder()
								+ File.separator + DECODE_SCRIPT + "\" ";
						execName.append(decodeScriptPath);
						execName.append(pathArg + "\"" + path.getText() + "\"");

						// Add DDR memory argument
						VPresentationModel vData = ValidationContext.getInstance().getData();
						if (null != vData) {
							VModel vModel = vData.getModel();
							if (null != vModel) {
								// The DDR type is passed only when the model has a
								// "generate_code_option" custom option; its value is not used,
								// only its presence.
								String generateCodeOption = vModel.getCustomOption("generate_code_option");
								if (null != generateCodeOption) {
									execName.append(" ");
									execName.append(ddrTypeArg + "\"" + ddrMode + "\"");
								}
							}
						}
						// Closing the writer at the end of the block also closes the process's
						// standard input, after "exit" has been sent.
						try (BufferedWriter writer = new BufferedWriter(
								new OutputStreamWriter(Objects.requireNonNull(process).getOutputStream(),
										StandardCharsets.UTF_8))) {
							PythonProcessUtilities.sendCommands(writer, execName.toString());

							// With a missing handler, output is never read and the text area keeps
							// its earlier content.
							if (null != outHandler && null != waitHandler) {
								dealWithProcessExecution(outHandler, waitHandler);
							}

							PythonProcessUtilities.sendCommands(writer, "exit");

							PythonProcessUtilities.terminate();
						}
					} catch (IOException error) {
						// On an I/O failure the user sees a generic message, and the process is
						// terminated here because the terminate call in the try block was skipped.
						LOGGER.severe(error.getMessage());
						decodedText.setText(Messages.DecodingFailedMessage);
						PythonProcessUtilities.terminate();
					}
				} else {
					decodedText.setText(Messages.MemTypeFailedMessage);
				}

				// Reached after success, an IOException or a missing memory type, so the button
				// comes back in each of those cases.
				decodeButtonLoc.setEnabled(true);
				decodeButtonLoc.setText(Messages.DecodeButtonLabel);
			}
		});
		return decodeButtonLoc;
	}

	/*
	 * Create the view containing the export button
	 * 
	 * @param parent the parent from where this new Composite is spawn
	 */
	private Button createExportButton(Composite parent) {
		final Button exportPhyLogsButtonLoc = new Button(parent, SWT.PUSH);
		exportPhyLogsButtonLoc.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
		exportPhyLogsButtonLoc.setText(Messages.ExportPhyButtonLabel);
		// Enabled only by dealWithProcessExecution after a decoded file is loaded.
		exportPhyLogsButtonLoc.setEnabled(false);
		exportPhyLogsButtonLoc.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				DirectoryDialog dialog = new DirectoryDialog(exportPhyLogsButtonLoc.getShell(), SWT.SAVE);
				dialog.setText(Messages.ExportPhyButtonLabel);

				String directoryPath = dialog.open();
				if (directoryPath != null) {
					File newDirectory = new File(directoryPath);
					// A path the dialog returned may still not be a directory; that case gets a
					// warning instead of a write.
					if (newDirectory.isDirectory()) {
						try (FileOutputStream exportedFile = new FileOutputStream(
								Paths.get(directoryPath, EXPORT_SCRIPT).toString())) {
							// Exports what the text area currently shows, not decodedContent.
							exportedFile.write(decodedText.getText().getBytes(StandardCharsets.UTF_8));
						} catch (IOException exception) {
							LOGGER.severe(exception.getMessage());
							MessageBox failureBox = new MessageBox(exportPhyLogsButtonLoc.getShell(),
									SWT.APPLICATION_MODAL | SWT.ICON_ERROR | SWT.OK);
							failureBox.setText(Messages.ExportPhyButtonLabel);
							// Falls back to toString() when the exception has no message.
							failureBox.setMessage(Objects.toString(exception.getMessage(), exception.toString()));
							failureBox.open();
						}

					} else {
						// Inform the user about the invalid path
						IWorkbenchWindow workbenchWindow = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
						// With no active workbench window, no warning is shown.
						if (workbenchWindow != null) {
							Shell shell = workbenchWindow.getShell();
							MessageBox notifyUserBox = new MessageBox(shell,
									SWT.APPLICATION_MODAL | SWT.ICON_WARNING | SWT.OK);
							notifyUserBox.setMessage(Messages.InvalidPath);
							notifyUserBox.open();
						}
					}
				}
			}
		});

		return exportPhyLogsButtonLoc;
	}

	/**
	 * Polls the output handler for as long as the process is RUNNING and keeps all output. The
	 * process is cancelled once a Python exception shows up or the decode marker arrives, and the
	 * final state or the reported file then decides what the text area shows.
	 */
	protected void dealWithProcessExecution(final ProcessOutputHandler outHandler, final ProcessWaitHandler waitHandler) {
		StringBuilder processOutput = new StringBuilder();
		String filePath = null;
		boolean isPyException = false;
		while (waitHandler.getState() == RunAction.ExecStatus.RUNNING) {
			String out = outHandler.getOutput();
			processOutput.append(out);

			// Detect if a Python exception happened
			isPyException = LoggingUtils.isPyException(processOutput.toString());
			if (isPyException) {
				waitHandler.cancel();
			} else {
				if (out.contains(DECODE_TAG)) {
					// Takes the text between the first and second marker and strips CR/LF;
					// "DECODED:/tmp/x.txt\r\n" yields "/tmp/x.txt".
					filePath = out.split(DECODE_TAG)[1].replaceAll("(\\r|\\n)", "");
					// Found the expected output. Cancel the process execution.
					waitHandler.cancel();
				}
			}
		}

		// No path was reported: the message depends on why polling stopped, and any other final
		// state leaves the text unchanged.
		if (filePath == null) {
			if (waitHandler.getState() == RunAction.ExecStatus.TIMED_OUT) {
				// The process exceeded the timeout
				decodedText.setText(Messages.TimeoutMessage);
			} else if (waitHandler.getState() == RunAction.ExecStatus.CANCELLED) {
				// A cancel without a path means a Python exception was detected, so its extracted
				// message is shown, or an empty text if none is found.
				String errorMsg = LoggingUtils.extractErrorMessage(processOutput.toString());
				decodedText.setText(errorMsg != null ? errorMsg : "");
			} else if (waitHandler.getState() == RunAction.ExecStatus.TERMINATED) {
				// The process was explicitly terminated
				decodedText.setText(Messages.TerminatedMessage);
			}
			// Blocks exporting leftover text from an earlier decode after this failed run.
			exportPhyLogsButton.setEnabled(false);
		} else {
			final File decodedFile = new File(filePath);
			// A reported path that does not exist shows the missing-content message and leaves the
			// export button as it was.
			if (decodedFile.exists()) {
				decodedContent = FileUtils.readTextFile(filePath);
				decodedText.setText(decodedContent);
				// Resets the background to the default color after the decoded content is loaded.
				decodedText.setBackground(ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.default_BG"));
				exportPhyLogsButton.setEnabled(true);
			} else {
				decodedText.setText(Messages.MissingContentMessage);
			}
		}
	}
}
