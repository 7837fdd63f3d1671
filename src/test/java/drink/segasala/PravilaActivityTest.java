/*
 * Opens the rules screen from the main menu and checks its title. Each of the 17 rule text views
 * must show the string with the matching suffix and use the typeface made from
 * fonts/BasculaCollege.ttf.
 */
package drink.segasala;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 5: the rules screen, opened from the main menu. */
@RunWith(RobolectricTestRunner.class)
public class PravilaActivityTest {

	@Test
	public void rulesShowTheirTextsInTheAppFont() throws Exception {
		Activity rules = MainActivityTest.open(MainActivityTest.launch(), R.id.pravila);
		assertEquals("Rules", rules.getTitle().toString());
		// View ids are "pravilaText" plus a suffix and strings are "PravilaText" plus the same
		// suffix; the empty suffix covers the first, unnumbered pair.
		String[] names = {"", "001", "002", "003", "004", "005", "006", "007", "008", "009", "010", "011", "012", "013", "14", "15", "16"};
		for (String name : names) {
			TextView text = rules.findViewById(rules.getResources().getIdentifier("pravilaText" + name, "id", "drink.segasala"));
			assertEquals(GameTest.string(rules, "PravilaText" + name), text.getText().toString());
			// The shadow's font description keeps the asset path that the typeface was created
			// from.
			assertEquals("fonts/BasculaCollege.ttf", shadowOf(text.getTypeface()).getFontDescription().getFamilyName());
		}
	}
}
