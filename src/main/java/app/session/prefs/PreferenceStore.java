/*
 * Thin wrapper over SharedPreferences: reads go straight to the stored values, while writes go
 * through a PreferenceEditor that holds them until apply().
 */
package app.session.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The session's values, kept in one private SharedPreferences file of the app.
 */
public class PreferenceStore {

	public SharedPreferences sharedPreferences;

	public PreferenceStore(Context context) {
		// A fixed file name, so every store built on the same app shares one set of values.
		this.sharedPreferences = context.getSharedPreferences("com.teldarcapital.eventelling.abogadosdemadrid.pref.session", Context.MODE_PRIVATE);
	}

	public String getString(String key, String defaultValue) {
		return sharedPreferences.getString(key, defaultValue);
	}

	public boolean contains(String key) {
		return sharedPreferences.contains(key);
	}

	/**
	 * Each call wraps a new Editor, and values put on it are not seen by getString until apply.
	 */
	public PreferenceEditor edit() {
		return new PreferenceEditor(sharedPreferences.edit());
	}

	public static class PreferenceEditor {

		public SharedPreferences.Editor editor;

		public PreferenceEditor(SharedPreferences.Editor editor) {
			this.editor = editor;
		}

		public void putString(String key, String value) {
			editor.putString(key, value);
		}

		public void remove(String key) {
			editor.remove(key);
		}

		public void apply() {
			editor.apply();
		}
	}
}
