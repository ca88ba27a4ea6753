/*
 * Writes a small ini file into a temporary folder, reads and edits it through IniFile, and checks
 * that the saved lines keep comments, blanks and untouched lines as they were; a second test
 * checks that a missing file makes the constructor fail.
 */
package com.taldevia.manager.configuration.ini;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class IniFileTest {

	@Rule
	public final TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void readsValuesAndSavesChangesInTheFileLayout() throws Exception {
		File aFile = folder.newFile("a.ini");
		Files.write(aFile.toPath(), Arrays.asList("; comment", "[workspace]", "# note", " HOME = C:\\work\\home ", "URL=a=b", "", "[company]", "name=Old"), StandardCharsets.UTF_8);
		IniFile anIniFile = new IniFile(aFile.getPath());
		// Both key and value are trimmed, so the padded HOME line still matches and yields the
		// bare path.
		assertEquals("C:\\work\\home", anIniFile.getPropertyString("workspace", "HOME"));
		// Only the first '=' splits the line, so URL=a=b gives a=b.
		assertEquals("a=b", anIniFile.getPropertyString("workspace", "URL"));
		assertNull(anIniFile.getPropertyString("company", "HOME"));
		assertArrayEquals(new String[] {"HOME", "URL"}, anIniFile.getSectionPropertyNameList("workspace"));
		assertEquals(0, anIniFile.getSectionPropertyNameList("project").length);
		assertTrue(anIniFile.existsEntry("company"));
		assertFalse(anIniFile.existsEntry("project"));

		anIniFile.setPropertyString("company", "name", "New");
		// TEMP is new to workspace, so it goes right after URL, the last key line of that section,
		// and lands before the blank line.
		anIniFile.setPropertyString("workspace", "TEMP", "C:\\tmp");
		// No project section exists, so a header and the key are appended at the end of the file.
		anIniFile.setPropertyString("project", "app", "app");
		anIniFile.save(aFile.getPath());
		assertEquals(Arrays.asList("; comment", "[workspace]", "# note", " HOME = C:\\work\\home ", "URL=a=b", "TEMP=C:\\tmp", "", "[company]", "name=New", "[project]", "app=app"),
			Files.readAllLines(aFile.toPath(), StandardCharsets.UTF_8));
	}

	@Test(expected = NoSuchFileException.class)
	public void refusesAMissingFile() throws Exception {
		new IniFile(new File(folder.getRoot(), "missing.ini").getPath());
	}

}
