/*
 * Shows a main menu whose buttons, all routed through one click handler, open a credits dialog,
 * open the store page, exit, or open an options dialog. The options dialog collects a sound toggle
 * and a player-type radio choice. Its play button packs these and a game type into extras on an
 * intent that starts the game screen by action name. onCreate must run first, because it creates
 * both dialogs that the handler reuses.
 */
package com.allanix.newsnakesandladders;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioGroup;

public class MainActivity extends Activity implements View.OnClickListener {

  private Dialog       m_creditsDialog;

  private Dialog m_optionsDialog;
  private byte         m_byGameType   = 0x01;
  /**
   * Stays 0 until a play click matches one of the two radio ids, and otherwise keeps its earlier
   * value.
   */
  private byte         m_byPlayerType;
  private RadioGroup   m_rgPlayerType;

  private boolean m_bIsSoundEnabled;

  private static final byte  ANDROID_YOU       = 0x01;
  private static final byte YOU_YOU           = 0x02;

  @Override
  public void onClick(View v) {
    // Any exception from a click is printed and swallowed, so the activity stays open.
    try {
      switch (v.getId()) {
      case R.id.startGame :
        // The layout is set again on each opening, so listeners and the radio-group reference bind
        // to the new views, and sound resets to enabled.
        m_optionsDialog.setContentView(R.layout.options);
        ((Button) m_optionsDialog.findViewById(R.id.optionBack)).setOnClickListener(this);
        ((Button) m_optionsDialog.findViewById(R.id.optionPlay)).setOnClickListener(this);
        ((CheckBox) m_optionsDialog.findViewById(R.id.soundState)).setOnClickListener(this);
        m_rgPlayerType = (RadioGroup) m_optionsDialog.findViewById(R.id.playerType);
        m_bIsSoundEnabled = true;
        m_optionsDialog.show();
        break;

      case R.id.credits :
        m_creditsDialog.setContentView(R.layout.credit_details);
        ((Button) m_creditsDialog.findViewById(R.id.credits_close)).setOnClickListener(this);
        m_creditsDialog.show();
        break;
      case R.id.btnRateIt :
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.allanix.newsnakesandladders")));
        break;

      case R.id.exit :
        finish();
        break;

      case R.id.credits_close :
        m_creditsDialog.dismiss();
        break;
      case R.id.optionBack :
        m_optionsDialog.dismiss();
        break;
      case R.id.soundState :
        if (((CheckBox) v).isChecked()) {
          m_bIsSoundEnabled = true;
        } else {
          m_bIsSoundEnabled = false;
        }
        break;
      case R.id.optionPlay :
        m_byGameType=ANDROID_YOU;
        // getCheckedRadioButtonId gives -1 when nothing is checked, so neither branch runs.
        int checkedId = m_rgPlayerType.getCheckedRadioButtonId();
        if (R.id.vsAndroid == checkedId) {
          m_byPlayerType = ANDROID_YOU;
        } else if (R.id.vsPlayer == checkedId) {
          m_byPlayerType = YOU_YOU;
        }

        Intent i = new Intent("com.allanix.newsnakesandladders.SnakesAndLaddersActivity");
        // The gameType and playerType extras are put as bytes, and soundState as a boolean.
        i.putExtra("com.allanix.newsnakesandladders.gameType", m_byGameType);
        i.putExtra("com.allanix.newsnakesandladders.soundState", m_bIsSoundEnabled);
        i.putExtra("com.allanix.newsnakesandladders.playerType", m_byPlayerType);
        startActivity(i);
        m_optionsDialog.dismiss();
        break;
      }
    } catch (Exception ex) {
      System.out.println(ex);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.mainmenu);
    try {
      ((Button) findViewById(R.id.startGame)).setOnClickListener(this);
      ((Button) findViewById(R.id.btnRateIt)).setOnClickListener(this);
      ((Button) findViewById(R.id.credits)).setOnClickListener(this);
      ((Button) findViewById(R.id.exit)).setOnClickListener(this);
      m_creditsDialog = new Dialog(this);
      // FEATURE_NO_TITLE has to be requested before content is set, which onClick does later.
      m_creditsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      m_optionsDialog = new Dialog(this);
      m_optionsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    } catch (Exception e) {
      // If any button lookup fails, the activity closes at once.
      finish();
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
  }

  @Override
  protected void onResume() {
    super.onResume();
  }
}
