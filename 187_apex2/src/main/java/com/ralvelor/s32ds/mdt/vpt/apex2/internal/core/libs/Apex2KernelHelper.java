package com.ralvelor.s32ds.mdt.vpt.apex2.internal.core.libs;

import com.ralvelor.s32ds.ext.rcp.variables.VariableManager;
import com.ralvelor.s32ds.mdt.vpt.apex2.core.vsdk.Apex2VsdkHelper;

import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;

import org.eclipse.core.runtime.CoreException;

/**
 * Finds the libraries built for the kernels of a category of the VSDK.
 */
public final class Apex2KernelHelper {

	/**
	 * Turns an artifact name into the name the linker takes as it is, ":" and the file name.
	 */
	public static final UnaryOperator<String> ARTIFACT_NAMES_OPERATOR = name -> Apex2VsdkHelper.ARTIFACT_NAMES_PREFIX + name;

	private Apex2KernelHelper() {
	}

	/**
	 * Lists the libraries of a kernel category: the files matching the library pattern in its
	 * APU build folder, then in its emulator build folder, whose names start with the emulator
	 * library prefix. A folder that does not exist or cannot be resolved adds no name.
	 *
	 * @param category the kernel category, the folder of its kernels in the VSDK
	 * @return the file names of the libraries, sorted in each folder
	 */
	public static List<String> getArtifactNames(String category) {
		Apex2VsdkHelper helper = Apex2VsdkHelper.getInstance();
		List<String> names = new ArrayList<>();
		names.addAll(listLibraries(helper.getApuArtifactPathsOperator().apply(category), helper.getLibraryPattern()));
		names.addAll(listLibraries(helper.getEmuArtifactPathsOperator().apply(category), helper.getLibraryPattern()));
		return names;
	}

	private static List<String> listLibraries(String folderExpression, String pattern) {
		List<String> names = new ArrayList<>();
		Path folder;
		try {
			folder = Paths.get(VariableManager.INSTANCE.performSubstitution(folderExpression));
		} catch (CoreException | IllegalStateException e) {
			return names;
		}
		if (!Files.isDirectory(folder)) {
			return names;
		}
		try (DirectoryStream<Path> libraries = Files.newDirectoryStream(folder, pattern)) {
			for (Path library : libraries) {
				if (Files.isRegularFile(library)) {
					names.add(library.getFileName().toString());
				}
			}
		} catch (IOException e) {
			return new ArrayList<>();
		}
		names.sort(null);
		return names;
	}
}
