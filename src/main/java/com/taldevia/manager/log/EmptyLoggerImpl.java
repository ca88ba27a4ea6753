package com.taldevia.manager.log;

/**
 * Logger qui ignore les messages reçus.
 */
public class EmptyLoggerImpl implements ILoggerManager {

	/**
	 * Ignore le message.
	 * @param aText
	 */
	@Override
	public void info(String aText) {
	}

	/**
	 * Ignore le message.
	 * @param aText
	 */
	@Override
	public void error(String aText) {
	}

}
