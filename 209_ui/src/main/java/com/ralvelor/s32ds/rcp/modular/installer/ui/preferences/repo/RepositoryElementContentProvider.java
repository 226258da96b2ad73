/*
 * Supplies a JFace tree viewer with a flat list: a HashSet input yields its elements as top-level
 * items, and every element reports no parent and no children. Changing the input cancels and drops
 * any job held in fetchJob.
 */
package com.ralvelor.s32ds.rcp.modular.installer.ui.preferences.repo;

import com.ralvelor.s32ds.rcp.modular.Repository;

import java.util.HashSet;

import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class RepositoryElementContentProvider implements ITreeContentProvider {


	private Job fetchJob;

	@Override
	public Object[] getElements(Object inputElement) {
		if(inputElement instanceof HashSet<?>) {
			// The cast is not checked at runtime, and toArray returns plain Objects, so elements
			// of any type pass through.
			@SuppressWarnings("unchecked")
			HashSet<Repository> hashSet = (HashSet<Repository>) inputElement;
			return hashSet.toArray();
		}
		return getChildren(inputElement);
	}

	@Override
	public Object[] getChildren(Object parentElement) {
		return new Object[0];
	}

	@Override	
	public void inputChanged(Viewer aViewer, Object oldInput, Object newInput) {
		if(fetchJob != null) {
			fetchJob.cancel();
			fetchJob = null;
		}
	}

	@Override
	public Object getParent(Object element) {
		return null;
	}

	@Override
	public boolean hasChildren(Object element) {
		return false;
	}


}
