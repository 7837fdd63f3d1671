package drink.segasala;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 1: the main menu, started the way Android starts the app. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	static Activity launch() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("drink.segasala");
		return Robolectric.buildActivity(MainActivity.class, launch).setup().get();
	}

	/** Taps the view and returns the activity class that it started. */
	static String tap(Activity activity, int id) {
		activity.findViewById(id).performClick();
		Intent started = shadowOf(activity).getNextStartedActivity();
		return started.getComponent().getClassName();
	}

	/** Taps the view and builds the activity that it starts, as Android would. */
	static Activity open(Activity activity, int id) throws Exception {
		activity.findViewById(id).performClick();
		Intent started = shadowOf(activity).getNextStartedActivity();
		Class<? extends Activity> screen = Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(screen, started).setup().get();
	}

	@Test
	public void buttonsOpenTheirScreens() {
		Activity main = launch();
		assertEquals(IgraActivity.class.getName(), tap(main, R.id.igraj));
		assertEquals(PravilaActivity.class.getName(), tap(main, R.id.pravila));
		assertEquals(OpcijeActivity.class.getName(), tap(main, R.id.postavke));

		PreferenceManager.getDefaultSharedPreferences(main).edit().putString("set", "italian").commit();
		assertEquals(Igra1Activity.class.getName(), tap(main, R.id.igraj));
	}
}
