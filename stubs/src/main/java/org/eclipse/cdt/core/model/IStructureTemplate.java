// Stand-in for CDT's IStructureTemplate: a class template.
package org.eclipse.cdt.core.model;

public interface IStructureTemplate extends IStructure, ITemplate {
}
