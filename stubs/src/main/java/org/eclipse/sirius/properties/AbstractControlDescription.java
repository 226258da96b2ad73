// Stand-in for the Sirius properties model's AbstractControlDescription (no registry serves
// Sirius): the named, documented base of every control of a properties view description.
package org.eclipse.sirius.properties;

import org.eclipse.sirius.viewpoint.description.DocumentedElement;
import org.eclipse.sirius.viewpoint.description.IdentifiedElement;

public interface AbstractControlDescription extends IdentifiedElement, DocumentedElement {
}
