// Stand-in for the Sirius tool model's factory (no registry serves Sirius).
package org.eclipse.sirius.viewpoint.description.tool;

import org.eclipse.emf.ecore.EFactory;
import org.eclipse.sirius.viewpoint.description.tool.impl.ToolFactoryImpl;

public interface ToolFactory extends EFactory {

	ToolFactory eINSTANCE = ToolFactoryImpl.init();

	InitialOperation createInitialOperation();

	SetValue createSetValue();
}
