package com.ralvelor.swtools.utils.wizards.exportWizard;

import com.ralvelor.swtools.common.utils.NonNull;

/**
 * 
 * See {@link AExportWizard}
 * 
 * Extension of {@link AExportWizard} for HTML generation  
 *
 */
public abstract class AExportHtmlWizard extends AExportWizard {

	/**
	 * see {@link AExportWizard}
	 * @param exportTitle see {@link AExportWizard} 
	 * @param defaultExportFileName see {@link AExportWizard}
	 * @param toolId see {@link AExportWizard} 
	 */
	public AExportHtmlWizard(@NonNull String exportTitle, @NonNull String defaultExportFileName, @NonNull String toolId){
		super(exportTitle,defaultExportFileName,toolId);
	}

	@Override
	public boolean canFinish(){
		boolean res = super.canFinish();
		
		// Files are generated on every call to canFinish, not only when Finish is pressed.
		GenerationResult generatedFiles = generateFiles();
		
		// A failed generation overrides the superclass result and shows the reason on the main
		// page.
		if(generatedFiles.wasSuccessful == false){
			mainPage.setErrorMessage(generatedFiles.failReason);
			res = false;
		}

		return res;
	}

}
