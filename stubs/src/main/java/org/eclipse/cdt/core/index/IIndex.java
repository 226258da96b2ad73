// Stand-in for CDT's IIndex: the index of names a syntax tree can be resolved against. The parts
// only pass "no index" (null), so it declares no member.
package org.eclipse.cdt.core.index;

public interface IIndex {
}
