package com.ralvelor.s32ds.cle.cdt.project.info.core.imports;

import com.ralvelor.s32ds.cle.cdt.project.info.core.ProjectInfo;
import com.ralvelor.s32ds.ext.orbit.jaxb.OrbitJAXBContextFactory;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import javax.xml.bind.JAXBException;
import javax.xml.transform.stream.StreamSource;

/**
 * Reads a ProjectInfo.xml file, as the export writes it.
 */
public class PIReader {

	private final String projectInfoPath;
	private final ProjectInfo projectInfo;

	/**
	 * @throws IOException when the file cannot be read
	 * @throws JAXBException when its content is no project information
	 */
	public PIReader(String projectInfoPath) throws IOException, JAXBException {
		this.projectInfoPath = projectInfoPath;
		try (InputStream in = Files.newInputStream(Paths.get(projectInfoPath))) {
			projectInfo = OrbitJAXBContextFactory.createContext(ProjectInfo.class).createUnmarshaller()
					.unmarshal(new StreamSource(in), ProjectInfo.class).getValue();
		}
	}

	public String getProjectInfoPath() {
		return projectInfoPath;
	}

	/** The folder of the file, against which project-relative paths resolve. */
	public Path getProjectInfoFolder() {
		return Paths.get(projectInfoPath).toAbsolutePath().getParent();
	}

	public ProjectInfo getProjectInfo() {
		return projectInfo;
	}

	public String getDeviceId() {
		return projectInfo.deviceId;
	}

	/** The id of the device core. */
	public String getCoreId() {
		return projectInfo.coreId;
	}

	/** The name of the exported project's tool chain. */
	public String getToolchain() {
		return projectInfo.toolchain != null ? projectInfo.toolchain : ""; //$NON-NLS-1$
	}

	public String getToolchainId() {
		return projectInfo.toolchainId;
	}

	public String getSelectedBuildConfiguration() {
		return projectInfo.selectedBuildConfiguration;
	}

	/** The names of the exported project's build configurations. */
	public List<String> getSupportedBuildConfiguration() {
		return projectInfo.supportedBuildConfiguration;
	}
}
