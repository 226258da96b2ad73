/*
 * Public static entry point for searching a project and scope for a word. It passes every argument
 * unchanged to the internal implementation and returns that implementation's match list, so any
 * CoreException it raises reaches the caller.
 */
package com.ralvelor.s32ds.ext.cdt.refactoring.text;

import com.ralvelor.s32ds.ext.cdt.internal.refactoring.text.CdtTextRefactoringsInternal;
import com.ralvelor.s32ds.ext.ide.refactoring.IdeSearchScope;

import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

public class CdtTextRefactorings {
  public static List<CdtTextSearchMatch> findWord(IProgressMonitor monitor, IProject project, IdeSearchScope scope,
      String word) throws CoreException {
    return CdtTextRefactoringsInternal.findWord(monitor, project, scope, word);
  }
}
