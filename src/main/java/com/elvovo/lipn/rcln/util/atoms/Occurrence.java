package com.elvovo.lipn.rcln.util.atoms;

/** Classe modélisant une occurrence d'un terme dans une phrase du texte
 *
 */
public class Occurrence {

	private int numPhrase;
	private int debut;
	private int fin;
	private String texte;


	/**
	 * @param numPhrase numéro de la phrase contenant l'occurrence
	 * @param debut index du premier caractère de l'occurrence dans la phrase
	 * @param fin index du dernier caractère de l'occurrence dans la phrase
	 * @param texte mots de l'occurrence
	 */
	public Occurrence(int numPhrase, int debut, int fin, String texte) {
		super();
		this.numPhrase = numPhrase;
		this.debut = debut;
		this.fin = fin;
		this.texte = texte;
	}

	public int getNumPhrase() {
		return numPhrase;
	}

	public int getDebut() {
		return debut;
	}

	public int getFin() {
		return fin;
	}

	public String getTexte() {
		return texte;
	}

}
