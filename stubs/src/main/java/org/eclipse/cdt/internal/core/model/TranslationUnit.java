// Part of the CDT stand-in: a C/C++ file of the C model. Its text is held in a buffer (read from
// the file, written back by save) and scanned plainly, without a parser: comments, #include and
// #define lines, and function declarations and definitions at file level.
package org.eclipse.cdt.internal.core.model;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.cdt.core.dom.ast.IASTComment;
import org.eclipse.cdt.core.dom.ast.IASTNode;
import org.eclipse.cdt.core.dom.ast.IASTTranslationUnit;
import org.eclipse.cdt.core.index.IIndex;
import org.eclipse.cdt.core.model.CModelException;
import org.eclipse.cdt.core.model.IBuffer;
import org.eclipse.cdt.core.model.ICElement;
import org.eclipse.cdt.core.model.IInclude;
import org.eclipse.cdt.core.model.ISourceRange;
import org.eclipse.cdt.core.model.ISourceReference;
import org.eclipse.cdt.core.model.ITranslationUnit;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;

public final class TranslationUnit extends CElement implements ITranslationUnit {

	/**
	 * Units and headers are recognized only by these fixed extensions, compared
	 * case-insensitively; CDT decides both by the registered C and C++ content types, so file
	 * associations a user adds count there but not here.
	 */
	private static final String[] HEADER_EXTENSIONS = { "h", "hh", "hpp", "hxx", "inc" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
	private static final String[] SOURCE_EXTENSIONS = { "c", "cc", "cpp", "cxx", "c++" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
	private static final Pattern INCLUDE = Pattern.compile("^[ \\t]*#[ \\t]*include[ \\t]*([<\"])([^>\"\\n]+)[>\"]", Pattern.MULTILINE); //$NON-NLS-1$
	private static final Pattern DEFINE = Pattern.compile("^[ \\t]*#[ \\t]*define[ \\t]+([A-Za-z_]\\w*)(\\()?", Pattern.MULTILINE); //$NON-NLS-1$
	private static final Pattern FUNCTION = Pattern.compile(
			"([A-Za-z_][\\w \\t\\n\\*&:<>,]*?[\\s\\*&])([A-Za-z_]\\w*)\\s*\\(([^()]*)\\)\\s*(;|\\{)"); //$NON-NLS-1$

	private final IPath location;
	private Buffer buffer;

	public TranslationUnit(ICElement parent, IPath location) {
		super(parent, location.lastSegment(), C_UNIT);
		this.location = location;
	}

	public static boolean isTranslationUnitName(String name) {
		String extension = extension(name);
		for (String known : HEADER_EXTENSIONS) {
			if (known.equals(extension)) {
				return true;
			}
		}
		for (String known : SOURCE_EXTENSIONS) {
			if (known.equals(extension)) {
				return true;
			}
		}
		return false;
	}

	private static String extension(String name) {
		int dot = name.lastIndexOf('.');
		return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT); //$NON-NLS-1$
	}

	@Override
	public IPath getLocation() {
		return location;
	}

	@Override
	public IPath getPath() {
		IFile file = getFile();
		return file != null ? file.getFullPath() : location;
	}

	@Override
	public IResource getResource() {
		return getFile();
	}

	/** The workspace file at the location; none outside a running workspace. */
	private IFile getFile() {
		return ResourcesPlugin.getPlugin() == null ? null : ResourcesPlugin.getWorkspace().getRoot().getFileForLocation(location);
	}

	@Override
	public boolean exists() {
		return location.toFile().isFile();
	}

	@Override
	public boolean isHeaderUnit() {
		String extension = extension(location.lastSegment());
		for (String known : HEADER_EXTENSIONS) {
			if (known.equals(extension)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public ITranslationUnit getTranslationUnit() {
		return this;
	}

	@Override
	public ISourceRange getSourceRange() throws CModelException {
		String contents = getBuffer().getContents();
		return new SourceRange(contents, 0, contents.length());
	}

	@Override
	public boolean isActive() {
		return true;
	}

	@Override
	public synchronized IBuffer getBuffer() throws CModelException {
		if (buffer == null) {
			try {
				// The file is always read as UTF-8, whatever charset the workspace gives it, while
				// CDT reads it with the file's charset.
				buffer = new Buffer(exists() ? Files.readString(location.toFile().toPath(), StandardCharsets.UTF_8) : ""); //$NON-NLS-1$
			} catch (IOException e) {
				throw modelException("Cannot read " + location, e); //$NON-NLS-1$
			}
		}
		return buffer;
	}

	@Override
	public void save(IProgressMonitor monitor, boolean force) throws CModelException {
		String contents = getBuffer().getContents();
		IFile file = getFile();
		try {
			if (file != null && file.exists()) {
				file.setContents(new ByteArrayInputStream(contents.getBytes(StandardCharsets.UTF_8)),
						force ? IResource.FORCE | IResource.KEEP_HISTORY : IResource.KEEP_HISTORY, monitor);
			} else {
				Files.writeString(location.toFile().toPath(), contents, StandardCharsets.UTF_8);
			}
		} catch (CoreException | IOException e) {
			throw modelException("Cannot save " + location, e); //$NON-NLS-1$
		}
	}

	@Override
	public void delete(boolean force, IProgressMonitor monitor) throws CModelException {
		IFile file = getFile();
		try {
			if (file != null && file.exists()) {
				file.delete(force, monitor);
			} else {
				Files.deleteIfExists(location.toFile().toPath());
			}
		} catch (CoreException | IOException e) {
			throw modelException("Cannot delete " + location, e); //$NON-NLS-1$
		}
	}

	@Override
	public ICElement[] getChildren() throws CModelException {
		// Children come from regular expressions over the text with comments and strings blanked,
		// and are only includes, macros and file-level functions; CDT builds them from a parse,
		// which also yields variables, structures, typedefs, namespaces and more.
		String text = getBuffer().getContents();
		String code = blankComments(text, null);
		List<ICElement> children = new ArrayList<>();
		Matcher include = INCLUDE.matcher(code);
		while (include.find()) {
			children.add(new Include(this, include.group(2).trim(), "<".equals(include.group(1)), include.start(), //$NON-NLS-1$
					include.end() - include.start()));
		}
		Matcher define = DEFINE.matcher(code);
		while (define.find()) {
			children.add(new Macro(this, define.group(1), define.group(2) != null, define.start(),
					lineEnd(code, define.start()) - define.start()));
		}
		addFunctions(code, children);
		children.sort((a, b) -> Integer.compare(startOf(a), startOf(b)));
		return children.toArray(new ICElement[0]);
	}

	private static int startOf(ICElement element) {
		return element instanceof SourceElement ? ((SourceElement) element).offset() : 0;
	}

	/** Function declarations and definitions outside any braces and preprocessor lines. */
	private void addFunctions(String code, List<ICElement> children) {
		StringBuilder fileLevel = new StringBuilder(code.length());
		int depth = 0;
		boolean preprocessor = false;
		for (int i = 0; i < code.length(); i++) {
			char c = code.charAt(i);
			if (c == '#' && (i == 0 || code.substring(code.lastIndexOf('\n', i - 1) + 1, i).isBlank())) {
				preprocessor = true;
			}
			if (c == '\n' && (i == 0 || code.charAt(i - 1) != '\\')) {
				preprocessor = false;
			}
			boolean keep = depth == 0 && !preprocessor;
			if (c == '{') {
				depth++;
			} else if (c == '}') {
				depth = Math.max(0, depth - 1);
				keep = false;
			}
			fileLevel.append(keep || c == '\n' ? c : ' ');
		}
		Matcher function = FUNCTION.matcher(fileLevel);
		while (function.find()) {
			String returnType = function.group(1).replaceAll("\\s+", " ").trim(); //$NON-NLS-1$ //$NON-NLS-2$
			if (returnType.isEmpty() || returnType.matches(".*\\b(return|typedef|else|if|while|for|switch)\\b.*")) { //$NON-NLS-1$
				continue;
			}
			returnType = returnType.replaceAll("^(extern|static|inline)\\s+", ""); //$NON-NLS-1$ //$NON-NLS-2$
			String parameters = function.group(3).replaceAll("\\s+", " ").trim(); //$NON-NLS-1$ //$NON-NLS-2$
			String[] types = parameters.isEmpty() ? new String[0] : parameters.split("\\s*,\\s*"); //$NON-NLS-1$
			for (int i = 0; i < types.length; i++) {
				types[i] = parameterType(types[i]);
			}
			int start = function.start(1) + (function.group(1).length() - function.group(1).stripLeading().length());
			children.add(new FunctionDeclaration(this, function.group(2), "{".equals(function.group(4)), returnType, //$NON-NLS-1$
					types, start, function.end() - start));
		}
	}

	/** The type of a parameter declaration: the declaration without its trailing name. */
	private static String parameterType(String declaration) {
		Matcher named = Pattern.compile("^(.*[\\s\\*&])([A-Za-z_]\\w*)(\\s*\\[[^\\]]*\\])?$").matcher(declaration); //$NON-NLS-1$
		if (named.matches() && !named.group(1).isBlank() && !"void".equals(declaration)) { //$NON-NLS-1$
			return (named.group(1).trim() + (named.group(3) != null ? "[]" : "")).replaceAll("\\s+\\*", "*"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		}
		return declaration;
	}

	private static int lineEnd(String text, int from) {
		int end = from;
		while (end < text.length() && (text.charAt(end) != '\n' || text.charAt(end - 1) == '\\')) {
			end++;
		}
		return end;
	}

	/**
	 * The text with comments and string literals replaced by blanks (line breaks kept), so offsets
	 * stay the same; comments found are added to the list when one is given.
	 */
	private static String blankComments(String text, List<int[]> comments) {
		StringBuilder code = new StringBuilder(text);
		int i = 0;
		while (i < text.length()) {
			char c = text.charAt(i);
			char next = i + 1 < text.length() ? text.charAt(i + 1) : 0;
			int end;
			if (c == '/' && next == '/') {
				end = text.indexOf('\n', i);
				end = end < 0 ? text.length() : end;
				if (comments != null) {
					comments.add(new int[] { i, end, 0 });
				}
			} else if (c == '/' && next == '*') {
				end = text.indexOf("*/", i + 2); //$NON-NLS-1$
				end = end < 0 ? text.length() : end + 2;
				if (comments != null) {
					comments.add(new int[] { i, end, 1 });
				}
			} else if (c == '"' || c == '\'') {
				end = i + 1;
				while (end < text.length() && text.charAt(end) != c && text.charAt(end) != '\n') {
					end += text.charAt(end) == '\\' ? 2 : 1;
				}
				end = Math.min(text.length(), end + 1);
				if (text.substring(0, i).matches("(?s).*#[ \\t]*include[ \\t]*$")) { //$NON-NLS-1$
					i = end;
					continue;
				}
			} else {
				i++;
				continue;
			}
			for (int k = i; k < end; k++) {
				if (code.charAt(k) != '\n') {
					code.setCharAt(k, ' ');
				}
			}
			i = end;
		}
		return code.toString();
	}

	@Override
	public List<ICElement> getChildrenOfType(int type) throws CModelException {
		return ofType(getChildren(), type);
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
	public IInclude[] getIncludes() throws CModelException {
		return getChildrenOfType(C_INCLUDE).toArray(new IInclude[0]);
	}

	@Override
	public IInclude createInclude(String name, boolean isStd, ICElement sibling, IProgressMonitor monitor)
			throws CModelException {
		String contents = getBuffer().getContents();
		String line = "#include " + (isStd ? "<" + name + ">" : "\"" + name + "\"") + "\n"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
		int at;
		if (sibling instanceof ISourceReference) {
			at = ((ISourceReference) sibling).getSourceRange().getStartPos();
		} else {
			IInclude[] includes = getIncludes();
			if (includes.length > 0) {
				ISourceRange last = ((ISourceReference) includes[includes.length - 1]).getSourceRange();
				at = lineEnd(contents, last.getStartPos());
				at = at < contents.length() ? at + 1 : at;
				if (at == contents.length() && !contents.endsWith("\n")) { //$NON-NLS-1$
					line = "\n" + line; //$NON-NLS-1$
				}
			} else {
				at = 0;
			}
		}
		getBuffer().setContents(contents.substring(0, at) + line + contents.substring(at));
		int includeStart = line.startsWith("\n") ? at + 1 : at; //$NON-NLS-1$
		for (IInclude include : getIncludes()) {
			if (((ISourceReference) include).getSourceRange().getStartPos() == includeStart) {
				return include;
			}
		}
		throw modelException("Include " + name + " not created", null); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Override
	public IInclude getInclude(String name) throws CModelException {
		for (IInclude include : getIncludes()) {
			if (include.getIncludeName().equals(name)) {
				return include;
			}
		}
		return null;
	}

	@Override
	public IASTTranslationUnit getAST(IIndex index, int style) throws CoreException {
		// The index and style are ignored, so the result is the same as getAST(); CDT parses with
		// them to resolve names through the index and to pick parse options.
		return getAST();
	}

	@Override
	public IASTTranslationUnit getAST() throws CoreException {
		// The tree holds only the comments and one flat node per child element, with none of the
		// declarations, expressions or bindings that CDT's parser gives.
		String text = getBuffer().getContents();
		String fileName = location.toOSString();
		List<int[]> commentRanges = new ArrayList<>();
		blankComments(text, commentRanges);
		IASTComment[] comments = commentRanges.stream()
				.map(range -> new AstNode(fileName, text, range[0], range[1] - range[0], range[2] == 1))
				.toArray(IASTComment[]::new);
		ICElement[] elements = getChildren();
		IASTNode[] children = new IASTNode[elements.length];
		for (int i = 0; i < elements.length; i++) {
			ISourceRange range = ((ISourceReference) elements[i]).getSourceRange();
			children[i] = new AstNode(fileName, text, range.getStartPos(), range.getLength(), false);
		}
		return new AstTranslationUnit(fileName, text, comments, children);
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof TranslationUnit other && other.location.equals(location);
	}

	@Override
	public int hashCode() {
		return location.hashCode();
	}
}
