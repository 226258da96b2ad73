/*
 * Reacts to edits in a file path text field by checking whether the typed path names an existing
 * file, then updating the parameter model, the field's error look and the selected script config's
 * invalid set. It acts only when the field's grandparent is a FileParamView holding a
 * VScriptFileParamValue, the field carries a ControlDecoration, and the validation model, param
 * view, selected script config and size control all exist. An existing path is stored, and its
 * length is shown in the size control through setFileSize. A missing path blanks the model and
 * marks the parameter invalid. Each handled edit ends with a revalidation of the selected script
 * config.
 */
package com.ralvelor.swtools.mem.validation.listeners;

import com.ralvelor.swtools.mem.validation.Messages;
import com.ralvelor.swtools.mem.validation.model.VPresentationModel;
import com.ralvelor.swtools.mem.validation.model.presenter.ValidationPresentationModel;
import com.ralvelor.swtools.mem.validation.model.scripts.VScriptConfig;
import com.ralvelor.swtools.mem.validation.model.scripts.VScriptFileParamValue;
import com.ralvelor.swtools.mem.validation.ui.CustomText;
import com.ralvelor.swtools.mem.validation.ui.FileParamView;
import com.ralvelor.swtools.mem.validation.ui.VScriptParamsView;
import com.ralvelor.swtools.utils.resources.ToolsColors;

import java.io.File;

import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

public class FilePathParamListener implements ModifyListener {

	VPresentationModel data;

	public FilePathParamListener(VPresentationModel data) {
		this.data = data;
	}

	/**
	 * Writes the file length into the size control, scaled to the largest unit it exceeds and
	 * truncated; for example, 3,500,000 bytes is above 1,048,576, so it shows 3 with the MB unit.
	 * Controls other than CustomText are left untouched.
	 */
	static void setFileSize(Control sizeBox, File pathFile) {

		if (sizeBox instanceof CustomText) {
			CustomText customText = (CustomText) sizeBox;

			long fileSize = pathFile.length();

			String multiplier = null;
			long valueInMultiplier;

			// The thresholds are strictly greater-than, so exactly 1,048,576 bytes falls through
			// to KB and shows 1024.
			if (fileSize > (1024 * 1024 * 1024)) {
				valueInMultiplier = fileSize / (1024 * 1024 * 1024);
				multiplier = Messages.UnitGB;
			} else if (fileSize > (1024 * 1024)) {
				valueInMultiplier = fileSize / (1024 * 1024);
				multiplier = Messages.UnitMB;
			} else {
				valueInMultiplier = fileSize / (1024);
				// A non-empty file under 1024 bytes shows 1 KB instead of 0, while a zero-length
				// file still shows 0.
				if (valueInMultiplier == 0 && fileSize > 0)
					valueInMultiplier = 1;
				multiplier = Messages.UnitKB;
			}

			customText.switchState(multiplier);
			customText.setText(String.valueOf(valueInMultiplier));
		}
	}

	@Override
	public void modifyText(ModifyEvent event) {
		Text text = (Text) event.widget;
		String fullPath = text.getText();
		File pathFile = new File(fullPath);

		// The decorator is read from the widget data; if it is absent, the whole edit is ignored.
		Object textData = text.getData("qcs.validation.ddr.widget.decorator");
		Composite textParent = text.getParent();
		if (textParent != null) {
			Composite textGrandParent = textParent.getParent();
			// Relies on the layout placing the text inside a composite that sits inside the
			// FileParamView; any other nesting skips validation.
			if (textGrandParent instanceof FileParamView) {
				FileParamView fileView = (FileParamView) textGrandParent;
				Object fileViewData = fileView.getData("qcs.validation.ddr.model");
				if (fileViewData instanceof VScriptFileParamValue) {
					if (textData instanceof ControlDecoration) {
						VScriptFileParamValue model = (VScriptFileParamValue) fileViewData;
						ControlDecoration ctrlDecorator = (ControlDecoration) textData;

						ValidationPresentationModel validation = data.getValidationModel();
						VScriptParamsView paramView = data.getParamView();
						if (validation != null && paramView != null) {
							VScriptConfig selScriptConfig = data.getSelectedScriptConfig();
							if (selScriptConfig != null) {
								String paramName = model.getParam().getName();
								// Without the size control found by this fixed param id, nothing
								// is validated, not even the path.
								Control sizeBox = paramView.getControlByParamId("app.test_params.size");
								if (sizeBox != null) {
									if (model.isEnabled()) {
										if (pathFile.exists()) {
											model.setPath(fullPath);
											text.setBackground(null);
											ctrlDecorator.hide();
											validation.removeInvalidScriptConfig(selScriptConfig, paramName);
											setFileSize(sizeBox, pathFile);

										} else {
											// The model path is blanked so that a missing file is
											// never kept as the parameter's value.
											model.setPath("");
											text.setBackground(ToolsColors.SwToolsColors
													.getColor("com.ralvelor.swtools.utils.error_BG"));
											ctrlDecorator.show();
											validation.addInvalidScriptConfig(selScriptConfig, paramName);
										}
									} else {
										// A disabled parameter is never counted invalid, whatever
										// path it holds.
										ctrlDecorator.hide();
										text.setBackground(null);
										validation.removeInvalidScriptConfig(selScriptConfig, paramName);
									}

									// Runs after the invalid set was updated, so the overall check
									// sees this parameter's new state.
									data.validateSelectedScriptConfig();

								}
							}
						}
					}
				}
			}
		}

	}

}
