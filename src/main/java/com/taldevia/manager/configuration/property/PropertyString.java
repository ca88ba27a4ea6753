package com.taldevia.manager.configuration.property;

/**
 * Propriété texte.
 */
public class PropertyString extends Property<String> {

	/**
	 * Propriété sans valeur par défaut.
	 * @param anOwner
	 * @param aRequired indique une propriété qui doit être renseignée
	 * @param aDescription
	 * @param aSection
	 * @param aProperty
	 */
	public PropertyString(SingletonPropertyManagerImpl anOwner, boolean aRequired, String aDescription, String aSection, String aProperty) {
		super(anOwner, aRequired, aDescription, aSection, aProperty, null);
	}

	/**
	 * Propriété avec une valeur par défaut.
	 * @param anOwner
	 * @param aDescription
	 * @param aSection
	 * @param aProperty
	 * @param aDefaultValue
	 */
	public PropertyString(SingletonPropertyManagerImpl anOwner, String aDescription, String aSection, String aProperty, String aDefaultValue) {
		super(anOwner, false, aDescription, aSection, aProperty, aDefaultValue);
	}

	@Override
	protected String parse(String aText) {
		return aText;
	}

}
