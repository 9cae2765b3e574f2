package com.elvovo.lipn.rcln.util.atoms;

import java.util.Comparator;

/**
 * Classe permettant de définir les paramètres de base d'une annotation
 * 
 *
 */
public class Annotation implements Comparable<Annotation>, Comparator<Annotation>{

	/**
	 * Offsets are kept as digit strings. They are compared through compareOffsets in inclusAnnot
	 * and parsed with Integer.parseInt in compareTo and compare.
	 */
	private String startoffset;
	private String endoffset;
	
	private String prefix;
	private String suffix ;
	
	
	
	public Annotation(String startoffset, String endoffset,
			String prefix, String suffix) {
		super();
		this.startoffset = startoffset;
		this.endoffset = endoffset;
		this.prefix = prefix;
		this.suffix = suffix;
	}
	
	public Annotation() {
	}

	public String getStartoffset() {
		return startoffset;
	}
	public void setStartoffset(String startoffset) {
		this.startoffset = startoffset;
	}
	public String getEndoffset() {
		return endoffset;
	}
	public void setEndoffset(String endoffset) {
		this.endoffset = endoffset;
	}
	public String getPrefix() {
		return prefix;
	}
	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}
	public String getSuffix() {
		return suffix;
	}
	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}
	
	/**
	 * Compare deux positions écrites en chiffres selon leur valeur numérique
	 * (le plus long est le plus grand, à longueur égale l'ordre lexical suffit)
	 */
	private static int compareOffsets(String a, String b){
		// This assumes unsigned digit strings with no leading zeros. Example: "9" against "10" is
		// decided by length (1 < 2), and "12" against "15" is decided lexically.
		if (a.length() != b.length()){
			return a.length() - b.length();
		}
		return a.compareTo(b);
	}
	
	/**
	 * True si l'annotation passée en paramètre est incluse
	 * @param an
	 * @return
	 */
	public boolean inclusAnnot(Annotation an){
		// True when this span covers an's span and is strictly wider on at least one side.
		// Example: [3,10] includes [3,8], but [3,8] does not include [3,8].
		if (compareOffsets(startoffset, an.startoffset)<0 && compareOffsets(endoffset, an.endoffset)>=0){
			return true;
		}
		else if (compareOffsets(startoffset, an.startoffset)<=0 && compareOffsets(endoffset, an.endoffset)>0){
			return true;
		}
		
		
		return false;
	}
	
	@Override
	public String toString() {
		return "Annotation [startoffset=" + startoffset + ", endoffset="
				+ endoffset + ", prefix=" + prefix + ", suffix=" + suffix
				+ "]";
	}
	
	/**
	 * Vérifie que les positions de début et de fin sont égales
	 * Ne vérifie pas les préfixes et les suffixes
	 * @param an
	 * @return
	 */
	public boolean equals(Annotation an){
		// This overloads equals rather than overriding equals(Object), so ArrayList.remove and the
		// maps still match by identity.
		if (an == null)
	      return false;

	    if (!(an instanceof Annotation))
	      return false;
	    
	    if(an.startoffset.equals(startoffset) && an.endoffset.equals(endoffset)){
	    	return true;
	    }
		return false;
	}

	/**
	 * Pour trier les annotations en fonction de leur position (en fonction du début)
	 */
	@Override
	public int compareTo(Annotation an) {
		// Ascending order, by start and then by end. Both offsets must parse as int.
		int deb = Integer.parseInt(startoffset);
		int debAn = Integer.parseInt(an.startoffset);
		if (deb == debAn){
			int fin = Integer.parseInt(endoffset);
			int finAn = Integer.parseInt(an.endoffset);
			return fin - finAn;
		}
		return deb - debAn;
	}

	/**
	 * Pour trier les annotations en fonction de leur position, dans l'ordre décroissant (en fonction du début)
	 */
	@Override
	public int compare(Annotation o1, Annotation o2) {
		// Reverse of compareTo: descending by start, then by end. A bare new Annotation() serves
		// as this comparator.
		int deb = Integer.parseInt(o1.startoffset);
		int debAn = Integer.parseInt(o2.startoffset);
		if (deb == debAn){
			int fin = Integer.parseInt(o1.endoffset);
			int finAn = Integer.parseInt(o2.endoffset);
			return finAn - fin;
		}
		return debAn - deb;
	}
}
