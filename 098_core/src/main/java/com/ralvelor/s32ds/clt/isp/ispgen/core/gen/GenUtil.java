/*
 * Static helpers that count parameter groups, normalise an engine's parameter string, and describe
 * a resource's location. They also track a running offset for each name and a separate local
 * offset. The offset fields are static, so every instance shares them; clearOffset resets the
 * named offsets but leaves localOffset untouched.
 */
package com.ralvelor.s32ds.clt.isp.ispgen.core.gen;

import com.ralvelor.s32ds.ext.emf.ecore.EmfResources;
import com.ralvelor.s32ds.gte.isp.IspIpuEngine;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.runtime.IPath;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;

public class GenUtil {

	private static final Pattern PATTERN = Pattern.compile("\\s*(\\{.*\\}\\s*),?");
	private static Map<String, Integer> offsets = new HashMap<>();
	private static int offset = 0;
	private static int localOffset = 0;


	/**
	 * Counts regex matches. The greedy .* runs to the last brace on a line, so "{a},{b}" counts 1,
	 * while "{a}" and "{b}" on separate lines count 2; null or blank input gives 0.
	 */
	public static int getParamSize(final String string) {
		if (string == null || string.trim().isEmpty()) {
			return 0;
		}

		int counter = 0;
		final Matcher matcher = PATTERN.matcher(string);

		for (boolean found = matcher.find(); found; found = matcher.find()) {
			counter++;
		}

		return counter;
	}

	public static String cleanupParam(IspIpuEngine engine) {
		String parameters = engine.getParameters();
		if (parameters == null || parameters.trim().isEmpty()) {
			return "0";
		} else {
			return parameters.trim();
		}
	}
	
	public static void clearOffset() {
		offsets.clear();
		offset = 0;
	}
	
	public Integer getOffset(String clName) {
		Integer retval = offsets.get(clName);
		if (retval == null) {
			return -1;
		} else {
			return retval;
		}
	}
	
	/**
	 * Records the offset reached so far and then advances it. For example, adding A with size 4
	 * and then B with size 8 maps A to 0 and B to 4, and leaves the offset at 12.
	 */
	public Integer addOffset(String clName, Integer size) {
		offsets.put(clName, new Integer(offset));
		offset += size;
		return size;
	}

	public static void setLocalOffset(Integer size) {
		localOffset = size;
	}
	
	/**
	 * Returns the value before adding. After setLocalOffset(10), a call with 3 returns 10 and
	 * leaves 13.
	 */
	public Integer increaseLocalOffset(Integer size) {
		int retval = localOffset;
		localOffset += size;
		return retval;
	}
	
	
	/**
	 * Returns the workspace path of the resource, or its file path when it has
	 * no workspace path, or "&lt;undefined&gt;" when neither is known.
	 */
	public String toString(Resource resource) {
		URI uri = EmfResources.getUri(resource);
		IPath path = EmfResources.getPath(uri);
		if(path != null) {
			return path.toPortableString();
		}
		else {
			File file = EmfResources.getFile(uri);
			if(file != null) {
				return file.getAbsolutePath();
			}
		}
		return "<undefined>";
	}
	
	public void increaseLocalOffsetSilently(Integer size) {
		localOffset += size;
	}
	
}
