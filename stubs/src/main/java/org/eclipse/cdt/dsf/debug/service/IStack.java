// Stand-in for CDT DSF's IStack: the stack-frame service of a session.
package org.eclipse.cdt.dsf.debug.service;

import org.eclipse.cdt.dsf.service.IDsfService;

public interface IStack extends IDsfService {
}
