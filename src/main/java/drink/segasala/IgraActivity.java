/*
 * Runs a card-drawing screen that deals drawable resource ids at random from a deck and shows each
 * card image, the cards left, how many queen- and king-ranked ids (12 and 13) are gone, the
 * previous card's rank and a rule text for the current rank. onCreate applies the stored language,
 * builds the deck with GetAllCards and wires two listeners. Each tap on the card runs
 * okreniListener, which moves one random id from allCards to drawnCards and then refreshes the
 * counters, setLastCard and setUpute. The remaining-cards TextView is parsed back on every tap, so
 * its text is what decides when the deck is rebuilt. The hint icon opens a dialog whose random
 * text comes from one of two id lists, chosen by the current card's tag.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.google.ads.AdView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class IgraActivity extends Activity {
	ImageView karta;
	TextView lastCard;
	TextView brojPreostalih;
	TextView brojKraljeva;
	TextView brojPravila;
	TextView upute;
	ImageView hint;
	AdView adGame;
	/**
	 * Ids in the order they were drawn from the current deck; setLastCard reads the second-to-last
	 * entry, and the list is cleared when the deck is rebuilt.
	 */
	List<Integer> drawnCards = new ArrayList<Integer>();
	/**
	 * Ids still in the deck; the queen and king counters are derived from which ids are missing
	 * here, not from drawnCards.
	 */
	List<Integer> allCards = new ArrayList<Integer>();
	/**
	 * Built during field initialisation; this works because getAllHints and getAllHints6 only read
	 * R constants and touch no context or resources.
	 */
	List<Integer> allHints = getAllHints();
	List<Integer> allHints6 = getAllHints6();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The language has to be applied before setTitle and setContentView so the title and
		// inflated layout resolve their strings in that locale; "en" is used when nothing is
		// stored.
		SharedPreferences opcijeApp =PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		String jezik = opcijeApp.getString("jezik", "en");
		setLocale(jezik);
		setTitle(R.string.title_activity_igra);
		setContentView(R.layout.igra);
		adGame = (AdView)findViewById(R.id.adIgra);
		// The ad stays hidden during play and is shown only on the tap that rebuilds an exhausted
		// deck.
		adGame.setVisibility(View.INVISIBLE);
		TextView preostaloTekst = (TextView)findViewById(R.id.preostaloKarata);
		brojPreostalih = (TextView)findViewById(R.id.preostaloKarataNumber);
		TextView prethodnaTekst = (TextView)findViewById(R.id.prethodnaKarta);
		TextView prethodnaBroj = (TextView)findViewById(R.id.prethodnaKartaValue);
		TextView pravilaTekst = (TextView)findViewById(R.id.rulesDrawnText);
		TextView pravilaBroj = (TextView)findViewById(R.id.rulesDrawnNumber);
		TextView kraljevaTekst = (TextView)findViewById(R.id.kingsDrawnText);
		TextView kraljevaBroj = (TextView)findViewById(R.id.kingsDrawnNumber);
		// This local shadows the upute field, which stays null until setUpute assigns it.
		TextView upute = (TextView)findViewById(R.id.upute);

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
		// The counter starts at the deck size: 52 ids when the "include" preference is on, 40 when
		// it is off.
		allCards = GetAllCards();
		brojPreostalih.setText(Integer.toString(allCards.size()));
		ImageView kartaOkreni = (ImageView)findViewById(R.id.karta);
		kartaOkreni.setOnClickListener(okreniListener);
		ImageView hint = (ImageView)findViewById(R.id.ruleHint);
		hint.setOnClickListener(hintListener);
		// Hidden until a rank 6 or 12 card is drawn; setUpute switches it on for those ranks.
		hint.setVisibility(View.INVISIBLE);
		SharedPreferences opcije = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		Boolean prikazUputa = opcije.getBoolean("prikaziUpute", true);
		// The instruction text is hidden only when "prikaziUpute" is stored as false; it is shown
		// by default.
		if(prikazUputa == false){
			TextView uputa = (TextView) findViewById(R.id.upute);
			uputa.setVisibility(View.INVISIBLE);
		}
	}

	// Shows the rank of the card drawn before the current one.
	protected void setLastCard() {

		lastCard = (TextView)findViewById(R.id.prethodnaKartaValue);
		String kartaText = "/";
		// Needs at least two draws, so the first card of each deck, and the screen right after a
		// rebuild, show "/". Example: drawnCards = [a5, b13] gives get(0) = a5, so the text
		// becomes "5".
		if(drawnCards.size() > 1){
			Integer karta = drawnCards.get(drawnCards.size() - 2);
			// Each rank is matched against its four drawable ids; the mixed | and || both evaluate
			// plain booleans here, so the outcome is the same.
			if(karta == R.drawable.a1 ||karta == R.drawable.b1||karta == R.drawable.c1|karta == R.drawable.d1){
				kartaText = "A";
			}
			else if(karta == R.drawable.a2 ||karta == R.drawable.b2||karta == R.drawable.c2|karta == R.drawable.d2){
				kartaText = "2";
			}
			else if(karta == R.drawable.a3 ||karta == R.drawable.b3||karta == R.drawable.c3|karta == R.drawable.d3){
				kartaText = "3";
			}
			else if(karta == R.drawable.a4 ||karta == R.drawable.b4||karta == R.drawable.c4|karta == R.drawable.d4){
				kartaText = "4";
			}
			else if(karta == R.drawable.a5 ||karta == R.drawable.b5||karta == R.drawable.c5|karta == R.drawable.d5){
				kartaText = "5";
			}
			else if(karta == R.drawable.a6 ||karta == R.drawable.b6||karta == R.drawable.c6|karta == R.drawable.d6){
				kartaText = "6";
			}
			else if(karta == R.drawable.a7 ||karta == R.drawable.b7||karta == R.drawable.c7|karta == R.drawable.d7){
				kartaText = "7";
			}
			else if(karta == R.drawable.a8 ||karta == R.drawable.b8||karta == R.drawable.c8|karta == R.drawable.d8){
				kartaText = "8";
			}
			else if(karta == R.drawable.a9 ||karta == R.drawable.b9||karta == R.drawable.c9|karta == R.drawable.d9){
				kartaText = "9";
			}
			else if(karta == R.drawable.a10 ||karta == R.drawable.b10||karta == R.drawable.c10|karta == R.drawable.d10){
				kartaText = "10";
			}
			else if(karta == R.drawable.a11 ||karta == R.drawable.b11||karta == R.drawable.c11|karta == R.drawable.d11){
				kartaText = "J";
			}
			else if(karta == R.drawable.a12 ||karta == R.drawable.b12||karta == R.drawable.c12|karta == R.drawable.d12){
				kartaText = "Q";
			}
			else if(karta == R.drawable.a13 ||karta == R.drawable.b13||karta == R.drawable.c13|karta == R.drawable.d13){
				kartaText = "K";
			}
		}
		lastCard.setText(kartaText);		
	}

	/**
	 * Handles a tap on the card: plays a sound, draws or rebuilds the deck, then refreshes every
	 * counter and text in a fixed order, since the counts and last card read the lists just
	 * changed.
	 */
	private View.OnClickListener okreniListener = new View.OnClickListener(){
		public void onClick(View v) {		

			// A fresh player is created for each tap and releases itself when playback completes,
			// so overlapping taps do not share one player.
			MediaPlayer mp = MediaPlayer.create(IgraActivity.this, R.raw.flip);
			mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

				public void onCompletion(MediaPlayer mp) {

					mp.release();
				}
			});
			mp.start();

			brojPreostalih = (TextView)findViewById(R.id.preostaloKarataNumber);
			karta = (ImageView)findViewById(R.id.karta);
			brojPravila = (TextView)findViewById(R.id.rulesDrawnNumber);
			brojKraljeva = (TextView)findViewById(R.id.kingsDrawnNumber);
			// The shown count is decremented before drawing. With a 52-card deck, taps 1 to 52
			// lower it from 52 to 0 and draw a card, and tap 53 yields -1, which rebuilds instead
			// of drawing.
			int brPreostalih = Integer.parseInt(brojPreostalih.getText().toString()) - 1;
			brojPreostalih.setText(Integer.toString(brPreostalih));
			int card = 0;
			if(brPreostalih == -1){
				// Deck exhausted: show a random card back and start a new deck
				Random rn = new Random();
				// nextInt(2) returns 0 or 1, picking one of the two card-back images with equal
				// odds.
				int cek = rn.nextInt(2);

				if(cek == 1){karta.setImageResource(R.drawable.pozadinastudentski);}
				else{karta.setImageResource(R.drawable.pozadina);}
				drawnCards.clear();
				allCards = GetAllCards();
				brojPreostalih.setText(Integer.toString(allCards.size()));
				adGame.setVisibility(View.VISIBLE);
			}
			else{
				adGame.setVisibility(View.INVISIBLE);
				Random random = new Random();
				// The index lies in [0, size); the list is non-empty here as long as the counter
				// text matches allCards.size().
				int randomNumber = random.nextInt(allCards.size());

				card = allCards.get(randomNumber);				
				karta.setImageResource(card);
				// The tag keeps the drawn id so gethintMessage can see which card is showing.
				karta.setTag(card);
				drawnCards.add(card);
				// randomNumber is an int, so this calls remove(int) and removes by position, the
				// same element that was just read.
				allCards.remove(randomNumber);
			}
			// After a rebuild all ids are back in allCards, so both counters drop to 0.
			int brojIzvucenihP = GetRulesDrawn();
			brojPravila.setText(Integer.toString(brojIzvucenihP));		

			int brojIzvucenihK = GetKingsDrawn();
			brojKraljeva.setText(Integer.toString(brojIzvucenihK));

			setLastCard();
			// On the rebuild tap card stays 0, so setUpute relies on brPreostalih being -1 to show
			// the end text.
			setUpute(brPreostalih, card);
		}	
	};

	/**
	 * The neutral button's listener is set after show() because the dialog's buttons are only
	 * available once it is shown; attaching it directly to the Button replaces the default
	 * dismissal, so pressing it swaps in another random hint while the dialog stays open.
	 */
	private View.OnClickListener hintListener = new View.OnClickListener(){
		public void onClick(View v) {		

			final AlertDialog.Builder builder = new AlertDialog.Builder(IgraActivity.this).setTitle(R.string.hintTitle).setPositiveButton(R.string.hintOK, null).setNeutralButton(R.string.hintNext, null);
			String hintMessage = gethintMessage();
			builder.setMessage(hintMessage);
			final AlertDialog hintDialog = builder.create();
			hintDialog.show();
			hintDialog.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					String hintMessage = gethintMessage();
					hintDialog.setMessage(hintMessage);
				}
			});
		}	
	};

	/**
	 * Picks a random hint string for the card in the tag: ids 12 draw from allHints, ids 6 from
	 * allHints6, and any other rank returns "". The hint icon is only visible after those two
	 * ranks, so the dialog normally opens on one of them.
	 */
	private String gethintMessage(){
		karta = (ImageView)findViewById(R.id.karta);
		String s = "";
		int currKarta = (Integer)karta.getTag();
		if(currKarta == R.drawable.a12 || currKarta == R.drawable.b12 || currKarta == R.drawable.d12|currKarta == R.drawable.c12){

			Random rn = new Random();
			// Each call draws independently, so the same hint can repeat back to back.
			int randomNumber = rn.nextInt(allHints.size());

			s = getResources().getString(allHints.get(randomNumber));
		}
		else if(currKarta == R.drawable.a6 || currKarta == R.drawable.b6 || currKarta == R.drawable.d6|currKarta == R.drawable.c6){

			Random rn = new Random();
			int randomNumber6 = rn.nextInt(allHints6.size());

			s = getResources().getString(allHints6.get(randomNumber6));
		}
		return s;
	}

	/**
	 * Fifty hint string ids, used for rank 12 cards.
	 */
	private List<Integer> getAllHints(){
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
	 * Thirty-eight hint string ids, used for rank 6 cards.
	 */
	private List<Integer> getAllHints6(){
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
	 * Counts the four rank 12 ids absent from allCards, i.e. drawn from the current deck; a fresh
	 * deck gives 0 and the result never exceeds 4.
	 */
	private int GetRulesDrawn(){
		int br = 0;
		if(!allCards.contains(R.drawable.a12)){br++;}
		if(!allCards.contains(R.drawable.b12)){br++;}
		if(!allCards.contains(R.drawable.c12)){br++;}
		if(!allCards.contains(R.drawable.d12)){br++;}
		return br;
	}

	/**
	 * Same counting as GetRulesDrawn but for the four rank 13 ids.
	 */
	private int GetKingsDrawn(){
		int br = 0;
		if(!allCards.contains(R.drawable.a13)){br++;}
		if(!allCards.contains(R.drawable.b13)){br++;}
		if(!allCards.contains(R.drawable.c13)){br++;}
		if(!allCards.contains(R.drawable.d13)){br++;}
		return br;
	}

	/**
	 * Sets the instruction text for the drawn card's rank and plays extra sounds. The hint icon is
	 * hidden first so that only ranks 6 and 12 leave it visible after this call.
	 */
	private void setUpute(int brPreostalih, int karta){
		upute = (TextView)findViewById(R.id.upute);
		hint = (ImageView)findViewById(R.id.ruleHint);
		hint.setVisibility(View.INVISIBLE);
		// -1 marks the rebuild tap, where no card was drawn and karta is 0.
		if(brPreostalih == -1){
			upute.setText(R.string.GameEnd);
		}
		else if(karta == R.drawable.a1 ||karta == R.drawable.b1||karta == R.drawable.c1|karta == R.drawable.d1){
			upute.setText(R.string.Upute1);
		}
		else if(karta == R.drawable.a2 ||karta == R.drawable.b2||karta == R.drawable.c2|karta == R.drawable.d2){
			upute.setText(R.string.Upute2);
		}
		else if(karta == R.drawable.a3 ||karta == R.drawable.b3||karta == R.drawable.c3|karta == R.drawable.d3){
			upute.setText(R.string.Upute3);
		}
		else if(karta == R.drawable.a4 ||karta == R.drawable.b4||karta == R.drawable.c4|karta == R.drawable.d4){
			upute.setText(R.string.Upute4);
		}
		else if(karta == R.drawable.a5 ||karta == R.drawable.b5||karta == R.drawable.c5|karta == R.drawable.d5){
			upute.setText(R.string.Upute5);
		}
		else if(karta == R.drawable.a6 ||karta == R.drawable.b6||karta == R.drawable.c6|karta == R.drawable.d6){
			hint.setVisibility(View.VISIBLE);
			upute.setText(R.string.Upute6);
		}
		else if(karta == R.drawable.a7 ||karta == R.drawable.b7||karta == R.drawable.c7|karta == R.drawable.d7){
			upute.setText(R.string.Upute7);
		}
		else if(karta == R.drawable.a8 ||karta == R.drawable.b8||karta == R.drawable.c8|karta == R.drawable.d8){
			upute.setText(R.string.Upute8);
		}
		else if(karta == R.drawable.a9 ||karta == R.drawable.b9||karta == R.drawable.c9|karta == R.drawable.d9){
			upute.setText(R.string.Upute9);
		}
		else if(karta == R.drawable.a10 ||karta == R.drawable.b10||karta == R.drawable.c10|karta == R.drawable.d10){
			upute.setText(R.string.Upute10);
		}
		else if(karta == R.drawable.a11 ||karta == R.drawable.b11||karta == R.drawable.c11|karta == R.drawable.d11){
			upute.setText(R.string.Upute11);
		}
		else if(karta == R.drawable.a12 ||karta == R.drawable.b12||karta == R.drawable.c12|karta == R.drawable.d12){
			upute.setText(R.string.Upute12);
			hint.setVisibility(View.VISIBLE);
		}
		else if(karta == R.drawable.a13 ||karta == R.drawable.b13||karta == R.drawable.c13|karta == R.drawable.d13){
			// Last king drawn
			if(!allCards.contains(R.drawable.a13) && !allCards.contains(R.drawable.b13) && !allCards.contains(R.drawable.c13) && !allCards.contains(R.drawable.d13)){
				upute.setText(R.string.Upute131);
				MediaPlayer mp = MediaPlayer.create(IgraActivity.this, R.raw.laugh);
				mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

					public void onCompletion(MediaPlayer mp) {

						mp.release();
					}
				});
				mp.start();
			}
			else{
				upute.setText(R.string.Upute13);
			}
		}

		// Size 0 means the deck's final card was just drawn; on the rebuild tap allCards has been
		// refilled, so this does not fire. If the final card is also the fourth king, both sounds
		// start on the same tap.
		if(allCards.size() == 0){
			MediaPlayer mp = MediaPlayer.create(IgraActivity.this, R.raw.last);
			mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

				public void onCompletion(MediaPlayer mp) {

					mp.release();
				}
			});
			mp.start();
		}
	}

	/**
	 * Always adds ranks 1 to 7 and 11 to 13 for the a, b, c and d ids (40 ids), and adds ranks 8
	 * to 10 (12 more) only when the "include" preference is true, its default. List order does not
	 * matter because draws pick a random index.
	 */
	private List<Integer> GetAllCards(){
		List<Integer> result = new ArrayList<Integer>();
		result.add(R.drawable.a1);
		result.add(R.drawable.a2);
		result.add(R.drawable.a3);
		result.add(R.drawable.a4);
		result.add(R.drawable.a5);
		result.add(R.drawable.a6);
		result.add(R.drawable.a7);

		result.add(R.drawable.a11);
		result.add(R.drawable.a12);
		result.add(R.drawable.a13);
		result.add(R.drawable.b1);
		result.add(R.drawable.b2);
		result.add(R.drawable.b3);
		result.add(R.drawable.b4);
		result.add(R.drawable.b5);
		result.add(R.drawable.b6);
		result.add(R.drawable.b7);

		result.add(R.drawable.b11);
		result.add(R.drawable.b12);
		result.add(R.drawable.b13);
		result.add(R.drawable.c1);
		result.add(R.drawable.c2);
		result.add(R.drawable.c3);
		result.add(R.drawable.c4);
		result.add(R.drawable.c5);
		result.add(R.drawable.c6);
		result.add(R.drawable.c7);

		result.add(R.drawable.c11);
		result.add(R.drawable.c12);
		result.add(R.drawable.c13);
		result.add(R.drawable.d1);
		result.add(R.drawable.d2);
		result.add(R.drawable.d3);
		result.add(R.drawable.d4);
		result.add(R.drawable.d5);
		result.add(R.drawable.d6);
		result.add(R.drawable.d7);

		result.add(R.drawable.d11);
		result.add(R.drawable.d12);
		result.add(R.drawable.d13);
		SharedPreferences opcijeApp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		Boolean includeAdd = opcijeApp.getBoolean("include", true);
		if(includeAdd == true){
			result.add(R.drawable.a8);
			result.add(R.drawable.a9);
			result.add(R.drawable.a10);
			result.add(R.drawable.b8);
			result.add(R.drawable.b9);
			result.add(R.drawable.b10);
			result.add(R.drawable.c8);
			result.add(R.drawable.c9);
			result.add(R.drawable.c10);
			result.add(R.drawable.d8);
			result.add(R.drawable.d9);
			result.add(R.drawable.d10);
		}
		return result;
	}

	/**
	 * Sets the JVM default locale and pushes a configuration carrying that locale into the base
	 * context's resources, so later string and layout lookups resolve in the chosen language.
	 */
	private void setLocale(String jezik){
		Locale appLoc = new Locale(jezik);
		Locale.setDefault(appLoc);
		Configuration appConfig = new Configuration();
		appConfig.locale = appLoc;
		getBaseContext().getResources().updateConfiguration(appConfig, getBaseContext().getResources().getDisplayMetrics());
	}
}
