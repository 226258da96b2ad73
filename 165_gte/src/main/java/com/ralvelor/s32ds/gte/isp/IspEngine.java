/*
 * Named and indexed EMF model element for a processing engine, with lists of input and output
 * ports.
 */
package com.ralvelor.s32ds.gte.isp;

import org.eclipse.emf.common.util.EList;

public interface IspEngine extends NameElement {

	int getEngineIndex();

	void setEngineIndex(int value);

	EList<IspPortIn> getPortIn();

	EList<IspPortOut> getPortOut();
}
