/*
 * Holds one tagged token as the strings mot, syncat and lemme plus an unknown flag; values are set
 * only through the constructors and read through getters, as the class has no setters.
 */
package com.elvovo.lipn.rcln.util.atoms;

/** Classe modélisant une ligne du XML produit par TreeTagger
 *
 */
public class TTline {
	
	private String mot;
	private String syncat;
	private String lemme;
	
	/**
	 * Stays false when the three-argument constructor is used; only the four-argument constructor
	 * can set it.
	 */
	private boolean unknown = false;


	public TTline(String mot, String syncat, String lemme) {
		super();
		this.mot = mot;
		this.syncat = syncat;
		this.lemme = lemme;
	}
	
	

	public TTline(String mot, String syncat, String lemme, boolean unknown) {
		super();
		this.mot = mot;
		this.syncat = syncat;
		this.lemme = lemme;
		this.unknown = unknown;
	}



	public String getMot() {
		return mot;
	}

	public String getSyncat() {
		return syncat;
	}

	public String getLemme() {
		return lemme;
	}



	public boolean isUnknown() {
		return unknown;
	}

}
