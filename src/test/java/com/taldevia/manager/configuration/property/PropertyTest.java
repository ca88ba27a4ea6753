/*
 * Checks that a manager's start() loads every property built on it, and logs only a required
 * property whose value ends up null.
 */
package com.taldevia.manager.configuration.property;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.taldevia.manager.configuration.ini.IniFile;
import com.taldevia.manager.log.ILoggerManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PropertyTest {

	@Rule
	public final TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void reportsOnlyAMarkedPropertyWithoutValue() throws Exception {
		File aFile = folder.newFile("a.ini");
		Files.write(aFile.toPath(), Arrays.asList("[s]", "set=1", "empty="), StandardCharsets.UTF_8);
		final ArrayList<String> aTextList = new ArrayList<String>();
		SingletonPropertyManagerImpl aManager = new SingletonPropertyManagerImpl(new ILoggerManager() {

			@Override
			public void info(String aText) {
				aTextList.add(aText);
			}

			@Override
			public void error(String aText) {
				aTextList.add(aText);
			}

		}, "TEST", new IniFile(aFile.getPath()));
		// The constructors register each property with the manager, so these unassigned objects
		// are still loaded by start().
		new PropertyString(aManager, true, "", "s", "set");
		// The empty value counts as missing, falls back to the null default and, being required,
		// is logged.
		new PropertyString(aManager, true, "", "s", "empty");
		// Absent and null too, but not required, so no message is logged.
		new PropertyString(aManager, "", "s", "absent", null);
		aManager.start();
		assertEquals(1, aTextList.size());
		assertTrue(aTextList.get(0).contains("s/empty"));
	}

}
