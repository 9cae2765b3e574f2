package com.elvovo.lipn.rcln.util.dicos;

import com.elvovo.lipn.rcln.util.atoms.Occurrence;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

/**
 * Dictionnaire des occurrences pour chaque terme (mot ou expression)
 * Contient les termes -> ensemble de toutes les occurrences pour un ensemble de mots donnés
 * 
 *
 */
public class TermOccurrenceDict{

    /**
     * HashMap keyed by term, so the order of terms during iteration is unspecified.
     */
    private HashMap<String,ArrayList<Occurrence>> dico ;

    /**
     * Crée un nouveau dico intitule relation<->occurrences
     * 
     */
    public TermOccurrenceDict(){
    	dico = new HashMap<String, ArrayList<Occurrence>> ();
    }
    
    public boolean containsKey(String key) {
		return dico.containsKey(key);
	}
    
    public ArrayList<Occurrence> get(String key) {
		return dico.get(key);
	}
    public Set<String> keySet() {
		return dico.keySet();
	}
    
    public ArrayList<Occurrence> put(String key, ArrayList<Occurrence> value ) {
		return dico.put(key, value);
	}
    
    /**
     * Ajoute une occurrence à la liste des occurrences pour un terme déjà valorisé
     * @param key le terme
     * @param value l'occurrence
     * @return true si l'ajout a bien eu lieu
     */
    public boolean addValue(String key,  Occurrence value ) {
		// The term must already have a list from put. Otherwise get returns null and this throws
		// NullPointerException.
		return get(key).add(value);
	}
    
    public int size(){
    	return dico.size();
    }


  }
