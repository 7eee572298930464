/*
 * Saves and loads the user's UserPreferences as one serialized object in the app-private file
 * preferenze.dat; MainActivity stores the last chosen sign position in it.
 */
package horoscope.l4;

import android.content.Context;

import horoscope.l4.model.UserPreferences;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * PreferenceStore: carica e salva le preferenze dell'utente
 */
public class PreferenceStore {
	
	/**
	 * Carica le preferenze dell'utente
	 */
	public static UserPreferences loadPreferences(Context context) {
		// Returned unchanged when the file is missing or can't be deserialized, so callers get a
		// default object rather than an exception.
		UserPreferences upreferences = new UserPreferences();
		
		try {
			FileInputStream s = context.openFileInput("preferenze.dat");
			ObjectInputStream in = new ObjectInputStream(s);
			upreferences = (UserPreferences) in.readObject();
			in.close(); 
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return upreferences;
	}
	
	/**
	 * Salva le preferenze utente
	 */
	public static void savePreferences(Context context, UserPreferences upreferences) {
		try {
			// MODE_PRIVATE replaces the previous file's contents; any failure is dropped.
			FileOutputStream so = context.openFileOutput("preferenze.dat",
					Context.MODE_PRIVATE);
			ObjectOutputStream out = new ObjectOutputStream(so);
			out.writeObject(upreferences);
			out.close();
		} catch (Exception e) {
		}		
	}	
}
