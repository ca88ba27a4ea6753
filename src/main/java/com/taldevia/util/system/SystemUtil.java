package com.taldevia.util.system;

import java.util.ArrayList;

/**
 * Fonctions utilitaires sur la JVM.
 */
public class SystemUtil {

	/**
	 * Retourne les propriétés système de la JVM, une "nom=valeur" par élément.
	 */
	public static ArrayList<String> getPropertyListAsString() {
		ArrayList<String> aPropertyList = new ArrayList<String>();
		for (String aName : System.getProperties().stringPropertyNames()) {
			aPropertyList.add(aName + "=" + System.getProperty(aName));
		}
		return aPropertyList;
	}

}
