package com.taldevia.manager.configuration.ini;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

/**
 * Fichier ini : des lignes [section] et des lignes clé=valeur. Les lignes vides et celles qui
 * commencent par ';' ou '#' ne portent pas de valeur. Les lignes sont gardées telles quelles, dans
 * leur ordre, pour être réécrites par save().
 */
public class IniFile {

	private final ArrayList<String> lineList;

	/**
	 * Lit un fichier ini.
	 * @param aFilePath
	 * @throws Exception si le fichier ne peut pas être lu
	 */
	public IniFile(String aFilePath) throws Exception {
		lineList = new ArrayList<String>(Files.readAllLines(new File(aFilePath).toPath(), StandardCharsets.UTF_8));
	}

	/**
	 * Retourne la valeur d'une clé, ou null quand la section ou la clé n'existe pas.
	 * @param aSection
	 * @param aKey
	 */
	public String getPropertyString(String aSection, String aKey) {
		int anIndex = indexOf(aSection, aKey);
		if (anIndex < 0) return null;
		String aLine = lineList.get(anIndex);
		return aLine.substring(aLine.indexOf('=') + 1).trim();
	}

	/**
	 * Modifie la valeur d'une clé, ou l'ajoute ; une section absente est ajoutée à la fin.
	 * @param aSection
	 * @param aKey
	 * @param aValue
	 */
	public void setPropertyString(String aSection, String aKey, String aValue) {
		String aLine = aKey + "=" + aValue;
		int anIndex = indexOf(aSection, aKey);
		if (anIndex >= 0) {
			lineList.set(anIndex, aLine);
			return;
		}
		ArrayList<Integer> anIndexList = getSectionLineList(aSection);
		if (anIndexList.isEmpty()) {
			lineList.add("[" + aSection + "]");
			lineList.add(aLine);
		} else {
			lineList.add(anIndexList.get(anIndexList.size() - 1) + 1, aLine);
		}
	}

	/**
	 * Écrit le fichier.
	 * @param aFilePath
	 * @throws Exception
	 */
	public void save(String aFilePath) throws Exception {
		Files.write(new File(aFilePath).toPath(), lineList, StandardCharsets.UTF_8);
	}

	/**
	 * Retourne les clés d'une section dans l'ordre du fichier, un tableau vide quand elle n'existe pas.
	 * @param aSection
	 */
	public String[] getSectionPropertyNameList(String aSection) {
		ArrayList<String> aNameList = new ArrayList<String>();
		for (int anIndex : getSectionLineList(aSection)) {
			String aKey = getKey(lineList.get(anIndex));
			if (aKey != null) aNameList.add(aKey);
		}
		return aNameList.toArray(new String[aNameList.size()]);
	}

	/**
	 * Indique si le fichier contient une section.
	 * @param aSection
	 */
	public boolean existsEntry(String aSection) {
		return !getSectionLineList(aSection).isEmpty();
	}

	private int indexOf(String aSection, String aKey) {
		for (int anIndex : getSectionLineList(aSection)) {
			if (aKey.equals(getKey(lineList.get(anIndex)))) return anIndex;
		}
		return -1;
	}

	// The indexes of the section's header and key lines, in file order; empty when there is no
	// such section.
	private ArrayList<Integer> getSectionLineList(String aSection) {
		ArrayList<Integer> anIndexList = new ArrayList<Integer>();
		String aCurrentSection = null;
		for (int i = 0; i < lineList.size(); i++) {
			String aName = getSectionName(lineList.get(i));
			if (aName != null) aCurrentSection = aName;
			if (aSection.equals(aCurrentSection) && (aName != null || getKey(lineList.get(i)) != null)) anIndexList.add(i);
		}
		return anIndexList;
	}

	private static String getSectionName(String aLine) {
		String aText = aLine.trim();
		if (aText.startsWith("[") && aText.endsWith("]")) return aText.substring(1, aText.length() - 1).trim();
		return null;
	}

	private static String getKey(String aLine) {
		String aText = aLine.trim();
		if (getSectionName(aLine) != null || aText.startsWith(";") || aText.startsWith("#") || aText.indexOf('=') < 0) return null;
		return aText.substring(0, aText.indexOf('=')).trim();
	}

}
