/*
 * Runs a snakes and ladders game for two sides on a 100-cell board, either a person against an
 * automatic "Android" side or two people sharing one dice button. onCreate reads the launch extras
 * and layout in InitializeGame, then fills the board, snake, ladder and dice tables in
 * PopulateIdList. A tap in onClick calls ActivateGame, which animates one turn through a timed
 * state machine on the Handler. Each step of that machine reads and writes shared fields: the
 * turn, the current state, the positions and the target cell. A sound pool is built in onResume
 * and released in onPause, only while sound is enabled.
 */
package com.allanix.newsnakesandladders;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Random;

public class SnakesAndLaddersActivity extends Activity implements View.OnClickListener
{
	private Dialog m_endGameDialog;
	private byte m_byPlayerType = PLAY_WITH_ANDROID;
	private boolean m_bIsSoundEnabled = false;
	private byte m_byGameType = 1;
	private int m_iBittenSound;
	private int m_iDiceRollSound;
	private int m_iSimpleSound;
	private int m_iLeapType;
	private int m_iMaxCellCnt = 100;
	/**
	 * A position of 0 means the token is still in its home box; 1 to m_iMaxCellCnt are board cells
	 * counted from 1.
	 */
	private int m_iPlayer1Pos = 0;
	private int m_iPlayer2Pos = 0;
	private TextView m_tvInfo;
	/**
	 * Current state of the ActivateGame machine; it persists between runs, so each posted run
	 * resumes where the last one stopped.
	 */
	private int m_iCurState = FSM_INIT_STATE;
	private int m_iPlayer1Token;
	private int m_iPlayer2Token;
	private int m_iBothToken;
	private int m_iWhoseTurn = PLAYER_ONE;
	/**
	 * Counts the rolling-animation frames already shown in the current roll.
	 */
	private int m_iTmpDiceVal;
	/**
	 * Holds the 1-based target cell while rolling and walking, but the 0-based cell index of the
	 * destination once a snake or ladder is found.
	 */
	private int m_iNewPos;
	private int m_iDiceVal;
	private int[] m_aiDiceRollList;
	private int[] m_aiDiceRes;
	private ImageView m_imDiceRes;
	private Button m_buOperDice;
	private int m_iLadderCnt;
	private int m_iSnakeCnt;
	private int[] m_aiSnakeHeadCells;
	private int[] m_aiSnakeTailCells;
	private int[] m_aiLadderBottomCells;
	private int[] m_aiLadderTopCells;
	private SoundPool m_playSound;
	private int[] m_aiGameCells;
	private String sPlayer1Str;
	private String sPlayer2Str;
	private Random m_ranNum;
	/**
	 * Created with the activity, so every state-machine step posted here runs on that same thread
	 * as the views it updates.
	 */
	final Handler handler = new Handler();
	
	final static String ANDROID_STR = "Android";
	
	final static String PLAYER1_STR = "Player1";
	
	final static String PLAYER2_STR = "Player2";
	
	final static int PLAYER_ONE = 1;
	
	final static int PLAYER_TWO = 2;
	
	final static int GAME_START_POSITION = 1;
	
	final static byte PLAY_WITH_ANDROID = 1;
	
	final static byte PLAY_WITH_PLAYER2 = 2;
	
	final static byte PLAY_WITH_10_BY_10 = 2;
	
	final static int FSM_INIT_STATE = 0;
	
	final static int FSM_INVALID_STATE = 9;
	
	final static int FSM_DICE_ROLLING_STATE = 1;
	
	final static int FSM_MOVE_OUT_OF_HOME_STATE = 2;
	
	final static int FSM_SIMPLE_MOVE_STATE = 3;
	
	final static int FSM_LEAP_MOVE_STATE = 4;
	
	final static int FSM_UPDATE_BUTTON_STATE = 5;
	
	final static int FSM_ONCE_MORE_TURN_STATE = 6;
	
	final static int FSM_OTHER_PLAYER_STATE = 7;
	
	final static int FSM_GAME_OVER_STATE = 8;
	
	final static int MAX_ROW_COUNT_IN_10_BY_10 = 10;
	
	final static int MAX_COL_COUNT_IN_10_BY_10 = 10;
	
	final static int LEAP_SNAKE = 2;
	
	final static int LEAP_LADDER = 1;
	
	final static int DICE_ROLL_SOUND = 3;
	
	final static int SIMPLE_MOVE_SOUND = 1;
	
	final static int LEAP_MOVE_SOUND = 2;
	
	final static int ROLL_DICE_TIME_WAIT = 300;
	
	final static int SIMPLE_MOVE_TIME_WAIT = 500;
	
	final static int ONCE_MORE_TURN_TIME_WAIT = 500;
	
	final static int PLAYER_TURN_TIME_WAIT = 900;
	
	final static int UPDATE_BUTTON_TIME_WAIT = 900;
	
	final static int GAME_OVER_TIME_WAIT = 900;
	
	/**
	 * Number of rolling frames shown before the final face; it matches the three roll drawables in
	 * PopulateIdList.
	 */
	final static byte DICE_FACE_COUNT = 3;
	
	/**
	 * Upper bound of the dice, and the roll that earns the same side another turn.
	 */
	final static int RANDOM_MAX = 6;
	/**
	 * this implementation of the finite state machine will take care of the movement of the token, 
	 * means the method will just move the token from the current position to the new position.
	 * this will also take care of leaps(ladder,snake movements) the state machine will suspend for 
	 * a while then resume the game. 
	 */
	void ActivateGame()
	{
		final Runnable r = new Runnable()
		{
		    public void run() 
		    {
		    	try 
		    	{
		    		// in this section we are initialising all the records realted to this 
		    		// players.
		    		int iStartingPos;
		    		int iOpponentPos;
		    		byte byNxtPlayer;
		    		int iPlayerBoxId;
					int iPlayerToken;
					int iOpponentToken;
					String sPlayer;
					
					if (PLAYER_ONE == m_iWhoseTurn)
					{
						iStartingPos	 = m_iPlayer1Pos;
						// The opponent's position is turned into a 0-based cell index so it
						// compares directly with m_aiGameCells indices; an opponent still at home
						// gives -1, which matches no cell.
						iOpponentPos	 = m_iPlayer2Pos - 1;
						byNxtPlayer 	 = PLAYER_TWO;
						iPlayerBoxId 	 = R.id.player1OutBox;
						iPlayerToken 	 = m_iPlayer1Token;
						iOpponentToken 	 = m_iPlayer2Token;
						sPlayer 		 = sPlayer1Str;
					}
					else
					{
						iStartingPos	 = m_iPlayer2Pos;
						iOpponentPos	 = m_iPlayer1Pos - 1;
						byNxtPlayer 	 = PLAYER_ONE;
						iPlayerBoxId 	 = R.id.player2OutBox;
						iPlayerToken 	 = m_iPlayer2Token;
						iOpponentToken 	 = m_iPlayer1Token;
						sPlayer 		 = sPlayer2Str;
					}

		    		
		    		// Each case does one step and, where the turn continues, reposts this same
		    		// runnable with a delay, so at most one step is pending at any time.
		    		switch(m_iCurState)
		    		{
			    		case FSM_GAME_OVER_STATE:
						{
			    			EndGame();
			    			// The invalid state matches no case, so later runs of this runnable do
			    			// nothing.
			    			m_iCurState = FSM_INVALID_STATE;
						}
			    		break;
			    		case FSM_INIT_STATE:
						{
							m_iDiceVal = ThrowDice();
							m_iTmpDiceVal = 0;
							m_iCurState = FSM_DICE_ROLLING_STATE;
							// Target cell, e.g. a token on cell 10 rolling 4 aims for cell 14.
							m_iNewPos = m_iDiceVal + iStartingPos;
							MakeSound(DICE_ROLL_SOUND);
						}
						// falls through to start rolling the dice right away
			    		case FSM_DICE_ROLLING_STATE:
						{
		
							// Shows one rolling frame per run, 300 ms apart, before the real face
							// appears.
							if (m_iTmpDiceVal != DICE_FACE_COUNT)
							{
								m_imDiceRes.setImageResource(m_aiDiceRollList[m_iTmpDiceVal]);
								m_iTmpDiceVal++;
								handler.postDelayed(this, ROLL_DICE_TIME_WAIT);
							}
							else
							{
								m_imDiceRes.setImageResource(m_aiDiceRes[m_iDiceVal - 1]);
								// Overshooting the last cell forfeits the move, e.g. cell 97
								// rolling 5 gives 102; this path goes straight to passing the
								// turn, so even a 6 here earns no extra turn.
								if (m_iNewPos > m_iMaxCellCnt)
								{
									m_tvInfo.setText("oops! " + sPlayer + " can't make a move");
									m_iCurState = FSM_UPDATE_BUTTON_STATE;
									handler.postDelayed(this, PLAYER_TURN_TIME_WAIT);
								}
								else
								{
									if (0 != iStartingPos)
									{
										m_iCurState = FSM_SIMPLE_MOVE_STATE;
									}
									else
									{
										m_iCurState = FSM_MOVE_OUT_OF_HOME_STATE;
									}								
									handler.postDelayed(this, PLAYER_TURN_TIME_WAIT);
								}
							}
						}
						break;
						case FSM_MOVE_OUT_OF_HOME_STATE:
						{
							findViewById(iPlayerBoxId).setVisibility(View.INVISIBLE);
							// iStartingPos is 0 here, so index 0 is cell 1; an opponent on cell 1
							// has iOpponentPos 0 and the shared token is drawn.
							ImageView curPlayer = (ImageView)findViewById(m_aiGameCells[iStartingPos]);
							MakeSound(SIMPLE_MOVE_SOUND);
							if (iStartingPos == iOpponentPos)
							{
								curPlayer.setImageResource(m_iBothToken);
							}
							else
							{
								curPlayer.setImageResource(iPlayerToken);
							}
							UpdatePlayerPos(m_iWhoseTurn, GAME_START_POSITION);
							
							// A roll of 1 from home ends on cell 1 with no snake or ladder check
							// and no extra turn.
							if (GAME_START_POSITION == m_iNewPos)
							{
								m_iCurState = FSM_UPDATE_BUTTON_STATE;
								handler.postDelayed(this, PLAYER_TURN_TIME_WAIT);
							}
							else
							{
								m_iCurState = FSM_SIMPLE_MOVE_STATE;
								handler.postDelayed(this, PLAYER_TURN_TIME_WAIT);
							}
						}
						break;
			    		case FSM_SIMPLE_MOVE_STATE:
						{
							// Each run moves one cell: index iStartingPos-1 is the cell being left
							// and index iStartingPos is the next cell, because the position is
							// 1-based; the locals are recomputed from the position fields on every
							// run, so the update below drives the next step.
							ImageView prevPlayer = (ImageView)findViewById(m_aiGameCells[iStartingPos-1]);
							ImageView curPlayer = (ImageView)findViewById(m_aiGameCells[iStartingPos]);
							MakeSound(SIMPLE_MOVE_SOUND);
							// If the opponent shares the cell being left, its own token is
							// restored there instead of clearing the image.
							if (iStartingPos-1 == iOpponentPos)
							{
								prevPlayer.setImageResource(iOpponentToken);
							}
							else
							{
								prevPlayer.setImageResource(0);
							}
							if (iStartingPos == iOpponentPos)
							{
								curPlayer.setImageResource(m_iBothToken);
							}
							else
							{
								curPlayer.setImageResource(iPlayerToken);
							}
							iStartingPos++;
							UpdatePlayerPos(m_iWhoseTurn, iStartingPos);		
							// Reaching the last cell ends the game at once, before snake and
							// ladder checks and before any extra turn for a 6.
							if (m_iMaxCellCnt == iStartingPos)
							{
								m_iCurState = FSM_GAME_OVER_STATE;
								handler.postDelayed(this, PLAYER_TURN_TIME_WAIT);
							}
							else if (iStartingPos == m_iNewPos)
							{
								int iCurCellIdx;
								// Snake and ladder tables hold 0-based indices, hence the -1; a
								// result equal to the count means no match, and snakes are checked
								// before ladders.
								iCurCellIdx = CheckIfSnakeAndGetIdx(iStartingPos - 1);
								if (iCurCellIdx != m_iSnakeCnt)
								{
									m_iCurState = FSM_LEAP_MOVE_STATE;
									m_iLeapType = LEAP_SNAKE;
									// From here m_iNewPos is a 0-based index, e.g. landing on cell
									// 17 (index 16) leads to tail index 6, which is cell 7.
									m_iNewPos = m_aiSnakeTailCells[iCurCellIdx];
									handler.postDelayed(this, PLAYER_TURN_TIME_WAIT);
								}
								else
								{
									iCurCellIdx = CheckIfLadderAndGetIdx(iStartingPos - 1);
									if (iCurCellIdx != m_iLadderCnt)
									{
										// oops youve found a leap cell
										m_iCurState = FSM_LEAP_MOVE_STATE;
										m_iLeapType = LEAP_LADDER;
										m_iNewPos = m_aiLadderTopCells[iCurCellIdx];
										handler.postDelayed(this, PLAYER_TURN_TIME_WAIT);
									}
									else
									{
										m_iCurState = FSM_ONCE_MORE_TURN_STATE;
										handler.postDelayed(this, SIMPLE_MOVE_TIME_WAIT);									
									}
								}
							}						
							else
							{
								// not yet reached position
								handler.postDelayed(this, PLAYER_TURN_TIME_WAIT);
							}
						}
						break;
			    		case FSM_LEAP_MOVE_STATE:
						{
							// The token jumps straight from its landing cell to the destination
							// with no intermediate steps.
							ImageView prevPlayer = (ImageView)findViewById(m_aiGameCells[iStartingPos-1]);
							ImageView curPlayer = (ImageView)findViewById(m_aiGameCells[m_iNewPos]);
							if (LEAP_LADDER == m_iLeapType)
							{
								m_tvInfo.setText("Oops! " + sPlayer +" has climbed the ladder");
							}
							else if (LEAP_SNAKE == m_iLeapType)
							{
								m_tvInfo.setText("Oops! " + sPlayer +" is bitten by the snake");
								if (m_bIsSoundEnabled)
								{
									// This clip plays in addition to the pool's bitten sound from
									// MakeSound, and the player is released when it finishes.
									MediaPlayer mpObjSound = MediaPlayer.create(getApplicationContext(), R.raw.snake_bitten);
									mpObjSound.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
									{
										public void onCompletion(MediaPlayer mp)
										{
											mp.release();
										}
									});
									mpObjSound.start();
								}
							}
							
							MakeSound(LEAP_MOVE_SOUND);
							prevPlayer.setImageResource(0);
							if (m_iNewPos == iOpponentPos)
							{
								curPlayer.setImageResource(m_iBothToken);
							}
							else
							{
								curPlayer.setImageResource(iPlayerToken);
							}
							// Adding 1 turns the 0-based destination index back into a 1-based
							// position.
							UpdatePlayerPos(m_iWhoseTurn, m_iNewPos + 1);
							
							// A leap still goes through the extra-turn check, so a 6 that lands on
							// a snake or ladder is followed by another roll.
							m_iCurState = FSM_ONCE_MORE_TURN_STATE;
							handler.postDelayed(this, SIMPLE_MOVE_TIME_WAIT);
						}
						break;
			    		case FSM_UPDATE_BUTTON_STATE:
						{
							// Must run before m_iWhoseTurn changes, because it reads the side that
							// just moved to decide the message and the button.
							UpdateButtonStatus();
							
							m_iWhoseTurn = byNxtPlayer;
							m_iCurState = FSM_INIT_STATE;
							// Only the Android side keeps the chain going by itself; for a person
							// the chain stops here and the next tap calls ActivateGame again.
							if ((m_byPlayerType == PLAY_WITH_ANDROID) && (m_iWhoseTurn == PLAYER_TWO))
							{
								handler.postDelayed(this, UPDATE_BUTTON_TIME_WAIT);
							}
						}
						break;
			    		case FSM_ONCE_MORE_TURN_STATE:
						{
		
							// Any roll other than 6 passes the turn; a 6 resets to the initial
							// state so the same side rolls again.
							if (RANDOM_MAX != m_iDiceVal)
							{
								m_iCurState = FSM_UPDATE_BUTTON_STATE;
								handler.postDelayed(this, UPDATE_BUTTON_TIME_WAIT);
							}
							else
							{							
								m_tvInfo.setText("It's again " + sPlayer + "'s turn");
								m_iCurState = FSM_INIT_STATE;
								if (m_iWhoseTurn == PLAYER_ONE)
								{
									m_buOperDice.setEnabled(true);
								}
								else if (m_iWhoseTurn == PLAYER_TWO)
								{
									if (m_byPlayerType == PLAY_WITH_ANDROID)
									{
										handler.postDelayed(this, PLAYER_TURN_TIME_WAIT);									
									}
									else if (m_byPlayerType == PLAY_WITH_PLAYER2)
									{
										m_buOperDice.setEnabled(true);
									}
								}								
							}
						}
						break;
					}
				}
				catch (Exception e){
					System.out.println(e);
				}
		    	
		    }
		};			
		
		// The first step runs after 100 ms; later steps are scheduled by the runnable itself.
		handler.postDelayed(r, 100);
	}
	
	/**
	 * Linear search for a ladder foot at a 0-based cell index; returns the first matching slot, or
	 * m_iLadderCnt when none matches, e.g. index 3 gives 0 and index 4 gives 8.
	 */
	int CheckIfLadderAndGetIdx(int iCurCell)
	{
		int iCellIndex = 0;
	
		while (iCellIndex < m_iLadderCnt)
		{
			if (this.m_aiLadderBottomCells[iCellIndex] == iCurCell)
			{
				break;
			}
			iCellIndex++;
		}
		return iCellIndex;
	}
	
	/**
	 * Same search over snake heads, returning m_iSnakeCnt when the cell holds no snake head.
	 */
	int CheckIfSnakeAndGetIdx(int iCurCell)
	{
		int iCellIndex = 0;
	
		while (iCellIndex < m_iSnakeCnt)
		{
			if (this.m_aiSnakeHeadCells[iCellIndex] == iCurCell)
			{
				break;
			}
			iCellIndex++;
		}
		
		return iCellIndex;
	}
	
	/**
	 * Called from the game-over state while m_iWhoseTurn still names the side that reached the
	 * last cell, so that side is announced as winner; both dialog buttons are routed to onClick.
	 */
	void EndGame()
	{
		try 
		{
			m_buOperDice.setEnabled(false);
			m_tvInfo.setText("The Game is Over...!!!");
			
			// resource initialisation stuff goes here
			m_endGameDialog.setContentView(R.layout.endgame);
			TextView tvInfoBox = (TextView)m_endGameDialog.findViewById(R.id.info);
			
			if (PLAYER_ONE == m_iWhoseTurn)
			{
				tvInfoBox.setText(sPlayer1Str + " won!!!");
			}
			else
			{
				tvInfoBox.setText(sPlayer2Str + " won!!!");
			}
			
			((Button)m_endGameDialog.findViewById(R.id.closeGame)).setOnClickListener(this);
			((Button)m_endGameDialog.findViewById(R.id.playAgain)).setOnClickListener(this);
			m_endGameDialog.show();
		}
		catch (Exception e)
		{
			System.out.println(e);
		}
	}
			
	/**
	 * Reads the launch extras, defaulting to game type 1, sound off and the Android opponent; it
	 * must run before InitializeLayoutDetails, which reads the game and player types, and any
	 * exception finishes the activity.
	 */
	void InitializeGame()
	{
		try
		{			
            //retrieve the intent values
            Intent in = getIntent();
            m_byGameType = in.getByteExtra("com.allanix.newsnakesandladders.gameType", (byte)1);
            m_bIsSoundEnabled = in.getBooleanExtra("com.allanix.newsnakesandladders.soundState", false);
            m_byPlayerType = in.getByteExtra("com.allanix.newsnakesandladders.playerType", PLAY_WITH_ANDROID);
            
            //set the layout of the activity
            if (1 == m_byGameType)
            {
            	// Only game type 1 sets a layout, and the views below are looked up in it.
            	setContentView(R.layout.main_10by10);
            }
            
            // button settings
            m_buOperDice = (Button)findViewById(R.id.player1Dice);
            m_buOperDice.setOnClickListener(this);
            
            // text view settings
            m_tvInfo = (TextView)findViewById(R.id.infoBox);
            ((TextView)findViewById(R.id.exitGame)).setOnClickListener(this);
            
            // image view settings
            m_imDiceRes = (ImageView)findViewById(R.id.diceRes);
            m_imDiceRes.setImageResource(R.drawable.d1);
            
            // Built once here; its content is set only when EndGame runs.
            m_endGameDialog = new Dialog(this);
            m_endGameDialog.requestWindowFeature(Window.FEATURE_NO_TITLE); 
        }
        catch (Exception e)
        {
        	finish();	// call activity on destroy to end the game gracefully...
        }
	}
	
	void InitializeLayoutDetails()
	{
		PopulateIdList();
		m_ranNum = new Random();
	}
	
	/**
	 * Maps 1 to the simple-move sound, 2 to the bitten sound and any other value to the dice-roll
	 * sound.
	 */
	void MakeSound(int iSoundType)
	{
		// The pool exists only while sound is enabled (see onResume).
		if (m_bIsSoundEnabled)
		{
			int iSoundId = (SIMPLE_MOVE_SOUND == iSoundType) ? m_iSimpleSound : (LEAP_MOVE_SOUND == iSoundType) ? m_iBittenSound : m_iDiceRollSound;
			m_playSound.play(iSoundId, 1, 1, 1, 0, 1);
		}
	}
	
	void PopulateIdList()
	{
		// Ids are in serpentine order: index 0 is r10c1 through r10c10, then r9c10 back to r9c1,
		// flipping direction each row, so index i shows board cell i+1.
		int[] cellIdList = new int[]{R.id.r10c1, R.id.r10c2, R.id.r10c3, R.id.r10c4, R.id.r10c5, R.id.r10c6, R.id.r10c7, R.id.r10c8, 
									 R.id.r10c9, R.id.r10c10, R.id.r9c10, R.id.r9c9, R.id.r9c8, R.id.r9c7, R.id.r9c6, R.id.r9c5, 
									 R.id.r9c4, R.id.r9c3, R.id.r9c2, R.id.r9c1, R.id.r8c1, R.id.r8c2, R.id.r8c3, R.id.r8c4, 
									 R.id.r8c5, R.id.r8c6, R.id.r8c7, R.id.r8c8, R.id.r8c9, R.id.r8c10, R.id.r7c10, R.id.r7c9, 
									 R.id.r7c8, R.id.r7c7, R.id.r7c6, R.id.r7c5, R.id.r7c4, R.id.r7c3, R.id.r7c2, R.id.r7c1, 
									 R.id.r6c1, R.id.r6c2, R.id.r6c3, R.id.r6c4, R.id.r6c5, R.id.r6c6, R.id.r6c7, R.id.r6c8, 
									 R.id.r6c9, R.id.r6c10, R.id.r5c10, R.id.r5c9, R.id.r5c8, R.id.r5c7, R.id.r5c6, R.id.r5c5, 
									 R.id.r5c4, R.id.r5c3, R.id.r5c2, R.id.r5c1, R.id.r4c1, R.id.r4c2, R.id.r4c3, R.id.r4c4, 
									 R.id.r4c5, R.id.r4c6, R.id.r4c7, R.id.r4c8, R.id.r4c9, R.id.r4c10, R.id.r3c10, R.id.r3c9, 
									 R.id.r3c8, R.id.r3c7, R.id.r3c6, R.id.r3c5, R.id.r3c4, R.id.r3c3, R.id.r3c2, R.id.r3c1, 
									 R.id.r2c1, R.id.r2c2, R.id.r2c3, R.id.r2c4, R.id.r2c5, R.id.r2c6, R.id.r2c7, R.id.r2c8, 
									 R.id.r2c9, R.id.r2c10, R.id.r1c10, R.id.r1c9, R.id.r1c8, R.id.r1c7, R.id.r1c6, R.id.r1c5, 
									 R.id.r1c4, R.id.r1c3, R.id.r1c2, R.id.r1c1};
		// Snake and ladder values are 0-based indices into cellIdList, paired by slot; e.g. ladder
		// 3 to 13 carries cell 4 up to cell 14.
		int[] snakeHeadId = new int[] {16, 53, 61, 63, 86, 92, 94, 97};
		int[] snakeTailId = new int[] {6, 33, 17, 59, 23, 72, 76, 78};
		int[] ladderBottomId = new int[] {3, 8, 18, 20, 27, 50, 70, 79};
		int[] ladderTopId = new int[] {13, 30, 37, 41, 83, 66, 90, 98};
		int[] diceResId = new int[] {R.drawable.d1, R.drawable.d2, R.drawable.d3, R.drawable.d4, R.drawable.d5, R.drawable.d6};
		int[] diceRollResId = new int[] {R.drawable.roll1, R.drawable.roll2, R.drawable.roll3};
		
		if (1 == m_byGameType)
		{
			m_aiGameCells			= cellIdList;
			m_aiSnakeHeadCells		= snakeHeadId;
			m_aiSnakeTailCells		= snakeTailId;
			m_aiLadderBottomCells 	= ladderBottomId;
			m_aiLadderTopCells		= ladderTopId;
			// These counts also serve as the not-found results of the two search methods.
			m_iSnakeCnt				= 8;
			m_iLadderCnt			= 8;
			m_iPlayer1Token			= R.drawable.player1;
			m_iPlayer2Token			= R.drawable.player2;
			m_iBothToken			= R.drawable.both;
			m_iMaxCellCnt			= 100;
		}
		
		// A player type other than these two leaves both name strings unset.
		if (PLAY_WITH_ANDROID == m_byPlayerType)
		{
			sPlayer1Str = PLAYER1_STR;
			sPlayer2Str = ANDROID_STR;
		}
		else if (PLAY_WITH_PLAYER2 == m_byPlayerType)
		{
			sPlayer1Str = PLAYER1_STR;
			sPlayer2Str = PLAYER2_STR;
		}
		
		m_aiDiceRes		 = diceResId;
		m_aiDiceRollList = diceRollResId;
	}

	int ThrowDice()
	{
		// nextInt(6) yields 0 to 5, so the result is 1 to 6.
		return m_ranNum.nextInt(RANDOM_MAX) + 1;
	}
	
	/**
	 * Runs while m_iWhoseTurn still names the side that just moved: after player one, the button
	 * is re-enabled only for a second person; after player two, it is always re-enabled for player
	 * one.
	 */
	void UpdateButtonStatus()
	{
		try
		{
			if (m_iWhoseTurn == PLAYER_ONE)
			{
				m_tvInfo.setText("It's " + sPlayer2Str + "'s turn");
				if (m_byPlayerType == PLAY_WITH_PLAYER2)
				{
					m_buOperDice.setEnabled(true);				
				}
			}
			else
			{				
				m_buOperDice.setEnabled(true);
				m_tvInfo.setText("It's " + sPlayer1Str + "'s turn");
			}
        }
        catch (Exception e)
        {
        	System.out.println(e);
        }
	}

	/**
	 * iNewPos is 1-based; 0 would mean the home box.
	 */
	void UpdatePlayerPos(int iCurPlayer, int iNewPos)
	{
		if (PLAYER_ONE == iCurPlayer) 
		{
			m_iPlayer1Pos = iNewPos;
		}
		else
		{
			m_iPlayer2Pos = iNewPos;
		}
	}
	
	@Override
	public void onClick(View v) 
	{
		try
		{
            // One dice button serves both sides; disabling it before ActivateGame keeps a tap from
            // starting a second chain while a move plays, and taps on Android's turn are ignored.
            switch (v.getId()) 
            {
	            case R.id.player1Dice:
	            	{
	            		if (PLAYER_ONE == m_iWhoseTurn)
	            		{
		                	m_buOperDice.setEnabled(false);
		            		ActivateGame();
	            		}
	            		else if (PLAYER_TWO == m_iWhoseTurn)
	            		{
	            			if (PLAY_WITH_PLAYER2 == m_byPlayerType)
	            			{
	            				m_buOperDice.setEnabled(false);
	            				ActivateGame();
	            			}
	            		}
	            	}
	                break;                     
	            case R.id.exitGame:
	            	{
	            		finish();
	            	}
	            	break;
	            case R.id.closeGame:
	            	{
	            		m_endGameDialog.dismiss();
	            		finish();
	            	}
	            	break;
	            case R.id.playAgain:
	            	{
	            		// Restarts the game through this action string with the same three extras,
	            		// then closes the dialog and this activity.
	            		Intent newIntent = new Intent("com.allanix.newsnakesandladders.SnakesAndLaddersActivity");
	                    newIntent.putExtra("com.allanix.newsnakesandladders.gameType", m_byGameType);
	                    newIntent.putExtra("com.allanix.newsnakesandladders.soundState", m_bIsSoundEnabled);
	                    newIntent.putExtra("com.allanix.newsnakesandladders.playerType", m_byPlayerType);
	                    // start activity
	                    startActivity(newIntent);
	                    m_endGameDialog.dismiss();
	                    finish();
	            	}
	            	break;
            }
        }
        catch (Exception e)
        {
        	System.out.println(e);
        }	
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Order matters: InitializeGame sets the layout and game and player types that
		// InitializeLayoutDetails reads.
		InitializeGame();
		InitializeLayoutDetails();
	}
	
	@Override
    protected void onPause() 
	{
        super.onPause();

        try
        {
            // The pool exists only while sound is enabled; it is released on every pause and
            // rebuilt on every resume.
            if (m_bIsSoundEnabled)
            {
                m_playSound.unload(m_iSimpleSound);
                m_playSound.unload(m_iBittenSound);
                m_playSound.unload(m_iDiceRollSound);
                m_playSound.release();
            }
        }
        catch (Exception e)
        {
        	System.out.println(e);
        }
    }
	
	@Override
    protected void onResume() 
	{
        super.onResume();
        try
        {
            if (m_bIsSoundEnabled)
            {
                // Up to 7 simultaneous streams on the music stream; the ids returned by load are
                // what MakeSound plays and onPause unloads.
                m_playSound = new SoundPool(7, AudioManager.STREAM_MUSIC, 0);
                m_iSimpleSound = m_playSound.load(this, R.raw.simple, 1);
                m_iBittenSound = m_playSound.load(this, R.raw.bitten, 1);
                m_iDiceRollSound = m_playSound.load(this, R.raw.diceroll, 1);
            }
        }
        catch (Exception e)
        {
        	System.out.println(e);
        }
    }
}
