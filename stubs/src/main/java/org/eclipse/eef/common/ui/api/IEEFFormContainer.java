// Stand-in for EEF's IEEFFormContainer (no registry serves EEF): the container of a form, which
// gives its widgets the factory to create their controls with.
package org.eclipse.eef.common.ui.api;

public interface IEEFFormContainer {

	EEFWidgetFactory getWidgetFactory();
}
