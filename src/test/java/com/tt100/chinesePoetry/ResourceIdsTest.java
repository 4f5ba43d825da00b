/*
 * Parses two R.java files into maps from type/name to id using regular expressions. It then checks
 * that every id aapt generated under target matches the committed file.
 */
package com.tt100.chinesePoetry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/** Every resource that aapt builds has the id that the committed R.java gives it. */
public class ResourceIdsTest {
	/**
	 * A nested class runs from its header to the first line holding four spaces and a closing
	 * brace, matched lazily across lines.
	 */
	private static final Pattern CLASS = Pattern.compile("class (\\w+) \\{(.*?)\\n    \\}", Pattern.DOTALL);
	/**
	 * Only the compact int name=0xhex; form with lowercase hex is read; other field forms are
	 * skipped.
	 */
	private static final Pattern FIELD = Pattern.compile("int (\\w+)=(0x[0-9a-f]+);");

	private static Map<String, String> ids(String file) throws IOException {
		String text = new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
		Map<String, String> ids = new HashMap<String, String>();
		Matcher type = CLASS.matcher(text);
		while (type.find()) {
			Matcher field = FIELD.matcher(type.group(2));
			while (field.find()) {
				// Keys look like layout/activity_process, which the test below requires in the
				// built map.
				ids.put(type.group(1) + "/" + field.group(1), field.group(2));
			}
		}
		return ids;
	}

	@Test
	public void builtResourcesKeepTheCommittedIds() throws IOException {
		Map<String, String> committed = ids("src/main/java/com/tt100/chinesePoetry/R.java");
		Map<String, String> built = ids("target/aapt-gen/R.java");
		// Guards against an empty parse, which would let the loop below pass without checking
		// anything.
		assertTrue(built.containsKey("layout/activity_process"));
		for (Map.Entry<String, String> entry : built.entrySet()) {
			// A resource missing from the committed file compares as null and fails. Committed ids
			// absent from the build are not checked.
			assertEquals(entry.getKey(), committed.get(entry.getKey()), entry.getValue());
		}
	}
}
