/*
 * Runs automatic resolution of routing errors on the component selected in the MUX view. With no
 * selection the command does nothing.
 */
package com.ralvelor.swtools.mux.handlers;

import com.ralvelor.swtools.core.IComponent;
import com.ralvelor.swtools.core.service.autorouting.AutoRoutingEngine;
import com.ralvelor.swtools.mux.autorouting.AutoRoutingImpl;
import com.ralvelor.swtools.mux.view.FoldableMUXViewCreator;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;

public class AutomaticRoutingHandler extends AbstractHandler
{
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException
	{
		IComponent selectedComponent = FoldableMUXViewCreator.getInstance().getSelectedComponent();
		if (selectedComponent != null)
		{
			// The engine is a local created on each run, so the handler keeps no routing state
			// between invocations.
			AutoRoutingEngine auto = new AutoRoutingImpl(selectedComponent);
			auto.resolveRoutingErrors();
		}

		return null;
	}
}
