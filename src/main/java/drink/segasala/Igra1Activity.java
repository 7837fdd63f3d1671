/*
 * Runs a card-drawing game screen in which each tap on the card image draws a random card from a
 * 40-card deck of drawable IDs and updates counters for cards left, the previous card's number and
 * how many 12s and 13s have left the deck. The deck state lives in allCards (cards still in the
 * deck) and drawnCards (cards drawn, in order), and every counter is recomputed from these two
 * lists after each draw. setUpute then picks instruction text by the drawn card's rank and shows a
 * hint icon for 6s and 12s. Tapping that icon opens a dialog with a random hint from the matching
 * list. The saved language is applied in onCreate before the layout is inflated.
 */
package drink.segasala;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.ads.AdView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class Igra1Activity extends Activity {


	/**
	 * Holds the drawable IDs in draw order; setLastCard reads its second-to-last entry, so it must
	 * be appended to before setLastCard runs.
	 */
	List<Integer> drawnCards = new ArrayList<Integer>();
	/**
	 * Holds the cards not yet drawn. Calling an instance method during field initialization works
	 * here because GetAllCards only reads R constants. Counters are derived from what is missing
	 * from this list.
	 */
	List<Integer> allCards = GetAllCards();
	/**
	 * Both hint lists are built once and never change, so drawing a hint never empties them.
	 */
	List<Integer> allHints = getAllHints();
	List<Integer> allHints6 = getAllHints6();

	/**
	 * Hidden while a deck is in play and shown only on the tap that resets the deck.
	 */
	AdView adGame;

	TextView brojPreostalih;
	ImageView karta;
	TextView lastCard;
	TextView brojPravila;
	TextView brojKraljeva;
	TextView upute;
	ImageView hint;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The locale must be set before setContentView so that the layout and title strings
		// resolve in the chosen language, which defaults to "en".
		SharedPreferences opcijeApp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		String jezik = opcijeApp.getString("jezik", "en");
		setLocale(jezik);

		setTitle(R.string.title_activity_igra1);

		setContentView(R.layout.igra2);

		adGame = (AdView) findViewById(R.id.adIgra);
	    adGame.setVisibility(View.INVISIBLE);

		TextView preostaloTekst = (TextView) findViewById(R.id.preostaloKarata);
		brojPreostalih = (TextView) findViewById(R.id.preostaloKarataNumber);
		TextView prethodnaTekst = (TextView) findViewById(R.id.prethodnaKarta);
		TextView prethodnaBroj = (TextView) findViewById(R.id.prethodnaKartaValue);
		TextView pravilaTekst = (TextView) findViewById(R.id.rulesDrawnText);
		TextView pravilaBroj = (TextView) findViewById(R.id.rulesDrawnNumber);
		TextView kraljevaTekst = (TextView) findViewById(R.id.kingsDrawnText);
		TextView kraljevaBroj = (TextView) findViewById(R.id.kingsDrawnNumber);
		TextView upute = (TextView) findViewById(R.id.upute);
		Typeface typeFace = Typeface.createFromAsset(getAssets(),"fonts/BasculaCollege.ttf");
		preostaloTekst.setTypeface(typeFace);
		brojPreostalih.setTypeface(typeFace);
		prethodnaTekst.setTypeface(typeFace);
		prethodnaBroj.setTypeface(typeFace);
		pravilaTekst.setTypeface(typeFace);
		pravilaBroj.setTypeface(typeFace);
		kraljevaTekst.setTypeface(typeFace);
		kraljevaBroj.setTypeface(typeFace);
		upute.setTypeface(typeFace);

		// The remaining-cards text doubles as the game's counter, because the tap listener parses
		// it back. It must match the 40 entries that GetAllCards builds.
		brojPreostalih.setText("40");

		ImageView kartaOkreni = (ImageView)findViewById(R.id.karta);
		kartaOkreni.setOnClickListener(okreniListener);

		ImageView hint = (ImageView)findViewById(R.id.ruleHint);
		hint.setOnClickListener(hintListener);
		// Stays hidden until setUpute sees a 6 or a 12.
		hint.setVisibility(View.INVISIBLE);

		SharedPreferences opcije = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// When "prikaziUpute" is false, only the view is hidden; setUpute still writes the
		// instruction text into it on every draw.
		Boolean prikazUputa = opcije.getBoolean("prikaziUpute", true);
		if(prikazUputa == false ) {
			TextView uputa = (TextView) findViewById(R.id.upute);
			uputa.setVisibility(View.INVISIBLE);
		}


	}

	private View.OnClickListener okreniListener = new View.OnClickListener() {
		public void onClick(View v) {
			// A new player is created on every tap and releases itself when playback completes, so
			// rapid taps overlap sounds rather than cutting them off.
			MediaPlayer mp = MediaPlayer.create(Igra1Activity.this, R.raw.flip);
	        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				public void onCompletion(MediaPlayer mp) {
					mp.release();
				}
			});
	        mp.start();

			brojPreostalih = (TextView) findViewById(R.id.preostaloKarataNumber);
			karta = (ImageView)findViewById(R.id.karta);
			brojPravila = (TextView) findViewById(R.id.rulesDrawnNumber);
			brojKraljeva = (TextView) findViewById(R.id.kingsDrawnNumber);

			// The count is read from the displayed text: "40" becomes 39 on the first tap, and the
			// tap after "0" yields -1, which takes the reset branch.
			int brPreostalih = Integer.parseInt(brojPreostalih.getText().toString()) - 1;
			brojPreostalih.setText(Integer.toString(brPreostalih));
			int card = 0;

			// A click after the last card starts a new deck
			if(brPreostalih == -1) {
				// On reset, card stays 0, so setUpute falls into its end-of-game case. drawnCards
				// is cleared so setLastCard shows "/", and the full new allCards makes both 12 and
				// 13 counters 0.
				brojPreostalih.setText("40");
				karta.setImageResource(R.drawable.back);
				drawnCards.clear();
				allCards = GetAllCards();
				adGame.setVisibility(View.VISIBLE);
			} else {
				adGame.setVisibility(View.INVISIBLE);
				Random rand = new Random();
				// Picks uniformly among the remaining cards. The remove below takes an int, so it
				// removes by index; passing an Integer would instead remove by value.
				int randomNumber = rand.nextInt(allCards.size());
				card = allCards.get(randomNumber);
				karta.setImageResource(card);
				// The tag stores the current card's drawable ID for gethintMessage, which has no
				// other way to know which card is showing.
				karta.setTag(card);
				drawnCards.add(card);
				allCards.remove(randomNumber);
			}

			// Both counts come from absence in allCards rather than a running tally, so a refilled
			// deck resets them without extra code.
			int brojIzvucenihP = GetRulesDrawn();
			brojPravila.setText(Integer.toString(brojIzvucenihP));
			int brojIzvucenihK = GetKingsDrawn();
			brojKraljeva.setText(Integer.toString(brojIzvucenihK));
			setLastCard();

			// Runs last because its 13 check and its empty-deck sound both inspect allCards after
			// the current card has been removed.
			setUpute(brPreostalih, card);
		}
	};

	/**
	 * Shows the rank of the card drawn before the current one. With [e5, g12] drawn, entry size-2
	 * is e5, giving "5"; with fewer than two cards drawn, it shows "/". The Integer is unboxed for
	 * each == so values, not references, are compared, and the non-short-circuit | evaluates all
	 * four tests.
	 */
	protected void setLastCard() {
		lastCard = (TextView) findViewById(R.id.prethodnaKartaValue);
		String kartaText = "/";
		if(drawnCards.size() > 1 ) {

			Integer karta = drawnCards.get(drawnCards.size() - 2);
			if(karta == R.drawable.e1 | karta == R.drawable.f1 | karta == R.drawable.g1 | karta == R.drawable.k1 ) {
				kartaText = "1";
			} else if(karta == R.drawable.e2 | karta == R.drawable.f2 | karta == R.drawable.g2 | karta == R.drawable.k2 ) {
				kartaText = "2";
			} else if(karta == R.drawable.e3 | karta == R.drawable.f3 | karta == R.drawable.g3 | karta == R.drawable.k3 ) {
				kartaText = "3";
			} else if(karta == R.drawable.e4 | karta == R.drawable.f4 | karta == R.drawable.g4 | karta == R.drawable.k4 ) {
				kartaText = "4";
			} else if(karta == R.drawable.e5 | karta == R.drawable.f5 | karta == R.drawable.g5 | karta == R.drawable.k5 ) {
				kartaText = "5";
			} else if(karta == R.drawable.e6 | karta == R.drawable.f6 | karta == R.drawable.g6 | karta == R.drawable.k6 ) {
				kartaText = "6";
			} else if(karta == R.drawable.e7 | karta == R.drawable.f7 | karta == R.drawable.g7 | karta == R.drawable.k7 ) {
				kartaText = "7";
			} else if(karta == R.drawable.e11 | karta == R.drawable.f11 | karta == R.drawable.g11 | karta == R.drawable.k11 ) {
				kartaText = "11";
			} else if(karta == R.drawable.e12 | karta == R.drawable.f12 | karta == R.drawable.g12 | karta == R.drawable.k12 ) {
				kartaText = "12";
			} else if(karta == R.drawable.e13 | karta == R.drawable.f13 | karta == R.drawable.g13 | karta == R.drawable.k13 ) {
				kartaText = "13";
			}

		}
		lastCard.setText(kartaText);
	}

	/**
	 * Chooses the instruction string by the rank of the drawn card. The hint icon is hidden first
	 * and shown again only for 6s and 12s, so it disappears as soon as another rank is drawn.
	 */
	private void setUpute(int brPreostalih, int karta) {

		upute = (TextView) findViewById(R.id.upute);

		hint = (ImageView)findViewById(R.id.ruleHint);
		hint.setVisibility(View.INVISIBLE);
		// -1 is passed only from the reset branch, where karta is 0 and would match no rank.
		if(brPreostalih == -1) {
			upute.setText(R.string.GameEnd);
		} else if(karta == R.drawable.e1 | karta == R.drawable.f1 | karta == R.drawable.g1 | karta == R.drawable.k1 ) {
			upute.setText(R.string.Upute1);
		} else if(karta == R.drawable.e2 | karta == R.drawable.f2 | karta == R.drawable.g2 | karta == R.drawable.k2 ) {
			upute.setText(R.string.Upute2);
		} else if(karta == R.drawable.e3 | karta == R.drawable.f3 | karta == R.drawable.g3 | karta == R.drawable.k3 ) {
			upute.setText(R.string.Upute3);
		} else if(karta == R.drawable.e4 | karta == R.drawable.f4 | karta == R.drawable.g4 | karta == R.drawable.k4 ) {
			upute.setText(R.string.Upute4);
		} else if(karta == R.drawable.e5 | karta == R.drawable.f5 | karta == R.drawable.g5 | karta == R.drawable.k5 ) {
			upute.setText(R.string.Upute5);
		} else if(karta == R.drawable.e6 | karta == R.drawable.f6 | karta == R.drawable.g6 | karta == R.drawable.k6 ) {
			upute.setText(R.string.Upute6);
			hint.setVisibility(View.VISIBLE);
		} else if(karta == R.drawable.e7 | karta == R.drawable.f7 | karta == R.drawable.g7 | karta == R.drawable.k7 ) {
			upute.setText(R.string.Upute7);
		} else if(karta == R.drawable.e11 | karta == R.drawable.f11 | karta == R.drawable.g11 | karta == R.drawable.k11 ) {
			upute.setText(R.string.Upute11);
		} else if(karta == R.drawable.e12 | karta == R.drawable.f12 | karta == R.drawable.g12 | karta == R.drawable.k12 ) {
			upute.setText(R.string.Upute12);
			hint.setVisibility(View.VISIBLE);
		} else if(karta == R.drawable.e13 | karta == R.drawable.f13 | karta == R.drawable.g13 | karta == R.drawable.k13 ) {
			// The drawn card has already been removed from allCards. The first three 13s therefore
			// still find another 13 and get Upute13, while the fourth finds none and gets Upute131
			// plus the laugh sound.
			if(allCards.contains(R.drawable.e13) | allCards.contains(R.drawable.f13) | allCards.contains(R.drawable.g13) | allCards.contains(R.drawable.k13)) {
				upute.setText(R.string.Upute13);
			} else {
				upute.setText(R.string.Upute131);
				MediaPlayer mp = MediaPlayer.create(this, R.raw.laugh);
		        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					public void onCompletion(MediaPlayer mp) {
						mp.release();
					}
				});
		        mp.start();

			}
		}

		// True only right after the 40th card is drawn. On the reset tap allCards holds all 40
		// again, so this sound does not replay. If the 40th card is the last 13, the laugh and
		// last sounds play together.
		if(allCards.size() == 0) {
			MediaPlayer mp = MediaPlayer.create(this, R.raw.last);
	        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				public void onCompletion(MediaPlayer mp) {
					mp.release();
				}
			});
	        mp.start();
		}

	}

	/**
	 * Returns 0 to 4: one for each 12 no longer in allCards. GetKingsDrawn does the same for the
	 * 13s.
	 */
	private int GetRulesDrawn() {
		int br = 0;
		if(!allCards.contains(R.drawable.e12)) br++;
		if(!allCards.contains(R.drawable.f12)) br++;
		if(!allCards.contains(R.drawable.g12)) br++;
		if(!allCards.contains(R.drawable.k12)) br++;
		return br;
	}

	private int GetKingsDrawn() {
		int br = 0;
		if(!allCards.contains(R.drawable.e13)) br++;
		if(!allCards.contains(R.drawable.f13)) br++;
		if(!allCards.contains(R.drawable.g13)) br++;
		if(!allCards.contains(R.drawable.k13)) br++;
		return br;
	}
	
	/**
	 * Builds ten ranks (1 to 7 and 11 to 13) for each of the e, f, g and k prefixes, 40 IDs in
	 * all. A fresh list is built each time, so the reset in the tap listener gets an unshared,
	 * modifiable deck. The order does not matter because draws pick random indices.
	 */
	private List<Integer> GetAllCards() {
		
		List<Integer> result = new ArrayList<Integer>();
		
		result.add(R.drawable.e1);
		result.add(R.drawable.e2);
		result.add(R.drawable.e3);
		result.add(R.drawable.e4);
		result.add(R.drawable.e5);
		result.add(R.drawable.e6);
		result.add(R.drawable.e7);
		result.add(R.drawable.e11);
		result.add(R.drawable.e12);
		result.add(R.drawable.e13);
		result.add(R.drawable.f1);
		result.add(R.drawable.f2);
		result.add(R.drawable.f3);
		result.add(R.drawable.f4);
		result.add(R.drawable.f5);
		result.add(R.drawable.f6);
		result.add(R.drawable.f7);
		result.add(R.drawable.f11);
		result.add(R.drawable.f12);
		result.add(R.drawable.f13);
		result.add(R.drawable.g1);
		result.add(R.drawable.g2);
		result.add(R.drawable.g3);
		result.add(R.drawable.g4);
		result.add(R.drawable.g5);
		result.add(R.drawable.g6);
		result.add(R.drawable.g7);
		result.add(R.drawable.g11);
		result.add(R.drawable.g12);
		result.add(R.drawable.g13);
		result.add(R.drawable.k1);
		result.add(R.drawable.k2);
		result.add(R.drawable.k3);
		result.add(R.drawable.k4);
		result.add(R.drawable.k5);
		result.add(R.drawable.k6);
		result.add(R.drawable.k7);
		result.add(R.drawable.k11);
		result.add(R.drawable.k12);
		result.add(R.drawable.k13);
		
		return result;
	}

	/**
	 * Both buttons are created with null listeners. The positive one dismisses the dialog by
	 * default, while the neutral one is overridden below.
	 */
	private View.OnClickListener hintListener = new View.OnClickListener() {
		public void onClick(View v) {

			AlertDialog.Builder builder = new AlertDialog.Builder(Igra1Activity.this)
			.setTitle(R.string.hintTitle)
			.setPositiveButton(R.string.hintOK, null)
			.setNeutralButton(R.string.hintNext, null );
			String hintMessage = gethintMessage();
			builder.setMessage(hintMessage);
			final AlertDialog hintDialog = builder.create();
			hintDialog.show();
			// The neutral button shows another hint without closing the dialog
			Button neutral = hintDialog.getButton(AlertDialog.BUTTON_NEUTRAL);
			neutral.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					String hintMessage = gethintMessage();
					hintDialog.setMessage(hintMessage);
				}
			});

		}
	};

	/**
	 * Reads the current card from the tag set when it was drawn. A 12 draws from the 50 entries in
	 * allHints and a 6 from the 38 entries in allHints6; any other card returns "". The icon is
	 * visible only for those two ranks, so normally exactly one branch applies. The same hint can
	 * come up twice in a row because nothing tracks previous picks.
	 */
	private String gethintMessage() {

		String s = "";
		karta = (ImageView)findViewById(R.id.karta);
		int currKarta = (Integer) karta.getTag();

		if(currKarta == R.drawable.e12 | currKarta == R.drawable.f12 | currKarta == R.drawable.k12 | currKarta == R.drawable.g12) {
			Random rand = new Random();
			int randomNumber = rand.nextInt(allHints.size());
			s = getResources().getString(allHints.get(randomNumber));
		}

		if(currKarta == R.drawable.e6 | currKarta == R.drawable.f6 | currKarta == R.drawable.k6 | currKarta == R.drawable.g6) {
			Random rand = new Random();
			int randomNumber6 = rand.nextInt(allHints6.size());
			s = getResources().getString(allHints6.get(randomNumber6));
		}

		return s;
	}

	private List<Integer> getAllHints() {

		List<Integer> result = new ArrayList<Integer>();
		result.add(R.string.hint1);
		result.add(R.string.hint2);
		result.add(R.string.hint3);
		result.add(R.string.hint4);
		result.add(R.string.hint5);
		result.add(R.string.hint6);
		result.add(R.string.hint7);
		result.add(R.string.hint8);
		result.add(R.string.hint9);
		result.add(R.string.hint10);
		result.add(R.string.hint11);
		result.add(R.string.hint12);
		result.add(R.string.hint13);
		result.add(R.string.hint14);
		result.add(R.string.hint15);
		result.add(R.string.hint16);
		result.add(R.string.hint17);
		result.add(R.string.hint18);
		result.add(R.string.hint19);
		result.add(R.string.hint20);
		result.add(R.string.hint21);
		result.add(R.string.hint22);
		result.add(R.string.hint23);
		result.add(R.string.hint24);
		result.add(R.string.hint25);
		result.add(R.string.hint26);
		result.add(R.string.hint27);
		result.add(R.string.hint28);
		result.add(R.string.hint29);
		result.add(R.string.hint30);
		result.add(R.string.hint31);
		result.add(R.string.hint32);
		result.add(R.string.hint33);
		result.add(R.string.hint34);
		result.add(R.string.hint35);
		result.add(R.string.hint36);
		result.add(R.string.hint37);
		result.add(R.string.hint38);
		result.add(R.string.hint39);
		result.add(R.string.hint40);
		result.add(R.string.hint41);
		result.add(R.string.hint42);
		result.add(R.string.hint43);
		result.add(R.string.hint44);
		result.add(R.string.hint45);
		result.add(R.string.hint46);
		result.add(R.string.hint47);
		result.add(R.string.hint48);
		result.add(R.string.hint49);
		result.add(R.string.hint50);

		return result;
	}

	/**
	 * Holds the 38 hint strings used for 6s; the 50 used for 12s are built by getAllHints.
	 */
	private List<Integer> getAllHints6() {

		List<Integer> result = new ArrayList<Integer>();
		result.add(R.string.hint61);
		result.add(R.string.hint62);
		result.add(R.string.hint63);
		result.add(R.string.hint64);
		result.add(R.string.hint65);
		result.add(R.string.hint66);
		result.add(R.string.hint67);
		result.add(R.string.hint68);
		result.add(R.string.hint69);
		result.add(R.string.hint610);
		result.add(R.string.hint611);
		result.add(R.string.hint612);
		result.add(R.string.hint613);
		result.add(R.string.hint614);
		result.add(R.string.hint615);
		result.add(R.string.hint616);
		result.add(R.string.hint617);
		result.add(R.string.hint618);
		result.add(R.string.hint619);
		result.add(R.string.hint620);
		result.add(R.string.hint621);
		result.add(R.string.hint622);
		result.add(R.string.hint623);
		result.add(R.string.hint624);
		result.add(R.string.hint625);
		result.add(R.string.hint626);
		result.add(R.string.hint627);
		result.add(R.string.hint628);
		result.add(R.string.hint629);
		result.add(R.string.hint630);
		result.add(R.string.hint631);
		result.add(R.string.hint632);
		result.add(R.string.hint633);
		result.add(R.string.hint634);
		result.add(R.string.hint635);
		result.add(R.string.hint636);
		result.add(R.string.hint637);
		result.add(R.string.hint638);

		return result;
	}

	/**
	 * Sets both the JVM default locale and the base context's resource configuration, so later
	 * getString and getResources lookups in this activity use the chosen language. The new
	 * Configuration carries only the locale.
	 */
	private void setLocale(String jezik){
		Locale appLoc = new Locale(jezik);
		Locale.setDefault(appLoc);
	    Configuration appConfig = new Configuration();
	    appConfig.locale = appLoc;
    	getBaseContext().getResources().updateConfiguration(appConfig,getBaseContext().getResources().getDisplayMetrics()); 
	}

}
