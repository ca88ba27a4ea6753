package com.taldevia.workspace;

import com.taldevia.manager.configuration.ini.IniFile;
import com.taldevia.manager.configuration.property.Property;
import com.taldevia.manager.configuration.property.PropertyInteger;
import com.taldevia.manager.configuration.property.PropertyString;
import com.taldevia.manager.configuration.property.SingletonPropertyManagerImpl;
import com.taldevia.manager.log.EmptyLoggerImpl;
import com.taldevia.manager.log.ILoggerManager;
import com.taldevia.util.file.FileUtil;
import com.taldevia.util.process.ProcessRunner;
import com.taldevia.util.string.StringUtil;
import com.taldevia.util.system.SystemUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Permet de parametré l'environnement de travail.
 * 
 */
public class Workspace extends SingletonPropertyManagerImpl {

	/**
	 * Propriété indicant le fichier de configuration des différents
	 * chemins nécessaires à l'utilisation de project.
	 */
	public static final String WORKSPACE_CONF_FILE = "WORKSPACE_CONF_FILE";

	private static Workspace singleton = null;

	/**
	 * Version android a utilisé pour les fonctionnalités plateformes.
	 */
	private final PropertyInteger WORKSPACE__ANDROID_TARGET;

	/**
	 * Version java a utilisé.
	 */
	private final PropertyInteger WORKSPACE__JAVA_TARGET;

	/** 
	 * Chemin de NodeJS. 
	 */
	private final PropertyString WORKSPACE__NODEJS_HOME;

	/** 
	 * Chemin de NodeJS React-Native CLI.
	 */
	private final PropertyString WORKSPACE__NODEJS_REACTNATIVE_HOME;

	/** 
	 * Chemin du JDK. 
	 */
	private final PropertyString WORKSPACE__JDK_HOME;

	/** 
	 * Chemin de TOMCAT. 
	 */
	private final PropertyString WORKSPACE__TOMCAT_HOME;

	/** 
	 * Chemin de MAVEN. 
	 */
	private final PropertyString WORKSPACE__MAVEN_HOME;

	/** 
	 * Chemin de ANDROID. 
	 */
	private final PropertyString WORKSPACE__ANDROID_SDK;

	/** 
	 * Chemin de ANT. 
	 */
	private final PropertyString WORKSPACE__ANT_HOME;

	/** 
	 * Chemin du référentiel maven. 
	 */
	private final PropertyString WORKSPACE__M2_REPO;

	/**
	 * Chemin du répertoire contenant l'ensemble des projet java.
	 */
	private final PropertyString WORKSPACE__PROJECT_HOME;

	/**
	 * Chemin du répertoire contenant l'ensemble des projet android.
	 */
	private final PropertyString WORKSPACE__PROJECT_ANDROID_HOME;

	/**
	 * Préfixe indiquant le nom du jar
	 */
	private final PropertyString JAR__BUILD_PREFIX;

	/**
	 * Donne le vendeur initial du build java.
	 */
	private final PropertyString JAR__BUILD_VENDOR;

	/**
	 * Donne le package utilisé dans les différentes classes java.
	 */
	private final PropertyString JAVA__PACKAGE;

	/**
	 * Nom de l'entreprise (raison sociale).
	 */
	private final PropertyString COMPANY__NAME;

	/**
	 * Adresse de l'entreprise (adresse).
	 */
	private final PropertyString COMPANY__ADDRESS;

	/**
	 * Code postal de l'entreprise (code postal).
	 */
	private final PropertyString COMPANY__POSTALCODE;

	/**
	 * Ville de l'entreprise (ville).
	 */
	private final PropertyString COMPANY__CITY;

	/**
	 * Pays de l'entreprise (pays).
	 */
	private final PropertyString COMPANY__COUNTRY;

	/**
	 * Siren de l'entreprise (siren).
	 */
	private final PropertyString COMPANY__SIREN;

	/**
	 * Site web de l'entreprise (web site).
	 */
	private final PropertyString COMPANY__URL;

	/**
	 * Contact de l'entreprise (contact ou email).
	 */
	private final PropertyString COMPANY__EMAIL;

	/**
	 * Cette propriété contient le mot de passe du keystore et de la clé.
	 */
	public static final String KEYSTORE__PASSWORD 					= "password";

	/**
	 * Cette propriété contient l'alias de la clé.
	 */
	public static final String KEYSTORE__ALIAS						= "alias";

	/**
	 * Cette propriété contient un alias d'un algorithme de cryptage rsa ou dsa.
	 * Par défaut : RSA
	 */
	public static final String KEYSTORE__ALGO						= "algo";

	/**
	 * Cette propriété contient la taille de cryptage.
	 * Par défaut : 2048
	 */
	public static final String KEYSTORE__SIZE						= "size";

	/**
	 * Cette propriété contient la durée de validité en jours.
	 * Par défaut : 10000
	 */
	public static final String KEYSTORE__VALIDITY					= "validity";

	/**
	 * Cette propriété contient le nom et prenom du certificat
	 */
	public static final String KEYSTORE__LASTNAME_FIRSTNAME			= "lastname-firstname";

	/**
	 * Cette propriété contient l'unité de l'utilisateur certificat
	 */
	public static final String KEYSTORE__UNIT						= "unit";

	/**
	 * Cette propriété contient le nom de l'entreprise du certificat
	 */
	public static final String KEYSTORE__COMPANY					= "company";

	/**
	 * Cette propriété contient le nom de la ville de l'entreprise du certificat
	 */
	public static final String KEYSTORE__CITY						= "city";

	/**
	 * Cette propriété contient le nom de la région de l'entreprise du certificat
	 */
	public static final String KEYSTORE__STATE						= "state";

	/**
	 * Cette propriété contient le code local de l'entreprise du certificat
	 */
	public static final String KEYSTORE__COUNTRY_CODE				= "country-code";

	/**
	 * Cette propriété contient extension san.
	 */
	public static final String KEYSTORE__EXTSAN						= "extsan";

	/**
	 * The instance is created lazily. If the constructor throws, singleton stays null and the next
	 * call tries again.
	 */
	public static Workspace getInstance() throws Exception {
		if (singleton == null)
			singleton = new Workspace();
		return singleton;
	}

	/**
	 * Lists every key read from a keystore section, in the order the properties are loaded.
	 */
	public static final String[] KEYSTORE = new String[] {
		KEYSTORE__PASSWORD,
		KEYSTORE__ALIAS,
		KEYSTORE__ALGO,
		KEYSTORE__SIZE,
		KEYSTORE__VALIDITY,
		KEYSTORE__LASTNAME_FIRSTNAME,
		KEYSTORE__UNIT,
		KEYSTORE__COMPANY,
		KEYSTORE__CITY,
		KEYSTORE__STATE,
		KEYSTORE__COUNTRY_CODE,
		KEYSTORE__EXTSAN
	};

	private Workspace() throws Exception {
		// The ini file must be resolved before the instance exists, which is why the path lookup
		// is static.
		super(new EmptyLoggerImpl(), "WORKSPACE", getWorkspaceInitFile());
		// Logs the JVM system properties one per line while the workspace loads.
		info(StringUtil.formatAsString(SystemUtil.getPropertyListAsString(), '\n'));

		/**
		 * The section in ini file allows to know the list of properties 
		 * grouped by this key of location.
		 */
		final String SECTION__KEY_WORKSPACE 		= "workspace";

		// The default target is 19, which getWORKSPACE__ANDROID_FULL_TARGET turns into
		// "android-19".
		WORKSPACE__ANDROID_TARGET				= new PropertyInteger(this, "Indicates android target version", SECTION__KEY_WORKSPACE, "android-target", 19);
		WORKSPACE__JAVA_TARGET					= new PropertyInteger(this, "Indicates java target version", SECTION__KEY_WORKSPACE, "java-target", 7);
		WORKSPACE__NODEJS_HOME					= new PropertyString(this, true, "Indicates the path to NodeJs", SECTION__KEY_WORKSPACE, "NODEJS_HOME");
		WORKSPACE__NODEJS_REACTNATIVE_HOME		= new PropertyString(this, true, "Indicates the path to React-Native CLI(%APPDATA%\npm\node_modules\react-native-cli)", SECTION__KEY_WORKSPACE, "NODEJS_REACTNATIVE_HOME");
		// When the ini gives no JDK_HOME, this defaults to the java.home of the running JVM.
		// keytool is later looked for under its bin directory.
		WORKSPACE__JDK_HOME						= new PropertyString(this, "Indicates the path to JDK", SECTION__KEY_WORKSPACE, "JDK_HOME", System.getProperty("java.home"));
		WORKSPACE__TOMCAT_HOME					= new PropertyString(this, true, "Indicates the path to TOMCAT", SECTION__KEY_WORKSPACE, "TOMCAT_HOME");
		WORKSPACE__MAVEN_HOME					= new PropertyString(this, true, "Indicates the path to MAVEN", SECTION__KEY_WORKSPACE, "MAVEN_HOME");
		WORKSPACE__ANDROID_SDK					= new PropertyString(this, true, "Indicates the path to ANDROID", SECTION__KEY_WORKSPACE, "ANDROID_SDK");
		WORKSPACE__ANT_HOME						= new PropertyString(this, true, "Indicates the path to ANT", SECTION__KEY_WORKSPACE, "ANT_HOME");
		WORKSPACE__M2_REPO						= new PropertyString(this, true, "Indicates the path to Maven Repository", SECTION__KEY_WORKSPACE, "M2_REPO");
		WORKSPACE__PROJECT_HOME					= new PropertyString(this, true, "Indicates the path of each project", SECTION__KEY_WORKSPACE, "PROJECT_HOME");
		WORKSPACE__PROJECT_ANDROID_HOME			= new PropertyString(this, true, "Indicates the path of each android project", SECTION__KEY_WORKSPACE, "PROJECT_ANDROID_HOME");

		/**
		 * The section in ini file allows to know the list of properties 
		 * grouped by this key of location.
		 */
		final String SECTION__KEY_JAR 				= "jar";
		// Unlike its neighbours, build-prefix is built with an empty-string default rather than
		// the boolean form.
		JAR__BUILD_PREFIX						= new PropertyString(this, "", SECTION__KEY_JAR, "build-prefix", "");
		JAR__BUILD_VENDOR						= new PropertyString(this, true, "", SECTION__KEY_JAR, "build-vendor");

		/**
		 * The section in ini file allows to know the list of properties 
		 * grouped by this key of location.
		 */
		final String SECTION__KEY_JAVA 				= "java";
		JAVA__PACKAGE							= new PropertyString(this, true, "", SECTION__KEY_JAVA, "package");

		/**
		 * The section in ini file allows to know the list of properties 
		 * grouped by this key of location.
		 */
		final String SECTION__KEY_COMPANY		 	= "company";
		COMPANY__NAME							= new PropertyString(this, true, "", SECTION__KEY_COMPANY, "name");
		COMPANY__ADDRESS						= new PropertyString(this, true, "", SECTION__KEY_COMPANY, "address");
		COMPANY__POSTALCODE						= new PropertyString(this, true, "", SECTION__KEY_COMPANY, "postalcode");
		COMPANY__CITY							= new PropertyString(this, true, "", SECTION__KEY_COMPANY, "city");
		COMPANY__COUNTRY						= new PropertyString(this, true, "", SECTION__KEY_COMPANY, "country");
		COMPANY__SIREN							= new PropertyString(this, true, "", SECTION__KEY_COMPANY, "siren");
		COMPANY__URL							= new PropertyString(this, true, "", SECTION__KEY_COMPANY, "url");
		COMPANY__EMAIL							= new PropertyString(this, true, "", SECTION__KEY_COMPANY, "email");

		// Called only after every property above has been created with this object as owner.
		start();

		// Resolves the path again only for logging, using the same lookup as the constructor.
		info("Loaded from path("+getWorkspaceInitFilePath()+")");
	}

	private static IniFile getWorkspaceInitFile() throws Exception {
		return new IniFile(getWorkspaceInitFilePath());
	}

	private static String getWorkspaceInitFilePath() throws Exception {
		// The system property is checked first, and the environment variable is used only when the
		// property is empty or null.
		String aFilePath = System.getProperty(WORKSPACE_CONF_FILE);
		if (StringUtil.isEmptyOrNull(aFilePath))
			aFilePath = System.getenv(WORKSPACE_CONF_FILE);

		if (!StringUtil.isEmptyOrNull(aFilePath)) {
			File aFile = new File(aFilePath);
			if (aFile.exists())
				return aFilePath;
			// A location that is set but does not exist fails here instead of falling back to the
			// default path.
			throw new Exception("Invalid value("+aFilePath+") for system property("+WORKSPACE_CONF_FILE+")");
		}

		// Used only when neither the property nor the variable is set. Its existence is not
		// checked here.
		return "C:\\settings\\workspace\\workspace.ini";
	}

	/**
	 * Enregistre le chemin d'un projet.
	 * @param aProjectName
	 * @param aProjectPath
	 * @throws Exception
	 */
	public void registerProject(String aProjectName, String aProjectPath) throws Exception {
		 // Stores the path relative to PROJECT_HOME when it lies below it, by dropping the home and
		 // one separator. For example, home "C:\p" and path "C:\p\app" give "app", while "C:\p2\app"
		 // is stored whole. getProjectPath joins it back with File.separator.
		 String aProjectHome = new File(getWORKSPACE__PROJECT_HOME()).getPath() + File.separator;
		 if (new File(aProjectPath).getPath().startsWith(aProjectHome))
			 aProjectPath = new File(aProjectPath).getPath().substring(aProjectHome.length());

		getIniFile().setPropertyString("project", aProjectName, aProjectPath);
		// Saves to the path resolved again now, which is the same lookup the constructor used.
		getIniFile().save(getWorkspaceInitFilePath());

		// Replaces the shared instance so that the next getInstance() rereads the saved file. This
		// object is not reloaded, so callers still holding it keep the old values.
		singleton = null;
		getInstance();
	}

	/**
	 * Retourne le chemin d'un projet.
	 * @param aProjectName
	 * @throws Exception
	 */
	public String getProjectPath(String aProjectName) throws Exception {
		// This is read from the "project" section at call time, so entries written by
		// registerProject are seen here.
		PropertyString aProjectProperty = new PropertyString(this, true, " ", "project", aProjectName);
		aProjectProperty.load();
		String aProjectPath = getWORKSPACE__PROJECT_HOME() + File.separator + aProjectProperty.getValue();
		// The joined path must exist on disk, otherwise the call throws and returns nothing.
		if (new File(aProjectPath).exists()) return aProjectPath;
		throw new Exception("Invalid path("+aProjectPath+") provided for project("+aProjectName+")");
	}

	/**
	 * Retourne la liste des projets.
	 * @throws Exception
	 */
	public String[] getProjectList() throws Exception {
		// Returns the names of the entries in the "project" section, which are the names given to
		// registerProject.
		return getIniFile().getSectionPropertyNameList("project");
	}

	/**
	 * Retourne le chemin d'une variable du système.
	 * @param aVariableName
	 * @throws Exception
	 */
	public String getVariablePath(String aVariableName) throws Exception {
		PropertyString aVariableProperty = new PropertyString(this, true, "", "workspace", aVariableName);
		aVariableProperty.load();
		String aVariablePath = aVariableProperty.getValue();
		// An unset or empty variable gives null; any other value must name an existing file or
		// directory, or the call throws.
		if (StringUtil.isEmptyOrNull(aVariablePath) || new File(aVariablePath).exists()) return aVariablePath;
		throw new Exception("Invalid path("+aVariablePath+") provided for variable("+aVariableName+")");
	}

	/**
	 * Retourne le package java d'une application.
	 * @param anApplicationId
	 * @throws Exception
	 */
	public String getJAVA__PACKAGE(String anApplicationId) throws Exception {
		// A per-application key "package.<id in lower case>" in section java overrides the global
		// package. For example, "MyApp" reads "package.myapp" and falls back to
		// getJAVA__PACKAGE().
		PropertyString aVariableProperty = new PropertyString(this, "", "java", "package."+anApplicationId.toLowerCase(), getJAVA__PACKAGE());
		aVariableProperty.load();
		return aVariableProperty.getValue();
	}

	/**
	 * Retourne le chemin du répertoire temporaire.
	 * @throws Exception 
	 */
	public String getTEMPDir() throws Exception {
		String aPath = getVariablePath("TEMP");
		if (StringUtil.isEmptyOrNull(aPath)) aPath = FileUtil.getSystemTempDirPath();
		return aPath;
	}

	/**
	 * Retourne le chemin du répertoire des librairies sauvegardées.
	 * @throws Exception 
	 */
	public String LIB_HOME_BACKUP() throws Exception {
		// This is a subdirectory of the TEMP directory, so it moves whenever TEMP changes.
		return getTEMPDir() + File.separator + "backup";
	}

	/**
	 * Retourne le chemin du répertoire des librairies extraites.
	 * @throws Exception 
	 */
	public String LIB_HOME_EXTRACTED() throws Exception {
		return getTEMPDir() + File.separator + "extracted";
	}

	/**
	 * Version java a utilisé.
	 */
	public int getWORKSPACE__JAVA_TARGET() {
		return WORKSPACE__JAVA_TARGET.getValue();
	}

	/**
	 * Version android a utilisé pour les fonctionnalités plateformes.
	 */
	public int getWORKSPACE__ANDROID_TARGET() {
		return WORKSPACE__ANDROID_TARGET.getValue();
	}

	/**
	 * Version android complete (exemple android-19) des fonctionnalités plateformes.
	 */
	public String getWORKSPACE__ANDROID_FULL_TARGET() {
		// For example, a target of 19 gives "android-19".
		return "android-"+getWORKSPACE__ANDROID_TARGET();
	}

	/** 
	 * Chemin de NodeJS. 
	 */
	public String getWORKSPACE__NODEJS_HOME() {
		return WORKSPACE__NODEJS_HOME.getValue();
	}

	/** 
	 * Chemin de NodeJS React-Native CLI.
	 */
	public String getWORKSPACE__NODEJS_REACTNATIVE_HOME() {
		return WORKSPACE__NODEJS_REACTNATIVE_HOME.getValue();
	}

	/** 
	 * Chemin du JDK. 
	 */
	public String getWORKSPACE__JDK_HOME() {
		return WORKSPACE__JDK_HOME.getValue();
	}

	/** 
	 * Chemin de TOMCAT. 
	 */
	public String getWORKSPACE__TOMCAT_HOME() {
		return WORKSPACE__TOMCAT_HOME.getValue();
	}

	/** 
	 * Chemin de TOMCAT/conf/config.properties. 
	 */
	public String getWORKSPACE__TOMCAT_HOME_CONFIG_PROPERTIES() {
		// Gives <TOMCAT_HOME>/conf/config.properties, built with the platform separator.
		return getWORKSPACE__TOMCAT_HOME()+File.separatorChar+"conf"+File.separatorChar+"config.properties";
	}

	/** 
	 * Chemin de MAVEN. 
	 */
	public String getWORKSPACE__MAVEN_HOME() {
		return WORKSPACE__MAVEN_HOME.getValue();
	}

	/** 
	 * Chemin de ANDROID. 
	 */
	public String getWORKSPACE__ANDROID_SDK() {
		return WORKSPACE__ANDROID_SDK.getValue();
	}

	/** 
	 * Chemin de ANDROID SDK TOOLS. 
	 */
	public String getWORKSPACE__ANDROID_SDK__TOOLS() {
		return getWORKSPACE__ANDROID_SDK() + File.separatorChar + "tools";
	}

	/** 
	 * Chemin de ANDROID SDK PLATFORM. 
	 */
	public String getWORKSPACE__ANDROID_SDK__PLATFORM() {
		// For example, with target 19 this gives <sdk>/platforms/android-19/android.jar.
		return getWORKSPACE__ANDROID_SDK() + File.separatorChar + "platforms" + File.separatorChar + "android-" + getWORKSPACE__ANDROID_TARGET() + File.separatorChar + "android.jar";
	}

	/** 
	 * Chemin de ANDROID SDK SUPPORT. 
	 */
	public String ANDROID_SDK__SUPPORT() {
		return getWORKSPACE__ANDROID_SDK() + File.separatorChar + "extras" + File.separatorChar + "android" + File.separatorChar + "support" + File.separatorChar + "v4" + File.separatorChar + "android-support-v4.jar";
	}

	/** 
	 * Chemin de ANT. 
	 */
	public String getWORKSPACE__ANT_HOME() {
		return WORKSPACE__ANT_HOME.getValue();
	}

	/** 
	 * Chemin du référentiel maven. 
	 */
	public String getWORKSPACE__M2_REPO() {
		return WORKSPACE__M2_REPO.getValue();
	}

	/** 
	 * Chemin du répertoire contenant l'ensemble des projet java. 
	 */
	public String getWORKSPACE__PROJECT_HOME() {
		return WORKSPACE__PROJECT_HOME.getValue();
	}

	/** 
	 * Chemin du répertoire contenant l'ensemble des projet android.
	 */
	public String getWORKSPACE__PROJECT_ANDROID_HOME() {
		return WORKSPACE__PROJECT_ANDROID_HOME.getValue();
	}

	/**
	 * Préfixe indiquant le nom du jar
	 */
	public String getJAR__BUILD_PREFIX() {
		return JAR__BUILD_PREFIX.getValue();
	}

	/**
	 * Donne le vendeur initial du build java.
	 */
	public String getJAR__BUILD_VENDOR() {
		return JAR__BUILD_VENDOR.getValue();
	}

	/**
	 * Donne le package utilisé dans les différentes classes java.
	 */
	public String getJAVA__PACKAGE() {
		return JAVA__PACKAGE.getValue();
	}

	/**
	 * Nom de l'entreprise (raison sociale).
	 */
	public String getCOMPANY__NAME() {
		return COMPANY__NAME.getValue();
	}

	/**
	 * Adresse de l'entreprise (adresse).
	 */
	public String getCOMPANY__ADDRESS() {
		return COMPANY__ADDRESS.getValue();
	}

	/**
	 * Code postal de l'entreprise (code postal).
	 */
	public String getCOMPANY__POSTALCODE() {
		return COMPANY__POSTALCODE.getValue();
	}

	/**
	 * Ville de l'entreprise (ville).
	 */
	public String getCOMPANY__CITY() {
		return COMPANY__CITY.getValue();
	}

	/**
	 * Pays de l'entreprise (pays).
	 */
	public String getCOMPANY__COUNTRY() {
		return COMPANY__COUNTRY.getValue();
	}

	/**
	 * Siren de l'entreprise (siren).
	 */
	public String getCOMPANY__SIREN() {
		return COMPANY__SIREN.getValue();
	}

	/**
	 * Site web de l'entreprise (web site).
	 */
	public String getCOMPANY__URL() {
		return COMPANY__URL.getValue();
	}

	/**
	 * Contact de l'entreprise (contact ou email).
	 */
	public String getCOMPANY__EMAIL() {
		return COMPANY__EMAIL.getValue();
	}

	/**
	 * Retourne les propriétés pour creer un keystore.
	 * @param anApplicationId
	 * <br/><br/>
	 * Options :<br/>
	 * <br/>
	 * -alias nom_alias<br/>
	 * 		Nom d’alias<br/>
	 * -file nom_dun_fichier<br/>
	 * 		Nom du fichier dans lequel lon doit stocker Le certificat ou l’objet CSR<br/>
	 * -keyalg algorithme_clé<br/>
	 * 		L’algorithme de clé (RSA ou DSA)<br/>
	 * -keysize taille_clé<br/>
	 * 		Taille de la clé<br/>
	 * -dname nom_X500<br/>
	 * 		Emplacement au format X.500<br/>
	 * -keypass mot_de_passe_clé<br/>
	 * 		Mot de passe de la clé<br/>
	 * -validity période_de_validité <br/>
	 * 		Période de validité en nombre de jours<br/>
	 * -keystore magasin_de_clés<br/>
	 * 		Fichier de magasin de clés<br/>
	 * -storepass mot_de_passe_magasin<br/>
	 * 		Mot de passe du magasin de clés<br/>
	 * -noprompt<br/>
	 * 		Mode sans invite<br/>
	 * -srckeystore SrcKeyStore<br/>
	 * 		Fichier de magasin de clés source<br/>
	 * -srcstorepass MotDePasseMagasinSource <br/>
	 * 		Mot de passe du magasin de clés source<br/>
	 */
	public HashMap<String, String> getKeyStoreMap(String anApplicationId) throws Exception {
		String aSection = "keystore";
		// The section is "keystore.<id in lower case>" when such an entry exists, and "keystore"
		// otherwise. For example, "CdvFileServer" reads "keystore.cdvfileserver" if present. An
		// empty or null id always uses the shared section.
		if (!StringUtil.isEmptyOrNull(anApplicationId)) {
			if (getIniFile().existsEntry("keystore."+anApplicationId.toLowerCase())) {
				aSection = "keystore."+anApplicationId.toLowerCase();
			}
		}
		HashMap<String, String> aValueMap = new HashMap<String,String>();
		// These three keys are filled before the section is read, so they are always present in
		// the returned map.
		aValueMap.put(KEYSTORE__ALGO, "RSA");
		aValueMap.put(KEYSTORE__SIZE, "2048");
		aValueMap.put(KEYSTORE__VALIDITY, "10000");

		ArrayList<Property<?>> aPropertyList = new ArrayList<Property<?>>();
		for (String aProperty : KEYSTORE) {
			// Keys that already have a value in the map are built with the flag false, and all
			// other keys with true.
			aPropertyList.add(new PropertyString(this, aValueMap.containsKey(aProperty)==false, "", aSection, aProperty));
		}

		for (Property<?> aProperty : aPropertyList) {
			aProperty.load();
			String aPropertyName = aProperty.getProperty();
			String aPropertyValue = aProperty.getStringValue();
			// Only non-empty values are added, over any default. A key the section leaves out or
			// leaves empty keeps its default, or is absent from the map and get() on it returns null.
			if (!StringUtil.isEmptyOrNull(aPropertyValue)) {
				aValueMap.put(aPropertyName, aPropertyValue);
			}
		}

		return aValueMap;
	}

	/**
	 * Permet de créer un certificat.
	 * @param aLogger
	 * @param aKeyStore
	 * @param aDestination
	 * @param anApplicationId
	 * @throws Exception 
	 */
	public void generateCertificateSigningRequest(final ILoggerManager aLogger, String aKeyStore, String aDestination, String anApplicationId) throws Exception {
		HashMap<String, String> aKeyStoreMap = getKeyStoreMap(anApplicationId);
		// Creates the destination's parent directory before keytool writes the request file into
		// it.
		FileUtil.createDirectory(new File(aDestination).getParent());

		// The executable is looked up as bin/keytool.exe under JDK_HOME.
		ProcessRunner aProcessRunner = new ProcessRunner(getWORKSPACE__JDK_HOME() + File.separatorChar + "bin" + File.separatorChar + "keytool.exe", null);
		aProcessRunner.getParameterList().add("-certreq");
		aProcessRunner.getParameterList().add("-v");
		aProcessRunner.getParameterList().add("-keystore");
		// Only the keystore path is wrapped in quotes. Alias and password are passed exactly as
		// read from the section.
		aProcessRunner.getParameterList().add("\""+aKeyStore+"\"");
		aProcessRunner.getParameterList().add("-alias");
		aProcessRunner.getParameterList().add(aKeyStoreMap.get(KEYSTORE__ALIAS));
		aProcessRunner.getParameterList().add("-storepass");
		aProcessRunner.getParameterList().add(aKeyStoreMap.get(KEYSTORE__PASSWORD));
		aProcessRunner.getParameterList().add("-file");
		aProcessRunner.getParameterList().add(aDestination);
		// Forwards the process's standard output to info and its error output to error on the
		// caller's logger.
		aProcessRunner.getListenerList().add(new ProcessRunner.IProcessListener() {

			@Override
			public void processInput(String aText) {
				aLogger.info(aText);
			}

			@Override
			public void processError(String aText) {
				aLogger.error(aText);
			}

		});
		aProcessRunner.run();
	}

	/**
	 * Cette commande de genère un nouveau keystore .
	 * @param aDestination
	 * @param anApplicationId
	 * <br/><br/>
	 * Options :
	 * <br/><br/>
	 * -list<br/>
	 * 		Lit les entrées de magasin de clés<br/>
	 * -v<br/>
	 * 		Sortie détaillée<br/>
	 * -keystore magasin_de_clés<br/>
	 * 		Fichier de magasin de clés<br/>
	 * -file nom_dun_fichier<br/>
	 * 		Nom du fichier dans lequel lon doit stocker Le certificat ou l’objet CSR<br/>
	 * -export<br/>
	 * 		Exporte le certificat vers un fichier<br/>
	 * -printcert<br/>
	 * 		Lit les certificats de stockage ou obtenus de manière distante<br/>
	 * -alias nom_alias<br/>
	 * 		Nom d’alias<br/>
	 * -sslserver nomhôte:port<br/>
	 * 		Serveur SSL à se connecter<br/>
	 * -certreq<br/>
	 * 		Génère une demande de certificat (utilisée avec un fichier)<br/>
	 * -sigalg<br/>
	 * 		L'algorithme de signature (par exemple SHA1withDSA ou MD5withRSA)<br/>
	 * -keyalg algorithme_clé <br/>
	 * 		L’algorithme de clé (RSA ou DSA)<br/>
	 * -keysize taille_clé<br/>
	 * 		Taille de la clé<br/>
	 * -dname nom_X500<br/>
	 * 		Emplacement au format X.500<br/>
	 * -keypass mot_de_passe_clé<br/>
	 * 		Mot de passe de la clé<br/>
	 * -validity période_de_validité<br/>
	 * 		Période de validité en jours<br/>
	 * -ext valeur<br/>
	 * 		Lextension X.509<br/>
	 * -storepass mot_de_passe_magasin<br/>
	 * 		Mot de passe du magasin de clés<br/>
	 * -noprompt<br/>
	 * 		Mode sans invite<br/>
	 * -genkey<br/>
	 * 		Génère une paire de clés<br/>
	 * -importcert<br/>
	 * 		Importe un certificat dans le magasin de clés<br/>
	 * @throws Exception 
	 */
	public void generateKeyStore(final ILoggerManager aLogger, String aDestination, String anApplicationId) throws Exception {
		HashMap<String, String> aKeyStoreMap = getKeyStoreMap(anApplicationId);
		FileUtil.createDirectory(new File(aDestination).getParent());

		ProcessRunner aProcessRunner = new ProcessRunner(getWORKSPACE__JDK_HOME() + File.separatorChar + "bin" + File.separatorChar + "keytool.exe", null);
		aProcessRunner.getParameterList().add("-genkey");
		aProcessRunner.getParameterList().add("-v");
		aProcessRunner.getParameterList().add("-keystore");
		aProcessRunner.getParameterList().add("\""+aDestination+"\"");
		aProcessRunner.getParameterList().add("-alias");
		aProcessRunner.getParameterList().add(aKeyStoreMap.get(KEYSTORE__ALIAS));
		aProcessRunner.getParameterList().add("-storepass");
		aProcessRunner.getParameterList().add(aKeyStoreMap.get(KEYSTORE__PASSWORD));
		aProcessRunner.getParameterList().add("-keypass");
		// The key password is the same value as the store password, as KEYSTORE__PASSWORD
		// describes.
		aProcessRunner.getParameterList().add(aKeyStoreMap.get(KEYSTORE__PASSWORD));
		aProcessRunner.getParameterList().add("-keyalg");
		aProcessRunner.getParameterList().add(aKeyStoreMap.get(KEYSTORE__ALGO));
		aProcessRunner.getParameterList().add("-keysize");
		aProcessRunner.getParameterList().add(aKeyStoreMap.get(KEYSTORE__SIZE));
		aProcessRunner.getParameterList().add("-validity");
		aProcessRunner.getParameterList().add(aKeyStoreMap.get(KEYSTORE__VALIDITY));
		aProcessRunner.getParameterList().add("-dname");
		// A HashMap gives no fixed order, so the order of the components in the -dname value
		// follows its iteration order and not the order of these puts.
		HashMap<String, String> aNameMap = new HashMap<String, String>();
		aNameMap.put("CN", aKeyStoreMap.get(KEYSTORE__LASTNAME_FIRSTNAME));
		aNameMap.put("OU", aKeyStoreMap.get(KEYSTORE__UNIT));
		aNameMap.put("O", aKeyStoreMap.get(KEYSTORE__COMPANY));
		aNameMap.put("L", aKeyStoreMap.get(KEYSTORE__CITY));
		aNameMap.put("ST", aKeyStoreMap.get(KEYSTORE__STATE));
		aNameMap.put("C", aKeyStoreMap.get(KEYSTORE__COUNTRY_CODE));
		// This produces one quoted value such as "CN=name,OU=unit,O=company,..." joined with ','
		// and '='.
		aProcessRunner.getParameterList().add("\""+StringUtil.formatAsString(aNameMap, ',', '=')+"\"");

		// -ext is passed only when the section gives a non-empty extsan. For example,
		// "dns:localhost" becomes "SAN=dns:localhost".
		if (aKeyStoreMap.containsKey(KEYSTORE__EXTSAN)) {
			aProcessRunner.getParameterList().add("-ext");
			aProcessRunner.getParameterList().add("SAN="+aKeyStoreMap.get(KEYSTORE__EXTSAN));
		}
		aProcessRunner.getListenerList().add(new ProcessRunner.IProcessListener() {

			@Override
			public void processInput(String aText) {
				aLogger.info(aText);
			}

			@Override
			public void processError(String aText) {
				aLogger.error(aText);
			}

		});
		aProcessRunner.run();
	}

	public static void main(String args[]) throws Exception {
		String aKeyStore = "C:/workspace/example/file-server/assembly/conf/example.cdvfileserver.jks";
		// Any existing keystore is removed first, so -genkey creates a new file instead of adding
		// to one that may already hold the alias.
		if (FileUtil.exists(aKeyStore)) {
			FileUtil.deleteFile(aKeyStore);
		}
		String aCertificate = "C:/workspace/example/file-server/assembly/conf/example.cdvfileserver.crs";
		getInstance().generateKeyStore(new EmptyLoggerImpl(), aKeyStore, "cdvfileserver");
		// Must run after generateKeyStore, because the request is made from the key that call puts
		// in the keystore.
		getInstance().generateCertificateSigningRequest(new EmptyLoggerImpl(), aKeyStore, aCertificate, "cdvfileserver");
	}

}
