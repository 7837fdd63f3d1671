/*
 * Robolectric tests that start the app at its main menu, tap Play, and drive the game screen that
 * opens by clicking its card view. After each click they check the counters, the instruction text,
 * the hint button and the ad view. Tests write shared preferences through setPreference before
 * calling play(), so the choice of game and deck is already saved when the screen is built. The
 * helpers drawDeck and checkHints walk whole decks and hint dialogs for several tests.
 * OpcijeActivityTest and PravilaActivityTest also use the small view helpers here.
 */
package drink.segasala;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Jobs 2, 3 and 4: the two games and their hints, opened from the main menu. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {

	/**
	 * Indexed by rank minus one to give the label expected in the previous-card field, e.g. rank
	 * 11 gives "J" and rank 1 gives "A".
	 */
	static final String[] POKER_RANKS = {"A", "2", "3", "4", "5", "6", "7", "8", "9", "10", "J", "Q", "K"};

	@Before
	public void describeSounds() {
		// Gives every media source a 100 ms duration and no preparation delay, so sounds played on
		// a draw have known media info under Robolectric's media player shadow.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
	}

	/**
	 * A Boolean value is stored as a boolean; any other value is cast to String, so passing
	 * another type throws ClassCastException.
	 */
	static void setPreference(String key, Object value) {
		android.content.SharedPreferences.Editor editor = PreferenceManager
				.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
		if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
		else editor.putString(key, (String) value);
		// commit writes synchronously, so an activity built right after this call reads the new
		// value.
		editor.commit();
	}

	/** Starts the app at MainActivity and taps Play; returns the game that opens. */
	static Activity play() throws Exception {
		return MainActivityTest.open(MainActivityTest.launch(), R.id.igraj);
	}

	/**
	 * Casts to TextView, so the id must name a text view or the cast fails.
	 */
	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static String string(Activity activity, String name) {
		// Looks the string resource up by name; getIdentifier returns 0 for an unknown name, and
		// getString then throws.
		return activity.getString(activity.getResources().getIdentifier(name, "string", activity.getPackageName()));
	}

	static int rank(Activity game, int card) {
		// Parses the drawable's entry name after its first character, e.g. "a12" gives 12 and "k7"
		// gives 7, so each card name must be one letter followed by digits.
		return Integer.parseInt(game.getResources().getResourceEntryName(card).substring(1));
	}

	static boolean visible(Activity activity, int id) {
		// INVISIBLE and GONE both count as not visible.
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/**
	 * Taps through the whole deck, checking what each draw shows, then taps once more past its
	 * end. Returns the cards drawn.
	 */
	static List<Integer> drawDeck(Activity game, int size, String[] ranks) {
		ImageView karta = game.findViewById(R.id.karta);
		List<Integer> drawn = new ArrayList<Integer>();
		// Expected before the first draw, and reset to this after the deck ends.
		String previous = "/";
		int queens = 0, kings = 0;
		// Before any tap the counter shows the full deck size.
		assertEquals(String.valueOf(size), text(game, R.id.preostaloKarataNumber));
		// The loop variable is the remaining count expected after each tap, e.g. 51 after the
		// first of 52 draws.
		for (int left = size - 1; left >= 0; left--) {
			karta.performClick();
			// The card view's tag holds the drawn card's drawable id, and the next line checks
			// that the shown image was made from that same id.
			int card = (Integer) karta.getTag();
			assertEquals(card, shadowOf(karta.getDrawable()).getCreatedFromResId());
			// With size draws and no repeats, every card in the deck is distinct.
			assertFalse(drawn.contains(card));
			drawn.add(card);
			int rank = rank(game, card);
			if (rank == 12) queens++;
			if (rank == 13) kings++;
			assertEquals(String.valueOf(left), text(game, R.id.preostaloKarataNumber));
			assertEquals(previous, text(game, R.id.prethodnaKartaValue));
			assertEquals(String.valueOf(queens), text(game, R.id.rulesDrawnNumber));
			assertEquals(String.valueOf(kings), text(game, R.id.kingsDrawnNumber));
			// The expected instruction is the string named "Upute" plus the rank, e.g. "Upute7".
			// The one exception is the fourth rank-13 card, which expects "Upute131".
			assertEquals(string(game, rank == 13 && kings == 4 ? "Upute131" : "Upute" + rank), text(game, R.id.upute));
			// The hint button shows for ranks 6 and 12 only.
			assertEquals(rank == 6 || rank == 12, visible(game, R.id.ruleHint));
			assertFalse(visible(game, R.id.adIgra));
			// Sets the label for the next draw. The null entries of the Italian ranks are never
			// read, because ranks 8 to 10 are never drawn.
			previous = ranks[rank - 1];
		}
		// The tap past the last card resets the game: the counter returns to size, both counts
		// return to zero, the end text shows, the ad appears and the hint hides.
		karta.performClick();
		assertEquals(String.valueOf(size), text(game, R.id.preostaloKarataNumber));
		assertEquals(game.getString(R.string.GameEnd), text(game, R.id.upute));
		assertEquals("/", text(game, R.id.prethodnaKartaValue));
		assertEquals("0", text(game, R.id.rulesDrawnNumber));
		assertEquals("0", text(game, R.id.kingsDrawnNumber));
		assertTrue(visible(game, R.id.adIgra));
		assertFalse(visible(game, R.id.ruleHint));
		// The next tap starts a new deck, so the counter drops to size minus one and the ad hides
		// again.
		karta.performClick();
		assertEquals(String.valueOf(size - 1), text(game, R.id.preostaloKarataNumber));
		assertFalse(visible(game, R.id.adIgra));
		return drawn;
	}

	static int back(Activity game) {
		// Returns the drawable id that the card view currently shows, used to see which back is on
		// screen.
		return shadowOf(((ImageView) game.findViewById(R.id.karta)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void pokerDeckIsDrawnWholeThenStartsAgain() throws Exception {
		Activity game = play();
		assertTrue(game instanceof IgraActivity);
		assertEquals(game.getString(R.string.title_activity_igra), game.getTitle().toString());
		List<Integer> drawn = drawDeck(game, 52, POKER_RANKS);
		// The 52 distinct draws must include all 52 resources a1 to d13, so the deck is exactly
		// those cards.
		for (String suit : new String[] {"a", "b", "c", "d"})
			for (int rank = 1; rank <= 13; rank++)
				assertTrue(drawn.contains(game.getResources().getIdentifier(suit + rank, "drawable", game.getPackageName())));
	}

	@Test
	public void pokerDeckLeavesOut8To10WhenNotIncluded() throws Exception {
		// With ranks 8, 9 and 10 left out of four suits, 12 cards go, leaving 40.
		setPreference("include", false);
		Activity game = play();
		for (int card : drawDeck(game, 40, POKER_RANKS))
			assertFalse(Arrays.asList(8, 9, 10).contains(rank(game, card)));
	}

	@Test
	public void italianDeckIsDrawnWholeThenStartsAgain() throws Exception {
		setPreference("set", "italian");
		Activity game = play();
		assertTrue(game instanceof Igra1Activity);
		assertEquals(game.getString(R.string.title_activity_igra1), game.getTitle().toString());
		// Before any draw, the card view shows R.drawable.back.
		assertEquals(R.drawable.back, back(game));
		// Ranks 8 to 10 are null because this deck has no such cards: four suits of ten ranks make
		// 40.
		String[] ranks = {"1", "2", "3", "4", "5", "6", "7", null, null, null, "11", "12", "13"};
		List<Integer> drawn = drawDeck(game, 40, ranks);
		for (String suit : new String[] {"e", "f", "g", "k"})
			for (String rank : ranks)
				if (rank != null)
					assertTrue(drawn.contains(game.getResources().getIdentifier(suit + rank, "drawable", game.getPackageName())));
	}

	@Test
	public void pokerDeckEndShowsOneOfItsTwoBacks() throws Exception {
		Activity game = play();
		ImageView karta = game.findViewById(R.id.karta);
		Set<Integer> backs = new HashSet<Integer>();
		for (int deck = 0; deck < 20; deck++) {
			// 53 taps are 52 draws plus the tap past the end, so each pass leaves the game on its
			// end-of-deck back.
			for (int tap = 0; tap <= 52; tap++) karta.performClick();
			backs.add(back(game));
		}
		// Passes only if both backs appear at least once across the 20 deck ends, and no other
		// image does.
		assertEquals(new HashSet<Integer>(Arrays.asList(R.drawable.pozadina, R.drawable.pozadinastudentski)), backs);
	}

	/**
	 * Draws until the hint button shows for a card of the rank, then checks that the dialog's
	 * message, and every Next, comes from that rank's hints, named prefix1..prefix{count}.
	 */
	static void checkHints(Activity game, int rank, String prefix, int count) {
		ImageView karta = game.findViewById(R.id.karta);
		// Draws at least once. Past the deck's end the loop keeps going, because a further tap
		// starts a new deck.
		do karta.performClick();
		while (!visible(game, R.id.ruleHint) || rank(game, (Integer) karta.getTag()) != rank);
		Set<String> hints = new HashSet<String>();
		// Expected names run from prefix1 to prefix{count}, e.g. "hint61" to "hint638" for prefix
		// "hint6" and count 38.
		for (int i = 1; i <= count; i++) hints.add(string(game, prefix + i));
		game.findViewById(R.id.ruleHint).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		TextView message = dialog.findViewById(android.R.id.message);
		Set<String> shown = new HashSet<String>();
		shown.add(message.getText().toString());
		// Every hint of the list turns up among 2000 random draws.
		for (int i = 0; i < 2000; i++) {
			dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
			shown.add(message.getText().toString());
		}
		// Runs pending main-looper tasks, so a dismissal posted by Next would take effect before
		// the dialog is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(dialog.isShowing());
		// Set equality fails if any listed hint never appears or if any text outside the list
		// shows.
		assertEquals(hints, shown);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void hintsOfBothGamesComeFromTheRankList() throws Exception {
		Activity poker = play();
		// Both ranks are checked on the same activity, one after the other, continuing through its
		// deck.
		checkHints(poker, 6, "hint6", 38);
		checkHints(poker, 12, "hint", 50);
		// Written before play(), so the next Play opens the Italian game.
		setPreference("set", "italian");
		Activity italian = play();
		checkHints(italian, 12, "hint", 50);
		checkHints(italian, 6, "hint6", 38);
	}
}
