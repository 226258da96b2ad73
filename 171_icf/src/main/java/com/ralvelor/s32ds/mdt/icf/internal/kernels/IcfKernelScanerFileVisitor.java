package com.ralvelor.s32ds.mdt.icf.internal.kernels;

import com.ralvelor.s32ds.mdt.icf.kernels.IcfKernel;
import com.ralvelor.s32ds.mdt.icf.kernels.IcfKernelType;
import com.ralvelor.s32ds.mdt.icf.kernels.impl.IcfKernelImpl;

import java.io.BufferedReader;
import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.osgi.util.NLS;

/**
 * Performs check if path represents a kernel file
 * 
 */
public class IcfKernelScanerFileVisitor extends SimpleFileVisitor<Path> {

	// Constants

	/**
	 * A limit for number of files inspected. It is used to reduce problems in case
	 * of walking incorrect file path.
	 */
	private static final int FILES_LIMIT = 1000;

	// first segment of the line
	private static final String FIRST_SEGMENT = ".global"; //$NON-NLS-1$

	// last segment of the line
	private static final String LAST_SEGMENT = "_start"; //$NON-NLS-1$

	// pattern to find existence of first and second segments of the same line
	private static final String PATTERN = "^\\" + FIRST_SEGMENT + ".*" + LAST_SEGMENT; //$NON-NLS-1$ //$NON-NLS-2$

	// Fields

	private final MultiStatus status;
	private final Map<IcfKernel, IcfKernel> kernels;
	private final Path path;
	private int fileCounter;

	// Constructors

	public IcfKernelScanerFileVisitor(Path path) {
		this.status = IcfKernelsActivator.getInstance().createMultiStatus();
		this.kernels = new HashMap<>();
		this.path = path;
		this.fileCounter = 0;
	}

	@Override
	public FileVisitResult visitFile(Path pathFile, BasicFileAttributes attr) throws IOException {
		if (!Files.isRegularFile(pathFile)) {
			return FileVisitResult.CONTINUE;
		}
		// Every regular file counts toward the limit, not only kernel files. The 1001st file stops
		// the whole walk, and the kernels found so far are kept.
		fileCounter++;
		if (fileCounter > FILES_LIMIT) {
			status.add(IcfKernelsActivator.getInstance().createWarning(NLS.bind(IcfKernelMessages.IcfKernelScanerFileVisitor_number_exceeded, path)));
			return FileVisitResult.TERMINATE;
		}
		// The name is lower-cased so ".IPUS" and ".Ipuv" match too.
		String name = pathFile.getFileName().toString().toLowerCase();
		IcfKernel kernel = null;
		if (name.endsWith(IcfKernelScaner.IPUS)) {
			kernel = createKernel(pathFile, IcfKernelType.SCALAR);
		} else if (name.endsWith(IcfKernelScaner.IPUV)) {
			kernel = createKernel(pathFile, IcfKernelType.VECTOR);
		}
		if (kernel == null) {
			return FileVisitResult.CONTINUE;
		}
		if (kernels.containsKey(kernel)) {
			IcfKernel original = kernels.get(kernel);
			status.add(IcfKernelScaner.createDublicateKernelStatus(kernel, original));
		} else {
			kernels.put(kernel, kernel);
		}
		return FileVisitResult.CONTINUE;
	}

	public MultiStatus getStatus() {
		return status;
	}

	public Collection<IcfKernel> getKernels() {
		return kernels.keySet();
	}

	private IcfKernel createKernel(Path path, IcfKernelType type) {
		try {
			return new IcfKernelImpl(extractKernelName(path), type, path);
		} catch (CoreException e) {
			// A file whose kernel name cannot be read is reported and skipped, and the walk
			// continues.
			status.add(e.getStatus());
		}
		return null;
	}

	/**
	 * Open the file to find out kernels name specified in file as follow:<br>
	 * <code>.global &lt;kernelName&gt;_start</code>
	 * 
	 * @param path path to the file
	 * @return name of kernel
	 * @throws CoreException if error happens
	 */
	public static String extractKernelName(Path path) throws CoreException {
		// Files.newBufferedReader decodes as UTF-8. Undecodable bytes raise an IOException, which
		// becomes an error status.
		try (BufferedReader br = Files.newBufferedReader(path)) {
			String line;
			while ((line = br.readLine()) != null) {
				// matches needs the whole line to match, so the line must start with ".global" and
				// end with "_start".
				if (line.matches(PATTERN)) {
					// skip the first segment, drop the trailing last segment and trim the separator
					String name = line.substring(FIRST_SEGMENT.length(), line.length() - LAST_SEGMENT.length()).trim();
					// ".global _start" gives an empty name, so the search goes on to later lines.
					if (name != null && !name.isEmpty()) {
						return name;
					}
				}
			}
		} catch (IOException e) {
			IcfKernelsActivator.getInstance().logError("Error parsing kernel file " + path, e);//$NON-NLS-1$
			throw new CoreException(IcfKernelsActivator.getInstance()
					.createError(NLS.bind(IcfKernelMessages.IcfKernelScanerFileVisitor_error_parsing_kernel, path, e.getMessage())));
		}
		// When no usable line is found, this is reported as a warning, not an error.
		throw new CoreException(IcfKernelsActivator.getInstance()
				.createWarning(NLS.bind(IcfKernelMessages.IcfKernelScanerFileVisitor_kernel_definition_not_found, path)));
	}
}
