/*
 * Displays the rules screen in the saved language with a custom font. It reads "jezik" from the
 * default SharedPreferences, applies that locale, sets the title and inflates the pravila layout.
 * It then gives seventeen text views the BasculaCollege font loaded from assets. The screen writes
 * no preferences and reads only the language, so a change made in OpcijeActivity shows here the
 * next time this activity is created.
 */
package drink.segasala;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.TextView;

import java.util.Locale;

public class PravilaActivity extends Activity {
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        SharedPreferences opcijeApp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		String jezik = opcijeApp.getString("jezik", "en");
	    // Must precede setTitle and setContentView so the title and layout text are in the saved
	    // language; "en" is the default.
	    setLocale(jezik);
		setTitle(R.string.title_activity_pravila);		

		setContentView(R.layout.pravila);
		
		// Each id must exist in R.layout.pravila. findViewById returns null for a missing view,
		// and the matching setTypeface call below would then throw a NullPointerException.
		TextView pravilaText = (TextView) findViewById(R.id.pravilaText);
		TextView pravilaText14 = (TextView) findViewById(R.id.pravilaText14);
		TextView pravilaText15 = (TextView) findViewById(R.id.pravilaText15);
		TextView pravilaText16 = (TextView) findViewById(R.id.pravilaText16);
		TextView pravilaText01 = (TextView) findViewById(R.id.pravilaText001);
		TextView pravilaText02 = (TextView) findViewById(R.id.pravilaText002);
		TextView pravilaText03 = (TextView) findViewById(R.id.pravilaText003);
		TextView pravilaText04 = (TextView) findViewById(R.id.pravilaText004);
		TextView pravilaText05 = (TextView) findViewById(R.id.pravilaText005);
		TextView pravilaText06 = (TextView) findViewById(R.id.pravilaText006);
		TextView pravilaText07 = (TextView) findViewById(R.id.pravilaText007);
		TextView pravilaText08 = (TextView) findViewById(R.id.pravilaText008);
		TextView pravilaText09 = (TextView) findViewById(R.id.pravilaText009);
		TextView pravilaText010 = (TextView) findViewById(R.id.pravilaText010);
		TextView pravilaText011 = (TextView) findViewById(R.id.pravilaText011);
		TextView pravilaText012 = (TextView) findViewById(R.id.pravilaText012);
		TextView pravilaText013 = (TextView) findViewById(R.id.pravilaText013);
		
		// One Typeface instance is created per activity creation and reused for all seventeen
		// views rather than loaded per view.
		final Typeface typeFace=Typeface.createFromAsset(getAssets(),"fonts/BasculaCollege.ttf");
		pravilaText.setTypeface(typeFace);
		pravilaText14.setTypeface(typeFace);
		pravilaText15.setTypeface(typeFace);
		pravilaText16.setTypeface(typeFace);
		pravilaText01.setTypeface(typeFace);
		pravilaText02.setTypeface(typeFace);
		pravilaText03.setTypeface(typeFace);
		pravilaText04.setTypeface(typeFace);
		pravilaText05.setTypeface(typeFace);
		pravilaText06.setTypeface(typeFace);
		pravilaText07.setTypeface(typeFace);
		pravilaText08.setTypeface(typeFace);
		pravilaText09.setTypeface(typeFace);
		pravilaText010.setTypeface(typeFace);
		pravilaText011.setTypeface(typeFace);
		pravilaText012.setTypeface(typeFace);
		pravilaText013.setTypeface(typeFace);
	}
	
	 /**
	  * Same helper as in MainActivity and OpcijeActivity. It replaces the JVM default Locale and
	  * pushes a Configuration carrying that locale into the base context's Resources. String
	  * lookups and layout inflation after this call then resolve for lang; for example, "en" picks
	  * English-qualified or default resources.
	  */
	 private void setLocale(String lang) {
		    Locale locale = new Locale(lang);
		    Locale.setDefault(locale);
		    Configuration config = new Configuration();
		    config.locale = locale;
		    getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
		  }
}
