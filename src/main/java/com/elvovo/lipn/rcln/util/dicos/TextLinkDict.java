/*
 * Wraps a TreeMap from Integer keys to lists of TextLink, so keySet iterates keys in ascending
 * numeric order; each method hands its call straight to the map.
 */
package com.elvovo.lipn.rcln.util.dicos;

import com.elvovo.lipn.rcln.util.documents.TextLink;

import java.util.ArrayList;
import java.util.Set;
import java.util.TreeMap;

/**
 * Dictionnaire des objets Textlink
 * 
 *
 */
public class TextLinkDict{
    /**
     * Keys are Integer, unlike the String sentence numbers that TextLinkDocument uses to group its
     * links.
     */
    private TreeMap<Integer, ArrayList<TextLink>> dico;
   
    /**
     * Initialise le dictionnaire des {@link TextLink}
     */
    public TextLinkDict() {
    	super();
    	dico = new TreeMap<Integer, ArrayList<TextLink>> ();
    	 
    }
   
    	public boolean containsKey(Object key) {
    		return dico.containsKey(key);
    	}
    
    
    	public boolean containsValue(Object value) {
    		return dico.containsValue(value);
    	}
    	
    	public ArrayList<TextLink> get(Object key) {
    		return dico.get(key);
    	}
    	public boolean isEmpty() {
    		return dico.isEmpty();
    	}
    
    	
	
	
		public Set<Integer> keySet() {
			return dico.keySet();
		}
		
		/**
		 * Replaces any list already stored under the key and returns the previous one, or null if
		 * there was none; lists are never merged.
		 */
		public ArrayList<TextLink> put(Integer key, ArrayList<TextLink> value ) {
			return dico.put(key, value);
}
	
	
}
