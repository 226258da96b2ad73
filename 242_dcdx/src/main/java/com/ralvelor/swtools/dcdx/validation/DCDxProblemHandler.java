/*
 * Opens DCD-x problems from the validation engine. It offers itself as the only open handler for
 * DCDxProblem instances. When invoked, it shows the DCD-x tool and view, then selects the
 * problem's row.
 */
package com.ralvelor.swtools.dcdx.validation;

import com.ralvelor.swtools.common.ui.utils.perspectives.PerspectivesHelper;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.dcdx.controller.Controller;
import com.ralvelor.swtools.validation.engine.IBaseProblem;
import com.ralvelor.swtools.validation.engine.IProblemOpenHandler;
import com.ralvelor.swtools.validation.engine.IProblemOpenProvider;

import java.util.Collection;

import org.eclipse.swt.widgets.Display;

public class DCDxProblemHandler implements IProblemOpenHandler, IProblemOpenProvider
{

	@Override
	public void openProblem(final IBaseProblem problem)
	{

		if (problem instanceof DCDxProblem)
		{
			// Open DCDx Perspective and DCDx view and select the corresponding
			// row if there is any
			openTool("DCDx");
			PerspectivesHelper.showView("com.ralvelor.swtools.dcdx.DCDxView");
			// Row selection is queued with asyncExec so it runs after the view has been shown. Off
			// the UI thread getCurrent returns null and no row is selected. A global problem
			// passes a null row.
			Display display = Display.getCurrent();
			if (display != null)
			{
				display.asyncExec(() -> Controller.getInstance().setSelectedRow(((DCDxProblem) problem).getRow(), this));
			}
		}
	}

	@Override
	public @Nullable String getTargetToolId()
	{
		return "DCDx";
	}

	@Override
	public Collection<IProblemOpenHandler> getOpenHandlers(IBaseProblem problem)
	{
		if (problem instanceof DCDxProblem)
		{
			return CollectionsUtils.asList(this);
		}
		return CollectionsUtils.emptyList();
	}

}
