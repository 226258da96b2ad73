/*
 * Runs as an Eclipse job that checks a root folder and an output folder, walks the root tree to
 * collect the files AcfKernels accepts as kernel implementations, scans each one with aliases read
 * from its header, and passes the non-empty results to AcfKernels for storage in the output
 * folder. run drives these steps in that order and splits progress 20/60/20 across collecting,
 * scanning and storing. Any check, walk or cancellation failure becomes a CoreException, and its
 * status is returned as the job result.
 */
package com.ralvelor.s32ds.mdt.vpt.acf.headless.kernel;

import com.ralvelor.s32ds.mdt.vpt.acf.api.SourceUnit;
import com.ralvelor.s32ds.mdt.vpt.acf.headless.AcfHeadless;
import com.ralvelor.s32ds.mdt.vpt.acf.headless.AcfHeadlessMessages;

import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.core.runtime.jobs.Job;

/**
 * Collects the ACF kernel implementations below a root folder, scans them and
 * stores the resulting kernel infos in an output folder.
 * 
 */
public class AcfKernelScannerJob extends Job {

	// ======================== Variables ================================

	private final String rootFolder;
	private final String outputFolder;

	// ======================== Constructor ==============================

	public AcfKernelScannerJob(String root, String output) {
		super(AcfHeadlessMessages.AcfKernelScannerJob_name);
		this.rootFolder = root;
		this.outputFolder = output;
	}

	// ======================== Job implementation ======================

	@Override
	protected IStatus run(IProgressMonitor monitor_) {

		try {
			// The root is checked first, so an invalid root stops the job before the output folder
			// is created.
			Path rootPath = convertRootPath(rootFolder);
			Path outputPath = convertOutputPath(outputFolder);

			// The 100 ticks are split 20 + 60 + 20 between three children, and each child gets its
			// own task name.
			SubMonitor progress = SubMonitor.convert(monitor_, "", 100);

			List<Path> paths = collectKernels(rootPath, SubMonitor.convert(
					progress.newChild(20, SubMonitor.SUPPRESS_NONE), AcfHeadlessMessages.AcfKernelScannerJob_sub_collecting, 20));

			Map<Path, SourceUnit> scanned = scanKernels(paths, SubMonitor
					.convert(progress.newChild(60, SubMonitor.SUPPRESS_NONE), AcfHeadlessMessages.AcfKernelScannerJob_sub_scanning, 60));

			// The storing step's status becomes the job result, and the output folder is passed as
			// an absolute path string.
			return AcfKernels.storeKernelInfos(outputPath.toFile()
					.getAbsolutePath().toString(), scanned,
					SubMonitor.convert(progress.newChild(20, SubMonitor.SUPPRESS_NONE), AcfHeadlessMessages.AcfKernelScannerJob_sub_storing, 20));
			
		} catch (CoreException e) {
			// Cancellation during collecting or scanning arrives here as Status.CANCEL_STATUS, so
			// the job reports a cancel rather than an error.
			return e.getStatus();
		} finally {
			// The caller's monitor is finished on every exit path, including thrown exceptions.
			if (monitor_ != null) {
				monitor_.done();
			}
		}
	}

	private Path convertRootPath(String folder) throws CoreException {
		try {
			// Other failures, such as a malformed path string, fall through to the Throwable
			// branch and are reported as an undefined root folder.
			Path rootPath = Paths.get(folder);

			if (!Files.isDirectory(rootPath)) {
				IStatus error = AcfHeadless
						.createKernelRootFolderNotADir(rootPath);
				throw new CoreException(error);
			}
			if (!Files.isReadable(rootPath)) {
				IStatus error = AcfHeadless
						.createKernelRootFolderNotReadable(rootPath, null);
				throw new CoreException(error);
			}
			return rootPath;

		} catch (CoreException e) {
			// Rethrown unchanged so the specific statuses above are not replaced by the
			// undefined-folder status.
			throw e;
		} catch (Throwable e) {
			IStatus error = AcfHeadless.createKernelRootFolderUndefined(e);
			throw new CoreException(error);
		}
	}

	private Path convertOutputPath(String folder) throws CoreException {
		try {
			Path outputPath = Paths.get(folder);

			// A missing output folder is created together with its parents, and a failure here is
			// reported as not writable.
			if (!Files.exists(outputPath)) {
				try {
					Files.createDirectories(outputPath);

				} catch (IOException e) {
					IStatus error = AcfHeadless
							.createKernelOutputFolderNotWritable(outputPath, e);
					throw new CoreException(error);
				}
			}
			// Also rejects a path that already exists as a regular file.
			if (!Files.isDirectory(outputPath)) {
				IStatus error = AcfHeadless
						.createKernelOutputFolderNotADir(outputPath);
				throw new CoreException(error);
			}
			if (!Files.isWritable(outputPath)) {
				IStatus error = AcfHeadless
						.createKernelOutputFolderNotWritable(outputPath, null);
				throw new CoreException(error);
			}
			return outputPath;

		} catch (CoreException e) {
			throw e;
		} catch (Throwable e) {
			IStatus error = AcfHeadless.createKernelOutputFolderUndefined(e);
			throw new CoreException(error);
		}
	}

	private List<Path> collectKernels(Path rootPath, final SubMonitor monitor) throws CoreException {

		if (monitor.isCanceled()) {
			throw new CoreException(Status.CANCEL_STATUS);
		}
		final List<Path> paths = new ArrayList<>();

		SimpleFileVisitor<Path> visitor = new SimpleFileVisitor<Path>() {
		     @Override public FileVisitResult preVisitDirectory(
		             Path dir, BasicFileAttributes attrs) throws IOException {
		         
		         // TERMINATE stops the walk without an exception, so a cancelled walk returns the
		         // paths collected so far.
		         if (monitor.isCanceled()) {
		        	 return FileVisitResult.TERMINATE;
		         }
		    	 return super.preVisitDirectory(dir, attrs);
		     }
		     @Override
		     public FileVisitResult visitFile(Path file, BasicFileAttributes attrs)
		     	throws IOException {
		         if (monitor.isCanceled()) {
		        	 return FileVisitResult.TERMINATE;
		         }
		         // Only regular files are tested, and directories are never added to the list.
		         if (AcfKernels.isAcfKernelImplementation(file)) {
		             paths.add(file);
		         }
		         return FileVisitResult.CONTINUE;
		     }
		     @Override
		     public FileVisitResult postVisitDirectory(Path dir, IOException exc) throws IOException {
		    	 if (monitor.isCanceled()) {
		        	 return FileVisitResult.TERMINATE;
		    	 }
		    	// SimpleFileVisitor rethrows a non-null exc, so an unreadable directory aborts the
		    	// walk and is reported below as a root-not-readable status.
		    	return super.postVisitDirectory(dir, exc);
		     }
		};
		
		try {
			Files.walkFileTree(rootPath, visitor);			
		} catch (IOException e) {
			throw new CoreException(AcfHeadless.createKernelRootFolderNotReadable(rootPath, e));
		}
		
		return paths;
	}

	private Map<Path, SourceUnit> scanKernels(List<Path> paths, SubMonitor monitor) throws CoreException {
		
		// A HashMap is used, so the order of the walk is not kept.
		Map<Path, SourceUnit> result = new HashMap<>();
		
		for (Path path : paths) {
			if (monitor.isCanceled()) {
				throw new CoreException(Status.CANCEL_STATUS);
			}
			// The aliases from the header are read first because the implementation scan needs
			// them.
			Map<String, String> aliases = AcfKernels.scanAcfKernelHeader(path);
			SourceUnit unit = AcfKernels.scanAcfKernelImplementation(path, aliases);
			
			// Files that yield no kernels are dropped, so every entry in the map has at least one
			// kernel.
			if (unit.getKernels().size() > 0) { 
				result.put(path, unit);
			}
		}
		
		return result;
	}

}
