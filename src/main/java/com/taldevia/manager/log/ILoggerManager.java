package com.taldevia.manager.log;

/**
 * Reçoit les messages d'un traitement.
 */
public interface ILoggerManager {

	/**
	 * Trace un message d'information.
	 * @param aText
	 */
	void info(String aText);

	/**
	 * Trace un message d'erreur.
	 * @param aText
	 */
	void error(String aText);

}
