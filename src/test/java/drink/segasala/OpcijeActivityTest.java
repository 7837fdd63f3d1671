/*
 * Tests the options screen opened from the main menu. Preferences are seeded before it opens, and
 * the tests check that its boxes show the saved values, that each toggle is written at once and
 * read by the game, and that the two deck boxes behave as a single choice. A language box saves
 * "jezik" and relaunches MainActivity, and the relaunched screens are checked for their language.
 * assertDeck and relaunch hold the checks shared by these tests.
 */
package drink.segasala;

import static drink.segasala.GameTest.text;
import static drink.segasala.GameTest.visible;
import static drink.segasala.MainActivityTest.launch;
import static drink.segasala.MainActivityTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Jobs 6 and 7: the options, opened from the main menu, and the language that they choose. */
@RunWith(RobolectricTestRunner.class)
public class OpcijeActivityTest {

	static boolean checked(Activity options, int id) {
		return ((CheckBox) options.findViewById(id)).isChecked();
	}

	static SharedPreferences preferences(Activity activity) {
		// Reads the same default preferences that GameTest.setPreference writes.
		return PreferenceManager.getDefaultSharedPreferences(activity);
	}

	@Test
	public void optionsShowTheSavedValues() throws Exception {
		// Seeded before the screen opens, so the boxes must show the stored values.
		GameTest.setPreference("prikaziUpute", false);
		GameTest.setPreference("include", false);
		GameTest.setPreference("set", "italian");
		Activity options = open(launch(), R.id.postavke);
		assertFalse(checked(options, R.id.prikaziUputeCheck));
		assertFalse(checked(options, R.id.includeCheck));
		assertFalse(checked(options, R.id.checkPoker));
		assertTrue(checked(options, R.id.checkItalian));
		// No language is stored here, and the English box is the one ticked.
		assertTrue(checked(options, R.id.checkEng));
		assertFalse(checked(options, R.id.checkCro));
		// Choosing the Italian deck hides the include row, both its label and its box.
		assertFalse(visible(options, R.id.include));
		assertFalse(visible(options, R.id.includeCheck));
	}

	@Test
	public void togglesAreSavedAtOnceAndTheGameReadsThem() throws Exception {
		Activity main = launch();
		Activity options = open(main, R.id.postavke);
		assertEquals("Options", options.getTitle().toString());
		assertTrue(checked(options, R.id.prikaziUputeCheck));
		assertTrue(checked(options, R.id.includeCheck));
		options.findViewById(R.id.prikaziUputeCheck).performClick();
		options.findViewById(R.id.includeCheck).performClick();
		// The default passed is true, so false proves the tap wrote the key rather than leaving it
		// unset.
		assertFalse(preferences(options).getBoolean("prikaziUpute", true));
		assertFalse(preferences(options).getBoolean("include", true));

		Activity game = open(main, R.id.igraj);
		// 40 cards shows that include is off, and the hidden instructions show that prikaziUpute
		// is off.
		assertEquals("40", text(game, R.id.preostaloKarataNumber));
		assertFalse(visible(game, R.id.upute));
	}

	@Test
	public void decksAreChosenOneAtATime() throws Exception {
		Activity main = launch();
		Activity options = open(main, R.id.postavke);
		assertTrue(checked(options, R.id.checkPoker));
		assertFalse(checked(options, R.id.checkItalian));

		options.findViewById(R.id.checkItalian).performClick();
		// A second tap on the already chosen box still leaves Italian chosen, as the next check
		// requires.
		options.findViewById(R.id.checkItalian).performClick();
		assertDeck(main, options, true);
		options.findViewById(R.id.checkPoker).performClick();
		assertDeck(main, options, false);
	}

	/**
	 * Checks that the deck is saved, its box alone is ticked, the include row shows for poker only,
	 * and Play opens its game.
	 */
	static void assertDeck(Activity main, Activity options, boolean italian) throws Exception {
		// A null default makes the check fail if the key was never written.
		assertEquals(italian ? "italian" : "poker", preferences(options).getString("set", null));
		assertEquals(!italian, checked(options, R.id.checkPoker));
		assertEquals(italian, checked(options, R.id.checkItalian));
		assertEquals(!italian, visible(options, R.id.include));
		assertEquals(!italian, visible(options, R.id.includeCheck));
		// Compares exact classes, so a subclass of the expected game would not pass.
		assertEquals(italian ? Igra1Activity.class : IgraActivity.class, open(main, R.id.igraj).getClass());
	}

	/** Taps a language box; returns the main menu that the app is relaunched at. */
	static Activity relaunch(Activity options, int box) {
		options.findViewById(box).performClick();
		Intent started = shadowOf(options).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
		int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP;
		// Masks to the two flags, so the intent may carry other flags as well.
		assertEquals(flags, started.getFlags() & flags);
		// Builds the main menu from the relaunch intent, so it starts with the saved language
		// applied.
		return Robolectric.buildActivity(MainActivity.class, started).setup().get();
	}

	@Test
	public void languageIsSavedAndTheAppRelaunchedInIt() throws Exception {
		Activity main = relaunch(open(launch(), R.id.postavke), R.id.checkCro);
		assertEquals("hr", preferences(main).getString("jezik", null));
		// The resources' first locale must be Croatian, not only the saved value.
		assertEquals("hr", main.getResources().getConfiguration().getLocales().get(0).getLanguage());
		// The checked titles and texts are the Croatian strings of each screen.
		assertEquals("Pravila", open(main, R.id.pravila).getTitle().toString());
		Activity game = open(main, R.id.igraj);
		assertEquals("Poker špil", game.getTitle().toString());
		assertEquals("Dodirni kartu za izvlačenje.", text(game, R.id.upute));
		Activity options = open(main, R.id.postavke);
		assertEquals("Postavke", options.getTitle().toString());
		assertEquals("Jezik", text(options, R.id.jezikText));
		assertTrue(checked(options, R.id.checkCro));

		// Switching back to English relaunches again, and English strings return.
		main = relaunch(options, R.id.checkEng);
		assertEquals("en", preferences(main).getString("jezik", null));
		assertEquals("Rules", open(main, R.id.pravila).getTitle().toString());
		assertEquals("Tap the card to draw.", text(open(main, R.id.igraj), R.id.upute));
	}
}
