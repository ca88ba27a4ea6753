package com.taldevia.manager.configuration.property;

/**
 * Propriété entière.
 */
public class PropertyInteger extends Property<Integer> {

	/**
	 * @param anOwner
	 * @param aDescription
	 * @param aSection
	 * @param aProperty
	 * @param aDefaultValue
	 */
	public PropertyInteger(SingletonPropertyManagerImpl anOwner, String aDescription, String aSection, String aProperty, int aDefaultValue) {
		super(anOwner, false, aDescription, aSection, aProperty, aDefaultValue);
	}

	@Override
	protected Integer parse(String aText) {
		return Integer.parseInt(aText);
	}

}
