// Stand-in for CDT DSF's DsfRunnable: a task meant to run on a DSF executor.
package org.eclipse.cdt.dsf.concurrent;

public abstract class DsfRunnable implements Runnable {
}
