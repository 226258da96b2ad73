package com.ralvelor.s32ds.cle.ide.internal.ui.wizards.examples;

import com.ralvelor.s32ds.ext.ide.examples.core.IVisualComponent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.jface.viewers.ITreeContentProvider;

/**
 * Tree of the examples: the input is the list of top folders; a folder holds its sub-folders
 * followed by its examples. An example is a leaf, also when it is made of several projects,
 * because it is imported as a whole.
 */
public class ExamplesContentProvider implements ITreeContentProvider {

  @Override
  public Object[] getElements(Object inputElement) {
    if (inputElement instanceof Collection<?>) {
      return ((Collection<?>) inputElement).toArray();
    }
    return getChildren(inputElement);
  }

  @Override
  public Object[] getChildren(Object parentElement) {
    if (parentElement instanceof IVisualComponent) {
      IVisualComponent folder = (IVisualComponent) parentElement;
      List<Object> children = new ArrayList<>();
      if (folder.getGroups() != null) {
        children.addAll(folder.getGroups());
      }
      if (folder.getChildObjects() != null) {
        children.addAll(folder.getChildObjects());
      }
      return children.toArray();
    }
    return new Object[0];
  }

  /**
   * The model keeps no links to parents.
   */
  @Override
  public Object getParent(Object element) {
    return null;
  }

  @Override
  public boolean hasChildren(Object element) {
    return getChildren(element).length > 0;
  }
}
