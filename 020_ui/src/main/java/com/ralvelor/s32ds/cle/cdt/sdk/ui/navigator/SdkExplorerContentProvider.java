/*
 * Supplies the tree contents of a navigator view for a C project and the SDKs attached to it. The
 * tree runs from the project to its top-level SDKs, then to module descriptors or grouped header
 * folders, then to headers and finally to the C model elements inside them. `inputChanged` must
 * run first, because every SDK-level lookup reads the stored project. Include references that lie
 * under an SDK path are grouped by their first segment below that path into wrapper nodes. These
 * wrappers are cached in `extRefMap`, so repeated expansions return the same node objects.
 */
package com.ralvelor.s32ds.cle.cdt.sdk.ui.navigator;

import com.ralvelor.s32ds.cle.cdt.project.configuration.core.ProjectConfigurationUtils;
import com.ralvelor.s32ds.cle.cdt.sdk.core.attach.SdkAttachDataHelper;
import com.ralvelor.s32ds.cle.cdt.sdk.core.filtering.ProjectCompatibleSdksFilter;
import com.ralvelor.s32ds.cle.cdt.sdk.core.module.SdkModulesHelper;
import com.ralvelor.s32ds.cle.cdt.sdk.ui.internal.navigator.SdkUiNavigatorActivator;
import com.ralvelor.s32ds.cle.ide.sdk.core.resource.SdkProjectResourcesUtils;
import com.ralvelor.s32ds.cle.runtime.sdk.registry.SdkDescriptor;
import com.ralvelor.s32ds.cle.runtime.sdk.registry.core.SdkDescriptors;
import com.ralvelor.s32ds.cle.runtime.sdk.registry.core.environment.EnvironmentSdkCore;
import com.ralvelor.s32ds.cle.runtime.sdk.registry.core.module.ModuleSdkDescriptors;
import com.ralvelor.s32ds.cle.runtime.sdk.registry.core.resource.ResourceSdkCore;
import com.ralvelor.s32ds.cle.runtime.sdk.registry.core.resource.ResourceSdkDescriptors;
import com.ralvelor.s32ds.cle.runtime.sdk.registry.module.ModuleSdkDescriptor;
import com.ralvelor.s32ds.cle.runtime.sdk.registry.resource.ResourceSdkDescriptor;
import com.ralvelor.s32ds.cle.runtime.sdk.registry.resource.ResourceSdkKind;

import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.PathMatcher;
import java.nio.file.Paths;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import org.eclipse.cdt.core.model.CModelException;
import org.eclipse.cdt.core.model.ICElement;
import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.cdt.core.model.IIncludeReference;
import org.eclipse.cdt.core.model.IMethodDeclaration;
import org.eclipse.cdt.core.model.IParent;
import org.eclipse.cdt.core.model.ITranslationUnit;
import org.eclipse.cdt.core.parser.ast.ASTAccessVisibility;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

@SuppressWarnings("PMD")
public class SdkExplorerContentProvider implements ITreeContentProvider
{

	/**
	 * Cache key that pairs a base path with an include reference. Both fields take part in
	 * equality and the hash, so the same reference under two bases gets two wrappers. `hashCode`
	 * dereferences both fields, so neither may be null.
	 */
	static class RefKey
	{
		final IPath base;
		final IIncludeReference ref;

		public static RefKey create(IPath base, IIncludeReference ref)
		{
			return new RefKey(base, ref);
		}

		RefKey(IPath base, IIncludeReference ref)
		{
			this.base = base;
			this.ref = ref;
		}

		@Override
		public int hashCode()
		{
			return 31 * base.hashCode() + 13 * ref.hashCode();
		}

		@Override
		public boolean equals(Object obj)
		{
			if ( ! (obj instanceof RefKey)) {
				return false;
			}

			if (obj == this) {
				return true;
			}

			RefKey other = (RefKey) obj;
			if (base.equals(other.base) && ref.equals(other.ref)) {
				return true;
			}

			return false;
		}
	}

	private final static Object[] EMPTY = new Object[0];

	/**
	 * Null until `inputChanged` runs; the SDK expansion and header matching read it.
	 */
	private ICProject project;

	/**
	 * Strategy for `getRefChildren`: `acceptRef` picks children to expand as nested references,
	 * `accept` picks children shown as they are, and `create` supplies the wrapper.
	 */
	interface IRefWrapper<R extends IParent & ICElement>
	{
		R create(IPath base, ICElement parent);

		boolean acceptRef(ICElement ref);

		boolean accept(ICElement element);
	}

	interface IExtendedInculdeReferenceCreator
	{
		IExtendedIncludeReference create(IPath base, IIncludeReference ref);
	}

	/**
	 * Entries are only added through `computeIfAbsent`, so a wrapper built once is returned again
	 * for the same key on every later expansion.
	 */
	private final Map<RefKey, IExtendedIncludeReference> extRefMap = new HashMap<>();

	@Override
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
	{
		// The input must be an `ICProject`; any other object makes this cast throw.
		project = (ICProject) newInput;
	}

	@Override
	public Object getParent(Object element)
	{
		return null;
	}

	@Override
	public Object[] getElements(Object inputElement)
	{
		return getChildren(inputElement);
	}

	@Override
	public Object[] getChildren(Object parentElement)
	{
		// The checks run in order and the first match wins. Elements matching none of them have no
		// children.
		if (parentElement instanceof ICProject) {
			return getProjectChildElements((ICProject) parentElement);
		}
		if (parentElement instanceof SdkDescriptor) {
			return getSdkNodeChildElements((SdkDescriptor) parentElement);
		}
		if (parentElement instanceof ModuleSdkDescriptor) {
			// An unknown module id yields a null descriptor, which `getICElements` turns into an
			// empty list.
			SdkDescriptor refSdkDescriptor = SdkDescriptors.getSdkDescriptor(((ModuleSdkDescriptor) parentElement).getModuleSdkId());
			return sortToArray(new ArrayList<>(getICElements(refSdkDescriptor)));
		}
		if (parentElement instanceof ExtendedIncludeRef) {
			return getIncRefChildren((IExtendedIncludeReference) parentElement);
		}

		if (parentElement instanceof IParent) {
			return getICElements((IParent) parentElement);
		}

		return EMPTY;
	}

	/**
	 * Drops every attached SDK that another attached SDK references as a module, so a module SDK
	 * appears only under its parent. For example, with A and B attached and A referencing B, only
	 * A is returned.
	 */
	private static Object[] getProjectChildElements(ICProject icProject)
	{
		List<SdkDescriptor> attachedSdks = SdkAttachDataHelper.getSdksAttachedToProject(icProject.getProject(), false);
		List<SdkDescriptor> grouppedSdks = new ArrayList<>(attachedSdks);

		attachedSdks.stream().forEach(sdk -> grouppedSdks.removeAll(SdkModulesHelper.getRefModulesSdksDescriptors(sdk.getId())));

		return grouppedSdks.toArray();
	}

	/**
	 * Returns nothing unless the project is accessible and has a default configuration. An SDK
	 * with module descriptors shows its compatible referenced modules; any other SDK shows its
	 * grouped header elements.
	 */
	private Object[] getSdkNodeChildElements(SdkDescriptor sdkDescriptor)
	{
		IProject iProject = project.getProject();
		if (iProject.isAccessible()) {
			IConfiguration defaultConfig = ProjectConfigurationUtils.getDefaultConfiguration(iProject);
			if (defaultConfig != null) {
				List<Object> children = new ArrayList<>();
				List<ModuleSdkDescriptor> modules = ModuleSdkDescriptors.getModuleSdkDescriptorsBySdkId(sdkDescriptor.getId());
				if ( !modules.isEmpty()) {
					children.addAll(SdkModulesHelper.getRefModulesDescriptors(sdkDescriptor.getId(),
							new ProjectCompatibleSdksFilter(iProject)));
				}
				else {
					children.addAll(getICElements(sdkDescriptor));
				}

				return children.toArray();
			}
		}
		return new Object[0];
	}

	/**
	 * Returns an empty list when the project is inaccessible, the descriptor is null, there is no
	 * default toolchain, or no include reference holds an SDK header.
	 */
	private List<ICElement> getICElements(SdkDescriptor sdkDescriptor)
	{
		IProject iProject = project.getProject();
		if (iProject.isAccessible() && sdkDescriptor != null) {
			String defaultToolChainId = ProjectConfigurationUtils.getDefaultToolChainId(project.getProject());
			if (defaultToolChainId == null) {
				return Collections.emptyList();
			}

			List<ICElement> children = new ArrayList<>();
			String sdkId = sdkDescriptor.getId();
			List<IPath> headers = getSdkHeaders(sdkId);
			IPath sdkBasePath = EnvironmentSdkCore.getResolvedSdkPath(sdkId);
			try {
				List<IIncludeReference> sdkIncRefs = Arrays.stream(project.getIncludeReferences())
						.filter(incRef -> isSelectedInSDK(incRef, headers, sdkDescriptor)).collect(Collectors.toList());
				if (sdkIncRefs.isEmpty()) {
					return Collections.emptyList();
				}

				Map<String, IExtendedIncludeReference> segments = new HashMap<>();

				for (IIncludeReference ref : sdkIncRefs) {
					// The creator goes through `extRefMap`, so grouping nodes keep their identity
					// across calls.
					IExtendedInculdeReferenceCreator creator = (basePath, includeRef) -> extRefMap.computeIfAbsent(RefKey.create(basePath, includeRef),
							k -> new ExtendedIncludeRef(basePath, includeRef));
					processIncludeReference(ref, sdkBasePath, children, segments, headers, creator);
				}
			} catch (CModelException e) {
				SdkUiNavigatorActivator.getInstance().logError("C Model Exception", e);
			}

			return Arrays.asList(sortToArray(children));
		}
		return Collections.emptyList();
	}

	private static List<IPath> getSdkHeaders(String sdkId)
	{
		return ResourceSdkDescriptors.getResourceSdkDescriptorsBySdkId(sdkId).stream()
				.filter(resource -> ResourceSdkKind.HEADER_FOLDER == resource.getKind()
				|| ResourceSdkKind.HEADER_FILE == resource.getKind()).map(resource -> Path.fromOSString(resource.getPath()))
				.collect(Collectors.toList());
	}

	/**
	 * Gathers children kind by kind. If a model call fails, the kinds collected before it are
	 * still returned.
	 */
	private Object[] getICElements(IParent parent)
	{
		List<ICElement> children = new ArrayList<>();

		try {
			// element kinds are collected in the order they are shown
			children.addAll(parent.getChildrenOfType(79));
			children.addAll(parent.getChildrenOfType(61));
			children.addAll(parent.getChildrenOfType(65));
			children.addAll(parent.getChildrenOfType(83));
			children.addAll(parent.getChildrenOfType(82));

			// methods: only public ones that are neither constructors nor destructors
			List<ICElement> methods = parent.getChildrenOfType(70);
			methods.addAll(parent.getChildrenOfType(71));
			for (ICElement m : methods) {
				// The cast assumes every element of these two kinds is a method declaration.
				IMethodDeclaration md = (IMethodDeclaration) m;
				if ( !md.isConstructor() && !md.isDestructor() && md.getVisibility() == ASTAccessVisibility.PUBLIC) {
					children.add(md);
				}
			}

			children.addAll(parent.getChildrenOfType(74));
			children.addAll(parent.getChildrenOfType(73));
			children.addAll(parent.getChildrenOfType(89));
			children.addAll(parent.getChildrenOfType(88));
			children.addAll(parent.getChildrenOfType(63));
			children.addAll(parent.getChildrenOfType(81));
		} catch (CModelException e) {
			SdkUiNavigatorActivator.getInstance().logError("C Model Exception", e);
		}

		return children.toArray();
	}

	/**
	 * A translation unit matches when any header path covers it. An include reference matches when
	 * any direct translation-unit child matches. Any other element, or a model failure, counts as
	 * no match.
	 */
	private boolean isSelectedInSDK(ICElement element, List<IPath> headers, SdkDescriptor sdk)
	{
		boolean isMatched = false;
		if (element instanceof ITranslationUnit) {
			isMatched = headers.stream().anyMatch(h -> isHeaderMatched(h, ((ITranslationUnit) element).getPath(), sdk));
		}

		else if (element instanceof IIncludeReference) {
			IIncludeReference ir = (IIncludeReference) element;

			try {
				for (ICElement child : ir.getChildren()) {
					if (child instanceof ITranslationUnit) {
						isMatched = isSelectedInSDK(child, headers, sdk);
						if (isMatched) {
							break;
						}
					}
				}
			} catch (CModelException e) { // ignored
			}
		}

		return isMatched;
	}

	private boolean isHeaderMatched(IPath headerFilePath, IPath includeRefElementPath, SdkDescriptor sdk)
	{
		// First tests the declared header path as a prefix. If that fails, it maps the declaration
		// to its target resource in the project and tests that resource's filesystem location
		// instead. For example, a declared `include` is no prefix of `/w/sdk/include/a.h`, but a
		// target location of `/w/sdk/include` is.
		boolean isMatched = headerFilePath.isPrefixOf(includeRefElementPath);
		if ( ! isMatched) {
			// Looks for the header descriptor whose path string equals this header path's OS
			// string.
			Optional<ResourceSdkDescriptor> optional = ResourceSdkDescriptors.getResourceSdkDescriptorsBySdkId(sdk.getId()).stream()
					.filter(r -> (ResourceSdkKind.HEADER_FOLDER == r.getKind()
					|| ResourceSdkKind.HEADER_FILE == r.getKind()) && headerFilePath.toOSString().equals(r.getPath()))
					.findFirst();

			if (optional.isPresent()) {
				IResource targetResource = SdkProjectResourcesUtils.getTargetResource(optional.get(), sdk, project.getProject(), null);
				if (targetResource != null) {
					IPath location = targetResource.getLocation();
					if (location != null) {
						IPath targetFilePath = Path.fromOSString(location.toOSString());
						isMatched = targetFilePath.isPrefixOf(includeRefElementPath);
					}
				}
			}
		}
		return isMatched;
	}

	@Override
	public boolean hasChildren(Object element)
	{
		// Builds the whole child array, including any file-tree walks done by `contains`, only to
		// test whether it is empty.
		if (getChildren(element).length > 0) {
			return true;
		}
		return false;
	}

	/**
	 * Shows nested include references only when their directory tree holds a file accepted by the
	 * header matcher, and header translation units directly; every other child is dropped.
	 */
	private ICElement[] getIncRefChildren(IIncludeReference incRef)

	{
		return getRefChildren(incRef, new IRefWrapper<IIncludeReference>()
		{
			@Override
			public IIncludeReference create(IPath base, ICElement parent)
			{
				final IIncludeReference ref = (IIncludeReference) parent;
				final RefKey key = RefKey.create(base, ref);

				return extRefMap.computeIfAbsent(key, s -> {
					return new ExtendedIncludeRef(base, ref);
				});
			}

			@Override
			public boolean acceptRef(ICElement ref)
			{
				if (ref instanceof ExtendedIncludeRef) {
					if (contains(ref, ResourceSdkCore.headerFilesMatcher)) {
						return true;
					}
				}
				return false;
			}

			@Override
			public boolean accept(ICElement element)
			{
				if (element instanceof ITranslationUnit && ((ITranslationUnit) element).isHeaderUnit()) {
					return true;
				}
				return false;
			}
		});
	}

	/**
	 * Nested references are grouped under the base reference's own path with an empty header list.
	 * As a result, a nested reference whose path equals that base contributes no children.
	 */
	private <R extends IParent & ICElement> ICElement[] getRefChildren(R baseRef, IRefWrapper<R> wrapper)
	{
		List<ICElement> refChildren = new ArrayList<>();
		try {
			IPath path = ((ICElement) baseRef).getPath();
			Map<String, IExtendedIncludeReference> segments = new HashMap<>();

			for (ICElement element : baseRef.getChildren()) {
				if (wrapper.acceptRef(element)) {
					IIncludeReference ref = ((IExtendedIncludeReference) element).get();
					// The cast holds because `acceptRef` passes only `ExtendedIncludeRef`
					// instances.
					processIncludeReference(ref, path, refChildren, segments, Collections.emptyList(), (aPath, aRef) -> (IExtendedIncludeReference) wrapper.create(aPath, aRef));
				}
				else if (wrapper.accept(element)) {
					refChildren.add(element);
				}
			}
		} catch (CModelException e) {
			SdkUiNavigatorActivator.getInstance().logError("C Model Exception", e);
		}

		return sortToArray(refChildren);
	}

	/**
	 * Walks the tree under the element's path and stops at the first file the matcher accepts.
	 * Only files are tested, never directories. An I/O failure is logged, and the result is
	 * whatever was found before it.
	 */
	private <T extends ICElement> boolean contains(T ref, java.nio.file.PathMatcher matcher)
	{
		// A one-element array lets the anonymous visitor set the result.
		final boolean[] found = new boolean[1];

		java.nio.file.Path root = Paths.get(ref.getPath().toOSString());
		try {
			Files.walkFileTree(root, new SimpleFileVisitor<java.nio.file.Path>()
			{
				@Override
				public FileVisitResult visitFile(java.nio.file.Path file, BasicFileAttributes attrs) throws IOException
				{
					if (matcher.matches(file)) {
						found[0] = true;
						return FileVisitResult.TERMINATE;
					}
					return FileVisitResult.CONTINUE;
				}
			});
		} catch (IOException e) {
			SdkUiNavigatorActivator.getInstance().logError("IO Exception", e);
		}

		return found[0];
	}

	/**
	 * Sorts the list in place: directories come first, then each group is ordered by path string.
	 * For example, `/sdk/inc` (a directory) comes before `/sdk/a.h`, which comes before
	 * `/sdk/b.h`. The directory test reads the filesystem at sort time.
	 */
	private ICElement[] sortToArray(List<ICElement> list)
	{
		if ( !list.isEmpty()) {
			Collections.sort(list, (o1, o2) ->
			{
				boolean isDir1 = o1.getPath().toFile().isDirectory();
				boolean isDir2 = o2.getPath().toFile().isDirectory();
				String path1 = o1.getPath().toString();
				String path2 = o2.getPath().toString();
				if (isDir1 && isDir2 || ((isDir1 == false) && (isDir2 == false))) {
					return path1.compareTo(path2);
				}
				else {
					return isDir1 ? -1 : 1;
				}
			});
		}
		return list.toArray(new ICElement[list.size()]);
	}

	/**
	 * Groups a reference under the first segment of its path relative to `sdkPath`. For example,
	 * with `sdkPath` `/sdk` and a reference `/sdk/inc/drv`, the segment is `inc`. The first
	 * reference seen for a segment creates and lists that group's node, so the order of the
	 * references decides which one backs the node.
	 */
	private void processIncludeReference(IIncludeReference ref, IPath sdkPath, List<ICElement> children,
			Map<String, IExtendedIncludeReference> segments, List<IPath> headers, IExtendedInculdeReferenceCreator creator) throws CModelException
	{

		IPath includeReferencePath = ref.getPath();
		if (includeReferencePath.equals(sdkPath)) { // include ref is sdk
			// When the reference is the SDK root itself, only its children whose paths are listed
			// among the headers are added; the set drops duplicates.
			children.addAll(Arrays.stream(getIncRefChildren(ref)).filter(incRefChild -> headers.contains(incRefChild.getPath()))
					.collect(Collectors.toSet()));
			return;
		}

		// skip includes not in sdk
		if (!sdkPath.isPrefixOf(includeReferencePath)) {
			return;
		}

		String first = includeReferencePath.makeRelativeTo(sdkPath).segment(0);

		if ( !segments.containsKey(first)) {
			IExtendedIncludeReference extRef = creator.create(sdkPath, ref);
			segments.put(first, extRef);
			children.add(extRef);
		}

		IExtendedIncludeReference extRef = segments.get(first);
		IPath parent = extRef.getPath();

		// A reference whose path equals the group node's path merges its children into that node;
		// any other reference becomes a nested wrapper based at the node's path.
		if (includeReferencePath.equals(parent)) {
			extRef.addAll(ref.getChildren());
		}
		else {
			IExtendedIncludeReference child = creator.create(parent, ref);
			extRef.add(child);
		}
	}
}
