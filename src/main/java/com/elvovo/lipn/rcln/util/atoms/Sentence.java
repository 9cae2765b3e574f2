package com.elvovo.lipn.rcln.util.atoms;

/** Classe modélisant une phrase du texte et sa position dans le texte
 *
 */
public class Sentence {

	private int numero;
	private int debut;
	private int fin;
	private String texte;


	/**
	 * @param numero numéro de la phrase dans le texte
	 * @param debut index du premier caractère de la phrase
	 * @param fin index du dernier caractère de la phrase
	 * @param texte texte exact de la phrase
	 */
	public Sentence(int numero, int debut, int fin, String texte) {
		super();
		this.numero = numero;
		this.debut = debut;
		this.fin = fin;
		this.texte = texte;
	}

	public int getNumero() {
		return numero;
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
