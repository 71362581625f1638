/*
 * Runs the game activity under Robolectric with scripted dice swapped into its private random
 * field by reflection. Each test starts it with the same three extras the menu sends and presses
 * the dice button. It then advances the paused main looper clock so the game's posted steps run,
 * and checks dice faces, tokens on board cells, sounds and the end dialog. A TextWatcher on the
 * info box records every message in order, so a whole game's sequence can be compared at once.
 * start must be called first, since every other helper reads the game it sets.
 */
package com.allanix.newsnakesandladders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
public class SnakesAndLaddersActivityTest {
  /**
   * The action string used for the implicit intent; start checks that it resolves to
   * SnakesAndLaddersActivity.
   */
  private static final String GAME = "com.allanix.newsnakesandladders.SnakesAndLaddersActivity";

  /** Dice with chosen results, put in place of the game's own Random. */
  private static class Dice extends Random {
    /**
     * Queued face values, taken one per nextInt call in the order they were added.
     */
    final ArrayDeque<Integer> rolls = new ArrayDeque<>();

    @Override
    public int nextInt(int bound) {
      // Ignores the bound and subtracts one, turning a queued face of 3 into 2, the zero-based
      // value nextInt would give. An empty queue makes remove() throw, so a test fails if the game
      // rolls more often than scripted.
      return rolls.remove() - 1;
    }
  }

  private SnakesAndLaddersActivity game;
  private final Dice dice = new Dice();
  private final List<String> infoTexts = new ArrayList<>();

  /** Starts the game as MainActivity does: the implicit action with its three extras. */
  private Intent start(byte playerType, boolean sound, Integer... rolls) throws Exception {
    Intent intent = new Intent(GAME);
    intent.putExtra("com.allanix.newsnakesandladders.gameType", (byte) 1);
    intent.putExtra("com.allanix.newsnakesandladders.soundState", sound);
    intent.putExtra("com.allanix.newsnakesandladders.playerType", playerType);
    // The dice are swapped in only after setup, so only rolls made after start returns come from
    // the queue.
    game = Robolectric.buildActivity(SnakesAndLaddersActivity.class, intent).setup().get();
    assertEquals(SnakesAndLaddersActivity.class.getName(),
        game.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
    // Replaces the activity's private random source with the scripted dice.
    field("m_ranNum").set(game, dice);
    dice.rolls.addAll(Arrays.asList(rolls));
    ((TextView) game.findViewById(R.id.infoBox)).addTextChangedListener(new TextWatcher() {
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
      public void onTextChanged(CharSequence s, int start, int before, int count) {}
      public void afterTextChanged(Editable s) {
        infoTexts.add(s.toString());
      }
    });
    return intent;
  }

  /**
   * getDeclaredField finds only fields declared on SnakesAndLaddersActivity itself; setAccessible
   * lets private ones be read and written.
   */
  private static Field field(String name) throws Exception {
    Field field = SnakesAndLaddersActivity.class.getDeclaredField(name);
    field.setAccessible(true);
    return field;
  }

  /**
   * Moves the paused main looper clock forward and runs every task that falls due within that
   * time.
   */
  private void idle(long millis) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
  }

  /** Presses the dice button and lets the game run until it waits again. */
  private void roll() {
    game.findViewById(R.id.player1Dice).performClick();
    // A minute of looper time is treated as enough for every posted step of the turn, and any
    // computer reply, to finish.
    idle(60_000);
  }

  private String info() {
    return ((TextView) game.findViewById(R.id.infoBox)).getText().toString();
  }

  private static int drawn(ImageView view) {
    // Returns 0 for an empty cell, otherwise the resource id the drawable was created from, so it
    // can be compared with R.drawable ids.
    return view.getDrawable() == null ? 0 : shadowOf(view.getDrawable()).getCreatedFromResId();
  }

  /** The token drawn on board cell n (1 to 100): bottom row left to right, then zigzag upwards. */
  private int tokenOn(int n) {
    // Row 10 is the bottom: cell 14 gives (13)/10 = 1, so row 9, and since 1 is odd the column
    // runs right to left, 10 - 3 = 7, giving r9c7; cell 100 gives row 1, column 1.
    int row = 10 - (n - 1) / 10;
    int col = (n - 1) / 10 % 2 == 0 ? (n - 1) % 10 + 1 : 10 - (n - 1) % 10;
    // getIdentifier returns 0 for an unknown name, and findViewById then yields null, so an
    // out-of-range n throws here.
    int id = game.getResources().getIdentifier("r" + row + "c" + col, "id", game.getPackageName());
    return drawn((ImageView) game.findViewById(id));
  }

  @Test
  public void againstAndroidPlayer1RollsThenAndroidPlaysByItself() throws Exception {
    // Player1 rolls 3 and Android rolls 2; the 5 is left over to show how many rolls were used.
    start((byte) 1, false, 3, 2, 5);
    View button = game.findViewById(R.id.player1Dice);
    ImageView face = game.findViewById(R.id.diceRes);
    button.performClick();
    assertFalse(button.isEnabled());
    // After 100 ms the rolling face shows; by 1000 ms the rolled result's face has replaced it.
    idle(100);
    assertEquals(R.drawable.roll1, drawn(face));
    idle(900);
    assertEquals(R.drawable.d3, drawn(face));
    // Polls in 100 ms steps, up to 10 s, until the turn passes to Android.
    for (int wait = 0; wait < 100 && !info().equals("It's Android's turn"); wait++) {
      idle(100);
    }
    assertEquals("It's Android's turn", info());
    assertEquals(View.INVISIBLE, game.findViewById(R.id.player1OutBox).getVisibility());
    assertEquals(R.drawable.player1, tokenOn(3));
    assertEquals(0, tokenOn(1));
    button.performClick(); // Android's turn: ignored
    idle(60_000);
    assertEquals(R.drawable.player2, tokenOn(2));
    assertEquals(View.INVISIBLE, game.findViewById(R.id.player2OutBox).getVisibility());
    assertEquals("It's Player1's turn", info());
    assertTrue(button.isEnabled());
    // One roll left means Android rolled exactly once and the click while it was Android's turn
    // used no roll.
    assertEquals(1, dice.rolls.size());
  }

  @Test
  public void twoPlayersShareTheDiceButtonInTurn() throws Exception {
    start((byte) 2, false, 2, 3);
    roll();
    assertEquals(R.drawable.player1, tokenOn(2));
    assertEquals("It's Player2's turn", info());
    // Both players use the same button, which is enabled again after each turn.
    assertTrue(game.findViewById(R.id.player1Dice).isEnabled());
    roll();
    assertEquals(R.drawable.player2, tokenOn(3));
    assertEquals("It's Player1's turn", info());
    assertTrue(game.findViewById(R.id.player1Dice).isEnabled());
  }

  @Test
  public void laddersSnakesSharedCellsExtraRollsOvershootAndWinning() throws Exception {
    List<ShadowMediaPlayer> biteSounds = new ArrayList<>();
    // Records every MediaPlayer created, which here is taken as the bite sound.
    ShadowMediaPlayer.setCreateListener((player, shadow) -> biteSounds.add(shadow));
    start((byte) 2, false, 4, 6, 6, 2, 3, 6, 6, 2, 3, 6, 6, 5, 1, 4);
    roll(); // Player1: 4 is a ladder foot, up to 14
    assertEquals(R.drawable.player1, tokenOn(14));
    assertEquals(0, tokenOn(4));
    roll(); // Player2: 6, again
    assertEquals("It's again Player2's turn", info());
    roll(); // 12
    roll(); // 14, on Player1
    assertEquals(R.drawable.both, tokenOn(14));
    roll(); // Player1: 17 is a snake head, down to 7
    assertEquals(R.drawable.player2, tokenOn(14));
    assertEquals(0, tokenOn(17));
    assertEquals(R.drawable.player1, tokenOn(7));
    assertTrue(biteSounds.isEmpty()); // sound is off
    roll(); // Player2: 20
    roll(); // 26
    roll(); // 28 is a ladder foot, up to 84
    roll(); // Player1: 10
    roll(); // Player2: 90
    roll(); // 96
    roll(); // 5 would pass 100: the turn is lost
    assertEquals(R.drawable.player2, tokenOn(96));
    roll(); // Player1: 11
    roll(); // Player2: 100
    assertEquals(R.drawable.player2, tokenOn(100));
    // The whole message sequence in order: each 6 adds an "again" turn for the same player, and a
    // ladder, snake or lost move has its own message before the turn passes.
    assertEquals(Arrays.asList(
        "Oops! Player1 has climbed the ladder", "It's Player2's turn",
        "It's again Player2's turn", "It's again Player2's turn", "It's Player1's turn",
        "Oops! Player1 is bitten by the snake", "It's Player2's turn",
        "It's again Player2's turn", "It's again Player2's turn",
        "Oops! Player2 has climbed the ladder", "It's Player1's turn", "It's Player2's turn",
        "It's again Player2's turn", "It's again Player2's turn",
        "oops! Player2 can't make a move", "It's Player1's turn", "It's Player2's turn",
        "The Game is Over...!!!"), infoTexts);
    // The game-over dialog is the newest dialog at this point.
    Dialog end = ShadowDialog.getLatestDialog();
    assertEquals("Player2 won!!!", ((TextView) end.findViewById(R.id.info)).getText().toString());
    end.findViewById(R.id.closeGame).performClick();
    assertTrue(game.isFinishing());
  }

  @Test
  public void gameOverNamesTheWinnerAndPlayAgainRestartsWithTheSameExtras() throws Exception {
    Intent started = start((byte) 1, true, 6, 6, 6, 6, 4, 1, 6, 6, 4);
    // Rolls until every queued value is used, since Android's turns take from the same queue.
    while (!dice.rolls.isEmpty()) {
      roll();
    }
    Dialog end = ShadowDialog.getLatestDialog();
    assertEquals("Player1 won!!!", ((TextView) end.findViewById(R.id.info)).getText().toString());
    // The dice button stays disabled once the game is over.
    assertFalse(game.findViewById(R.id.player1Dice).isEnabled());
    end.findViewById(R.id.playAgain).performClick();
    Intent again = shadowOf(game).getNextStartedActivity();
    assertEquals(GAME, again.getAction());
    // Bundle has no value equality, so the extras are compared by their string form.
    assertEquals(started.getExtras().toString(), again.getExtras().toString());
    assertTrue(game.isFinishing());
  }

  @Test
  public void exitGameFinishesAtAnyTime() throws Exception {
    start((byte) 1, false);
    game.findViewById(R.id.exitGame).performClick();
    assertTrue(game.isFinishing());
  }

  @Test
  public void soundOnPlaysTheDiceRollThenEachStepAndReleasesTheBiteSound() throws Exception {
    // Gives every data source a media info, which ShadowMediaPlayer needs before it can prepare or
    // play one.
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
    List<ShadowMediaPlayer> biteSounds = new ArrayList<>();
    ShadowMediaPlayer.setCreateListener((player, shadow) -> biteSounds.add(shadow));
    start((byte) 2, true, 2, 1, 2, 1, 3);
    // The SoundPool is read from the private field so its recorded playbacks can be checked.
    ShadowSoundPool pool = shadowOf((SoundPool) field("m_playSound").get(game));
    game.findViewById(R.id.player1Dice).performClick();
    // After 100 ms only the dice-roll sound has played; the step sound comes once the token moves.
    idle(100);
    assertTrue(pool.wasResourcePlayed(R.raw.diceroll));
    assertFalse(pool.wasResourcePlayed(R.raw.simple));
    idle(60_000);
    // A roll of 2 plays the step sound twice, once for each cell moved.
    assertEquals(2, pool.getResourcePlaybacks(R.raw.simple).size());
    assertFalse(pool.wasResourcePlayed(R.raw.bitten));
    roll(); // Player2: 1
    roll(); // Player1: 4 is a ladder foot, up to 14
    roll(); // Player2: 2
    roll(); // Player1: 17 is a snake head
    assertEquals(1, biteSounds.size());
    // END means the bite sound's player was released after playing.
    assertEquals(ShadowMediaPlayer.State.END, biteSounds.get(0).getState());
  }
}
