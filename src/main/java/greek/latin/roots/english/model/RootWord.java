/*
 * Holds one root or word row: its database id, its text, its meaning, and a type telling whether
 * it is a Greek or Latin root or word. Values are set once in the constructor and only read
 * afterwards.
 */
package greek.latin.roots.english.model;

import java.io.Serializable;

public class RootWord implements Serializable {
	
	public enum RootType{
		GREEKROOT, LATINROOT , GREEKWORD , LATINWORD ;
	}
	
	private int id ;
	private String root ;
	private String meaning ;
	private RootType type ;
	public RootWord(int id, String root, String meaning, RootType type) {
		super();
		this.id = id;
		this.root = root;
		this.meaning = meaning;
		this.type = type;
	}
	public int getId() {
		return id;
	}
	public String getRoot() {
		return root;
	}
	public String getMeaning() {
		return meaning;
	}
	public RootType getType() {
		return type;
	}
	

}
