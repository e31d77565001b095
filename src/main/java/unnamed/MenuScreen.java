/*
 * Drives several menu pages by checking the current page's name in each callback. handleEvent
 * fills widget text and images and keeps references as the page reports its widgets. update runs
 * timed page changes. acceptKey turns key codes into initials editing, option changes or
 * page-manager inputs sent as string hash codes. Option values start from saved progress in the
 * constructor and are written back as keys change them, on leaving Options, and when initials are
 * confirmed. The NewRecord key handling uses the letter and continue labels without null checks,
 * so handleEvent must have bound them first.
 */
package unnamed;

import java.util.Vector;

public final class MenuScreen extends BaseScreen 
{
    /**
     * Three letters edited in place on the NewRecord page, starting as "AAA"; each is kept within
     * 'A' to 'Z' by the key handling.
     */
    public StringBuffer initials;
	
	/**
	 * Holds a list of events and shows or hides each event's target from one selected index, so a
	 * row of widgets reads as one selection or one filled bar.
	 */
	private static final class OptionBar
	{
		public Vector items;
		public int selectedIndex;
		
		/**
		 * When true only the item at selectedIndex is shown; when false every item whose index is
		 * below selectedIndex is shown.
		 */
		public boolean singleSelect;
		
		public OptionBar()
		{
			items = new Vector();
			selectedIndex = 0;
			singleSelect = true;
		}
		
		/**
		 * Pads the list with null slots so setItem can place items at any index below size;
		 * refresh skips the nulls.
		 */
		public final void setItemCount(int size)
		{
			items.setSize(size);
		}
		
		/**
		 * Items are appended in the order handleEvent meets them, so that order decides each
		 * item's index.
		 */
		public final void addItem(Event item)
		{
			items.addElement(item);
			
			refresh();
		}
		
		public final void setItem(Event item, int index)
		{
			items.setElementAt(item, index);
			refresh();	
		}
		
		/**
		 * Returns true when the index was already selected, but refreshes in either case; the
		 * callers in this class ignore the result.
		 */
		public final boolean select(int selectionIndex)
		{
			boolean equal = selectedIndex == selectionIndex;
			
			selectedIndex = selectionIndex;
			refresh();
			
			return equal;
		}
		
		/**
		 * Recomputes visibility for every non-null item from selectedIndex and the current mode.
		 */
		private void refresh()
		{
			if(singleSelect) {
				for(int i = 0; i < items.size(); ++i) {
					Event item = (Event) items.elementAt(i);
					
					if(null == item)
						continue;
						
					(item.target).visible = selectedIndex == i ? true : false;
				}
			} else {
				// Since i is always below items.size(), i % items.size() is just i; with
				// selectedIndex 3, items 0, 1 and 2 are shown and the rest hidden.
				for(int i = 0; i < items.size(); ++i) {
					Event item = (Event) items.elementAt(i);
					
					if(null == item)
						continue;
						
					(item.target).visible = i % items.size() < selectedIndex ? true : false;
				}
			}
		}
	}
	
	/**
	 * Index 0 is the screen bar, 1 sound and 2 music, matched to the MOV_BarScreen, MOV_BarSound
	 * and MOV_BarMusic parents in handleEvent.
	 */
	public OptionBar optionBars[];
	/**
	 * Filled bar with 13 slots filled by setItem from the MOV_Bar widgets of the EndLevel page.
	 */
	public OptionBar levelBar;
	/**
	 * Seconds spent on the current timed page; reset in onEnter and at each timed transition.
	 */
	public float stateTimer; 
	public TextLabel loadingLabel;
	/**
	 * Position in initials being edited, 0 to 2 while the NewRecord page is in use.
	 */
	public int letterIndex;
	public TextLabel letterLabels[];
	public TextLabel continueLabel, nextLetterLabel;
	public SoundPlayer endMusic;
    
    public MenuScreen()
    {
    	initials = new StringBuffer("AAA");
    	
    	letterIndex = 0;
    	
    	optionBars = new OptionBar[3];
    	levelBar = new OptionBar();
    	levelBar.setItemCount(13);
    	
    	letterLabels = new TextLabel[3];
    	
    	for(int i = 0; i < optionBars.length; ++i) {
    		optionBars[i] = new OptionBar();
    	}
    	
    	// The bars are still empty here, so these selections only take visible effect when later
    	// addItem or setItem calls run refresh.
    	optionBars[0].select(GameApp.getInstance().progress.mode);
    	optionBars[1].select(GameApp.getInstance().progress.soundLevel);
    	optionBars[2].select(GameApp.getInstance().progress.musicState);
    	levelBar.select(1 + GameApp.getInstance().progress.getStep());
    	// Cleared after select so the level bar later refreshes in filled mode; with step 2 the
    	// selected index is 3 and slots 0 to 2 show.
    	levelBar.singleSelect = false;
    }

	public final void onEnter()
	{
		super.onEnter();
		
		if(page.pageName.equals("In Game pause")) {
			page.active = false;
		} else if(page.pageName.equals("EndGame")) {
			// End music starts only from episode 4 on; the null check keeps a second onEnter from
			// opening another player before onResume clears it.
			if(GameApp.getInstance().progress.episode >= 4) {
				if(null == endMusic) {
					endMusic = new SoundPlayer();
					endMusic.open("/Data/Snd/endgame.mid");
				    endMusic.play(false);
				}
			}
		}
		
		stateTimer = 0.0f;
	}

	public final void onExit()
	{
		// Only the screen bar is saved here; sound and music levels are written to progress
		// directly as their keys are pressed.
		if(page.pageName.equals("Options")) {
			GameApp.getInstance().progress.setMode(optionBars[0].selectedIndex);
		}
		// Reuses onResume to stop and drop the end music so it does not outlive the page.
		onResume();
		
		System.gc();
		
		super.onExit();
	}
	
	public final void onResume()
	{
		if(null != endMusic)
			endMusic.stop();
			
			
		endMusic = null;
	}
	
	
	public final void update(float secDelta)
	{
		// Each timed page adds the frame time and, once past its limit, resets the timer, sends
		// its input and returns so nothing else runs this frame.
		if(page.pageName.equals("Customer")) {
			stateTimer += secDelta;			
			
			if(stateTimer > 1.7f) {
				stateTimer = 0.0f;
				GameApp.getInstance().pageManager.onInput("END_CUSTOMER".hashCode());
				return;
			}
		} else if(page.pageName.equals("Preloading")) {
			stateTimer += secDelta;
			
			if(stateTimer > 0.5f) {
				stateTimer = 0.0f;
				GameApp.getInstance().pageManager.onInput("END_DELAY".hashCode());
				return;
			}
		} else if(page.pageName.equals("Loading Screen")) {
			stateTimer += secDelta;
			
			if(stateTimer > 3.0f) {
				stateTimer = 0.0f;
				GameApp.getInstance().pageManager.onInput("END_LOADING".hashCode());
				return;
			}
			
			// Truncation picks the dots: 0.4 s gives one dot, 2.9 s three; the label keeps its
			// last text if no case matches.
			int seconds = (int)stateTimer;
			
			if(null != loadingLabel) {
				switch(seconds) {
					case 0: {
						loadingLabel.setLabel("Loading.");
						break;
					}
					
					case 1: {
						loadingLabel.setLabel("Loading..");
						break;
					}
					
					case 2: {
						loadingLabel.setLabel("Loading...");
						break;
					}
				}
			}
		}
	}
	
	/**
	 * Called for each widget of the page as it is set up; it fills texts and images per page and
	 * stores the widgets later key handling needs.
	 */
	public final void handleEvent(Event evt)
	{
		if(page.pageName.equals("EndGame")) {
			if(evt.target.label.equals("TXT_Info1")) {
				TextLabel text = (TextLabel)evt.target;
				
				switch(GameApp.getInstance().progress.episode) {
					case 1: {
						text.setLabel("Soccer section");
						break;
					}
					
					case 2: {
						text.setLabel("Basketball section");
						break;				
					}
					
					case 3: {
						text.setLabel("Sport sections");
						break;
					}
					
					default: {
						text.setLabel("You're a Ballmania");
						break;				
					}
				}				
			} else if(evt.target.label.equals("TXT_Info2")) {
				TextLabel text = (TextLabel)evt.target;
				
				switch(GameApp.getInstance().progress.episode) {				
					case 1:
					case 2:
					case 3: {
						text.setLabel("Complete!");
						break;				
					}
					
					default: {
						text.setLabel("Champion!!");
						break;				
					}
				}				
			} else if(evt.target.label.equals("MOV_Tiles")) {
				Sprite2 spr = new Sprite2();
				
				switch(GameApp.getInstance().progress.episode) {
					case 1: {
						spr.loadImage("TilesGameBasket.png");
						break;
					}
					
					case 2: {
						spr.loadImage("TilesGameSoccer.png");
						break;				
					}
					
					case 3: {
						spr.loadImage("TilesGameTennis.png");
						break;
					}
					
					default: {
						spr.loadImage("TilesEndGame.png");
						break;				
					}
				}
				
				((Sprite)evt.target).image = spr;
			} else if(evt.target.label.equals("EndGame")) {
				// The EndGame widget is hidden except on episode 4, and EndSection only on episode
				// 4, so exactly one of them shows.
				if(4 != GameApp.getInstance().progress.episode)
					evt.target.visible = false;
			} else if(evt.target.label.equals("EndSection")) {
				if(4 == GameApp.getInstance().progress.episode)
					evt.target.visible = false;
			}
		} else if(page.pageName.equals("EndLevel")) {
			if(evt.target.label.startsWith("MOV_Bar")) {
				String text = evt.target.label;
				int value   = 0;
				
				// bar number is one or two digits after "MOV_Bar", stored zero-based
				if(text.length() > 8) {
					// "MOV_Bar" is seven characters, so digits start at index 7; "MOV_Bar12" gives
					// 1*10+2-1 = 11 and "MOV_Bar5" gives 4.
					value = (text.charAt(7) - '0') * 10 + (text.charAt(8) - '0');
					--value;
				} else {
					value = (text.charAt(7) - '0') - 1;
				}
				
				// The index must be below the 13 slots set in the constructor or setElementAt
				// throws.
				levelBar.setItem(evt, value);
			}
		} else {
			if(evt.target.label.equals("OptionBall")) {
				// The parent widget's label names the bar this ball belongs to.
				String itemName = ((Event)evt.parent).target.label;
				
				if(itemName.equals("MOV_BarScreen")) {
					optionBars[0].addItem(evt);
				} else if(itemName.equals("MOV_BarSound")) {
					optionBars[1].addItem(evt);
				} else if(itemName.equals("MOV_BarMusic")) {
					optionBars[2].addItem(evt);
				} else {
					// Any other parent is reported through ErrorHandler.
					ErrorHandler.throwError("Invalid case!!");
				}
			} else if(evt.target.label.equals("TXT_Loading")) {
				// Kept so update can animate the loading text.
				loadingLabel = (TextLabel)evt.target;
			} else if(evt.target.label.equalsIgnoreCase("TXT_Version")) {
				((TextLabel)evt.target).setLabel("V1.0.1");
			} else if(evt.target.label.equals("TXT_Name1")) {
				((TextLabel)evt.target).setLabel(GameApp.getInstance().progress.getHighScoreName(0));
			} else if(evt.target.label.equals("TXT_Name2")) {
				((TextLabel)evt.target).setLabel(GameApp.getInstance().progress.getHighScoreName(1));
			} else if(evt.target.label.equals("TXT_Name3")) {
				((TextLabel)evt.target).setLabel(GameApp.getInstance().progress.getHighScoreName(2));
			} else if(evt.target.label.equals("TXT_Score1")) {
				((TextLabel)evt.target).setLabel(GameApp.getInstance().progress.getHighScore(0) + "");
			} else if(evt.target.label.equals("TXT_Score2")) {
				((TextLabel)evt.target).setLabel(GameApp.getInstance().progress.getHighScore(1) + "");
			} else if(evt.target.label.equals("TXT_Score3")) {
				((TextLabel)evt.target).setLabel(GameApp.getInstance().progress.getHighScore(2) + "");
			} else if(evt.target.label.equals("TXT_Score")) {
				((TextLabel)evt.target).setLabel(GameApp.getInstance().progress.score + "");
			} else if(evt.target.label.equals("TXT_Continue")) {
				continueLabel = (TextLabel)evt.target;
				// Continue shows only while the last letter is current; the next-letter prompt
				// shows otherwise.
				continueLabel.visible = letterIndex == 2;
			} else if(evt.target.label.equals("TXT_NextLetter")) {
				nextLetterLabel = (TextLabel)evt.target;
				nextLetterLabel.visible = letterIndex != 2;
			} else if(evt.target.label.startsWith("TXT_Letter")) {
				// Index from the label's last character: "2" gives 1, "3" gives 2, anything else
				// 0.
				int value = 0;
				
				if(evt.target.label.endsWith("2")) {
					value = 1;
				}			
				
				if(evt.target.label.endsWith("3")) {
					value = 2;
				}
				
				letterLabels[value] = (TextLabel)evt.target;
				letterLabels[value].setLabel("" + initials.charAt(value));
				
				// Current letter in opaque red, the others in opaque black.
				if(value == letterIndex) {
					letterLabels[value].setColor(0xFFFF0000);
				} else {
					letterLabels[value].setColor(0xFF000000);
				}
			}		
		}
	}
	
	/**
	 * Returns false after the Easy, Hard and Continue button codes and true for everything else;
	 * the Loading Screen takes every key without acting on it.
	 */
	public final boolean acceptKey(final int key)
	{
		if(page.pageName.equals("Loading Screen"))
			return true;
			
		switch(key)
		{
			// move to the next letter, saving the initials after the last one
			case 0: {
				if(page.pageName.equals("NewRecord")) {
					// Modulo 4 lets the index reach 3, meaning past the last letter: from 2 it
					// becomes 3, so the index resets to 0, the initials are stored and saved, and
					// PROCEED is sent.
					letterIndex = (letterIndex + 1) % 4;
					
					if(letterIndex == 3) {
						letterIndex = 0;
						GameApp.getInstance().progress.addHighScore(initials.toString());
						GameApp.getInstance().progress.saveProgress();
						
						GameApp.getInstance().pageManager.onInput("PROCEED".hashCode());
					} else {
						// Recolours all three labels so only the new current letter is red.
						for(int i = 0; i < 3; ++i) {
							if(i == letterIndex)
								letterLabels[i].setColor(0xFFFF0000);
							else
							 	letterLabels[i].setColor(0xFF000000);
						}
						
						continueLabel.visible = letterIndex == 2;
						nextLetterLabel.visible = letterIndex != 2;
					}
				}
					
				return true;
			}
			
			// next character of the current letter
			case 7: {
				if(page.pageName.equals("NewRecord")) {
					char chr = initials.charAt(letterIndex);
					
					++chr;
					
					// Wraps forward from 'Z' to 'A'.
					if(chr > 'Z')
						chr = 'A';
					
					initials.setCharAt(letterIndex, chr);
					letterLabels[letterIndex].setLabel(chr + "");
				}
				
				return true;
			}
			
			// previous character of the current letter
			case 8: {
				if(page.pageName.equals("NewRecord")) {
					char chr = initials.charAt(letterIndex);
					
					--chr;
					
					// Wraps back from 'A' to 'Z'.
					if(chr < 'A')
						chr = 'Z';
					
					initials.setCharAt(letterIndex, chr);
					letterLabels[letterIndex].setLabel(chr + "");
				}
				
				return true;
			}
			
			// move to the previous letter
			case 9: {
				if(page.pageName.equals("NewRecord")) {
					// Adding 3 keeps the value non-negative before the modulo, so 0 wraps to 2
					// rather than saving the initials.
					letterIndex = (letterIndex - 1 + 3) % 3;
					
					for(int i = 0; i < 3; ++i) {
						if(i == letterIndex)
							letterLabels[i].setColor(0xFFFF0000);
						else
						 	letterLabels[i].setColor(0xFF000000);
					}			
				
					continueLabel.visible = letterIndex == 2;
					nextLetterLabel.visible = letterIndex != 2;
				}
				
				return true;
			}
			
			// next letter, step an option bar, or activate the focused widget
			case 10: {
				// On NewRecord this key does the same as key 0.
				if(page.pageName.equals("NewRecord")) {
					letterIndex = (letterIndex + 1) % 4;
					
					if(letterIndex == 3) {
						letterIndex = 0;
						GameApp.getInstance().progress.addHighScore(initials.toString());
						GameApp.getInstance().progress.saveProgress();
						
						GameApp.getInstance().pageManager.onInput("PROCEED".hashCode());
					} else {
						for(int i = 0; i < 3; ++i) {
							if(i == letterIndex)
								letterLabels[i].setColor(0xFFFF0000);
							else
							 	letterLabels[i].setColor(0xFF000000);
						}
						
						continueLabel.visible = letterIndex == 2;
						nextLetterLabel.visible = letterIndex != 2;
					}
				
					return true;
				}
				
				if(page.pageName.equals("Options")) {
					String name = page.getFocused().label;
					
					if(name.equals("BTN_ScreenSize")) {
						// Each option cycles through 0 to 7, so 7 steps back to 0.
						int level = (optionBars[0].selectedIndex + 1) % 8;
						
						optionBars[0].select(level);
					} else if(name.equals("BTN_Sound")) {
						int level = (optionBars[1].selectedIndex + 1) % 8;
						
						optionBars[1].select(level);
						
						// Sound and music exclude each other: a nonzero sound level clears the
						// music bar and saved music state, and the music branch does the reverse.
						if(optionBars[1].selectedIndex != 0) {
							optionBars[2].select(0);
							GameApp.getInstance().progress.musicState = 0;
						}
						
						GameApp.getInstance().progress.soundLevel = level;
					} else if(name.equals("BTN_Music")) {
						int level = (optionBars[2].selectedIndex + 1) % 8;
						
						optionBars[2].select(level);
						
						if(optionBars[2].selectedIndex != 0) {
							optionBars[1].select(0);
							GameApp.getInstance().progress.soundLevel = 0;
						}
							
						GameApp.getInstance().progress.musicState = level;
					}
					
					return true;
				}
				
				// On other pages the focused widget's label hash is forwarded to the page manager
				// as input.
				if(null != page.getFocused()) {
					GameApp.getInstance().pageManager.onInput(page.getFocused().label.hashCode());
				}
				return true;
			}
			
			default: {
				// Button presses arrive as the hash code of the button's label and are compared
				// here.
				if("BTN_Easy".hashCode() == key) {
					GameApp.getInstance().progress.setEasy();
					GameApp.getInstance().progress.saveProgress();
					return false;
				} else if("BTN_Hard".hashCode() == key) {
					GameApp.getInstance().progress.setHard();
					GameApp.getInstance().progress.saveProgress();
					return false;
				} else if("BTN_Continue".hashCode() == key) {
					// Steps 0 to 12 map to ContinueGame1 to ContinueGame13, one per slot of the
					// level bar; any other step goes to ErrorHandler.
					switch(GameApp.getInstance().progress.getStep()) {
						case 0: {
							GameApp.getInstance().pageManager.onInput("ContinueGame1".hashCode());
							break;
						}
						
						case 1: {
							GameApp.getInstance().pageManager.onInput("ContinueGame2".hashCode());
							break;
						}
						
						case 2: {
							GameApp.getInstance().pageManager.onInput("ContinueGame3".hashCode());
							break;
						}
						
						case 3: {
							GameApp.getInstance().pageManager.onInput("ContinueGame4".hashCode());
							break;
						}
						
						case 4: {
							GameApp.getInstance().pageManager.onInput("ContinueGame5".hashCode());
							break;
						}
						
						case 5: {
							GameApp.getInstance().pageManager.onInput("ContinueGame6".hashCode());
							break;
						}

						case 6: {
							GameApp.getInstance().pageManager.onInput("ContinueGame7".hashCode());
							break;
						}

						case 7: {
							GameApp.getInstance().pageManager.onInput("ContinueGame8".hashCode());
							break;
						}
						
						case 8: {
							GameApp.getInstance().pageManager.onInput("ContinueGame9".hashCode());
							break;
						}
						
						case 9: {
							GameApp.getInstance().pageManager.onInput("ContinueGame10".hashCode());
							break;
						}
						
						case 10: {
							GameApp.getInstance().pageManager.onInput("ContinueGame11".hashCode());
							break;
						}
						
						case 11: {
							GameApp.getInstance().pageManager.onInput("ContinueGame12".hashCode());
							break;
						}

						case 12: {
							GameApp.getInstance().pageManager.onInput("ContinueGame13".hashCode());
							break;
						}
						
						default: {
							ErrorHandler.throwError("invalid case!!");
							break;
						}
					}
					
					return false;
				}
			}
		}
		
		return true;
	}
}
