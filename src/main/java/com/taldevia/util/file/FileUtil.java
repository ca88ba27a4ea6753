package com.taldevia.util.file;

import java.io.File;

/**
 * Fonctions utilitaires sur les fichiers.
 */
public class FileUtil {

	/**
	 * Retourne le chemin du répertoire temporaire du système.
	 */
	public static String getSystemTempDirPath() {
		return System.getProperty("java.io.tmpdir");
	}

	/**
	 * Crée un répertoire et ses parents ; ne fait rien pour un chemin nul.
	 * @param aPath
	 */
	public static void createDirectory(String aPath) {
		if (aPath != null) new File(aPath).mkdirs();
	}

	/**
	 * Indique si un fichier ou un répertoire existe.
	 * @param aPath
	 */
	public static boolean exists(String aPath) {
		return new File(aPath).exists();
	}

	/**
	 * Supprime un fichier.
	 * @param aPath
	 */
	public static void deleteFile(String aPath) {
		new File(aPath).delete();
	}

}
