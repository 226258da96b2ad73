/*
 * Stand-in for the data server's SDK web service, /mcuxapi, as 009's SdkApiClient, SdkVaultClient
 * and McuSelector call it. The SDKs are the folders sdks/<tag> of the data folders, each with its
 * manifest (*manifest*.xml) at its top: /sdktag?config= gives the tag of the first SDK whose
 * manifest has an element of that id (a kit, board or device), /manifest, /content and /file read
 * the SDK of ?tag=. /selectedhw?user= gives the user's hardware selection, selectedhw/<user>.json.
 * The vault: /putfile keeps the uploaded archive (it must hold the settings.json the client puts
 * in) in the uploads folder, /error appends the reported failure to errors.log there.
 */
package com.ralvelor.swtools.kex.dataserver;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.Part;
import javax.xml.parsers.DocumentBuilderFactory;

import org.bson.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

class SdkServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	private final transient DataFolder data;
	private final transient Path uploads;

	SdkServlet(DataFolder data, Path uploads) {
		this.data = data;
		this.uploads = uploads;
	}

	@Override
	protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException {
		Path sdk = find("sdks", String.valueOf(req.getParameter("tag")));
		if (List.of("/content", "/manifest", "/file").contains(req.getPathInfo()) && (sdk == null || !Files.isDirectory(sdk))) {
			resp.sendError(HttpServletResponse.SC_NOT_FOUND, "No SDK " + req.getParameter("tag"));
			return;
		}
		Path file;
		switch (String.valueOf(req.getPathInfo())) {
		case "/sdktag":
			Document answer = new Document();
			String config = String.valueOf(req.getParameter("config"));
			TreeMap<String, Path> sdks = new TreeMap<>();
			for (Path dir : data.getDirs()) {
				if (Files.isDirectory(dir.resolve("sdks"))) {
					try (Stream<Path> all = Files.list(dir.resolve("sdks"))) {
						all.filter(Files::isDirectory).forEach(s -> sdks.putIfAbsent(s.getFileName().toString(), s));
					}
				}
			}
			for (Path candidate : sdks.values()) {
				Path manifest = manifest(candidate);
				if (manifest != null && hasId(manifest, config)) {
					answer.append("tag", candidate.getFileName().toString());
					break;
				}
			}
			json(resp, answer);
			return;
		case "/content":
			List<Document> files = new ArrayList<>();
			try (Stream<Path> walk = Files.walk(sdk)) {
				walk.filter(p -> !p.equals(sdk)).sorted().forEach(p -> files.add(
						new Document("path", "/" + sdk.relativize(p).toString().replace('\\', '/')).append("directory", Files.isDirectory(p))));
			}
			json(resp, new Document("files", files));
			return;
		case "/manifest":
			file = manifest(sdk);
			break;
		case "/file":
			file = sdk.resolve(String.valueOf(req.getParameter("path")).replaceFirst("^/+", "")).normalize();
			file = file.startsWith(sdk) ? file : null;
			break;
		case "/selectedhw":
			file = find("selectedhw", req.getParameter("user") + ".json");
			break;
		default:
			file = null;
		}
		if (file == null || !Files.isRegularFile(file)) {
			resp.sendError(HttpServletResponse.SC_NOT_FOUND, "Not found: " + req.getPathInfo());
			return;
		}
		Files.copy(file, resp.getOutputStream());
	}

	/** The entry of a directory of the data folders, from the first folder that has it. */
	private Path find(String dir, String name) {
		for (Path folder : data.getDirs()) {
			Path path = folder.resolve(dir).resolve(name).normalize();
			if (path.getParent().equals(folder.resolve(dir)) && Files.exists(path)) {
				return path;
			}
		}
		return null;
	}

	@Override
	protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws IOException, ServletException {
		Files.createDirectories(uploads);
		if ("/error".equals(req.getPathInfo())) {
			Files.writeString(uploads.resolve("errors.log"), req.getParameter("hash") + " " + req.getParameter("value") + "\n",
					StandardOpenOption.CREATE, StandardOpenOption.APPEND);
		} else if ("/putfile".equals(req.getPathInfo()) && req.getPart("file") != null) {
			Part part = req.getPart("file");
			Path target = uploads.resolve(Path.of(part.getSubmittedFileName()).getFileName());
			try (InputStream in = part.getInputStream()) {
				Files.copy(in, target, StandardCopyOption.REPLACE_EXISTING);
			}
			if (!hasSettings(target)) {
				Files.delete(target);
				resp.sendError(HttpServletResponse.SC_BAD_REQUEST, "The archive holds no settings.json");
				return;
			}
		} else {
			resp.sendError(HttpServletResponse.SC_NOT_FOUND, "Not found: " + req.getPathInfo());
			return;
		}
		resp.getWriter().write("OK");
	}

	/** The manifest at the top of an SDK, null when it has none. */
	private static Path manifest(Path sdk) throws IOException {
		try (Stream<Path> files = Files.list(sdk)) {
			return files.filter(f -> f.getFileName().toString().matches(".*manifest.*\\.xml") && Files.isRegularFile(f)).sorted()
					.findFirst().orElse(null);
		}
	}

	/** Whether an element of the manifest has the id. */
	private static boolean hasId(Path manifest, String id) throws IOException {
		try {
			NodeList all = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(manifest.toFile()).getElementsByTagName("*");
			for (int i = 0; i < all.getLength(); i++) {
				if (id.equals(((Element) all.item(i)).getAttribute("id"))) {
					return true;
				}
			}
			return false;
		} catch (Exception e) {
			throw new IOException("Cannot read " + manifest, e);
		}
	}

	private static boolean hasSettings(Path zipFile) throws IOException {
		try (ZipInputStream zip = new ZipInputStream(Files.newInputStream(zipFile))) {
			for (ZipEntry entry; (entry = zip.getNextEntry()) != null;) {
				if ("settings.json".equals(entry.getName())) {
					return Document.parse(new String(zip.readAllBytes(), StandardCharsets.UTF_8)).containsKey("name");
				}
			}
		}
		return false;
	}

	private static void json(HttpServletResponse resp, Document document) throws IOException {
		resp.setContentType("application/json");
		resp.getOutputStream().write(document.toJson().getBytes(StandardCharsets.UTF_8));
	}
}
