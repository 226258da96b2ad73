/*
 * Stand-in for the data server's store of processor data: data folders laid out as the tools' own
 * data directory, one over the other (a path is taken from the first folder that has it, a list
 * holds what all of them have), read again on every request so that each answer follows the files:
 * <data version>_info.xml (the SDK of a data version), processors/<name>/<data version>/ (<name>.xml,
 * its part numbers, processor.properties), boards|kits/<name>/<data version>/ (<name>.mex,
 * board|kit.properties), components/<data version>/<name>/component.properties, and config files
 * with their properties. The data of another API version than the folder's own is its
 * legacy_data/<api version>, as in the tools.
 */
package com.ralvelor.swtools.kex.dataserver;

import com.ralvelor.swtools.configuration.PEConfiguration;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.TreeSet;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

class DataFolder {

	/** Root of the remote paths of the storage, e.g. /kex_tools/processors/DEMO1/ksdk2_0. */
	static final String REMOTE_ROOT = "/kex_tools";

	/** A processor of one SDK. */
	record Processor(String name, String sdk, String sdkName, String dataVersion, String family, String series, String version,
			List<String> products, List<String> tools, String defaultPart, List<String> parts) {
	}

	/** A board or kit of one SDK; its files are in the directory of its .mex files, in the root. */
	record Template(Path root, String name, String sdk, String sdkName, String processor, String version, List<String> mexes) {
	}

	/** A component of one SDK. */
	record Component(String name, String sdk, String sdkName, Properties properties) {
	}

	private final List<Path> dirs;
	private final String apiVersion;

	DataFolder(List<Path> dirs, String apiVersion) {
		this.dirs = dirs;
		this.apiVersion = apiVersion;
	}

	List<Path> getDirs() {
		return dirs;
	}

	/** The folders with the data of the API version, none when the server has no such data. */
	List<Path> roots(String api) {
		List<Path> roots = new ArrayList<>();
		for (Path dir : dirs) {
			Path root = apiVersion.equals(api) ? dir : dir.resolve(PEConfiguration.LEGACY_DATA_REL_DIR).resolve(api).normalize();
			if (Files.isDirectory(root) && root.startsWith(dir)) {
				roots.add(root);
			}
		}
		return roots;
	}

	/** The folders' own API version, then those under legacy_data. */
	List<String> apiVersions() throws IOException {
		TreeSet<String> legacy = new TreeSet<>();
		for (Path dir : dirs) {
			subDirs(dir.resolve(PEConfiguration.LEGACY_DATA_REL_DIR)).forEach(api -> legacy.add(name(api)));
		}
		List<String> result = new ArrayList<>(List.of(apiVersion));
		legacy.stream().filter(api -> !api.equals(apiVersion)).forEach(result::add);
		return result;
	}

	List<Processor> processors(List<Path> roots) throws IOException {
		List<Processor> result = new ArrayList<>();
		for (Path processorDir : subDirs(roots, "processors")) {
			for (Path versionDir : subDirs(processorDir)) {
				String name = name(processorDir);
				Element sdk = sdkInfo(roots, name(versionDir));
				Path file = versionDir.resolve(name + ".xml");
				Element processor = Files.isRegularFile(file) ? parse(file) : null;
				if (sdk == null || processor == null || !"processor".equals(processor.getNodeName())) {
					continue;
				}
				Element facts = (Element) processor.getElementsByTagName("basic_facts").item(0);
				List<String> products = texts(processor, "product").stream().map(t -> t.toLowerCase(Locale.US)).toList();
				List<String> parts = files(versionDir, ".xml").stream().filter(f -> !f.equals(name) && !f.equals("cores_info")).toList();
				result.add(new Processor(name, sdk.getAttribute("id"), sdk.getAttribute("name"), name(versionDir),
						facts.getAttribute("family").trim(), facts.getAttribute("series").trim(),
						properties(versionDir.resolve("processor.properties")).getProperty("version", "0.0.0"),
						products.isEmpty() ? List.of("mcux") : products,
						texts(processor, "enabled_tool").stream().map(t -> t.toLowerCase(Locale.US)).toList(),
						facts.getAttribute("default_part").trim(), parts));
			}
		}
		return result;
	}

	/** The boards (kind "board") or kits ("kit") of the folders. */
	List<Template> templates(List<Path> roots, String kind) throws IOException {
		List<Template> result = new ArrayList<>();
		for (Path templateDir : subDirs(roots, kind + "s")) {
			for (Path versionDir : subDirs(templateDir)) {
				Element sdk = sdkInfo(roots, name(versionDir));
				if (sdk == null || !Files.isRegularFile(versionDir.resolve(name(templateDir) + ".mex"))) {
					continue;
				}
				Properties properties = properties(versionDir.resolve(kind + ".properties"));
				List<String> mexes = files(versionDir, ".mex").stream().map(mex -> String.join(File.separator, kind + "s",
						name(templateDir), name(versionDir), mex + ".mex")).toList();
				result.add(new Template(templateDir.getParent().getParent(), name(templateDir), name(versionDir), sdk.getAttribute("name"),
						properties.getProperty("processor", ""), properties.getProperty("version", "0.0.0"), mexes));
			}
		}
		return result;
	}

	List<Component> components(List<Path> roots) throws IOException {
		List<Component> result = new ArrayList<>();
		for (Path versionDir : subDirs(roots, "components")) {
			Element sdk = sdkInfo(roots, name(versionDir));
			for (Path componentDir : subDirs(versionDir)) {
				result.add(new Component(name(componentDir), name(versionDir), sdk != null ? sdk.getAttribute("name") : name(versionDir),
						properties(componentDir.resolve("component.properties"))));
			}
		}
		return result;
	}

	/** The board a kit's configuration names, the text of its board next to its mcu_data. */
	static String kitBoard(Template kit) throws IOException {
		Element mex = parse(kit.root().resolve(kit.mexes().get(0)));
		NodeList data = mex != null ? mex.getElementsByTagName("mcu_data") : null;
		if (data != null && data.getLength() > 0) {
			List<String> boards = texts((Element) data.item(0).getParentNode(), "board");
			return boards.isEmpty() ? "" : boards.get(0);
		}
		return "";
	}

	/** The file or directory of a remote path in the first root that has it, null in none. */
	static Path local(List<Path> roots, String remotePath) {
		if (!remotePath.startsWith(REMOTE_ROOT + "/")) {
			return null;
		}
		for (Path root : roots) {
			Path path = root.resolve(remotePath.substring(REMOTE_ROOT.length() + 1)).normalize();
			if (path.startsWith(root) && Files.exists(path)) {
				return path;
			}
		}
		return null;
	}

	/** The remote path of a file or directory under the root. */
	static String remote(Path root, Path path) {
		return remote(root.relativize(path).toString());
	}

	/** The remote path of a path relative to the root. */
	static String remote(String relPath) {
		return REMOTE_ROOT + "/" + relPath.replace(File.separatorChar, '/');
	}

	/** The data element of <data version>_info.xml, null without one. */
	private static Element sdkInfo(List<Path> roots, String dataVersion) throws IOException {
		Path info = local(roots, remote(dataVersion + "_info.xml"));
		Element element = info != null && Files.isRegularFile(info) ? parse(info) : null;
		return element != null && element.getElementsByTagName("data").getLength() > 0
				? (Element) element.getElementsByTagName("data").item(0) : null;
	}

	private static Element parse(Path file) throws IOException {
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file.toFile()).getDocumentElement();
		} catch (Exception e) {
			throw new IOException("Cannot read " + file, e);
		}
	}

	/** The texts of the elements of a name. */
	private static List<String> texts(Element parent, String tag) {
		NodeList nodes = parent.getElementsByTagName(tag);
		List<String> result = new ArrayList<>();
		for (int i = 0; i < nodes.getLength(); i++) {
			result.add(nodes.item(i).getTextContent().trim());
		}
		return result;
	}

	private static Properties properties(Path file) throws IOException {
		Properties properties = new Properties();
		if (Files.isRegularFile(file)) {
			try (InputStream in = Files.newInputStream(file)) {
				properties.load(in);
			}
		}
		return properties;
	}

	/** The directories in a directory of all the roots. */
	private static List<Path> subDirs(List<Path> roots, String dir) throws IOException {
		List<Path> result = new ArrayList<>();
		for (Path root : roots) {
			result.addAll(subDirs(root.resolve(dir)));
		}
		return result;
	}

	private static List<Path> subDirs(Path dir) throws IOException {
		if (!Files.isDirectory(dir)) {
			return List.of();
		}
		try (Stream<Path> paths = Files.list(dir)) {
			return paths.filter(Files::isDirectory).sorted().collect(Collectors.toList());
		}
	}

	/** The names without the extension of the files of a directory with it, sorted. */
	private static List<String> files(Path dir, String extension) throws IOException {
		try (Stream<Path> paths = Files.list(dir)) {
			return paths.filter(Files::isRegularFile).map(DataFolder::name).filter(n -> n.endsWith(extension))
					.map(n -> n.substring(0, n.length() - extension.length())).sorted().collect(Collectors.toList());
		}
	}

	private static String name(Path path) {
		return path.getFileName().toString();
	}
}
