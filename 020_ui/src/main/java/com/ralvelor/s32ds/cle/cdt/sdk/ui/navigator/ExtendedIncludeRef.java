package com.ralvelor.s32ds.cle.cdt.sdk.ui.navigator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.eclipse.cdt.core.model.CModelException;
import org.eclipse.cdt.core.model.ICElement;
import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.cdt.core.model.IIncludeReference;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;

/**
 * A folder of the SDK explorer: the first folder below the base path on the way to the wrapped
 * include reference. Its children are the wrapped reference's own children when it stands at the
 * reference's path, else the next folder on that way, plus the elements added to it.
 */
public class ExtendedIncludeRef implements IExtendedIncludeReference {

	private final IPath base;
	private final IIncludeReference ref;
	private final IPath path;
	private final List<ICElement> added = new ArrayList<>();

	public ExtendedIncludeRef(IPath base, IIncludeReference ref) {
		this.base = base;
		this.ref = ref;
		this.path = base.append(ref.getPath().makeRelativeTo(base).segment(0));
	}

	@Override
	public IIncludeReference get() {
		return ref;
	}

	@Override
	public IPath getRelativePath() {
		return path.makeRelativeTo(base);
	}

	@Override
	public synchronized void add(IExtendedIncludeReference child) {
		added.add(child);
	}

	@Override
	public synchronized void addAll(ICElement[] children) {
		added.addAll(Arrays.asList(wrap(children)));
	}

	/** Sub-folders (include references) below this folder become folders of the explorer too. */
	private ICElement[] wrap(ICElement[] children) {
		return Arrays.stream(children)
				.map(c -> c instanceof IIncludeReference && !(c instanceof IExtendedIncludeReference)
						? new ExtendedIncludeRef(path, (IIncludeReference) c) : c)
				.toArray(ICElement[]::new);
	}

	@Override
	public synchronized ICElement[] getChildren() throws CModelException {
		Map<IPath, ICElement> children = new LinkedHashMap<>();
		ICElement[] own = path.equals(ref.getPath()) ? wrap(ref.getChildren())
				: new ICElement[] { new ExtendedIncludeRef(path, ref) };
		for (ICElement child : own) {
			children.put(child.getPath(), child);
		}
		for (ICElement child : added) {
			children.putIfAbsent(child.getPath(), child);
		}
		return children.values().toArray(new ICElement[0]);
	}

	@Override
	public List<ICElement> getChildrenOfType(int type) throws CModelException {
		return Arrays.stream(getChildren()).filter(c -> c.getElementType() == type).collect(Collectors.toList());
	}

	@Override
	public boolean hasChildren() {
		try {
			return getChildren().length > 0;
		} catch (CModelException e) {
			return false;
		}
	}

	@Override
	public int getElementType() {
		return ref.getElementType();
	}

	@Override
	public String getElementName() {
		return getRelativePath().toString();
	}

	@Override
	public ICElement getParent() {
		return ref.getParent();
	}

	@Override
	public ICProject getCProject() {
		return ref.getCProject();
	}

	@Override
	public IPath getPath() {
		return path;
	}

	@Override
	public IResource getResource() {
		return null;
	}

	@Override
	public boolean exists() {
		return path.toFile().isDirectory();
	}

	@Override
	public <T> T getAdapter(Class<T> adapter) {
		return null;
	}
}
