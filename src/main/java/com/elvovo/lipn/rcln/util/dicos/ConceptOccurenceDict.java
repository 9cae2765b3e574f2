package com.elvovo.lipn.rcln.util.dicos;

import java.util.Set;
import java.util.TreeMap;

/**
 * Dictionnaire square (dico[x][y] = occurrences) utilisé pour représenter des termes (intitulés de la ligne de dico : x) en fonction de concepts (intitulés de la colonne : y)
 * 
 *
 */
public class ConceptOccurenceDict {

    /**
     * TreeMap keyed by concept id, so iteration follows natural String order. get returns null for
     * an absent concept.
     */
    private TreeMap<String,TermOccurrenceDict> dico;

    /**
     * Crée un nouveau dico relation<->occurrence
     * 
     */
    public ConceptOccurenceDict() {
	dico = new TreeMap<String, TermOccurrenceDict> ();
    }
    
    public boolean containsKey(Object key) {
		return dico.containsKey(key);
	}
    
    public TermOccurrenceDict get(Object key) {
		return dico.get(key);
	}
    public boolean isEmpty() {
		return dico.isEmpty();
	}
    
    public Set<String> keySet() {
		return dico.keySet();
	}
    
    public TermOccurrenceDict put(String key, TermOccurrenceDict value ) {
		return dico.put(key, value);
	}

    
    public int size(){
    	return dico.size();
    }

  }
