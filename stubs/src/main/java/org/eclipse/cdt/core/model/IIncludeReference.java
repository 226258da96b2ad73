// Stand-in for CDT's IIncludeReference: an include directory of a project's build settings.
package org.eclipse.cdt.core.model;

public interface IIncludeReference extends ICElement, IParent {
}
