// Stand-in for the Sirius properties model's ControlDescription (no registry serves Sirius).
package org.eclipse.sirius.properties;

public interface ControlDescription extends AbstractControlDescription {
}
