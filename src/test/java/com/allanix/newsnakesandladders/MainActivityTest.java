/*
 * Tests the menu activity under Robolectric, starting each test from the launcher intent the
 * manifest declares. Each test clicks one menu button and checks what follows: a dialog opening
 * and closing, the intent sent to the game screen with its extras, the store link, or the menu
 * finishing. The click helper returns the newest dialog, and the started-activity queue is read in
 * order, one intent per call.
 */
package com.allanix.newsnakesandladders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
  private MainActivity menu;

  /**
   * Asserts the manifest's launcher is MainActivity before building it, so a changed launcher
   * fails every test at this point.
   */
  @Before
  public void launch() {
    Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
        .getLaunchIntentForPackage("com.allanix.newsnakesandladders");
    assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
    menu = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
  }

  /**
   * Returns the newest dialog Robolectric has seen; it is only the one this click opened if the
   * clicked button opens a dialog.
   */
  private Dialog click(int id) {
    menu.findViewById(id).performClick();
    return ShadowDialog.getLatestDialog();
  }

  @Test
  public void launchShowsTheMenu() {
    for (int id : new int[] {R.id.startGame, R.id.credits, R.id.btnRateIt, R.id.exit}) {
      assertTrue(menu.findViewById(id).isShown());
    }
  }

  @Test
  public void playOpensTheOptionsAndBackClosesThem() {
    Dialog options = click(R.id.startGame);
    assertTrue(options.isShowing());
    options.findViewById(R.id.optionBack).performClick();
    assertFalse(options.isShowing());
  }

  @Test
  public void playInTheOptionsStartsTheGameWithTheChosenOptions() {
    Dialog options = click(R.id.startGame);
    options.findViewById(R.id.optionPlay).performClick();
    // With nothing changed, the options start player type 1 with sound on.
    assertGameStarted((byte) 1, true);
    assertFalse(options.isShowing());

    // The first options dialog was dismissed by Play, so the menu button is clicked again to get a
    // new one.
    options = click(R.id.startGame);
    // Clicking vsPlayer switches to player type 2 and clicking soundState turns sound off.
    options.findViewById(R.id.vsPlayer).performClick();
    options.findViewById(R.id.soundState).performClick();
    options.findViewById(R.id.optionPlay).performClick();
    assertGameStarted((byte) 2, false);
  }

  private void assertGameStarted(byte playerType, boolean sound) {
    // getNextStartedActivity removes the intent it returns, so each call checks the next activity
    // started after the previous check.
    Intent game = shadowOf(menu).getNextStartedActivity();
    assertEquals(SnakesAndLaddersActivity.class.getName(),
        menu.getPackageManager().resolveActivity(game, 0).activityInfo.name);
    // A default of 0 means a missing extra fails the assertion instead of matching.
    assertEquals(1, game.getByteExtra("com.allanix.newsnakesandladders.gameType", (byte) 0));
    assertEquals(playerType, game.getByteExtra("com.allanix.newsnakesandladders.playerType", (byte) 0));
    // The default is the opposite of the expected value, so an absent extra cannot pass by chance.
    assertEquals(sound, game.getBooleanExtra("com.allanix.newsnakesandladders.soundState", !sound));
  }

  @Test
  public void creditsOpenAndCloseButtonDismisses() {
    Dialog credits = click(R.id.credits);
    assertTrue(credits.isShowing());
    credits.findViewById(R.id.credits_close).performClick();
    assertFalse(credits.isShowing());
  }

  @Test
  public void rateItOpensTheStorePage() {
    click(R.id.btnRateIt);
    Intent rate = shadowOf(menu).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, rate.getAction());
    assertEquals("https://play.google.com/store/apps/details?id=com.allanix.newsnakesandladders",
        rate.getDataString());
  }

  @Test
  public void exitFinishesTheMenu() {
    click(R.id.exit);
    assertTrue(menu.isFinishing());
  }
}
