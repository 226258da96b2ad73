/*
 * Base for a view that hosts a ValidationProblemsTree. createContent builds the tree in the given
 * composite, sizes it to fill the available grid space and stores it in tree. Only then does it
 * ask the validation service, fetched when the object is constructed, to recheck, by which time
 * the tree is already registered as an engine listener.
 */
package com.ralvelor.swtools.validation.engine.ui.internal;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.validation.engine.IValidationService;
import com.ralvelor.swtools.validation.engine.ValidationEngineFactory;

import java.util.logging.Logger;

import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.swt.widgets.Composite;

public class ValidationResultsViewBase {


	static final String PREF_VALIDATION_UI_THRESHOLD = "validation.ui.problem.threshold";

	@Nullable protected ValidationProblemsTree tree;

	final static Logger logger = LogManager.getLogger(ValidationResultsViewBase.class);

	IValidationService validationService = ValidationEngineFactory.getValidationService();

	protected void createContent(Composite composite, MenuManager menuMgr) {
		ValidationProblemsTree treeLoc = new ValidationProblemsTree();
		treeLoc.createPartControl(composite, menuMgr);
		// Layout the viewer
		GridDataFactory.fillDefaults().grab(true, true).applyTo(treeLoc.getTree());
		tree = treeLoc;
		// Runs after the tree has installed its engine listener.
		validationService.recheck();
	}

	public @Nullable ValidationProblemsTree getTree() {
		return tree;
	}
}
