package com.taldevia.manager.configuration.property;

import com.taldevia.util.string.StringUtil;

/**
 * Propriété lue dans une section du fichier ini de son gestionnaire. Elle n'est chargée que par
 * load(), ou par start() de son gestionnaire.
 * @param <T> type de la valeur
 */
public abstract class Property<T> {

	private final SingletonPropertyManagerImpl owner;

	private final boolean required;

	private final String description;

	private final String section;

	private final String property;

	private final T defaultValue;

	private T value;

	/**
	 * @param anOwner gestionnaire de la propriété
	 * @param aRequired indique une propriété qui doit être renseignée
	 * @param aDescription
	 * @param aSection section du fichier ini
	 * @param aProperty clé dans la section
	 * @param aDefaultValue valeur prise quand la clé est absente ou vide
	 */
	protected Property(SingletonPropertyManagerImpl anOwner, boolean aRequired, String aDescription, String aSection, String aProperty, T aDefaultValue) {
		owner = anOwner;
		required = aRequired;
		description = aDescription;
		section = aSection;
		property = aProperty;
		defaultValue = aDefaultValue;
		anOwner.addProperty(this);
	}

	/**
	 * Convertit le texte lu dans le fichier ini.
	 * @param aText
	 */
	protected abstract T parse(String aText);

	/**
	 * Lit la valeur dans le fichier ini ; la valeur par défaut est prise quand la clé est absente
	 * ou vide.
	 */
	public void load() {
		String aText = owner.getIniFile().getPropertyString(section, property);
		value = StringUtil.isEmptyOrNull(aText) ? defaultValue : parse(aText);
		if (required && value == null)
			owner.info(owner.name + ": no value for property(" + section + "/" + property + ") " + description);
	}

	/**
	 * Retourne la valeur.
	 */
	public T getValue() {
		return value;
	}

	/**
	 * Retourne la valeur sous forme de texte, null quand il n'y en a pas.
	 */
	public String getStringValue() {
		return value == null ? null : value.toString();
	}

	/**
	 * Retourne la clé de la propriété.
	 */
	public String getProperty() {
		return property;
	}

}
