/*
 * Writes the settings once for the whole class and points the system property named by
 * Workspace.WORKSPACE_CONF_FILE at them, then checks what getInstance gives: plain values and
 * their defaults, paths derived from them, project registration, package and keystore lookups per
 * application, and keystore and signing-request files made on disk. A first call with a path to a
 * missing file is expected to fail, and the later tests expect a working instance once the
 * property points at the written file.
 */
package com.taldevia.workspace;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.taldevia.manager.log.EmptyLoggerImpl;
import com.taldevia.manager.log.ILoggerManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The jobs of Workspace, on one settings file that every test shares, since the instance is
 * replaced only by registerProject.
 */
public class WorkspaceTest {

	@ClassRule
	public static final TemporaryFolder FOLDER = new TemporaryFolder();

	private static String root;

	@BeforeClass
	public static void writeSettings() throws Exception {
		root = FOLDER.getRoot().getPath();
		// Before the first instance exists, a settings path that is set but missing is refused.
		System.setProperty(Workspace.WORKSPACE_CONF_FILE, root + File.separator + "missing.ini");
		try {
			Workspace.getInstance();
			fail();
		} catch (Exception anException) {
			assertTrue(anException.getMessage().startsWith("Invalid value("));
		}
		File anIniFile = FOLDER.newFile("workspace.ini");
		Files.write(anIniFile.toPath(), Arrays.asList(
			"; settings shared by the tests",
			"[workspace]",
			"java-target=8",
			"NODEJS_HOME=",
			"JDK_HOME=" + new File("stubs/jdk").getAbsolutePath(),
			"TOMCAT_HOME=" + root + File.separator + "tomcat",
			"ANDROID_SDK=" + root + File.separator + "sdk",
			"PROJECT_HOME=" + FOLDER.newFolder("projects").getPath(),
			"TEMP=" + root,
			"MISSING=" + root + File.separator + "missing",
			"[jar]",
			"build-vendor=Example",
			"[java]",
			"package=com.example",
			"package.myapp=com.example.myapp",
			"[keystore]",
			"password=",
			"alias=shared",
			"algo=DSA",
			"[keystore.cdvfileserver]",
			"password=changeit",
			"alias=cdvfileserver",
			"lastname-firstname=Example File Server",
			"unit=Development",
			"company=Example",
			"city=Paris",
			"state=Ile-de-France",
			"country-code=FR",
			"extsan=dns:localhost"), StandardCharsets.UTF_8);
		System.setProperty(Workspace.WORKSPACE_CONF_FILE, anIniFile.getPath());
	}

	@Test
	public void loadsTheSettingsAndTheirDefaults() throws Exception {
		Workspace aWorkspace = Workspace.getInstance();
		assertEquals(8, aWorkspace.getWORKSPACE__JAVA_TARGET());
		// android-19 and the empty build prefix are not in the file, so these are defaults.
		assertEquals("android-19", aWorkspace.getWORKSPACE__ANDROID_FULL_TARGET());
		assertEquals("", aWorkspace.getJAR__BUILD_PREFIX());
		assertEquals("Example", aWorkspace.getJAR__BUILD_VENDOR());
		// NODEJS_HOME is present but empty and MAVEN_HOME is absent; both are expected to give
		// null.
		assertNull(aWorkspace.getWORKSPACE__NODEJS_HOME());
		assertNull(aWorkspace.getWORKSPACE__MAVEN_HOME());
		String aSdk = root + File.separator + "sdk" + File.separator;
		// Built from ANDROID_SDK plus platforms, the android-19 target and android.jar, e.g.
		// root/sdk/platforms/android-19/android.jar.
		assertEquals(aSdk + "platforms" + File.separator + "android-19" + File.separator + "android.jar", aWorkspace.getWORKSPACE__ANDROID_SDK__PLATFORM());
		assertEquals(root + File.separator + "tomcat" + File.separator + "conf" + File.separator + "config.properties", aWorkspace.getWORKSPACE__TOMCAT_HOME_CONFIG_PROPERTIES());
	}

	@Test
	public void registersProjects() throws Exception {
		String aHome = Workspace.getInstance().getWORKSPACE__PROJECT_HOME();
		for (String aName : new String[] {"web", "app"}) {
			// Each folder is made before registering, so the path handed to registerProject
			// exists.
			new File(aHome, aName).mkdir();
			Workspace.getInstance().registerProject(aName, aHome + File.separator + aName);
		}
		assertArrayEquals(new String[] {"web", "app"}, Workspace.getInstance().getProjectList());
		assertEquals(aHome + File.separator + "app", Workspace.getInstance().getProjectPath("app"));
		try {
			Workspace.getInstance().getProjectPath("never");
			fail();
		} catch (Exception anException) {
			assertTrue(anException.getMessage().startsWith("Invalid path("));
		}
	}

	@Test
	public void givesVariablePaths() throws Exception {
		Workspace aWorkspace = Workspace.getInstance();
		assertEquals(root, aWorkspace.getTEMPDir());
		// The backup folder is expected directly under the test root.
		assertEquals(root + File.separator + "backup", aWorkspace.LIB_HOME_BACKUP());
		// An empty variable gives null, so that getTEMPDir falls back to the system's folder.
		assertNull(aWorkspace.getVariablePath("NODEJS_HOME"));
		try {
			// MISSING is set but its folder does not exist, which is refused rather than returned
			// as null.
			aWorkspace.getVariablePath("MISSING");
			fail();
		} catch (Exception anException) {
			assertTrue(anException.getMessage().startsWith("Invalid path("));
		}
	}

	@Test
	public void givesTheJavaPackageOfAnApplication() throws Exception {
		// MyApp finds the key package.myapp, so the match ignores case; Other has no key of its
		// own and gets the plain package value.
		assertEquals("com.example.myapp", Workspace.getInstance().getJAVA__PACKAGE("MyApp"));
		assertEquals("com.example", Workspace.getInstance().getJAVA__PACKAGE("Other"));
	}

	@Test
	public void givesTheKeyStoreSettings() throws Exception {
		HashMap<String, String> aShared = new HashMap<String, String>();
		aShared.put(Workspace.KEYSTORE__ALIAS, "shared");
		aShared.put(Workspace.KEYSTORE__ALGO, "DSA");
		aShared.put(Workspace.KEYSTORE__SIZE, "2048");
		aShared.put(Workspace.KEYSTORE__VALIDITY, "10000");
		// Expected: alias and algo from [keystore], size and validity though the file sets
		// neither, and no password entry although the section has an empty one.
		assertEquals(aShared, Workspace.getInstance().getKeyStoreMap("Other"));
		// CdvFileServer reaches the keystore.cdvfileserver section, whose alias replaces the
		// shared one.
		assertEquals("cdvfileserver", Workspace.getInstance().getKeyStoreMap("CdvFileServer").get(Workspace.KEYSTORE__ALIAS));
	}

	@Test
	public void generatesAKeyStore() throws Exception {
		// The keys folder does not exist yet, so generateKeyStore is expected to create it.
		String aKeyStorePath = root + File.separator + "keys" + File.separator + "web.jks";
		Workspace.getInstance().generateKeyStore(new EmptyLoggerImpl(), aKeyStorePath, "cdvfileserver");
		KeyStore aKeyStore = KeyStore.getInstance(KeyStore.getDefaultType());
		try (InputStream anInput = new FileInputStream(aKeyStorePath)) {
			// changeit is the password set in [keystore.cdvfileserver].
			aKeyStore.load(anInput, "changeit".toCharArray());
		}
		X509Certificate aCertificate = (X509Certificate)aKeyStore.getCertificate("cdvfileserver");
		// The subject is split on commas, which works since no expected value holds one; each part
		// comes from a [keystore.cdvfileserver] key, e.g. lastname-firstname gives CN.
		assertTrue(Arrays.asList(aCertificate.getSubjectX500Principal().getName().split(",")).containsAll(Arrays.asList(
			"CN=Example File Server", "OU=Development", "O=Example", "L=Paris", "ST=Ile-de-France", "C=FR")));
		// Each alternative name is a list of a type and a value; type 2 is a DNS name, from
		// extsan=dns:localhost.
		assertTrue(aCertificate.getSubjectAlternativeNames().contains(Arrays.asList(2, "localhost")));
	}

	@Test
	public void generatesACertificateSigningRequest() throws Exception {
		String aKeyStorePath = root + File.separator + "request" + File.separator + "web.jks";
		String aRequestPath = root + File.separator + "request" + File.separator + "web.crs";
		// The request needs the key pair, so the keystore is generated first in the same folder.
		Workspace.getInstance().generateKeyStore(new EmptyLoggerImpl(), aKeyStorePath, "cdvfileserver");
		Workspace.getInstance().generateCertificateSigningRequest(new EmptyLoggerImpl(), aKeyStorePath, aRequestPath, "cdvfileserver");
		assertEquals("-----BEGIN NEW CERTIFICATE REQUEST-----", Files.readAllLines(new File(aRequestPath).toPath()).get(0));
	}

	@Test
	public void reportsAFailingKeytool() throws Exception {
		final ArrayList<String> aTextList = new ArrayList<String>();
		ILoggerManager aLogger = new ILoggerManager() {

			@Override
			public void info(String aText) {
				aTextList.add(aText);
			}

			@Override
			public void error(String aText) {
				aTextList.add(aText);
			}

		};
		try {
			// none.jks was never generated, so the request step must fail.
			Workspace.getInstance().generateCertificateSigningRequest(aLogger, root + File.separator + "none.jks", root + File.separator + "none.crs", "cdvfileserver");
			fail();
		} catch (Exception anException) {
			// The failure is expected to name keytool.exe, and the logger to have received text
			// naming the missing keystore.
			assertTrue(anException.getMessage().contains("keytool.exe"));
		}
		assertTrue(aTextList.toString().contains("none.jks"));
	}

}
