// Stand-in for CDT DSF's IDMEvent: a data-model event about one context.
package org.eclipse.cdt.dsf.datamodel;

public interface IDMEvent<V extends IDMContext> {

	V getDMContext();
}
