/*
 * Routes text-encoded UI actions for an eFuse configuration editor to handlers that reset struct
 * settings, export the configuration as a binary or ELF image with an HTML report beside it, and
 * import a binary image back into the model. executeAction tries its patterns in a fixed order and
 * runs only the first that matches. Separate public entry points remove an advanced fuse-word row,
 * refill address and value fields when a fuse-word selection changes, and copy a value into a
 * boolean setting. Shared state lives in the EfuseController singleton and in the import-running
 * flag of EfuseUtils, which the import sets and resetStructsAction reads. A configuration write
 * marks the configuration saved, and the save-first import path depends on that.
 */
package com.ralvelor.swtools.efuse.gui.utils;

import com.ralvelor.swtools.common.uct.ui.xml.settings.ABaseUIComponentSetting;
import com.ralvelor.swtools.common.uct.utils.UctLayoutUtils;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.efuse.controller.EfuseController;
import com.ralvelor.swtools.efuse.controller.EventTypes;
import com.ralvelor.swtools.efuse.controller.report.EFuseSummaryGenerator;
import com.ralvelor.swtools.efuse.controller.utils.EfuseControllerUtils;
import com.ralvelor.swtools.efuse.controller.utils.EfuseExpressions;
import com.ralvelor.swtools.efuse.controller.utils.StorageEfuseUtils;
import com.ralvelor.swtools.efuse.controls.ArraySettingControl;
import com.ralvelor.swtools.efuse.controls.ButtonSettingControl;
import com.ralvelor.swtools.efuse.controls.EnumSettingControl;
import com.ralvelor.swtools.efuse.controls.IntegerSettingControl;
import com.ralvelor.swtools.efuse.model.EfuseEntity;
import com.ralvelor.swtools.efuse.model.FuseWord;
import com.ralvelor.swtools.efuse.model.mcu.IEfuseMcu;
import com.ralvelor.swtools.efuse.model.utils.EfuseUtils;
import com.ralvelor.swtools.efuse.ui.xml.settings.ArraySetting;
import com.ralvelor.swtools.efuse.ui.xml.settings.EfuseBoolSetting;
import com.ralvelor.swtools.efuse.ui.xml.settings.EfuseEnumSetting;
import com.ralvelor.swtools.efuse.ui.xml.settings.EfuseIntegerSetting;
import com.ralvelor.swtools.efuse.ui.xml.settings.EfuseStructSetting;
import com.ralvelor.swtools.efuse.xml.settings.AdvancedFuseSetting;
import com.ralvelor.swtools.efuse.xml.settings.HeaderSetting;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.StringJoiner;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javafx.scene.Node;
import javafx.scene.Parent;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.services.IDisposable;

public class EfuseActions {

    private static final Logger LOGGER = LogManager.getLogger(EfuseActions.class);

    /**
     * Each pattern is applied with find, so the name may appear anywhere in the action text. The
     * patterns with parentheses capture the name as group 1 and, because .* is greedy, everything
     * from the first '(' to the last ')' on that line as group 2. For example,
     * "resetStructSettings(a,b)" yields "a,b".
     */
    private static final Pattern RESET_STRUCTS_REGEX = Pattern.compile("(resetStructSettings)\\((.*)\\)", Pattern.MULTILINE);
    private static final Pattern EXPORT_CONFIG_REGEX = Pattern.compile("(exportConfig)", Pattern.MULTILINE);
    private static final Pattern IMPORT_CONFIG_REGEX = Pattern.compile("(importConfig)", Pattern.MULTILINE);
    private static final Pattern UPDATE_DEPENDENT_SETTINGS_REGEX = Pattern.compile("(updateDependentSettings)\\((.*)\\)", Pattern.MULTILINE);
    private static final Pattern REMOVE_FUSE_WORD_REGEX = Pattern.compile("(removeFuseWord)", Pattern.MULTILINE);
    private static final Pattern SYNC_REGEX = Pattern.compile("(sync)\\((.*)\\)", Pattern.MULTILINE);
    private static final Pattern EXPORT_ELF_REGEX = Pattern.compile("(exportELF)", Pattern.MULTILINE);

    /**
     * Checks run in order: reset structs, export binary, import, export ELF; an action matching
     * none does nothing. Both export branches need a current Display and an active shell, and are
     * silently skipped without them, for example when called from a thread with no SWT display.
     */
    public static void executeAction(String action) {

        Matcher resetStructsActionMatcher = RESET_STRUCTS_REGEX.matcher(action);
        if (resetStructsActionMatcher.find() && resetStructsActionMatcher.groupCount() == 2) {
            resetStructsAction(resetStructsActionMatcher);
        }
        else {
            Matcher exportConfigMatcher = EXPORT_CONFIG_REGEX.matcher(action);
            if (exportConfigMatcher.find()) {
                Display currentDisplay = Display.getCurrent();
                if (currentDisplay != null) {
                    Shell currentShell = currentDisplay.getActiveShell();
                    if (currentShell != null) {
                        exportConfigAction(currentShell);
                    }
                }
            }
            else {
                // The import branch checks for a display and shell itself, inside
                // importEfuseImage().
                Matcher importConfigMatcher = IMPORT_CONFIG_REGEX.matcher(action);
                if (importConfigMatcher.find()) {
                    importEfuseImage();
                }
                else
                {
                    Matcher exportELFAction = EXPORT_ELF_REGEX.matcher(action);
                    if(exportELFAction.find())
                    {
                        Display display = Display.getCurrent();
                        if(display != null)
                        {
                            Shell shell = display.getActiveShell();
                            if(shell != null)
                            {
                                exportELFAction(shell);
                            }
                        }


                    }
                }
            }
        }
    }

    /**
     * Group 2 is split on commas without trimming, so "resetStructSettings(s1,s2)" looks up "s1"
     * and "s2", but "s1, s2" would look up " s2" with a leading space. Ids that resolve to null or
     * to non-struct settings fail the instanceof test and are skipped.
     */
    private static void resetStructsAction(Matcher actionMatcher) {

        String structIdentifiers = actionMatcher.group(2);
        if (structIdentifiers != null) {
            String[] structIdentifiersList = structIdentifiers.split("\\,"); // NOSONAR
            for (String id : structIdentifiersList) {

                ABaseUIComponentSetting componentSetting = EfuseControllerUtils.getUIComponentSettingById(id);
                // While an image is being imported, only hidden structs are reset, so values just
                // imported into visible structs are kept. Outside an import, every listed struct
                // is reset unless a switch between modes is in progress.
                if (EfuseUtils.isImportProcessRunning()) {

                    if (componentSetting instanceof EfuseStructSetting
                        && !((EfuseStructSetting)componentSetting).isVisible()) {
                        EfuseControllerUtils.resetStructSetting((EfuseStructSetting)componentSetting);
                    }
                }
                else {

                    if (componentSetting instanceof EfuseStructSetting && !EfuseUtils.isSwitchingBetweenModesInProgress()) {
                        EfuseControllerUtils.resetStructSetting((EfuseStructSetting)componentSetting);
                    }
                }
            }
        }
    }

	/**
	 * Exports the configuration, through a .bin file.
	 * 
	 * @param shell
	 *            The current shell
	 */
	private static boolean exportConfigAction(Shell shell) {
		// The result is true once the user confirmed a target file, before the write runs, so it
		// does not prove the write succeeded. The import path therefore also checks isSaved.
		boolean exported = false;

		// While the problems manager reports tool errors, no file dialog opens and only the error
		// message is shown.
		if (EfuseController.getInstance().getProblemsManager().hasEfuseToolErrors()) {

			MessageDialog.openError(shell, Messages.ExportConfiguration, Messages.ExportConfigurationMessage);
		} else {
			FileDialog fileDialogChooser = EfuseGuiUtils.createFileDialogChooser(SWT.SAVE, Messages.SavePanelTitle, "", //$NON-NLS-1$
					EfuseGuiUtils.createBinaryFormatExtensionsList(), EfuseGuiUtils.createBinaryFormatNamesList(),
					shell, false);
			String filePath = fileDialogChooser.open();
			if (filePath != null) {
				filePath = UctLayoutUtils.concatExtensionToFile(fileDialogChooser, filePath, "*.bin"); //$NON-NLS-1$
                // The report always goes to efuse_report.html in the folder of the chosen image,
                // so /work/out/fuses.bin produces /work/out/efuse_report.html. Any report already
                // there is replaced without the overwrite question that the image itself gets.
                String htmlReportPath = UtilsText.safeString(new StringJoiner(File.separator)
                        .add(filePath.substring(0, filePath.lastIndexOf(File.separator)))
                        .add("efuse_report.html").toString());
				File selectedFile = new File(filePath);
				File htmlReportFile = new File(htmlReportPath);
				// Both files are written only when the image file is new or shouldOverwriteFile
				// returns true. Otherwise exported stays false and nothing is written.
				if (!selectedFile.exists() || EfuseGuiUtils.shouldOverwriteFile(shell, selectedFile)) {
					exported = true;
					exportEfuseConfig(selectedFile);
					exportEfuseHtmlReport(htmlReportFile);
				}
            }
        }
        return exported;
    }

    /**
     * Follows the same steps as exportConfigAction, including the same error title and message,
     * but offers ELF filters, appends "*.elf" and writes the ELF application content.
     */
    private static boolean exportELFAction(Shell shell) {
        boolean exported = false;

        if(EfuseController.getInstance().getProblemsManager().hasEfuseToolErrors())
        {
            MessageDialog.openError(shell, Messages.ExportConfiguration, Messages.ExportConfigurationMessage);
        } else
        {

            FileDialog fileDialogChooser = EfuseGuiUtils.createFileDialogChooser(SWT.SAVE, Messages.SavePanelTitle, "",
                EfuseGuiUtils.createELFFormatExtensionsList(), EfuseGuiUtils.createELFFormatNamesList(), shell, false);
            String filePath = fileDialogChooser.open();
            if(filePath != null)
            {
                filePath = UctLayoutUtils.concatExtensionToFile(fileDialogChooser, filePath, "*.elf");
                String htmlReportPath = UtilsText.safeString(new StringJoiner(File.separator)
                    .add(filePath.substring(0, filePath.lastIndexOf(File.separator))).add("efuse_report.html").toString());
                File selectedFile = new File(filePath);
                File htmlReportFile = new File(htmlReportPath);
                if(!selectedFile.exists() || EfuseGuiUtils.shouldOverwriteFile(shell, selectedFile))
                {
                    exported = true;
                    exportEfuseELFConfig(selectedFile);
                    exportEfuseHtmlReport(htmlReportFile);
                }
            }
        }
        return exported;
    }

    /**
     * Exports efuse configuration as binary file
     *
     * @param selectedFile
     *            selectedFile file
     */
    public static void exportEfuseConfig(File selectedFile) {
        // Passing true marks the configuration saved once the bytes are written.
        export(selectedFile, EfuseControllerUtils.getEfuseBinaryContent(), true);
    }

    /**
     * Exports efuse configuration as HTML report
     *
     * @param selectedFile
     *            selectedFile file
     */
    public static void exportEfuseHtmlReport(File selectedFile) {
        // The report is encoded as UTF-8 and written through the two-argument overload, so it
        // never changes the saved state.
        export(selectedFile, EFuseSummaryGenerator.getReportConfiguration().getBytes(Charset.forName("UTF-8")));
    }

    /**
     * Export efuse fuse region table as HTML
     *
     * @param selectedFile
     *            selected file
     */
    public static void exportEfuseHtmlTable(File selectedFile) {
        // When the generator returns null, no file is created or touched.
        String exportString = EFuseSummaryGenerator.createTableFromFuseWords(0);
        if (exportString != null) {
            export(selectedFile, exportString.getBytes(Charset.forName("UTF-8")));
        }
    }

    /**
     * Exports efuse configuration as ELF file
     *
     * @param selectedFile
     *            selected file
     */
    public static void exportEfuseELFConfig(File selectedFile) {
        export(selectedFile, EfuseControllerUtils.getElfApplicationContent(), true);
    }

    /**
     * Convenience form for files such as reports that must not mark the configuration saved.
     */
    private static void export(File selectedFile, byte[] fileContent) {
        export(selectedFile, fileContent, false);
    }

    /**
     * A failed createNewFile is only logged and the write is still attempted, because the stream
     * opens the file by itself. Every I/O failure ends up as a logged warning, and the user sees
     * no dialog.
     */
    private static void export(File selectedFile, byte[] fileContent, boolean markSaved) {

        try {
            if (!selectedFile.exists() && !selectedFile.createNewFile()) {
                LOGGER.log(Level.WARNING, Messages.ErrMsg_CreateNewFile);
            }
            try (FileOutputStream fos = new FileOutputStream(selectedFile)) {
                fos.write(fileContent);
                fos.flush();
                // Only a successful binary or ELF configuration write marks the configuration saved.
                if (markSaved) {
                    EfuseController.getInstance().setSaved(true);
                }
            } catch (IOException err) {
                LOGGER.log(Level.WARNING, Messages.ErrMsg_WriteToFile, err);
            }

        } catch (IOException exception) {
            LOGGER.log(Level.WARNING, Messages.ErrMsg_CreateNewFile, exception);
        }
    }

	/**
	 * Imports a .bin file and all its fuses
	 */
	private static void importEfuseImage() {
		Display currentDisplay = Display.getCurrent();
        // 0 = save first, 1 = import without saving, other = cancel
        int userOption = 1;
		if (currentDisplay != null) {
			Shell currentShell = currentDisplay.getActiveShell();
			if (currentShell != null) {

				if (!EfuseController.getInstance().isSaved().get()
						&& !EfuseController.getInstance().getProblemsManager().hasEfuseToolErrors()) {

					String[] buttons = new String[] { UtilsText.safeString(Messages.Btn_Yes),
							UtilsText.safeString(Messages.Btn_No), UtilsText.safeString(Messages.Btn_Cancel) };
					// The button indices follow the array order Yes, No, Cancel, and the last
					// argument makes Yes the default button.
					MessageDialog confirmDialog = new MessageDialog(currentShell,
							Messages.ImportTitle_Confirmation, null,
							Messages.ImportMessage_DoYouWantToSaveConfig, MessageDialog.QUESTION,
							buttons, 0);
					userOption = confirmDialog.open();
				}
				// 0 (Yes) imports only if the configuration was actually saved, so cancelling the
				// save dialog or an unwritten file also cancels the import. Any other result, such
				// as Cancel, does nothing.
				switch (userOption) {
				case 0:
					if (exportConfigAction(currentShell) && EfuseController.getInstance().isSaved().get()) {
						importEfuseImage(currentShell);
					}
					break;
				case 1:
					importEfuseImage(currentShell);
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * Imports a .bin file and all its fuses
	 *
	 * @param shell
	 *            shell
	 */
	private static void importEfuseImage(Shell shell) {
		try {

			// An empty filter path leaves the starting folder to the dialog; the last argument
			// true differs from the save dialogs, which pass false.
			String filterPath = ""; //$NON-NLS-1$
			FileDialog fileDialogChooser = EfuseGuiUtils.createFileDialogChooser(SWT.OPEN,
					Messages.ImportEfuseImage, filterPath, EfuseGuiUtils.createBinaryFormatExtensionsList(),
					EfuseGuiUtils.createBinaryFormatNamesList(), shell, true);
			String selectedPath = fileDialogChooser.open();
			if (selectedPath != null) {
				File selectedFile = new File(selectedPath);
				// A path that no longer exists produces an error dialog instead of an import. Any
				// exception thrown during the import is logged here and not rethrown, so the UI
				// keeps running.
				if (selectedFile.exists()) {
					importEfuseImage(selectedFile);
				} else {
					Display currentDisplay = Display.getCurrent();
					if (currentDisplay != null) {
						MessageDialog.openError(currentDisplay.getActiveShell(),
								Messages.ErrorTitle_InvalidFile, Messages.ErrorMsg_FileDoesNotExist);
					}
				}
			}
		} catch (Exception exception) {
			LOGGER.log(Level.WARNING, "[TOOL] Error during the eFUSE image import ", exception); //$NON-NLS-1$
		}
	}

	/**
	 * Imports a .bin file and all its fuses
	 *
	 * @param selectedFile
	 *            selectedFile file
	 */
	@SuppressWarnings("nls")
	public static void importEfuseImage(File selectedFile) {

		// The method also runs without a display. In that case no dialogs are shown, and the
		// "currentDisplay == null" terms below bypass the size and header checks, so the image is
		// applied as read.
		Display currentDisplay = Display.getCurrent();
		IEfuseMcu selectedMcu = EfuseController.getInstance().getEfuseMcu();
		if (selectedFile.exists()) {

			byte[] fileContent = new byte[0];
			try {
				// A read failure is only logged and leaves an empty array. The later checks then
				// decide what happens.
				fileContent = Files.readAllBytes(Paths.get(selectedFile.getPath()));
			} catch (IOException e) {
				LOGGER.log(Level.WARNING, "[TOOL] Error while reading from file ", e);
			}

			try (FileInputStream fis = new FileInputStream(selectedFile)) {

				// An empty file only produces a warning. Without a display it falls through to the
				// else branch, where the length > 0 test stops it.
				if (selectedFile.length() == 0 && currentDisplay != null) {
					MessageDialog.openWarning(currentDisplay.getActiveShell(), Messages.ImportEfuseImage,
							Messages.ImportEfuseEmptyFile);
				} else {
					// A file shorter than the MCU's complete fuse structure is rejected before any
					// header is examined.
					if ((selectedFile.length() < EfuseUtils.getSizeOfEntireFusesStruct(selectedMcu))
							&& currentDisplay != null) {
						MessageDialog.openError(currentDisplay.getActiveShell(), Messages.ImportEfuseImage,
								Messages.ImportEfuseInvalidFile);
					} else if (fis.read(fileContent, 0, fileContent.length) != -1 && selectedFile.length() > 0) {

						ByteBuffer byteImage = ByteBuffer.wrap(fileContent);
						assert byteImage != null;
						// The flag is raised before the header checks so resetStructsAction sees
						// an import in progress while components change. The success path and both
						// error dialogs with a display lower it again.
						EfuseUtils.setIsImportProcessRunning(true);
						HeaderSetting efuseHeader = EfuseController.getInstance().getEfuseXmlConfig().getHeader();
						HeaderSetting serialBootHeader = EfuseController.getInstance().getEfuseXmlConfig()
								.getSerialBootHeader();
						assert efuseHeader != null;
						assert serialBootHeader != null;
						// The image is accepted when, after subtracting the eFuse header alone or
						// the eFuse and serial-boot headers together, its size equals the MCU's
						// template application size. For example, with a 16-byte header, a 32-byte
						// serial-boot header and a 1024-byte template, only 1040 or 1072 bytes
						// pass.
						if ((byteImage.capacity()
								- efuseHeader.getSizeValueInBytes() == selectedMcu
										.getTemplateAppBinaryContent().capacity())
								|| (byteImage.capacity()
										- (efuseHeader.getSizeValueInBytes() + serialBootHeader.getSizeValueInBytes())
										== selectedMcu.getTemplateAppBinaryContent().capacity()) || currentDisplay == null) {

							// The buffer returned by removeSerialBootHeader replaces the image
							// before its components are decoded.
							byteImage = EfuseControllerUtils.removeSerialBootHeader(selectedMcu, byteImage);

							// A false result from processEfuseImageComponents means the image
							// content was refused. With a display, that shows the invalid-header
							// error.
							if (EfuseControllerUtils.processEfuseImageComponents(selectedMcu, byteImage) || currentDisplay == null) {

								// The advanced fuses array is emptied first. Then each entity's
								// visible and disabled state is recomputed from the values just
								// imported.
								EfuseControllerUtils.clearAdvancedFusesArray();
								for (EfuseEntity efuseEntity : selectedMcu.getAllEfuseEntities()) {
									ABaseUIComponentSetting componentSetting = efuseEntity.getUIComponentSetting();
									componentSetting.setVisibleState(EfuseControllerUtils.isComponentVisible(componentSetting));
									componentSetting.setDisableState(EfuseControllerUtils.isComponentDisable(componentSetting));
								}

								// UI updates need a display and run in order: modified fuses are
								// added back to the advanced array before the binary table is
								// refreshed, then component states are initialised and a
								// REFRESH_UI event is raised.
								if (currentDisplay != null) {
                                    EfuseControllerUtils.addModifiedFusesInAdvancedArray();
									EfuseGuiUtils.refreshEfuseBinaryConfigurationTable();
									EfuseControllerUtils.initAllComponentsState(selectedMcu);
									EfuseController.getInstance().handleSettingChange(EventTypes.REFRESH_UI,
											null, null, null);
								}

                                EfuseUtils.setIsImportProcessRunning(false);
							} else if (currentDisplay != null) {
								MessageDialog.openError(currentDisplay.getActiveShell(), Messages.ImportEfuseImage,
										Messages.ImportEfuseInvalidHeader);
								EfuseUtils.setIsImportProcessRunning(false);
							}
						} else if (currentDisplay != null) {
							MessageDialog.openError(currentDisplay.getActiveShell(), Messages.ImportEfuseImage,
									Messages.ImportEfuseInvalidFile);
							EfuseUtils.setIsImportProcessRunning(false);
						}
					}
				}
			} catch (IOException err) {
				// Failures opening or reading the stream are logged at SEVERE level with the
				// message text only, and no dialog is shown.
				LOGGER.log(Level.SEVERE, "[TOOL]" + Messages.ErrorAlertTitle + ": " + "Error while reading from file " + err);
			}
		}
	}

	/**
	 * Removes the fuse word selected in the row of the given button from the
	 * advanced fuses array.
	 * 
	 * @param action
	 *            action type
	 * @param buttonSettingControl
	 *            button control
	 */
	public static void executeRemoveFuseWordAction(String action, ButtonSettingControl buttonSettingControl) {

		Matcher removeFuseWordMatcher = REMOVE_FUSE_WORD_REGEX.matcher(action);
		boolean isLinkedFuse = false;

		Parent parentControl = buttonSettingControl.getParentControl();
		// Only the first integer control with id "value_advanced" in the button's row is used.
		// When there is none, the mode-synchronisation check below is skipped.
		IntegerSettingControl integerControl = (IntegerSettingControl) parentControl.getChildrenUnmodifiable().stream()
				.filter(node -> (node instanceof IntegerSettingControl
						&& ((IntegerSettingControl) node).getId().equals("value_advanced")))
				.findFirst().orElse(null);

		if (removeFuseWordMatcher.find()) {
			// Each enum control in the row holds a fuse-word id as its current value. The entry
			// for that id is looked up in the advanced fuses array.
			for (Node controlNode : parentControl.getChildrenUnmodifiable()) {
				if (controlNode instanceof EnumSettingControl) {

					EnumSettingControl enumNode = (EnumSettingControl) controlNode;
					String fuseWordId = enumNode.getEnumSetting().getCurrentValue();
					ArraySetting fuseArray = EfuseControllerUtils.getAdvancedFusesArray();

					if (fuseArray != null) {
						AdvancedFuseSetting advancedFuseWord = fuseArray
								.getAdvancedFuseSettingByFuseWordId(fuseWordId);

						if (advancedFuseWord != null) {

							IEfuseMcu mcu = EfuseController.getInstance().getEfuseMcu();
							// The entry is removed straight from the array's settings list. The
							// fuse word is then reset to its defaults and its storage updated, so
							// the row's value no longer applies.
							fuseArray.getSettings().remove(advancedFuseWord);
							isLinkedFuse = true;

							FuseWord fuseWord = EfuseUtils.getFuseWordByID(mcu.getAllFuseWords(), fuseWordId);

							if (fuseWord != null) {
								EfuseControllerUtils.resetFuseWordAndComponentsToDefault(fuseWord);
								StorageEfuseUtils.updateStorageForAdvancedFuseWord(buttonSettingControl,
										fuseWordId);

								if (integerControl != null) {
									integerControl.checkSynchronizationBetweenModesForFuseWords();
								}

							}
							// Expressions are recomputed for the whole MCU even when the id
							// matched no fuse word of the MCU.
							EfuseControllerUtils.computeAllGuiComponentsExpressions(mcu);
						} else {
							// With no entry under the selected id, the row is treated as a custom
							// fuse whose entry is keyed by the enum's parent id. That entry is
							// only removed, with no reset of fuse words.
							ABaseUIComponentSetting parent = enumNode.getEnumSetting().getParent();
							if (parent != null) {
								String customFuseToRemove = parent.getId();
								AdvancedFuseSetting advancedFuseSetting = fuseArray
										.getAdvancedFuseSettingByFuseWordId(customFuseToRemove);
								if (advancedFuseSetting != null) {
									fuseArray.getSettings().remove(advancedFuseSetting);
									isLinkedFuse = true;
								}
							}
						}
					}
				}
			}

			// Disposal and the array-size refresh run once after all enum controls of the row were
			// handled, and only if some entry was removed.
			if (isLinkedFuse) {
				if (parentControl instanceof IDisposable) {
					((IDisposable) parentControl).dispose();
				}
			}

			if (isLinkedFuse && parentControl.getParent() instanceof ArraySettingControl) {
				((ArraySettingControl) parentControl.getParent()).refreshArraySize();
			}
		}
	}

	/**
	 * Updates address and value when the selection from enum setting it is
	 * modified.
	 *
	 * @param enumSettingControl
	 *            selected enum setting component
	 * @param oldValue
	 *            oldValue of combo box
	 * @param selection
	 *            selected fuse word id from combo box
	 * @param action
	 *            custom action set to enum setting component
	 */
	public static void executeUpdateDependentNodesAction(EnumSettingControl enumSettingControl,
			@Nullable String oldValue, String selection, String action) {

		Matcher updateDependentSettings = UPDATE_DEPENDENT_SETTINGS_REGEX.matcher(action);
		EfuseEnumSetting enumSetting = enumSettingControl.getEnumSetting();
		// Group 2 must hold two comma-separated ids, the address setting first and the value
		// setting second, for example "updateDependentSettings(addr,val)".
		if (updateDependentSettings.find() && updateDependentSettings.groupCount() == 2) {

			AdvancedFuseSetting fuseToPopulate = null;
			ArraySetting advancedFusesArray = EfuseControllerUtils.getAdvancedFusesArray();

			if (advancedFusesArray != null) {
				AdvancedFuseSetting advancedFuseWord = advancedFusesArray
						.getAdvancedFuseSettingByFuseWordId(selection);
				// When the newly selected fuse word already has an entry, either the entries with
				// custom ids are removed or, if there are none, the selection's own entry is
				// removed. The selection's entry is kept when custom-id entries were removed.
				if (advancedFuseWord != null) {
					boolean hasNodesRemoved = advancedFusesArray.removeAdvancedFuseWordsWithCustomId();
					if (!hasNodesRemoved) {
						advancedFusesArray.removeAdvancedFuseWithFuseWordId(selection);
					}
				}
			}

			// A null oldValue means the row had no fuse word yet. Its entry is then found by the
			// enum's parent id, as in the custom-fuse branch of executeRemoveFuseWordAction.
			if (oldValue == null) {

				if (advancedFusesArray != null) {
					for (AdvancedFuseSetting advancedFuse : advancedFusesArray.getSettings()) {
						ABaseUIComponentSetting parent = enumSetting.getParent();
						if (parent != null && parent.getId().equals(advancedFuse.getFuseWordId())) {
							fuseToPopulate = advancedFuse;
							break;
						}
					}
				}

			} else if (advancedFusesArray != null) {
				// For a previous selection, its entry is reused for the new fuse word. The
				// previous fuse word's component is set to "0x0" and reset to defaults, and its
				// storage is updated.
				fuseToPopulate = advancedFusesArray.getAdvancedFuseSettingByFuseWordId(oldValue);
				IEfuseMcu mcu = EfuseController.getInstance().getEfuseMcu();
				FuseWord fuseWord = EfuseUtils.getFuseWordByID(mcu.getAllFuseWords(), oldValue);

				if(fuseWord != null)
				{
					ABaseUIComponentSetting fuseWordUIComponent = EfuseUtils.getComponentSettingByFuseWord(mcu, fuseWord.getXmlSetting().getId());

					if(fuseWordUIComponent != null)
					{
						fuseWordUIComponent.setCurrentValue("0x" + Long.toHexString(0));
					}

					EfuseControllerUtils.resetFuseWordAndComponentsToDefault(fuseWord);
					StorageEfuseUtils.updateStorageForAdvancedFuseWord(enumSettingControl, fuseWord.getXmlSetting().getId());

					String valueExpr = fuseWord.getXmlSetting().getValueExpression();

					// The first space-separated token of the value expression names a field, and
					// that field's own value expression is evaluated and written back in hex. An
					// expression "abc rest" refers to field "abc".
					if (!valueExpr.isEmpty()) {
						String[] valueExpressionParams = valueExpr.split("\\ "); // NOSONAR
						String fieldId = valueExpressionParams[0];
						ABaseUIComponentSetting componentSetting = EfuseControllerUtils
								.getUIComponentSettingById(fieldId);

						if (componentSetting != null) {
							String componentValueExpr = componentSetting.getValueExpression();
							EfuseControllerUtils.setUIComponentValue(componentSetting,
									"0x" + Long.toHexString(EfuseExpressions.getLongValueFromExpression(componentValueExpr)));
						}
					}
				}
			}

			if (fuseToPopulate != null) {
				// The reused entry is moved to the new fuse word before its address and value
				// fields are filled.
				fuseToPopulate.setFuseWordId(selection);
				EfuseStructSetting uiStructSetting = fuseToPopulate.getUiComponent();
				String dependentNodesIdentifiers = updateDependentSettings.group(2);
				IEfuseMcu selectedMcu = EfuseController.getInstance().getEfuseMcu();

				if (dependentNodesIdentifiers != null) {
					// The ids are not trimmed, and anything other than exactly two ids leaves the
					// fields unchanged.
					String[] dependentNodes = dependentNodesIdentifiers.split("\\,"); // NOSONAR
					FuseWord selectedFuseWord = EfuseUtils.getFuseWordByID(selectedMcu.getAllFuseWords(), selection);

					if (dependentNodes.length == 2 && selectedFuseWord != null) {
						EfuseIntegerSetting address = uiStructSetting.getIntegerSettingById(dependentNodes[0]);
						EfuseIntegerSetting value = uiStructSetting.getIntegerSettingById(dependentNodes[1]);

						if (address != null && value != null) {
                            // Long.toHexString gives lowercase digits with no padding, so address
                            // 16 becomes "0x10" and value 255 becomes "0xff". A negative value
                            // becomes 16 hex digits in two's complement.
                            long longAddress = EfuseControllerUtils.getDefaultFuseWordAddress(selectedFuseWord);
							long longValue = selectedFuseWord.getValueToWrite();

							address.setCurrentValue("0x" + Long.toHexString(longAddress));
							value.setCurrentValue("0x" + Long.toHexString(longValue));
						}
					}
				}
			}
		}
	}

	/**
	 * Sets the boolean setting named in the action to the given value.
	 * 
	 * @param action
	 *            action type
	 * @param value
	 *            field value
	 */
	public static void executeSyncAction(String action, String value) {
		IEfuseMcu mcu = EfuseController.getInstance().getEfuseMcu();
		Matcher syncMatcher = SYNC_REGEX.matcher(action);

		if (syncMatcher.find() && syncMatcher.groupCount() == 2) {

			// The whole text between the parentheses is the setting id, for example
			// "sync(enableX)" targets "enableX".
			String settingIdToSync = syncMatcher.group(2);

			// The loop does not stop at the first match, so every boolean setting with that id is
			// set. Settings with that id but another type are left alone.
			for (EfuseEntity efuseEntity : mcu.getAllEfuseEntities()) {

				ABaseUIComponentSetting setting = efuseEntity.getUIComponentSetting();

				if (setting.getId().equals(settingIdToSync) && setting instanceof EfuseBoolSetting) {

					// Only the exact, case-sensitive string "true" gives "0x1"; any other value,
					// including "TRUE", gives "0x0".
					EfuseControllerUtils.setUIComponentValue(setting,

							value.equals("true")

									? "0x" + Long.toHexString(1)

									: "0x" + Long.toHexString(0));
				}
			}
		}
	}

}
