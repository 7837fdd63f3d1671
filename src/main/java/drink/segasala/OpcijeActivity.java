/*
 * Edits four keys in the default SharedPreferences: the booleans "prikaziUpute" and "include",
 * "set" ("poker" or "italian") and "jezik" ("en" or "hr"). onCreate applies the saved language,
 * restores each checkbox from the stored values, and only then attaches listeners, so restoring
 * the boxes fires no change listener. The two boolean boxes save on every toggle. The set boxes
 * and language boxes are click-handled pairs. Choosing a language saves it and relaunches the
 * app's launch activity, so the menu is rebuilt in the new locale.
 */
package drink.segasala;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.util.Locale;

public class OpcijeActivity extends Activity {

	/**
	 * commit writes synchronously, so a screen opened right after this reads the new value.
	 */
	private CompoundButton.OnCheckedChangeListener prikazUputaListener =  new CompoundButton.OnCheckedChangeListener() {
	    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	        SharedPreferences opcije = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			SharedPreferences.Editor opcijeEditor = opcije.edit();
	    	opcijeEditor.putBoolean("prikaziUpute",isChecked);
	    	opcijeEditor.commit();
	    }
	};
	/**
	 * Same pattern for "include". Its box is shown only while "poker" is the chosen set.
	 */
	private CompoundButton.OnCheckedChangeListener includeListener =  new CompoundButton.OnCheckedChangeListener() {
	    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	        SharedPreferences opcije = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			SharedPreferences.Editor opcijeEditor = opcije.edit();
	    	opcijeEditor.putBoolean("include",isChecked);
	    	opcijeEditor.commit();
	    }
	};
	
	/**
	 * Shared by both language boxes. The clicked view's id picks the code to store, and the commit
	 * happens before the relaunch, so the relaunched menu reads the new "jezik".
	 */
	private View.OnClickListener LanguageListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			CheckBox SelectedLanguage = (CheckBox) v;
	        SharedPreferences opcije = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			SharedPreferences.Editor opcijeEditor = opcije.edit();
			if (SelectedLanguage.getId() == R.id.checkCro) {
				opcijeEditor.putString("jezik", "hr");
			}
			else if (SelectedLanguage.getId() == R.id.checkEng) {
				opcijeEditor.putString("jezik", "en");
			}
			
			
			opcijeEditor.commit();
			// restart the app so the new language is applied
			Intent i = getBaseContext().getPackageManager()
			.getLaunchIntentForPackage(getBaseContext().getPackageName());
			// CLEAR_TOP removes activities stacked above an existing instance of the launch
			// activity in the task, so the menu comes back freshly created with the new locale.
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
		}
	};
	/**
	 * Sets both boxes explicitly instead of trusting the click's toggle. For example, clicking the
	 * already checked poker box first unchecks it, then setChecked(true) restores it and the
	 * Italian box stays off. The include box and its label follow the choice: visible for "poker",
	 * hidden for "italian".
	 */
	private View.OnClickListener SetListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			CheckBox SelectedSet = (CheckBox) v;
	        SharedPreferences opcije = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			SharedPreferences.Editor opcijeEditor = opcije.edit();
			CheckBox pokerCheck = (CheckBox) findViewById(R.id.checkPoker);
			CheckBox italianCheck = (CheckBox) findViewById(R.id.checkItalian);
			CheckBox include = (CheckBox) findViewById(R.id.includeCheck);
			TextView includeText= (TextView) findViewById(R.id.include);
			if (SelectedSet.getId() == R.id.checkPoker) {
					opcijeEditor.putString("set", "poker");
					pokerCheck.setChecked(true);
					italianCheck.setChecked(false);
					include.setVisibility(View.VISIBLE);
					includeText.setVisibility(View.VISIBLE);
			}
			else if (SelectedSet.getId() == R.id.checkItalian) {
				opcijeEditor.putString("set", "italian");
				pokerCheck.setChecked(false);
				italianCheck.setChecked(true);
				// INVISIBLE, unlike GONE, keeps the row's space, so the layout does not shift when
				// switching sets.
				include.setVisibility(View.INVISIBLE);
				includeText.setVisibility(View.INVISIBLE);				
			}
			
			
			opcijeEditor.commit();
			}
	};
	
	   private void setLocale(String lang) {
		    Locale locale = new Locale(lang);
		    Locale.setDefault(locale);
		    Configuration config = new Configuration();
		    config.locale = locale;
		    getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
		  }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	        SharedPreferences opcijeApp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// Read once, then used both to set the locale and to choose which language box starts
		// checked.
		final String jezik = opcijeApp.getString("jezik", "en");
	    setLocale(jezik);
		 setTitle(R.string.title_activity_opcije);
		setContentView(R.layout.opcije);
		TextView includeText= (TextView) findViewById(R.id.include);
		TextView jezikText= (TextView) findViewById(R.id.jezikText);
		TextView spilText= (TextView) findViewById(R.id.spilText);
		TextView prikaziUputeText = (TextView) findViewById(R.id.prikaziUpute);
		
		// A single Typeface loaded from assets is shared by the four labels.
		final Typeface typeFace=Typeface.createFromAsset(getAssets(),"fonts/BasculaCollege.ttf");
		includeText.setTypeface(typeFace);
		jezikText.setTypeface(typeFace);
		spilText.setTypeface(typeFace);
		prikaziUputeText.setTypeface(typeFace);
		
		CheckBox prikaz = (CheckBox) findViewById(R.id.prikaziUputeCheck);
		CheckBox include = (CheckBox) findViewById(R.id.includeCheck);
		CheckBox pokerCheck = (CheckBox) findViewById(R.id.checkPoker);
		CheckBox italianCheck = (CheckBox) findViewById(R.id.checkItalian);
		CheckBox engCheck = (CheckBox) findViewById(R.id.checkEng);
		CheckBox croCheck = (CheckBox) findViewById(R.id.checkCro);
		
		Boolean prikazUputa = opcijeApp.getBoolean("prikaziUpute", true);
		Boolean includeAdd = opcijeApp.getBoolean("include", true);
		String set = opcijeApp.getString("set", "poker");
		// Any stored value other than "poker" checks the Italian box, while only exactly "italian"
		// hides the include row below.
		Boolean setPoker = set.equals("poker");
		pokerCheck.setChecked(setPoker);
		italianCheck.setChecked(!setPoker);
		// Likewise, any language other than "en" leaves the hr box checked.
		Boolean lan = jezik.equals("en");
		engCheck.setChecked(lan);
		croCheck.setChecked(!lan);
		prikaz.setChecked(prikazUputa);
		prikaz.setOnCheckedChangeListener(prikazUputaListener);
		include.setChecked(includeAdd);
		include.setOnCheckedChangeListener(includeListener);
		if (set.equals("italian")) {
			include.setVisibility(View.INVISIBLE);
			includeText.setVisibility(View.INVISIBLE);			
		}
		croCheck.setOnClickListener(LanguageListener);
		engCheck.setOnClickListener(LanguageListener);
		pokerCheck.setOnClickListener(SetListener);
		italianCheck.setOnClickListener(SetListener);
		 
	}
}
