package com.taldevia.util.string;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Fonctions utilitaires sur les chaînes.
 */
public class StringUtil {

	/**
	 * Indique si une chaîne est nulle ou vide.
	 * @param aText
	 */
	public static boolean isEmptyOrNull(String aText) {
		return aText == null || aText.isEmpty();
	}

	/**
	 * Joint les éléments d'une liste avec un séparateur.
	 * @param anItemList
	 * @param aSeparator
	 */
	public static String formatAsString(List<String> anItemList, char aSeparator) {
		StringBuilder aBuilder = new StringBuilder();
		for (String anItem : anItemList) {
			if (aBuilder.length() > 0) aBuilder.append(aSeparator);
			aBuilder.append(anItem);
		}
		return aBuilder.toString();
	}

	/**
	 * Joint les entrées d'une map sous la forme K1=V1,K2=V2 pour (aMap, ',', '=').
	 * @param aMap
	 * @param anEntrySeparator
	 * @param aValueSeparator
	 */
	public static String formatAsString(Map<String, String> aMap, char anEntrySeparator, char aValueSeparator) {
		ArrayList<String> anItemList = new ArrayList<String>();
		for (Map.Entry<String, String> anEntry : aMap.entrySet()) {
			anItemList.add(anEntry.getKey() + aValueSeparator + anEntry.getValue());
		}
		return formatAsString(anItemList, anEntrySeparator);
	}

}
