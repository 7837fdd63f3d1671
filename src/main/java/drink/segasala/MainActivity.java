/*
 * Shows the main menu and routes to the game, rules and options screens. It reads the language
 * saved under "jezik" (default "en") from the default SharedPreferences and applies it before the
 * layout is inflated. Then it attaches a click listener to each of three image views. The play
 * listener reads the "set" value that OpcijeActivity writes, on each click, so a change made in
 * the options screen applies to the next game started.
 */
package drink.segasala;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;

import java.util.Locale;

public class MainActivity extends Activity {

	/**
	 * Both intents are built but only one is started. Any "set" value other than exactly "poker",
	 * including "italian", opens Igra1Activity.
	 */
	private View.OnClickListener igrajListener = new View.OnClickListener() {
			public void onClick(View v) {
				Intent pokreniIgru = new Intent(MainActivity.this, IgraActivity.class);
				Intent pokreniIgru1 = new Intent(MainActivity.this, Igra1Activity.class);
			    SharedPreferences opcije = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			    final String set = opcije.getString("set", "poker");
				
				if (set.equals("poker"))
					startActivity(pokreniIgru);
				else startActivity(pokreniIgru1);
	        }
	    };
	    
	private View.OnClickListener pravilaListener = new View.OnClickListener() {
			public void onClick(View v) {
				
				Intent pokreniPravila = new Intent(MainActivity.this, PravilaActivity.class);
				startActivity(pokreniPravila);
				
	        }
	    };
	private View.OnClickListener opcijeListener = new View.OnClickListener() {
			public void onClick(View v) {
				
				Intent pokreniOpcije = new Intent(MainActivity.this, OpcijeActivity.class);
				startActivity(pokreniOpcije);
				
	        }
	    };

	  /**
	   * Changes the JVM default Locale and the base context's resource configuration, so later
	   * string and layout lookups resolve in lang. For example, "hr" picks hr-qualified resources
	   * where they exist.
	   */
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
	    // The locale has to be applied before setContentView; otherwise the inflated layout's text
	    // would resolve in the previous language.
	    SharedPreferences opcije = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		final String jezik = opcije.getString("jezik", "en");
	    setLocale(jezik);
		setContentView(R.layout.activity_main);
		ImageView igraj = (ImageView) findViewById(R.id.igraj);
		ImageView pravila = (ImageView) findViewById(R.id.pravila);
		ImageView opcije_im = (ImageView) findViewById(R.id.postavke);
		igraj.setOnClickListener(igrajListener);
		pravila.setOnClickListener(pravilaListener);
		opcije_im.setOnClickListener(opcijeListener);
	    setLocale(jezik);
	}
	
}
