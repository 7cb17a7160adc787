/*
 * Gives read access to the Greek and Latin root database that SQLiteAssetHelper copies from the
 * app's assets. Each query method opens the readable database and runs a raw query. Methods that
 * return a Cursor first move it to the first row and leave closing it to the caller; isGreekWord
 * and getRoot(int, RootType) close their own cursor. Root and word tables are linked through
 * greek_root_example and latin_root_example: getRootExample follows these links from a root to its
 * words, and getRoot(RootWord) from a word to its roots.
 */
package greek.latin.roots.english.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import greek.latin.roots.english.model.Quiz;
import greek.latin.roots.english.model.RootWord;
import greek.latin.roots.english.model.RootWord.RootType;

public class CustomSQLiteAssetHelper extends SQLiteAssetHelper {

	private static final String TABLE_LATIN_ROOT_EXAMPLE = "latinrootexample" ;
	private static final String TABLE_LATIN_ROOT = "latinroot" ;
	private static final String TABLE_LATIN_WORDS = "latinwords" ;
	private static final String TABLE_GREEK_ROOT_EXAMPLE = "greekrootexample" ;
	private static final String TABLE_GREEK_ROOT = "greekroot" ;
	private static final String TABLE_GREEK_WORDS = "greekwords" ;
	private static final String TABLE_QUIZZES = "quizzes" ;
	private static final String TABLE_QUIZ_ANSWER = "quizzes_answers" ;
	
	private static final String DATABASE_NAME = "greeklatinroot.db" ;
	private static final int DATABASE_VERSION = 26 ;
	
	public CustomSQLiteAssetHelper(Context context) {
		super(context, DATABASE_NAME , null, DATABASE_VERSION);
		// Forced upgrade makes the library replace the local copy with the asset database whenever
		// DATABASE_VERSION is raised, with no upgrade scripts, so any local changes to the file
		// are lost.
		setForcedUpgrade() ;
	}
	public Cursor getLatinRoots(){
		SQLiteDatabase db = getReadableDatabase();
		// rowid is aliased to _id because CursorAdapter needs a column with that name.
		Cursor c = db.rawQuery("SELECT rowid _id, * FROM " + TABLE_LATIN_ROOT + " ORDER BY root" ,null);
        c.moveToFirst();
        return c ;
	}
	
	public Cursor getGreekRoots(){
		SQLiteDatabase db = getReadableDatabase();
		Cursor c = db.rawQuery("SELECT rowid _id, * FROM " + TABLE_GREEK_ROOT + " ORDER BY root" ,null);
        c.moveToFirst();
        return c ;
	}
	
	public Cursor getWords(String category){
		SQLiteDatabase db = getReadableDatabase() ;
		Cursor c ;
		// A category containing All lists both word tables; any other value keeps only rows whose
		// category contains the character 1. UNION drops rows that are equal in every column, and
		// ORDER BY sorts the combined result.
		if(category.contains("All")){
			c = db.rawQuery("SELECT rowid _id , * FROM " + TABLE_GREEK_WORDS + " UNION SELECT rowid _id , * FROM " + TABLE_LATIN_WORDS + " ORDER BY word",null);
		}else{
			c = db.rawQuery("SELECT rowid _id , * FROM " + TABLE_GREEK_WORDS + " WHERE category like '%1%' UNION SELECT rowid _id , * FROM " + TABLE_LATIN_WORDS + " WHERE category like '%1%' ORDER BY word",null);
		}
		c.moveToFirst() ;
		return c ;
	} 
	public Cursor getWords(String str,String category){
		SQLiteDatabase db = getReadableDatabase();
		Log.i("debug", "category:" + category);
		Cursor c ;
		// The prefix is bound as a parameter for both halves of the union
		String[] args = new String[]{str, str};
		if(category.contains("All")){
			// LIKE with a trailing % is a prefix match, and SQLite's LIKE ignores ASCII case, so
			// con matches both Conduct and contra; a % or _ inside str also acts as a wildcard.
			c = db.rawQuery("SELECT rowid _id , * FROM " + TABLE_GREEK_WORDS + " WHERE word  like ? || '%' UNION SELECT rowid _id , * FROM " + TABLE_LATIN_WORDS + " WHERE word  like ? || '%' ORDER BY word", args);
		}else{
			c = db.rawQuery("SELECT rowid _id , * FROM " + TABLE_GREEK_WORDS + " WHERE word  like ? || '%' AND category like '%1%' UNION SELECT rowid _id , * FROM " + TABLE_LATIN_WORDS + " WHERE word  like ? || '%' AND category like '%1%' ORDER BY word", args);
		}
	        
        c.moveToFirst() ;
        return c ;
	} 
	public Cursor getRootExample(RootWord root){
		SQLiteDatabase db = getReadableDatabase();
		Cursor c  = null ;
		if(root.getType() == RootType.GREEKROOT){
			// The root id is an int joined into the SQL, so it needs no quoting; the subquery
			// collects the ids of words linked to that root, and the outer query returns those
			// words sorted by text.
			c = db.rawQuery("SELECT rowid _id, * FROM " + TABLE_GREEK_WORDS + " WHERE " + TABLE_GREEK_WORDS + ".id IN (SELECT greek_root_example.wordId FROM greek_root_example WHERE greek_root_example.rootId==" + root.getId() + ") ORDER BY word",null);
		} else if(root.getType() == RootType.LATINROOT){
			c = db.rawQuery("SELECT rowid _id, * FROM " + TABLE_LATIN_WORDS + " WHERE " + TABLE_LATIN_WORDS + ".id IN (SELECT latin_root_example.wordId FROM latin_root_example WHERE latin_root_example.rootId==" + root.getId() + ") ORDER BY word",null);
		}

        c.moveToFirst();
        return c ;
	} 
	public Cursor getRoot(RootWord root){
		SQLiteDatabase db = getReadableDatabase();
		Cursor c = null ;
		if(root.getType() == RootType.GREEKWORD){
			// The reverse of getRootExample: given a word, it returns the roots the word is linked
			// to, sorted by root text.
			c = db.rawQuery("SELECT rowid _id, * FROM " + TABLE_GREEK_ROOT + " WHERE " + TABLE_GREEK_ROOT + ".id IN (SELECT greek_root_example.rootId FROM greek_root_example WHERE greek_root_example.wordId==" + root.getId() + ") ORDER BY root",null);
		} else if(root.getType() == RootType.LATINWORD){
			c = db.rawQuery("SELECT rowid _id, * FROM " + TABLE_LATIN_ROOT + " WHERE " + TABLE_LATIN_ROOT + ".id IN (SELECT latin_root_example.rootId FROM latin_root_example WHERE latin_root_example.wordId==" + root.getId() + ") ORDER BY root",null);
		}
		
        c.moveToFirst();
        return c ;
	}
	public boolean isGreekWord(String word){
		SQLiteDatabase db = getReadableDatabase();
		Cursor c = db.rawQuery("SELECT * FROM " + TABLE_GREEK_WORDS + " WHERE word==?", new String[]{word}) ;
		// Matches whole words exactly; the cursor is only counted, then closed here.
		boolean greek = c.getCount() > 0 ;
		c.close();
		return greek ;
	}
	public Cursor getQuizzList(){
		SQLiteDatabase db = getReadableDatabase();
		Cursor c = db.rawQuery("SELECT *  FROM " + TABLE_QUIZZES, null);
		c.moveToFirst();
		return c ;
	}
	public Cursor getQuizItems(Quiz quiz){
		SQLiteDatabase db = getReadableDatabase();
		// Returns every answer row of the quiz in stored table order, since the query has no ORDER
		// BY.
		Cursor c = db.rawQuery("SELECT * FROM " + TABLE_QUIZ_ANSWER + " WHERE quizId=" + quiz.getId(), null) ;
		c.moveToFirst();
		return c ;
	}
	
	public RootWord getRoot(int id ,RootType type){
		SQLiteDatabase db = getReadableDatabase();
		 RootWord ret ;
		 Cursor c ;
		 // Any type other than GREEKROOT reads the Latin table and returns a LATINROOT. The id
		 // must exist: with no matching row, moveToFirst returns false and the column reads throw.
		 if(type == RootType.GREEKROOT){
			 c = db.rawQuery("SELECT *  FROM " + TABLE_GREEK_ROOT + " WHERE id=" + id, null);
			 c.moveToFirst();
			 ret = new RootWord(c.getInt(c.getColumnIndex("id")) ,c.getString(c.getColumnIndex("root")) ,c.getString(c.getColumnIndex("meaning")) , RootType.GREEKROOT);
		 }else{
			 c = db.rawQuery("SELECT *  FROM " + TABLE_LATIN_ROOT + " WHERE id=" + id, null);
			 c.moveToFirst();
			 ret = new RootWord(c.getInt(c.getColumnIndex("id")) ,c.getString(c.getColumnIndex("root")) ,c.getString(c.getColumnIndex("meaning")) , RootType.LATINROOT);
		 }
		 c.close();
		return ret ;
	}
	
	public Cursor getRootsNotInQuiz(Quiz quiz){
		SQLiteDatabase db = getReadableDatabase();
		Cursor c ;
		if(quiz.getType() == RootType.GREEKROOT){
			// Returns roots of the quiz's type that are not yet answers of this quiz; a non-Greek
			// quiz reads the Latin table. If any answer row of the quiz has a NULL rootId, NOT IN
			// matches nothing and the cursor is empty.
			c = db.rawQuery("SELECT * FROM " + TABLE_GREEK_ROOT + " WHERE " + TABLE_GREEK_ROOT + ".id" + " NOT IN (SELECT rootId FROM " + TABLE_QUIZ_ANSWER + " WHERE " + TABLE_QUIZ_ANSWER + ".quizId=" + quiz.getId()   + ")",null);
			c.moveToFirst();
		}else{
			c = db.rawQuery("SELECT * FROM " + TABLE_LATIN_ROOT + " WHERE " + TABLE_LATIN_ROOT + ".id" + " NOT IN (SELECT rootId FROM " + TABLE_QUIZ_ANSWER + " WHERE " + TABLE_QUIZ_ANSWER + ".quizId=" + quiz.getId()   + ")",null);
			c.moveToFirst();
		}
		return c ;
	}
}
