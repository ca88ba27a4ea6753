package com.taldevia.manager.configuration.property;

import com.taldevia.manager.configuration.ini.IniFile;
import com.taldevia.manager.log.ILoggerManager;

import java.util.ArrayList;

/**
 * Gestionnaire de propriétés lues dans un fichier ini.
 */
public class SingletonPropertyManagerImpl {

	private final ILoggerManager logger;

	final String name;

	private final IniFile iniFile;

	private final ArrayList<Property<?>> propertyList = new ArrayList<Property<?>>();

	/**
	 * @param aLogger reçoit les messages du gestionnaire
	 * @param aName nom du gestionnaire
	 * @param anIniFile fichier contenant les valeurs des propriétés
	 */
	public SingletonPropertyManagerImpl(ILoggerManager aLogger, String aName, IniFile anIniFile) {
		logger = aLogger;
		name = aName;
		iniFile = anIniFile;
	}

	/**
	 * Retourne le fichier ini du gestionnaire.
	 */
	public IniFile getIniFile() {
		return iniFile;
	}

	/**
	 * Trace un message d'information.
	 * @param aText
	 */
	public void info(String aText) {
		logger.info(aText);
	}

	/**
	 * Charge chacune des propriétés créées avec ce gestionnaire.
	 */
	public void start() {
		for (Property<?> aProperty : propertyList) {
			aProperty.load();
		}
	}

	void addProperty(Property<?> aProperty) {
		propertyList.add(aProperty);
	}

}
