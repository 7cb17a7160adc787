package greek.latin.roots.english.model;

import greek.latin.roots.english.model.RootWord.RootType;

import java.io.Serializable;

/**
 * Immutable record of a quiz. The type is GREEKROOT or LATINROOT and names the root table that
 * its answers come from.
 */
public class Quiz implements Serializable {

	private int id ;
	private String name ;
	private RootType type ;
	public Quiz(int id, String name, RootType type) {
		super();
		this.id = id;
		this.name = name;
		this.type = type;
	}
	public int getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	public RootType getType() {
		return type;
	}

}
