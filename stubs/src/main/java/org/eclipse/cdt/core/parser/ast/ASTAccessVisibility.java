// Stand-in for CDT's ASTAccessVisibility: C++ member access.
package org.eclipse.cdt.core.parser.ast;

public enum ASTAccessVisibility {
	PUBLIC, PROTECTED, PRIVATE
}
