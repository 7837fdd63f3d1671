/*
 * Builds MainActivity from the package's launcher intent and opens other screens by tapping their
 * views, building each started activity the way Android would. The test checks that each menu
 * button opens its screen, and that the saved deck chooses between the two game activities.
 */
package drink.segasala;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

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
		// setup runs the create, start and resume steps, so the views exist before any tap.
		return Robolectric.buildActivity(MainActivity.class, launch).setup().get();
	}

	/** Taps the view and builds the activity that it starts, as Android would. */
	static Activity open(Activity activity, int id) throws Exception {
		activity.findViewById(id).performClick();
		// Returns the intent recorded by the click; if nothing was started, it is null and the
		// next line fails.
		Intent started = shadowOf(activity).getNextStartedActivity();
		// asSubclass throws if the started class is not an Activity.
		Class<? extends Activity> screen = Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(screen, started).setup().get();
	}

	@Test
	public void buttonsOpenTheirScreens() throws Exception {
		Activity main = launch();
		assertTrue(open(main, R.id.igraj) instanceof IgraActivity);
		assertTrue(open(main, R.id.pravila) instanceof PravilaActivity);
		assertTrue(open(main, R.id.postavke) instanceof OpcijeActivity);

		// Set after the menu is built, so the Play tap itself reads the saved deck.
		GameTest.setPreference("set", "italian");
		assertTrue(open(main, R.id.igraj) instanceof Igra1Activity);
	}
}
