// Stand-in for the Sirius description model's Viewpoint (no registry serves Sirius): a named set
// of representations that a session can select.
package org.eclipse.sirius.viewpoint.description;

public interface Viewpoint extends IdentifiedElement {
}
