/*
 * Abstract base for word matches in a file: the parent keeps word, file, offset and length, and
 * subclasses supply the location kind.
 */
package com.ralvelor.s32ds.ext.cdt.refactoring.text;

import com.ralvelor.s32ds.ext.ide.refactoring.text.IdeTextMatch;

import org.eclipse.core.resources.IFile;

public abstract class CdtTextSearchMatch extends IdeTextMatch {
  public CdtTextSearchMatch(String word,
      IFile file, int offset, int length) {
    super(word, file, offset, length);
  }

  public abstract CdtTextLocation getLocation();
}
