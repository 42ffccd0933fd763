/*
 * Draws and drives the front-end screens of a touch- and key-driven MIDP game on a fixed 240x400
 * portrait canvas: a loading bar, an intro image, the main and pause menus, a scrolling story with
 * machine selection, level selection, game-over results and several info pages. The string field
 * screenState selects which branch paint draws and which branch the key and pointer handlers act
 * on. The handlers mostly change fields such as selectedIndex, menuSlideX/Y, animStep,
 * scrollOffset and sliderX, and the next paints animate those changes. Images and the intro MIDI
 * player are loaded by run, on a thread that paint starts during loading, and a WorkerThread
 * created in the constructor receives integer requests through postValue. The canvas also writes
 * into the midlet's game canvas and into static RecordStorage and TruckGameCanvas state to start
 * matches, pick opponents and unlock levels.
 */
import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.StringItem;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/**
 * Implements Runnable so paint can hand this same instance to new Thread(this) and load the menu
 * images and intro player off the painting thread. All screen state lives in instance fields that
 * paint reads and the input handlers write.
 */
public final class GameCanvas extends Canvas implements Runnable
{
	/**
	 * Reference to the owning MIDlet. Through it this canvas reads the logo and display, swaps the
	 * current Displayable, and writes directly into midlet.gameCanvas fields to set up and resume
	 * matches.
	 */
	private WeaponsOfMassConstruction_240X400_TS midlet;
	/**
	 * Static heading renderer used for titles such as "CHOOSE WMC", "Game Over" and the page
	 * headers. Each construction of this canvas replaces it with a fresh MenuFont.
	 */
	public static MenuFont textRenderer;								
	/**
	 * Refreshed from getWidth and getHeight at the start of every paint. isLandscape changes only
	 * when the two differ, so a square canvas keeps the previous flag (false before the first
	 * non-square paint).
	 */
	private int canvasWidth, canvasHeight;						
	private boolean isLandscape;
	/**
	 * screenWidth and screenHeight (240x400) bound the pointer hit tests, which arrive in
	 * untranslated screen pixels. gameAreaWidth and gameAreaHeight (176x208) position drawing
	 * after paint shifts the origin by (32, 56), so gameAreaWidth / 2 = 88 lands at screen x 120.
	 */
	private int screenWidth, screenHeight, gameAreaWidth, gameAreaHeight;
	/**
	 * Highlighted row of whichever list is on screen: 0-5 in menuItems, 0-3 in pauseItems, 0-2 in
	 * levelItems. The action code maps each index to a fixed action, so reordering a label array
	 * also means changing the handlers.
	 */
	int selectedIndex = 0;
	/**
	 * Width in pixels of the loading bar's fill. paint adds 2 per call, and the value 0 also means
	 * the loader threads have not been started yet.
	 */
	private int loadProgress = 0;										
	/**
	 * animStep is shared by drawMenuFrame, which counts up to a cap of 10 (content appears once it
	 * exceeds 9), and drawScoreBadge, which counts on to 20. menuSlideX is the selection strip's
	 * slide from 0 to 136 and menuSlideY the trolley's vertical position; input is accepted only
	 * once both reach their thresholds.
	 */
	int animStep, menuSlideX, menuSlideY;
	/**
	 * textTimer counts story frames: 200 or more means the machine choice is showing, and over 100
	 * enables left/right. scrollOffset is the shared upward scroll in pixels for the story,
	 * biography and about text. sliderX shifts the machine strip, resting at -20, 156 and 352 for
	 * the up, down and mid machines.
	 */
	private int textTimer, scrollOffset, sliderX = -20;
	/**
	 * Vertical offset of the score header bars. It starts at -80 and drawScoreBadge raises it by
	 * 10 per call, so the bars are fully in on the eighth call.
	 */
	int headerOffsetY = -80;
	/**
	 * Set by pointerPressed when a row is touched. While it is true, paint counts frames in
	 * holdCounter and runs the row's action at 30, then clears both, so one press triggers at most
	 * one action.
	 */
	private boolean pointerHeld;
	private int holdCounter;
	private int idleTicks = 0;											
	/**
	 * Name of the screen that paint draws and the handlers act on. It starts at "loading" and
	 * takes the values loading, intro, menu, submenu, gametext, levelselection, gameover,
	 * instruction, sound, topscore, wannacompete, about, exit and HOF, plus the empty string set
	 * while a game-over confirmation is handled.
	 */
	String screenState = "loading";									
	/**
	 * Direction in which drawMenu moves the trolley toward row selectedIndex. The DOWN and UP
	 * handlers flip it when the index wraps past either end of a list.
	 */
	String menuDirection = "down";
	/**
	 * Direction of the last machine change. Only the "down" machine reads it, because its rest
	 * position 156 can be approached from -20 (moving right) or from 352 (moving left).
	 */
	private String sliderDirection = "";
	/**
	 * When true, drawMenu slides the selection strip in by 8 pixels a frame up to 136. Returning
	 * from a subpage sets it false and puts menuSlideX at 136 directly, so the strip appears
	 * already in place.
	 */
	boolean slideIn = true;												
	/**
	 * Set by drawMenu once the trolley lands on its target row and cleared by every selection
	 * move, so key and touch selections are ignored while the trolley is still moving.
	 */
	private boolean selectionReady = false;
	/**
	 * textDone marks that the story has ended or been skipped. After that, FIRE or a centre tap
	 * confirms the shown machine instead of skipping.
	 */
	private boolean textDone, gameStarted;
	/**
	 * When true, drawMenu neither advances menuSlideX nor draws the menuTrolly2 overlay. It starts
	 * true, so the strip waits until the trolley first reaches row 0.
	 */
	boolean cursorHidden = true;
	/**
	 * Loaded by run on a separate thread; each stays null until that load reaches it.
	 */
	private Image introImage, menuBackground, menuBackground1, menuTitle, menuBar, menuTrolly2, menuPopup1, menuPopup2, menuPopup3, plat1, plat2, arroboard1, arroboard2, popupBar, popup1a, popup1b, lockIcon, dgArroboard1, dgArroboard2, popupBarFv, popupBarFh, popupBarFhv;
	Image menuSelection, menuTrolly1, menuButton, popup1c;
	/**
	 * Volume in percent, kept between 0 and 100 in steps of 10 by the sound-page taps and shown as
	 * ten bars, one per 10 percent. Being static, it survives a new instance of this canvas.
	 */
	private static int volume = 100;
	private boolean volumeChanged;
	/**
	 * MIDI player for the intro tune, created and prefetched by run. setVolume adjusts it and a
	 * game-over confirmation stops it; it stays null if creation fails.
	 */
	private Player music;
	/**
	 * Main menu labels. paint rewrites entry 0 to "Continue" or "Play Again", FIRE toggles entry 2
	 * between "Sound ON" and "Sound OFF", and the action code branches on these label texts.
	 */
	private String[] menuItems = new String[] { "Start Game", "Instructions", "Sound ON", "Top Score", "About Pixelgrove", "Exit" };
	/**
	 * Pause menu rows. Indexes 0 to 3 map to resume, new game, back to menu and exit, both in
	 * paint's hold handler and in FIRE.
	 */
	private String[] pauseItems = new String[] { "Continue", "New Game", "Menu", "Exit" };
	/**
	 * About page text, scrolled upward 18 pixels per line. The leading empty entries hold back the
	 * first visible text by five line heights.
	 */
	private String[] aboutLines = new String[] {
			"", "", "", "", "", "Weapons Of Mass", "Construction Mobile", "", "www.pixelgrove.example",
	        "(c) 2011 Pixelgrove", "All Rights Reserved.", "",
	        "Pixelgrove Presents", "Weapons Of Mass","Construction","", "In case of technical", 
	        "problems, please", "contact Pixelgrove at","support@pixelgrove.example", 
	};
	/**
	 * Instruction page text, three lines per instruction, drawn 13 pixels apart without scrolling.
	 */
	private String[] instructionLines = new String[] {
            "Press Left", "Arrow to", "move left",
            "Press Right", "Arrow to", "move right",
            "Tap anywere on ", "the screen to ", "serve",
	};	
	/**
	 * Global scorecard page text, drawn 15 pixels apart under its heading.
	 */
	private String[] hofLines = new String[] {
            "Retrieval of", "Global Scorecard", "will depend upon",
            "carrier networks", "and","handset capability.",
	};	
	/**
	 * Score-submission prompt, drawn 15 pixels apart above the Yes and No labels.
	 */
	private String[] competeLines  = new String[] {
            "Submit your score to", "compete with gamers", "all round the globe.",
            "(This feature will","depend on carrier ", "networks and handset", "compatibility.)",
	};	
	private String[] exitLines = new String[] { "Do you want", "to exit"};
	/**
	 * Story shown on the gametext screen before the machine choice. Its 30 entries, nine of them
	 * leading blanks, form a 450-pixel column that scrolls up 2 pixels a frame.
	 */
	private String[] storyLines = new String[] {
            "", "", "", "", "", "", "", "", "",	"Ole George has got", 
            "into some trouble", "over the lack of", "any visible weapons", 
            "of mass destruction,", "but what the", "president and his", 
            "'advisors' failed", "to notice were the", " weapons of mass", 
            "construction", "proliferating right", "under their noses.", 
            "These extreme ", "machines are already", "everywhere, hell,", 
            "they even have their", "own version of", "volleyball!!", 
            "What next?" ,"  Gymnastics!!!"
	};
	/**
	 * Biography for the "up" machine. Like kimLines and borisLines it starts with five blank
	 * entries, scrolls on a 15-pixel grid and wraps once the whole list has passed.
	 */
	private String[] scudLines = new String[] { "", "", "", "", "", "Al Saddam", " 'The Scud'", " Power: 2400 BHP", " Weight: 3200 Kgs", "Record:", "This giant is",	"yet untested", "and infact has", "been a no-show", "at all", " previous events.", "Efforts to find", "him have so far", "been", " unsuccessful." };
	private String[] kimLines = new String[] { "", "", "", "", "", " Kim 'Kimchi' Dong", " Power: 2900 BHP", " Weight: 3500 Kgs", "Record:",	"This squat", "brute is quite", "a tough opponent", "and wears down", "his opponents", "with sheer", " bullheadedness.", "Most experts", " believe 'Kimchi'", "is more hot air", "than action." };
	private String[] borisLines = new String[] {"", "", "", "", "",	"Boris", "the Demolisher", "  Power: 3100 BHP", " Weight: 3400 Kgs", "Record:", "Boris, the", "current champion", "is widely", "regarded as the", " most powerful","player till date", "and packs the", "power of a", " hydrogen bomb.", "Undefeated", " till date." };
	/**
	 * Level rows: row i selects enemyType i + 1, and rows 1 and 2 need RecordStorage.level above 1
	 * and above 2.
	 */
	private String[] levelItems = new String[] { "Level 1", "Level 2", "Level 3" };
	/**
	 * Worker thread started in the constructor. This class sends it integer codes through
	 * postValue; 1, 3 and 5 appear here, from both input and paint.
	 */
	WorkerThread soundThread;
    /**
     * paint scales whatever image adItem holds into the top 240x40 band, and on most screens a tap
     * in that band posts 5 to soundThread. adWidth and adHeight hold the clamped drawing size.
     */
    ImageItem adItem; 
    int adHeight,adWidth;
  
	/**
	 * Sets the fixed screen and game-area sizes, creates the heading font, loads OrangeFont and
	 * starts the worker thread. Image and music loading wait for run, which the first loading
	 * paint starts.
	 */
	GameCanvas(WeaponsOfMassConstruction_240X400_TS midlet)
	{
		new StringItem("","");
		// Created with a null image, so in paint getImage yields null and the size check throws
		// into its own catch until an image is set.
		adItem = new ImageItem("", null, ImageItem.LAYOUT_DEFAULT, "");
		this.midlet = midlet;
		screenWidth = 240;
		screenHeight = 400;
		gameAreaWidth = 176;
		gameAreaHeight = 208;
		textRenderer = new MenuFont();

		OrangeFont.loadFont();
		soundThread = new WorkerThread(this,midlet);
		soundThread.start();
	}

	/**
	 * Loads every menu image and then the intro MIDI player. It runs on the thread that paint
	 * starts when loadProgress is 0, and failures are printed rather than thrown.
	 */
	public final void run() 
	{

		try {
			// All image loads share one try, so a failure ends the block and every field after the
			// failing one stays null.
			introImage = Image.createImage("/sample-intro.png");
			menuBackground = Image.createImage("/menubg.png");
			menuBackground1 = Image.createImage("/menubg1.png");
			menuTitle = Image.createImage("/menutitle.png");
			menuBar = Image.createImage("/menubar.png");
			menuSelection = Image.createImage("/menuselection.png");
			menuTrolly1 = Image.createImage("/menutrolly1.png");
			menuTrolly2 = Image.createImage("/menutrolly2.png");
			menuButton = Image.createImage("/menu-button.png");
			menuPopup1 = Image.createImage("/menupopup1.png");
			menuPopup2 = Image.createImage("/menupopup2.png");
			menuPopup3 = Image.createImage("/menupopup3.png");
			plat1 = Image.createImage("/plat1.png");
			plat2 = Image.createImage("/plat2.png");
			arroboard1 = Image.createImage("/arroboard1.png");
			arroboard2 = Image.createImage("/arroboard2.png");
			popupBar = Image.createImage("/popupbar.png");
			popup1a = Image.createImage("/popup1a.png");
			popup1b = Image.createImage("/popup1b.png");
			popup1c = Image.createImage("/popup1c.png");
			lockIcon = Image.createImage("/lock.png");
			Image.createImage("/arrup.png");
			Image.createImage("/arrdown.png");
			dgArroboard1 = Image.createImage("/dgarroboard1.png");
			dgArroboard2 = Image.createImage("/dgarroboard2.png");
			popupBarFv = Image.createImage("/popupbarfv.png");
			popupBarFh = Image.createImage("/popupbarfh.png");
			popupBarFhv = Image.createImage("/popupbarfhv.png");
		} catch (Exception e) {System.out.println("Exception caught "+e);}
		
		try {
			// The player is prefetched here so the intro branch of paint can start it. An
			// IOException or MediaException leaves music null and is only printed.
			music = Manager.createPlayer(this.getClass().getResourceAsStream("/intros.mid"), "audio/midi");
			music.prefetch();
			music.realize();
		} catch (IOException ioe) {System.out.println("not created"+ioe); 
		} catch (MediaException ioe) {System.out.println("not created"+ioe);}
		
		
	}

	/**
	 * Draws the current screen and also advances its animations and handles held touches, so each
	 * call moves the state forward one frame. A landscape canvas gets only a notice.
	 */
	public final void paint(Graphics g)
	{
		
		canvasWidth = getWidth();
		canvasHeight = getHeight();

		if (canvasWidth > canvasHeight) {isLandscape = true;} 
		else if (canvasWidth < canvasHeight) {isLandscape = false;}

		if(!isLandscape)
		{
			System.out.println("sound var in paint=>"+TruckGameCanvas.soundOn);
			try {
				// Every state except loading and intro first clears the screen and draws the
				// scaled top-band image. It then translates by (32, 56) and clips to 176x288, so
				// coordinates in those branches are relative to the game area.
				if ((!screenState.equals("loading")) && (!screenState.equals("intro")))
				{
					g.setColor(0, 0, 10);
					g.fillRect(0, 0, 240, 400);
				
					try {						
						// Caps the drawn size at 240x40 without keeping the aspect ratio: a 300x50
						// image is drawn at 240x40, a 200x30 one at its own size. The image is
						// centred at 88 + 32 = 120, since this runs before the translate.
						if(adItem.getImage().getHeight()>40)adHeight=40;
						else adHeight=adItem.getImage().getHeight();
						if(adItem.getImage().getWidth()>240)adWidth=240;
						else adWidth=adItem.getImage().getWidth();
						g.drawImage(this.scaleImage(adItem.getImage(),adWidth,adHeight), gameAreaWidth/2 + 32, 0, Graphics.TOP | Graphics.HCENTER);
						} catch (Exception e) {System.out.println("eeeeeeeeeee "+e);}
					
					g.translate(32, 56);
					g.setClip(0, 0, 176, 288);
					
				}
					
				// Loading screen, drawn in untranslated coordinates over a black fill.
				if (screenState.equals("loading"))
				{
					g.setColor(0, 0, 0);
					g.fillRect(0, 0, 240, 400);
					
					// Only the first paint sees loadProgress 0, because it is raised to 2 below,
					// so the two loader threads start once: this canvas's run and the game
					// canvas's own run.
					if (loadProgress == 0) 
					{
						new Thread(this).start();	// Menu Images
						new Thread(midlet.gameCanvas).start();
					}
					
					g.drawImage(midlet.logo, 120, 160, Graphics.VCENTER | Graphics.HCENTER);
									
					g.setColor(255, 255, 255);
					// The white 100-pixel track is overlaid by a blue fill loadProgress pixels
					// wide.
					g.fillRect(70, 300, 100, 3);
					g.setColor(0, 0, 255);
					g.fillRect(70, 300, loadProgress, 3);
					
					// At 2 per paint the value passes 100 on the 51st call (0, 2, … 100, then
					// 102). That call posts 3 to the worker and switches to intro; the switch
					// counts paints and does not wait for run to finish.
					loadProgress+=2;
					if (loadProgress>100)
					{
						soundThread.postValue(3);
						screenState = "intro";
						return;
					}
					
					
				}
				else if (screenState.equals("intro"))
				{
					// The logo is released once the intro starts; only the loading branch draws
					// it.
					if(midlet.logo != null)
					midlet.logo = null;
					try{
						// Runs on every intro paint, starting or stopping the menu canvas's music
						// to match TruckGameCanvas.soundOn. Any exception is drawn as text before
						// the intro image.
						if(TruckGameCanvas.soundOn)
						{
						midlet.menuCanvas.music.start();
						}
						else{midlet.menuCanvas.music.stop();}
						}
					catch (Exception e) {
						g.setColor(255, 255, 255);
						g.drawString("SOUND ERROR "+e, gameAreaWidth / 2 + 10, 60, Graphics.TOP | Graphics.HCENTER);
						}
					g.drawImage(introImage, 0, 0, Graphics.LEFT | Graphics.TOP);
				}
				else if(screenState.equals("submenu"))
					{
						// Pause menu: background, hold-to-activate handling, then the row list.
						g.drawImage(menuBackground, 0, 0, Graphics.LEFT | Graphics.TOP);  
						g.drawImage(menuBackground1, 5, 2, Graphics.LEFT | Graphics.TOP);  

						if (pointerHeld) 
						{
						holdCounter+=1;
						idleTicks+=1;
						// a touched item is activated once the pointer has been held for 30 frames
						if (holdCounter >= 30) 
		    			{	    			
							// Besides the hold, the action needs the trolley at rest: menuSlideY
							// at least 40, the strip fully in at 136, and selectionReady set by
							// drawMenu.
							if ((menuSlideY >= 40) && (menuSlideX >= 136) && selectionReady)
				    		{
					    			// Row 0 resumes the match by showing the game canvas.
					    			if (selectedIndex == 0) 
					    			{
					    				soundThread.postValue(1);
					    				midlet.display.setCurrent(midlet.gameCanvas);
					    			}
					    			else if (selectedIndex == 1) 
					    			{
					    				soundThread.postValue(1);
					    					// New game: clears both scores and the total, resets
					    					// the round and gameState, and restarts the story with
					    					// textTimer 0 and the "up" machine.
					    					midlet.gameCanvas.scoreOne = 0;
						    				midlet.gameCanvas.scoreTwo = 0;
											midlet.gameCanvas.totalScore = 0;
											midlet.gameCanvas.resetRound();
											midlet.gameCanvas.gameState = 0;
		    								textTimer = 0;	
		    								textDone = false;	
		    								animStep = 0;
		    								midlet.gameCanvas.playerMachine = "up";
		    								scrollOffset = -2;
		    								sliderX = -20;
		    								selectedIndex=0;
		    								menuSlideX = 136;
		    								cursorHidden = false;
					    					screenState = "gametext";
									}
				    				else if (selectedIndex == 2) 
				    				{
				    					soundThread.postValue(1);
				    					// Back to the main menu: the story and slider counters
				    					// reset, and the trolley returns to the top with
				    					// menuSlideY 0 and the strip at menuSlideX 0, so drawMenu
				    					// slides both in again.
				    					textTimer = 0;	
										textDone = false;	
										animStep = 0;
										scrollOffset = -2;
										sliderX = -20;
										menuSlideX = 0;
										cursorHidden = true;
					    				menuSlideY = 0;
					    				menuDirection = "down";
				    					selectedIndex = 0;
				    					screenState = "menu";
									}
				    				else if (selectedIndex == 3) 
				    				{
				    					// Row 3 ends the MIDlet.
				    					exitApp();
									}
				    		}
							// Cleared whether or not an action ran, so a press made while the
							// trolley was moving is dropped rather than queued.
							holdCounter = 0;
							pointerHeld = false;
		    			 }
					}
							
					// Drawn after the hold check, so the list is drawn and the trolley advanced
					// even on the frame an action changes screenState.
					drawMenu(g, pauseItems, 0);
					
					
	
				}
				else if(screenState.equals("menu"))
				{
					g.drawImage(menuBackground, 0, 0, Graphics.LEFT | Graphics.TOP);  
					g.drawImage(menuBackground1, 5, 2, Graphics.LEFT | Graphics.TOP);  
				
				try{
					if(introImage != null){}
				}
				catch(Exception e){System.out.println("intro images null "+e);}
	
				
					// Relabels row 0 from the game canvas state: a started match with gameState 0
					// shows "Continue", with gameState 1 "Play Again". Otherwise the label keeps
					// its earlier text, "Start Game" at first.
					if(midlet.gameCanvas.matchStarted == 1 && midlet.gameCanvas.gameState == 0)
					{
						menuItems[0] = "Continue";
					}else if(midlet.gameCanvas.matchStarted == 1 && midlet.gameCanvas.gameState == 1)
					{
						menuItems[0] = "Play Again";
					}
					
					if (pointerHeld) 
	    			{
						holdCounter+=1;
						idleTicks+=1;
						if (holdCounter >= 30)
						{
				    		// Same hold-to-activate rule as the pause menu. cursorHidden is
				    		// cleared so the trolley overlay shows again, for example after row 2
				    		// read "Sound OFF".
				    		if ((menuSlideY >= 40) && (menuSlideX >= 136) && selectionReady)
				    		{
				    				cursorHidden = false;
					    			if (selectedIndex == 0) 
					    			{
					    				soundThread.postValue(1);
					    				// "Start Game" and "Play Again" reset the scores and open
					    				// the story. "Continue" returns to a running match or,
					    				// when no match is running, goes to the machine-choice
					    				// screen without resetting it.
					    				if ((menuItems[0] == "Start Game") || (menuItems[0] == "Play Again"))
					    				{
					    					
					    					midlet.gameCanvas.scoreOne = 0;
								    		midlet.gameCanvas.scoreTwo = 0;
								    		midlet.gameCanvas.totalScore = 0;
								    		midlet.gameCanvas.resetRound();
		    								textTimer = 0;	
		    								animStep = 0;
		    								scrollOffset = 0;
		    								screenState = "gametext";
											textDone = false;
											gameStarted = false;
				    						sliderX = -20;
				    						midlet.gameCanvas.playerMachine = "up";
				    						selectedIndex = 0;
					    				}
					    				else if (menuItems[0] == "Continue")
					    				{
					    					if(midlet.gameCanvas.gameRunning)
					    					{
					    					midlet.display.setCurrent(midlet.gameCanvas);
					    					}
					    					else if(!midlet.gameCanvas.gameRunning)
					    					{
					    						screenState = "gametext";
					    					}
					    						
					    				}
									}
				    				else if (selectedIndex == 1) 
				    				{
				    					// Each subpage starts with animStep 0 so drawMenuFrame
				    					// replays the popup opening, and menuSlideX 0 takes the
				    					// strip out.
				    					soundThread.postValue(1);
				    					animStep = 0;
										menuSlideX = 0;
				    					screenState = "instruction";
									}
				    				else if (selectedIndex == 2) 
				    				{
				    					// A held touch on row 2 opens the sound page, whereas FIRE
				    					// on the same row toggles its label and
				    					// TruckGameCanvas.soundOn.
				    					soundThread.postValue(1);
				    					animStep = 0;
										menuSlideX = 0;
										screenState = "sound";
									}
				    				else if (selectedIndex == 3) 
				    				{
				    					soundThread.postValue(1);
										menuSlideX = 0;
										animStep = 0;
				    					screenState = "topscore";
									}
				    				else if (selectedIndex == 4) 
				    				{
				    					soundThread.postValue(1);
				    					menuSlideX = 0;
				    					animStep = 0;
										scrollOffset = 0;
										screenState = "about";
									}
				    				else if (selectedIndex == 5) 
				    				{
				    					menuSlideX = 0;
										animStep = 0;
										exitApp();
									}
					
								}
								holdCounter = 0;
								pointerHeld = false;
							 }
					}
								
					drawMenu(g, menuItems, 0);
					
				}
				else if (screenState.equals("gametext"))
				{
					
					// Story, then machine choice. The popup frame is drawn only while textTimer is
					// under 200; after that the score badge and the current machine's biography
					// replace it.
					g.drawImage(menuBackground, 0, 0, Graphics.LEFT | Graphics.TOP);  
					g.drawImage(menuBackground1, 5, 2, Graphics.LEFT | Graphics.TOP);  
					if (textTimer < 200) drawMenuFrame(g);
					else 
					{
						drawScoreBadge(g);
						
						// The biography scrolls 1 pixel per frame. Line i sits at 25 +
						// scrollOffset + 15i and is drawn only strictly between y 20 and 75, about
						// three lines at a time. With 20 lines the list spans 300 pixels, so it
						// wraps to 0 once scrollOffset drops below -300.
						scrollOffset -= 1;
						// The biography follows playerMachine: up uses scudLines, down kimLines,
						// and mid borisLines, whose 21 lines wrap below -315.
						if(midlet.gameCanvas.playerMachine == "up")
						{
							 
							for (int i = 0; i < scudLines.length; i++) {if ((25 + scrollOffset) + 15 * i > 20 &&	(25 + scrollOffset) + 15 * i < 75) {OrangeFont.drawText(g, scudLines[i], gameAreaWidth / 2, 25 + scrollOffset + 15 * i, Graphics.TOP | Graphics.LEFT, 0, OrangeFont.fontImage);}}
							if ((scrollOffset + scudLines.length * 15) < 0) scrollOffset = 0;	
						}
						else if(midlet.gameCanvas.playerMachine == "down")
						{
							for (int i = 0; i < kimLines.length; i++) {if ((25 + scrollOffset) + 15 * i > 20 &&	(25 + scrollOffset) + 15 * i < 75) {OrangeFont.drawText(g, kimLines[i], gameAreaWidth / 2, 25 + scrollOffset + 15 * i, Graphics.TOP | Graphics.LEFT, 0, OrangeFont.fontImage);}}
							if ((scrollOffset + kimLines.length * 15) < 0) scrollOffset = 0;	
						}
						else if(midlet.gameCanvas.playerMachine == "mid")
						{
							for (int i = 0; i < borisLines.length; i++) {if ((25 + scrollOffset) + 15 * i > 20 &&	(25 + scrollOffset) + 15 * i < 75	) {OrangeFont.drawText(g, borisLines[i], gameAreaWidth / 2, 25 + scrollOffset + 15 * i, Graphics.TOP | Graphics.LEFT, 0, OrangeFont.fontImage);}}
							if ((scrollOffset + borisLines.length * 15) < 0) scrollOffset = 0;	
						}
				
						
						
						g.setClip(0, 0, gameAreaWidth, gameAreaHeight);
					}
					// The story advances only after drawMenuFrame has opened the popup (animStep
					// above 9); from then each frame adds 1 to textTimer.
					if (animStep > 9) 
					{
					textTimer+=1;
					if ((textTimer < 200) && (!textDone))
					{
						// The story scrolls 2 pixels a frame. Line i starts 65 pixels below the
						// offset and is drawn only strictly inside the band from y 60 to 190.
						scrollOffset -= 2;
						for (int i = 0; i < storyLines.length; i++) {if ((65 + scrollOffset) +	15 * i > 60 &&	(65 + scrollOffset) + 15 * i < 190) {OrangeFont.drawText(g, storyLines[i], gameAreaWidth / 2 + 13, 65 + scrollOffset + 15 * i, Graphics.TOP | Graphics.LEFT, 0, OrangeFont.fontImage);}}

						g.setClip(0, 0, gameAreaWidth, gameAreaHeight);
						// With 30 lines (450 pixels) this test fires once scrollOffset falls below
						// -600; textTimer alone reaches 200 after 200 frames.
						if ((scrollOffset + storyLines.length * 15) < -150)
						{
							textTimer = 200;
							scrollOffset = 0;
						}
					}
					
					
					else if (textTimer >= 200)
					{
						// Machine choice: side boards and platforms fixed for each machine, then
						// the caption popup, the availability text and the machine strip.
						textDone = true;
						
						if(midlet.gameCanvas.playerMachine == "up")
						{
							g.drawImage(dgArroboard1, gameAreaWidth - 25, 103, Graphics.TOP | Graphics.LEFT);
							g.drawImage(arroboard2, 5, 103, Graphics.TOP | Graphics.LEFT);
						}
						else if(midlet.gameCanvas.playerMachine == "mid")
						{
							g.drawImage(arroboard1, 5, 103, Graphics.TOP | Graphics.LEFT);
							g.drawImage(dgArroboard2, gameAreaWidth - 25, 103, Graphics.TOP | Graphics.LEFT);
						}
						else if(midlet.gameCanvas.playerMachine == "down")
						{
							g.drawImage(arroboard1, 5, 103, Graphics.TOP | Graphics.LEFT);
							g.drawImage(dgArroboard1, gameAreaWidth - 25, 103, Graphics.TOP | Graphics.LEFT);
						}
						
				   		g.drawImage(plat2, -47, 148, Graphics.TOP | Graphics.LEFT);
						g.drawImage(plat2, 87, 148, Graphics.TOP | Graphics.LEFT);
						g.drawImage(plat1, 0, 158, Graphics.TOP | Graphics.LEFT);
						g.drawImage(plat1, 109, 158, Graphics.TOP | Graphics.LEFT);
						// The clip is widened to the whole screen so the caption popup and text
						// near the bottom are not cut by the 176x208 clip set after the biography.
						g.setClip(0, 0, 240, 400);
						g.drawImage(menuPopup2, gameAreaWidth / 2, gameAreaHeight - 50, Graphics.TOP | Graphics.HCENTER);
						textRenderer.drawText(g, "CHOOSE WMC", gameAreaWidth / 2, gameAreaHeight - 36, Graphics.TOP | Graphics.LEFT);

						// "mid" is available only at level 3. An available label blinks off on
						// each frame where textTimer is a multiple of 10, and a locked machine
						// shows the lock icon instead.
						if (midlet.gameCanvas.playerMachine == "mid")
							{
							if(RecordStorage.level == 3)
							{
								if (textTimer % 10 != 0) 
								{textRenderer.drawText(g, "Available", gameAreaWidth / 2, gameAreaHeight - 16, Graphics.TOP | Graphics.LEFT);}
							}
							else
							{
								g.drawImage(lockIcon, gameAreaWidth / 2 - 40, gameAreaHeight - 21, Graphics.TOP | Graphics.HCENTER);  
								textRenderer.drawText(g, "Locked", gameAreaWidth / 2 + 5, gameAreaHeight - 16, Graphics.TOP | Graphics.LEFT);
							}
							// The strip moves 8 pixels a frame toward the machine's rest position.
							// While it moves, the exhaust and nose counters are held at 0; once it
							// rests, exhaustFrame cycles 0-11 and both nose counters cycle 0-23.
							sliderX += 8;
							if (sliderX >= 352)
							{
								sliderX = 352;
								midlet.gameCanvas.exhaustFrame+=1;
								if (midlet.gameCanvas.exhaustFrame >= 12) midlet.gameCanvas.exhaustFrame = 0;
								midlet.gameCanvas.noseFrame2+=1;
								if (midlet.gameCanvas.noseFrame2 >= 24) midlet.gameCanvas.noseFrame2 = 0;
								midlet.gameCanvas.noseFrame1+=1;
								if (midlet.gameCanvas.noseFrame1 >= 24) midlet.gameCanvas.noseFrame1 = 0;
							}
							else 
							{
								midlet.gameCanvas.exhaustFrame = 0;
								midlet.gameCanvas.noseFrame1 = 0;
								midlet.gameCanvas.noseFrame2 = 0;
							}
						}
						if (midlet.gameCanvas.playerMachine == "down")
							{
							if (RecordStorage.level > 1) 
							{
								if (textTimer % 10 != 0) 
								{textRenderer.drawText(g, "Available", gameAreaWidth / 2, gameAreaHeight - 16, Graphics.TOP | Graphics.LEFT);}
							}
							else
							{
								g.drawImage(lockIcon, gameAreaWidth / 2 - 40, gameAreaHeight - 21, Graphics.TOP | Graphics.HCENTER);  
								textRenderer.drawText(g, "Locked", gameAreaWidth / 2 + 5, gameAreaHeight - 16, Graphics.TOP | Graphics.LEFT);
							}

							// Coming from "up" at -20, the strip reaches 156 in exactly 22 frames
							// (-20 + 22 × 8). Coming from "mid" at 352, it passes 160 and is
							// clamped to 156 on the 25th frame.
							if(sliderDirection == "right")
							{
								sliderX += 8;
								if (sliderX >= 156)
								{
									sliderX = 156;
									midlet.gameCanvas.exhaustFrame+=1;
									if (midlet.gameCanvas.exhaustFrame >= 12) midlet.gameCanvas.exhaustFrame = 0;
									midlet.gameCanvas.noseFrame2+=1;
									if (midlet.gameCanvas.noseFrame2 >= 24) midlet.gameCanvas.noseFrame2 = 0;
									midlet.gameCanvas.noseFrame1+=1;
									if (midlet.gameCanvas.noseFrame1 >= 24) midlet.gameCanvas.noseFrame1 = 0;
								}
								else 
								{
									midlet.gameCanvas.exhaustFrame = 0;
									midlet.gameCanvas.noseFrame1 = 0;
									midlet.gameCanvas.noseFrame2 = 0;
								}
							}
							else if(sliderDirection == "left")
							{
								sliderX -= 8;
								if (sliderX <= 156)
								{
									sliderX = 156;
									midlet.gameCanvas.exhaustFrame+=1;
									if (midlet.gameCanvas.exhaustFrame >= 12) midlet.gameCanvas.exhaustFrame = 0;
									midlet.gameCanvas.noseFrame2+=1;
									if (midlet.gameCanvas.noseFrame2 >= 24) midlet.gameCanvas.noseFrame2 = 0;
									midlet.gameCanvas.noseFrame1+=1;
									if (midlet.gameCanvas.noseFrame1 >= 24) midlet.gameCanvas.noseFrame1 = 0;
								}
								else 
								{
									midlet.gameCanvas.exhaustFrame = 0;
									midlet.gameCanvas.noseFrame1 = 0;
									midlet.gameCanvas.noseFrame2 = 0;
								}
							}
						}
						else if ((midlet.gameCanvas.playerMachine == "up"))
						{
							if (textTimer % 10 != 0) 
							{textRenderer.drawText(g, "Available", gameAreaWidth / 2, gameAreaHeight - 16, Graphics.TOP | Graphics.LEFT);}
							// "up" slides back toward -20, the lowest rest position, so it needs
							// no direction.
							sliderX -= 8;
							if (sliderX <= -20)
							{
								sliderX = -20;
								midlet.gameCanvas.exhaustFrame+=1;
								if (midlet.gameCanvas.exhaustFrame >= 12) midlet.gameCanvas.exhaustFrame = 0;
								midlet.gameCanvas.noseFrame1+=1;
								if (midlet.gameCanvas.noseFrame1 >= 24) midlet.gameCanvas.noseFrame1 = 0;
								midlet.gameCanvas.noseFrame2+=1;
								if (midlet.gameCanvas.noseFrame2 >= 24) midlet.gameCanvas.noseFrame2 = 0;
							}
							else 
							{
								midlet.gameCanvas.exhaustFrame = 0;
								midlet.gameCanvas.noseFrame1 = 0;
								midlet.gameCanvas.noseFrame2 = 0;
							}
						}
						// The three machines share one strip: tk2 centred at 88 + sliderX,
						// dgTruck1 centred 176 further left, and trk anchored 392 further left. At
						// -20 tk2 is centred at 68, at 156 dgTruck1 is centred at 68, and at 352
						// trk's left edge is at 48, so each rest position brings one machine into
						// view.
						if (((gameAreaWidth / 2 + sliderX) >= 0) || ((gameAreaWidth / 2 + sliderX) <= 176))
						{
				    		// wheelFrame2 runs 0 to 6 and back to 0, so the body shows image 1 on
				    		// frames 0-3 and image 2 on frames 4-6.
				    		if(midlet.gameCanvas.wheelFrame2 <= 3)g.drawImage(midlet.gameCanvas.tk2Body1, gameAreaWidth / 2 + sliderX, 99, Graphics.TOP | Graphics.HCENTER);  
				    		else g.drawImage(midlet.gameCanvas.tk2Body2, gameAreaWidth / 2 + sliderX, 99, Graphics.TOP | Graphics.HCENTER);  
							// The 24-step nose cycle plays images 1 to 6 and back, each image on
							// four of the 24 frames. Images 2-5 get two frames out and two frames
							// back; images 1 (22, 23, 0, 1) and 6 (10-13) get four frames together
							// at the turns.
							switch (midlet.gameCanvas.noseFrame2)
					    	{
					    	case 0:
					    	case 1:
					    	case 22:
					    	case 23:
					    		g.drawImage(midlet.gameCanvas.tk2Nose1, gameAreaWidth / 2 + 20 + sliderX, 90, Graphics.TOP | Graphics.LEFT);  
								break;
					    	case 2:
					    	case 3:
					    	case 20:
					    	case 21:
					    		g.drawImage(midlet.gameCanvas.tk2Nose2, gameAreaWidth / 2 + 18 + sliderX, 95, Graphics.TOP | Graphics.LEFT);  
								break;
							case 4:
							case 5:
							case 18:
							case 19:
								g.drawImage(midlet.gameCanvas.tk2Nose3, gameAreaWidth / 2 + 21 + sliderX, 79, Graphics.TOP | Graphics.LEFT);  
								break;
						    case 6:
						    case 7:
						    case 16:
						    case 17:
						    	g.drawImage(midlet.gameCanvas.tk2Nose4, gameAreaWidth / 2 + 22 + sliderX, 80, Graphics.TOP | Graphics.LEFT);  
								break;
						    case 8:
						    case 9:
						    case 14:
						    case 15:
						    	g.drawImage(midlet.gameCanvas.tk2Nose5, gameAreaWidth / 2 + 22 + sliderX, 102, Graphics.TOP | Graphics.LEFT);  
								break;
						    case 10:
						    case 11:
						    case 12:
						    case 13:
						    	g.drawImage(midlet.gameCanvas.tk2Nose6, gameAreaWidth / 2 + 21 + sliderX, 102, Graphics.TOP | Graphics.LEFT);  
								break;
							default:
								break;
				    			}
							if(midlet.gameCanvas.wheelFrame2 >= 6)midlet.gameCanvas.wheelFrame2 = 0;
							else midlet.gameCanvas.wheelFrame2 += 1;
						}
						if (((gameAreaWidth / 2 - 176 + sliderX) >= 0) || ((gameAreaWidth / 2 - 176 + sliderX) <= 176))
						{
				    		if(midlet.gameCanvas.wheelFrame1 <= 3)g.drawImage(midlet.gameCanvas.dgTruck1Body1, gameAreaWidth / 2 - 176 + sliderX, 102, Graphics.TOP | Graphics.HCENTER);  
				    		else g.drawImage(midlet.gameCanvas.dgTruck1Body2, gameAreaWidth / 2 - 176 + sliderX, 102, Graphics.TOP | Graphics.HCENTER);  
				    		// The tyre image alternates on even and odd wheelFrame1 values, while
				    		// the body switches at the same 0-3 / 4-6 split as tk2.
				    		if (midlet.gameCanvas.wheelFrame1 % 2 == 0) g.drawImage(midlet.gameCanvas.truckTyre1, gameAreaWidth / 2 - 176 + sliderX, 121, Graphics.TOP | Graphics.HCENTER);  
							else g.drawImage(midlet.gameCanvas.dgTruck1Tyre2, gameAreaWidth / 2 - 176 + sliderX, 121, Graphics.TOP | Graphics.HCENTER);  
							switch (midlet.gameCanvas.noseFrame1)
					    	{
					    	case 0:
					    	case 1:
					    	case 22:
					    	case 23:
					    		g.drawImage(midlet.gameCanvas.dgTruck1Nose1, gameAreaWidth / 2 + 36 - 176 + sliderX + 15, 117, Graphics.TOP | Graphics.HCENTER);  
								break;
					    	case 2:
					    	case 3:
					    	case 20:
					    	case 21:
					    		g.drawImage(midlet.gameCanvas.dgTruck1Nose2, gameAreaWidth / 2 + 28 - 176 + sliderX + 15, 118, Graphics.TOP | Graphics.HCENTER);  
								break;
							case 4:
							case 5:
							case 18:
							case 19:
								g.drawImage(midlet.gameCanvas.dgTruck1Nose3, gameAreaWidth / 2 + 44 - 176 + sliderX + 15, 119, Graphics.TOP | Graphics.HCENTER);  
								break;
						    case 6:
						    case 7:
						    case 16:
						    case 17:
						    	g.drawImage(midlet.gameCanvas.dgTruck1Nose4, gameAreaWidth / 2 + 40 - 176 + sliderX + 15, 107, Graphics.TOP | Graphics.HCENTER);  
								break;
						    case 8:
						    case 9:
						    case 14:
						    case 15:
						    	g.drawImage(midlet.gameCanvas.dgTruck1Nose5, gameAreaWidth / 2 + 32 - 176 + sliderX + 15, 93, Graphics.TOP | Graphics.HCENTER);  
								break;
						    case 10:
						    case 11:
						    case 12:
						    case 13:
						    	g.drawImage(midlet.gameCanvas.dgTruck1Nose6, gameAreaWidth / 2 + 28 - 176 + sliderX + 15, 93, Graphics.TOP | Graphics.HCENTER);  
								break;
							default:
								break;
				    			}
							if(midlet.gameCanvas.wheelFrame1 >= 6)midlet.gameCanvas.wheelFrame1 = 0;
							else midlet.gameCanvas.wheelFrame1 += 1;
						}
						if (((gameAreaWidth / 2 - 352 -  40 - 10 + sliderX) >= 0) || ((gameAreaWidth / 2 - 352 - 40 - 10 + sliderX) <= 176))
						{
				    		// trk is drawn 2 pixels higher while smokeFrame is above 3, so it bobs
				    		// over the 7-step cycle; its back piece alternates on even and odd
				    		// frames.
				    		if(midlet.gameCanvas.smokeFrame <= 3)g.drawImage(midlet.gameCanvas.trk, gameAreaWidth / 2 - 352 + sliderX  - 40, 80, Graphics.TOP | Graphics.LEFT);  
				    		else g.drawImage(midlet.gameCanvas.trk, gameAreaWidth / 2 - 352 + sliderX - 40, 78, Graphics.TOP | Graphics.LEFT);  
				    		if (midlet.gameCanvas.smokeFrame % 2 == 0) g.drawImage(midlet.gameCanvas.trkBak2, gameAreaWidth / 2 - 352 + sliderX  - 40 + 3, 116, Graphics.TOP | Graphics.LEFT);  
							else g.drawImage(midlet.gameCanvas.trkBak1, gameAreaWidth / 2 - 352 + sliderX - 40 + 3, 116, Graphics.TOP | Graphics.LEFT);  
							// exhaustFrame's 12-step cycle shows trkBak3, truckTyre2, trkBak4 and
							// back again, four frames per image, mirrored like the nose cycles.
							switch (midlet.gameCanvas.exhaustFrame)
					    	{
					    	case 0:
					    	case 1:
					    	case 10:
					    	case 11:
					    		g.drawImage(midlet.gameCanvas.trkBak3, gameAreaWidth / 2 - 352 + sliderX - 40 - 10, 68, Graphics.TOP | Graphics.LEFT);  
								break;
					    	case 2:
					    	case 3:
					    	case 8:
					    	case 9:
					    		g.drawImage(midlet.gameCanvas.truckTyre2, gameAreaWidth / 2 - 352 + sliderX - 40 - 10, 67, Graphics.TOP | Graphics.LEFT);  
								break;
							case 4:
							case 5:
							case 6:
							case 7:
								g.drawImage(midlet.gameCanvas.trkBak4, gameAreaWidth / 2 - 352 + sliderX - 40 - 9, 67, Graphics.TOP | Graphics.LEFT);  
								break;
						    
							default:
								break;
				    			}
							if(midlet.gameCanvas.smokeFrame >= 6)midlet.gameCanvas.smokeFrame = 0;
							else midlet.gameCanvas.smokeFrame += 1;
						}
					}
							
					}
				} 
				else if (screenState == "levelselection")
				{
					
					// Level selection uses the same hold-to-activate scheme, but needs menuSlideY
					// at least 83, the row 0 target, rather than 40.
					g.drawImage(menuBackground, 0, 0, Graphics.LEFT | Graphics.TOP);  
					g.drawImage(menuBackground1, 5, 2, Graphics.LEFT | Graphics.TOP);
					
					if (pointerHeld) 
					{
						holdCounter+=1;
						idleTicks+=1;
						if (holdCounter >= 30)
						{
							if ((menuSlideY >= 83) && (menuSlideX >= 136) && selectionReady)
				    		{

								soundThread.postValue(1);
				    			    // Row 0 starts the game against enemyType 1. Rows 1 and 2 do
				    			    // so only when RecordStorage.level is above 1 or above 2;
				    			    // otherwise the press results in just the post of 1 and the
				    			    // flag changes below.
				    			    if (selectedIndex == 0) {midlet.gameCanvas.enemyType = 1; midlet.display.setCurrent(midlet.gameCanvas);}
				    				else if ((selectedIndex == 1)&&(RecordStorage.level>1)) {midlet.gameCanvas.enemyType = 2; midlet.display.setCurrent(midlet.gameCanvas);}
				    				else if ((selectedIndex == 2)&&(RecordStorage.level>2)) {midlet.gameCanvas.enemyType = 3; midlet.display.setCurrent(midlet.gameCanvas);}
				    				selectionReady = false;
				    				cursorHidden = false;
				    			}
							holdCounter = 0;
							pointerHeld = false;
						 }
					}
								
					drawMenu(g, levelItems, 0);
					
				}
	
				else if(screenState.equals("gameover"))
				{
					// Game-over screen: the win and loss tally above the game area, the score
					// badge, and, once the badge has finished, a result message.
					g.drawImage(menuBackground, 0, 0, Graphics.LEFT | Graphics.TOP);  
					g.drawImage(menuBackground1, 5, 2, Graphics.LEFT | Graphics.TOP);  
					// A clip starting 56 pixels above the translated origin reaches back to screen
					// y 0, so the score bar at y -56 lands at the top of the screen, centred on
					// screen x 120.
					g.setClip(0, -56, 240, 320);
					g.drawImage(midlet.gameCanvas.scoreBar, 88, -56, Graphics.TOP | Graphics.HCENTER);
					// Wins are drawn left of the colon at x 70 and losses right of it at x 95.
					midlet.gameCanvas.drawDigits(g, 70, midlet.gameCanvas.winCount);
					g.setColor(255, 255, 0);
					g.drawString(":", 85, -49, Graphics.TOP | Graphics.LEFT);
					midlet.gameCanvas.drawDigits(g, 95, midlet.gameCanvas.lossCount);
					g.setClip(0, 0, gameAreaWidth, gameAreaHeight);
		    		drawScoreBadge(g);
		    		// animStep reaches 20 only after drawScoreBadge has shown popup1a and popup1b,
		    		// so the message waits for the badge.
		    		if (animStep >= 20)
		    		{
			    		// Eleven losses show "Game Over". Eleven wins show a completion message,
			    		// with an unlock notice only when the saved level is still below the next
			    		// one (below 2 after enemy 1, below 3 after enemy 2); enemy 3 gets the
			    		// final message.
			    		if (midlet.gameCanvas.lossCount == 11)
			    		{
				    		textRenderer.drawText(g, "Game Over", gameAreaWidth / 2, 48, Graphics.TOP | Graphics.LEFT);			    		
				    		OrangeFont.drawText(g, "Time to Oil", gameAreaWidth / 2, 78, Graphics.TOP | Graphics.LEFT, 0, OrangeFont.fontImage);
				    		OrangeFont.drawText(g, "those joints", gameAreaWidth / 2, 93, Graphics.TOP | Graphics.LEFT, 0, OrangeFont.fontImage);
			    		}
			    		else if (midlet.gameCanvas.winCount == 11)
			    		{
			    			if (midlet.gameCanvas.enemyType == 1)
			    			{
			    				if (RecordStorage.level < 2)
			    				{
				    				textRenderer.drawText(g, "Level", gameAreaWidth / 2, 48, Graphics.TOP | Graphics.LEFT);
				    				textRenderer.drawText(g, "Completed", gameAreaWidth / 2, 58, Graphics.TOP | Graphics.LEFT);
				    				textRenderer.drawText(g, "Successfully", gameAreaWidth / 2, 68, Graphics.TOP | Graphics.LEFT);
				    				OrangeFont.drawText(g, "  Kim 'Kimchi' Dong", gameAreaWidth / 2, 88, Graphics.TOP | Graphics.LEFT, 0, OrangeFont.fontImage);
				    				OrangeFont.drawText(g, "Unlocked", gameAreaWidth / 2, 98, Graphics.TOP | Graphics.LEFT, 0, OrangeFont.fontImage);
			    				}
			    				else
			    				{
			    					textRenderer.drawText(g, "Level", gameAreaWidth / 2, 68, Graphics.TOP | Graphics.LEFT);
				    				textRenderer.drawText(g, "Completed", gameAreaWidth / 2, 78, Graphics.TOP | Graphics.LEFT);
				    				textRenderer.drawText(g, "Successfully", gameAreaWidth / 2, 88, Graphics.TOP | Graphics.LEFT);
			    				}
			    			}
			    			else if (midlet.gameCanvas.enemyType == 2)
			    			{
			    				if (RecordStorage.level < 3)
			    				{
				    				textRenderer.drawText(g, "Level", gameAreaWidth / 2, 48, Graphics.TOP | Graphics.LEFT);
				    				textRenderer.drawText(g, "Completed", gameAreaWidth / 2, 58, Graphics.TOP | Graphics.LEFT);
				    				textRenderer.drawText(g, "Successfully", gameAreaWidth / 2, 68, Graphics.TOP | Graphics.LEFT);
				    				OrangeFont.drawText(g, "Boris", gameAreaWidth / 2, 88, Graphics.TOP | Graphics.LEFT, 0, OrangeFont.fontImage);
				    				OrangeFont.drawText(g, "the Demolisher", gameAreaWidth / 2, 98, Graphics.TOP | Graphics.LEFT, 0, OrangeFont.fontImage);
				    				OrangeFont.drawText(g, "Unlocked", gameAreaWidth / 2, 108, Graphics.TOP | Graphics.LEFT, 0, OrangeFont.fontImage);
			    				}
			    				else
			    				{
			    					textRenderer.drawText(g, "Level", gameAreaWidth / 2, 68, Graphics.TOP | Graphics.LEFT);
				    				textRenderer.drawText(g, "Completed", gameAreaWidth / 2, 78, Graphics.TOP | Graphics.LEFT);
				    				textRenderer.drawText(g, "Successfully", gameAreaWidth / 2, 88, Graphics.TOP | Graphics.LEFT);
			    				}
			    			}
			    			else if (midlet.gameCanvas.enemyType == 3) 
			    			{
			    				textRenderer.drawText(g, "Game", gameAreaWidth / 2, 48, Graphics.TOP | Graphics.LEFT);
			    				textRenderer.drawText(g, "Completed", gameAreaWidth / 2, 58, Graphics.TOP | Graphics.LEFT);
			    				textRenderer.drawText(g, "Successfully", gameAreaWidth / 2, 68, Graphics.TOP | Graphics.LEFT);
			    				OrangeFont.drawText(g, "You are greatest", gameAreaWidth / 2, 88, Graphics.TOP | Graphics.LEFT, 0, OrangeFont.fontImage);
			    				OrangeFont.drawText(g, "weapon of", gameAreaWidth / 2, 98, Graphics.TOP | Graphics.LEFT, 0, OrangeFont.fontImage);
			    				OrangeFont.drawText(g, "mass destruction", gameAreaWidth / 2, 108, Graphics.TOP | Graphics.LEFT, 0, OrangeFont.fontImage);
			    			}
			    			
			    		}
			    		g.setClip(0, 0, gameAreaWidth, gameAreaHeight);
		    		}
				}
	
				else if(screenState.equals("instruction"))
				{
					menuSlideY = 40;
					g.drawImage(menuBackground, 0, 0, Graphics.LEFT | Graphics.TOP);  
					g.drawImage(menuBackground1, 5, 2, Graphics.LEFT | Graphics.TOP);  
					// The page title, text and Back label appear only once the popup has fully
					// opened (animStep above 9).
					drawMenuFrame(g);
					if (animStep > 9) 
					{
						textRenderer.drawText(g, "Instructions", gameAreaWidth / 2 + 10, 47, Graphics.TOP | Graphics.LEFT);
						for (int i = 0; i < instructionLines.length; i++) {OrangeFont.drawText(g, instructionLines[i], gameAreaWidth / 2 + 10, 70 + i * 13, Graphics.TOP | Graphics.LEFT, 0, OrangeFont.fontImage);}
						g.setClip(0, 0, gameAreaWidth, gameAreaHeight);
						OrangeFont.drawText(g, "Back", gameAreaWidth - 22, gameAreaHeight - 11 + 35, Graphics.TOP | Graphics.LEFT, 0, OrangeFont.fontImage);
					}
				}
				
				else if(screenState.equals("sound"))
				{
					g.drawImage(menuBackground, 0, 0, Graphics.LEFT | Graphics.TOP);  
					g.drawImage(menuBackground1, 5, 2, Graphics.LEFT | Graphics.TOP);  
					drawMenuFrame(g);
					if (animStep > 9) 
					{
						textRenderer.drawText(g, "Sound Settings", gameAreaWidth / 2 + 10, 47, Graphics.TOP | Graphics.LEFT);
						// Bar k (1 to 10) is 10 pixels wide at x 25 + 12k and 5k pixels tall,
						// standing on y 150. It is filled when k is at most volume / 10, so at 70
						// percent bars 1-7 are filled and bars 8-10 only outlined.
						for (int k = 1; k <= 10; k++) {if (k <= volume / 10) {g.setColor(16777215);	g.fillRect(25+(12 * k), 150-(k*5), 10, k*5);} g.setColor(7373205); g.drawRect(25+(12 * k), 150-(k*5), 10, k*5);}
						g.setColor(0, 0, 0);
						g.drawString("Volume (" + volume + "%)", gameAreaWidth / 2 + 10, 60, Graphics.TOP | Graphics.HCENTER);
						g.setColor(0, 0, 0);
						g.drawRect((gameAreaWidth / 2 - 55), 90, 130, 70);
						try{
							// The label reports the mute state, the inverse of
							// TruckGameCanvas.soundOn.
							if(!TruckGameCanvas.soundOn)
							{
								g.drawString("Mute On", gameAreaWidth / 2 + 3, 170, Graphics.TOP | Graphics.HCENTER);
							}else if(TruckGameCanvas.soundOn)
							{
								g.drawString("Mute Off", gameAreaWidth / 2 + 3, 170, Graphics.TOP | Graphics.HCENTER);
							}
						}
						catch (Exception e){
							g.setColor(255, 255, 255);
							g.drawString("SOUND ERROR "+e, gameAreaWidth / 2 + 10, 60, Graphics.TOP | Graphics.HCENTER);
							}
						OrangeFont.drawText(g, "Back", gameAreaWidth - 22, gameAreaHeight - 11 + 35, Graphics.TOP | Graphics.LEFT, 0, OrangeFont.fontImage);
					}
				}	
				else if (screenState.equals("topscore"))
				{
					menuSlideY = 40;
					g.drawImage(menuBackground, 0, 0, Graphics.LEFT | Graphics.TOP);  
					g.drawImage(menuBackground1, 5, 2, Graphics.LEFT | Graphics.TOP);  
					drawMenuFrame(g);
					if (animStep > 9) 
					{
						textRenderer.drawText(g, "Top Score", gameAreaWidth / 2 + 10, 47, Graphics.TOP | Graphics.LEFT);
						// Scores are reloaded from RecordStorage on every frame of this page, and
						// all but the last entry are listed in rows 18 pixels apart.
						RecordStorage.loadScores(RecordStorage.names, RecordStorage.scores);
						for (int i = 0; i < RecordStorage.scores.length-1; i++) 
						{
							OrangeFont.drawText(g, RecordStorage.names[i] + "", 45, 80 + i * 18 + 1, Graphics.TOP | Graphics.LEFT, 0, OrangeFont.fontImage);
							OrangeFont.drawText(g, RecordStorage.scores[i] + "", 120, 80 + i * 18 + 1, Graphics.TOP | Graphics.LEFT, 0, OrangeFont.fontImage);
							g.setClip(0, 0, gameAreaWidth, gameAreaHeight);
						}
						g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
						g.setColor(16773120);
						// One horizontal rule per score entry and three vertical rules at x 26, 99
						// and 172 (steps of gameAreaWidth / 2 - 15 = 73) form the table grid.
						for (int i = 0; i < RecordStorage.scores.length; i++) {g.drawLine(26, 75 + i * 18, gameAreaWidth - 5, 75 + i * 18);}
						for (int i = 0; i < 3; i++) {g.drawLine(26 + i * (gameAreaWidth / 2 - 15), 75, 26 + i * (gameAreaWidth / 2 - 15), 75 + (RecordStorage.scores.length - 1) * 18);}
						OrangeFont.drawText(g, "Back", gameAreaWidth - 22, gameAreaHeight - 11 + 35, Graphics.TOP | Graphics.LEFT, 0, OrangeFont.fontImage);
					}
				}
				else if (screenState.equals("wannacompete"))
				{
					menuSlideY = 40;
					g.drawImage(menuBackground, 0, 0, Graphics.LEFT | Graphics.TOP);
					g.drawImage(menuBackground1, 5, 2, Graphics.LEFT | Graphics.TOP);  
					drawMenuFrame(g);
					if (animStep > 9) 
					{
						// The Yes and No labels mark the targets handled by the KEY_STAR path in
						// keyPressed and the lower-left tap in pointerPressed.
						for (int i = 0; i < competeLines.length; i++) {OrangeFont.drawText(g, competeLines[i], gameAreaWidth / 2 + 12, 77 + i * 15, Graphics.TOP | Graphics.LEFT, 0, OrangeFont.fontImage);}
						g.setClip(0, 0, gameAreaWidth, gameAreaHeight);
						OrangeFont.drawText(g, "Yes", 47, gameAreaHeight - 11 + 35, Graphics.TOP | Graphics.LEFT, 0, OrangeFont.fontImage);
						OrangeFont.drawText(g, "No", gameAreaWidth - 17, gameAreaHeight - 11 + 35, Graphics.TOP | Graphics.LEFT, 0, OrangeFont.fontImage);
					}
				}
				else if (screenState.equals("about"))
				{
					menuSlideY = 40;
					g.drawImage(menuBackground, 0, 0, Graphics.LEFT | Graphics.TOP);  
					g.drawImage(menuBackground1, 5, 2, Graphics.LEFT | Graphics.TOP);  
					drawMenuFrame(g);
					if (animStep > 9) 
					{
						// The about text scrolls 2 pixels a frame, each line drawn only strictly
						// between y 70 and 194 (70 + 104 + 20). The reset test is computed from
						// kimLines' 20 entries (300 + 60), so the text restarts once scrollOffset
						// falls below -360.
						scrollOffset -= 2;
						textRenderer.drawText(g, "About Pixelgrove", gameAreaWidth / 2 + 10, 47, Graphics.TOP | Graphics.LEFT);
						for (int i = 0; i < aboutLines.length; i++) 
						{
							if ((70 + scrollOffset) + 18 * i > 70 &&
									(70 + scrollOffset) + 18 * i < 70 + gameAreaHeight / 2 + 20) {
								OrangeFont.drawText(g, aboutLines[i], gameAreaWidth / 2 + 10, 70 + scrollOffset + 18 * i, Graphics.TOP | Graphics.LEFT, 0, OrangeFont.fontImage);
							}
						}
						if ((scrollOffset + kimLines.length * 15) < -60) scrollOffset = 0;	
						OrangeFont.drawText(g, "Back", gameAreaWidth - 18, gameAreaHeight - 11 + 35, Graphics.TOP | Graphics.LEFT, 0, OrangeFont.fontImage);
					}
				}
				else if (screenState.equals("exit"))
				{
					menuSlideY = 40;
					g.drawImage(menuBackground, 0, 0, Graphics.LEFT | Graphics.TOP);
					g.drawImage(menuBackground1, 5, 2, Graphics.LEFT | Graphics.TOP);
					drawMenuFrame(g);
					if (animStep > 9) 
					{
						for (int i = 0; i < exitLines.length; i++) {OrangeFont.drawText(g, exitLines[i], gameAreaWidth / 2 + 10, 70 + i * 13, Graphics.TOP | Graphics.LEFT, 0, OrangeFont.fontImage);}
						g.setClip(0, 0, gameAreaWidth, gameAreaHeight);
						OrangeFont.drawText(g, "Yes", 43, gameAreaHeight - 11 + 35, Graphics.TOP | Graphics.LEFT, 0, OrangeFont.fontImage);
						OrangeFont.drawText(g, "No", gameAreaWidth - 20, gameAreaHeight - 11 + 35, Graphics.TOP | Graphics.LEFT, 0, OrangeFont.fontImage);
					}
				}
				else if (screenState.equals("HOF"))
				{
					menuSlideY = 40;
					g.drawImage(menuBackground, 0, 0, Graphics.LEFT | Graphics.TOP);  
					g.drawImage(menuBackground1, 5, 2, Graphics.LEFT | Graphics.TOP);  
					drawMenuFrame(g);
					if (animStep > 9) 
					{
						textRenderer.drawText(g, "Global Scorecard", gameAreaWidth / 2 + 10, 47, Graphics.TOP | Graphics.LEFT);
						for (int i = 0; i < hofLines.length; i++) {OrangeFont.drawText(g, hofLines[i] + "", gameAreaWidth / 2 + 10, 70 + i * 15, Graphics.TOP | Graphics.LEFT, 0, OrangeFont.fontImage);}
						g.setClip(0, 0, gameAreaWidth, gameAreaHeight);
						OrangeFont.drawText(g, "Continue", 62, gameAreaHeight - 11 + 35, Graphics.TOP | Graphics.LEFT, 0, OrangeFont.fontImage);
						OrangeFont.drawText(g, "Back", gameAreaWidth - 18, gameAreaHeight - 11 + 35, Graphics.TOP | Graphics.LEFT, 0, OrangeFont.fontImage);
					}
				}
	        	        
			} catch (Exception ex) {g.setColor(255, 255, 255);g.drawString("my ERROR "+ex, gameAreaWidth / 2 + 10, 60, Graphics.TOP | Graphics.HCENTER);}
	    
		}
		else
		{
			// Landscape notice, drawn in raw canvas coordinates and centred on the canvas width.
			g.setColor(0, 0, 0);
			g.fillRect(0, 0, canvasWidth, canvasHeight);
			g.setColor(255, 255, 255);
			g.drawString("Landscape view is not supported.", canvasWidth / 2, canvasHeight / 2 - 40, Graphics.TOP | Graphics.HCENTER);
			g.drawString("Please switch back to ", canvasWidth / 2, canvasHeight / 2, Graphics.TOP | Graphics.HCENTER);
			g.drawString(" Portrait view ", canvasWidth / 2, canvasHeight / 2 + 35, Graphics.TOP | Graphics.HCENTER);
		}
	}

	/**
	 * Advances the trolley toward row selectedIndex and the strip toward 136, then draws the rows,
	 * bars, title, strip and trolley. It sets selectionReady when the trolley lands.
	 */
	private void drawMenu(Graphics g, String[] menuList, int menuOffset) 
	{
		// slide the trolley towards the selected row
		if (menuDirection == "down") 
		{
			// Rows are 27 pixels apart, with row 0's target at 83 and row 2's at 137. Moving down
			// 6 a frame from 0, the trolley reaches 83 on the 14th frame (84, clamped), and row 0
			// also reveals the cursor there.
			menuSlideY += 6;
			if ((selectedIndex == 0) && (menuSlideY >= 83))
			{
				menuSlideY = 83;
				cursorHidden = false;
				selectionReady = true;
			}
			else if ((selectedIndex <= 6) && (menuSlideY >= selectedIndex * 27 + 83)) 
			{
				menuSlideY = selectedIndex * 27 + 83;
				selectionReady = true;
			}
			
			else if (selectedIndex == 6)
			{
				menuSlideY = 83;
				cursorHidden = false;
				selectionReady = true;
			}

		} 
		else if (menuDirection == "up") 
		{
			// Moving up mirrors this: the position falls 6 a frame and is clamped to the row's
			// target once it reaches or passes it.
			menuSlideY -= 6;
			if ((selectedIndex < 6) && (menuSlideY <= selectedIndex * 27 + 83)) 
			{
				menuSlideY = selectedIndex * 27 +  83;
				selectionReady = true;
			}
						
			if ((selectedIndex >= 6))
			{
				if ( (menuSlideY <= (selectedIndex - 6) * 27 + 83) ) {menuSlideY = (selectedIndex - 6) * 27 + 83; selectionReady = true;}
			}
		}
		// Row i's button is drawn at y 50 + 27i with its label 11 pixels lower, so after the
		// translate the row sits at screen y 106 + 27i, matching the pointer bands in
		// pointerPressed.
		for (int i = 0; i < menuList.length; i++)
		{
			g.drawImage(menuButton, 17, 50 + i * 27, Graphics.LEFT | Graphics.TOP);  
			OrangeFont.drawText(g, menuList[i], gameAreaWidth / 2 + 10, 61 + i * 27, Graphics.TOP | Graphics.LEFT, 0, OrangeFont.fontImage);
			g.setClip(0, 0, gameAreaWidth, 400);
		}
		
			g.drawImage(menuBar, 0, -15, Graphics.LEFT | Graphics.TOP);  
			g.drawImage(menuBar, 0, 127, Graphics.LEFT | Graphics.TOP);  
	        
	        // From 0 the strip reaches 136 after 17 steps of 8 pixels, and the selection code
	        // accepts input only once it is there.
	        if (slideIn) 
		    {
		    	if (!cursorHidden) {menuSlideX += 8;}
		    	if (menuSlideX > 136) {menuSlideX = 136;}
		    }
		    
		    // Lock icons cover the level rows not yet unlocked: row 1 below level 2 and row 2
		    // below level 3.
		    if (screenState == "levelselection")
	    	{
	    		if(RecordStorage.level <2)g.drawImage(lockIcon, gameAreaWidth / 2 - 40, 79 + 5, Graphics.TOP | Graphics.HCENTER);  
	    		if(RecordStorage.level <3)g.drawImage(lockIcon, gameAreaWidth / 2 - 40, 111, Graphics.TOP | Graphics.HCENTER);  
	    	}
		    g.drawImage(menuTitle, gameAreaWidth / 2 + 5, 16, Graphics.TOP | Graphics.HCENTER);  
		    // The strip is drawn at -112 + menuSlideX, so it rests at x 24, and both trolley
		    // images follow menuSlideY offset by -37.
		    g.drawImage(menuSelection, -112 + menuSlideX, -36 + menuSlideY, Graphics.LEFT | Graphics.TOP);  
		    g.drawImage(menuTrolly1,-5,-37 + menuSlideY, Graphics.LEFT | Graphics.TOP);  
		    
		    if (!cursorHidden) g.drawImage(menuTrolly2, -5,-37 + menuSlideY, Graphics.LEFT | Graphics.TOP);  
		
	}
	
	/**
	 * Draws the three bars, the opening popup and the trolley for the info pages. The popup uses
	 * image 1 for animStep 0-3, image 2 for 4-7 and image 3 after that, and animStep stops at 10,
	 * so content gated on animStep above 9 appears from the 10th call.
	 */
	private void drawMenuFrame(Graphics g) 
	{

		g.drawImage(menuBar, 0, -15, Graphics.LEFT | Graphics.TOP);  
		g.drawImage(menuBar, 0, 65, Graphics.LEFT | Graphics.TOP);  
		g.drawImage(menuBar, 0, 145, Graphics.LEFT | Graphics.TOP);  
	    if (animStep < 4) {g.drawImage(menuPopup1, 22, 30, Graphics.LEFT | Graphics.TOP); animStep+=1;}
	    else if (animStep < 8) {g.drawImage(menuPopup2, 22, 30, Graphics.LEFT | Graphics.TOP); animStep+=1;}
	    else {g.drawImage(menuPopup3, 22, 30, Graphics.LEFT | Graphics.TOP); animStep+=1; if (animStep > 10) animStep = 10;}
         
	    g.drawImage(menuTrolly1, -5, 26, Graphics.LEFT | Graphics.TOP); 
	    if (!cursorHidden) g.drawImage(menuTrolly2, -5, 26, Graphics.LEFT | Graphics.TOP); 
	}

	/**
	 * Slides the header bars down and then plays the score-badge popup. When no match runs and the
	 * screen is not game over, the left bar is at x 16 and the popup at y 5. On game over the bars
	 * sit 10 pixels higher and the popup at y 38; during a running match everything moves 32
	 * pixels right, the bars 74 pixels higher and the popup to y -26.
	 */
	public final void drawScoreBadge(Graphics gp) {

		int XOFFSET, YOFFSET = 0;
		if(!(midlet.gameCanvas.gameRunning) && screenState != "gameover")
		{
			YOFFSET = 5;
			XOFFSET = 0;
			gp.drawImage(popupBar, 16, -10 + headerOffsetY, Graphics.TOP | Graphics.LEFT);
		}
		else if(screenState == "gameover")
		{
			YOFFSET = 38;
			XOFFSET = 0;
			gp.drawImage(popupBarFv, 16, -20 + headerOffsetY, Graphics.TOP | Graphics.LEFT);
		}
		else
		{
			YOFFSET = -26;
			XOFFSET = 32;
			gp.drawImage(popupBarFv, 48, -28 + headerOffsetY - 56, Graphics.TOP | Graphics.LEFT);
		}
		// From -80 the bars come to rest on the 8th call, and only then does animStep advance:
		// popup1a until 16, popup1b until 20, then popup1c stays. Entering with animStep 10,
		// popup1a shows for six calls and popup1b for four.
		headerOffsetY += 10;
		if (headerOffsetY >= 0) 
		{
			headerOffsetY = 0;
			if (animStep < 16) {gp.drawImage(popup1a, XOFFSET + 28,  YOFFSET, Graphics.TOP | Graphics.LEFT);animStep+=1;}
			else if (animStep < 20) {gp.drawImage(popup1b, XOFFSET + 28,  YOFFSET, Graphics.TOP | Graphics.LEFT);animStep+=1;}
			else {gp.drawImage(popup1c, XOFFSET + 28,  YOFFSET, Graphics.TOP | Graphics.LEFT);}
		}
		
		// The right-hand bar pieces are drawn after the popup at the same heights as the left-hand
		// ones.
		if(!(midlet.gameCanvas.gameRunning) && screenState != "gameover")
		{
			gp.drawImage(popupBarFh, 148, -10 + headerOffsetY, Graphics.TOP | Graphics.LEFT);
		}
		else if(screenState == "gameover")
		{
			gp.drawImage(popupBarFhv, 148, -20 + headerOffsetY, Graphics.TOP | Graphics.LEFT);
		}
		else
		{
			gp.drawImage(popupBarFhv, 180, -28 + headerOffsetY - 56, Graphics.TOP | Graphics.LEFT);
		}
	}

	
	
	/**
	 * Converts the key to a game action. DOWN and UP move the selection on the three menus, LEFT
	 * and RIGHT change the machine, and FIRE activates the current screen; other keys are compared
	 * with KEY_STAR, KEY_POUND and fixed raw codes.
	 */
	public final void keyPressed(int key)
	{
		int gamekey = getGameAction(key);
		switch (gamekey) 
		{
		
		    case DOWN:
		        if (screenState.equals("menu")) 
		        {
		
		            // On the main menu, DOWN needs menuSlideY at least 83. Wrapping from row 5 to
		            // 0 sets menuDirection to "up", so the trolley travels back to the top.
		            if ((menuSlideY >= 83) && (menuSlideX >= 136) && selectionReady) 
		            {
		                selectedIndex++;
		                selectionReady = false;
		                if (selectedIndex > 5)
		                {selectedIndex = 0; menuDirection = "up";}
		                // Row 2 hides the trolley overlay while it reads "Sound OFF"; landing on
		                // any other row shows it.
		                if (selectedIndex == 2) 
		                {
		                    if (menuItems[selectedIndex].equals("Sound OFF")) 
		                    {
		                        cursorHidden = true;
		                    }
		                }
		                else {cursorHidden = false;}
		            }
		        } 
		        else if (screenState == "levelselection") 
		        {

		        	// The level and pause menus use the 40 threshold and set menuDirection on
		        	// every move: "down" unless the index wrapped.
		        	if ((menuSlideY >= 40) && (menuSlideX >= 136) && selectionReady) 
		            {
			            selectedIndex++;
		                selectionReady = false;
		                if (selectedIndex > (levelItems.length - 1))
		                {selectedIndex = 0; menuDirection = "up";}
		                else menuDirection = "down";
			            cursorHidden = false;
		            }
		        }
		        else if (screenState.equals("submenu")) 
		        {
		        	if ((menuSlideY >= 40) && (menuSlideX >= 136) && selectionReady) 
		            {
		                selectionReady = false;
		                cursorHidden = false;
		        		selectedIndex++;
		                if (selectedIndex > (pauseItems.length - 1))
		                {selectedIndex = 0; menuDirection = "up";}
		                else menuDirection = "down";
		            }
		        }
		        else if((screenState.equals("instruction")) || (screenState.equals("about")))
		        {
		        	
		        }
		        break;
		        
		    case UP:
		        if (screenState.equals("menu")) 
		        {
		            if ((menuSlideY >= 83) && (menuSlideX >= 136) && selectionReady) 
		            {
		                // UP mirrors DOWN: wrapping below 0 selects the last row and sets "down"
		                // so the trolley travels to the bottom.
		                selectedIndex--;                
		                selectionReady = false;
		                if (selectedIndex < 0)
		                {selectedIndex = 5; menuDirection = "down";}
		                else menuDirection = "up";
		                if (selectedIndex == 2) 
		                {
		                	if (menuItems[selectedIndex].equals("Sound OFF")) 
                    		{ 
		                		cursorHidden = true;
                    		}
		                }
		                else cursorHidden = false;
		            }
		        } 
		        else if (screenState == "levelselection") 
		        {
		            if ((menuSlideY >= 40) && (menuSlideX >= 136) && selectionReady) 
		            {
			            selectedIndex--;
		                selectionReady = false;
		                if (selectedIndex < 0)
		                {selectedIndex = levelItems.length-1; menuDirection = "down";}
		                else menuDirection = "up";
			            cursorHidden = false;
		            }
		        }
		        else if (screenState.equals("submenu")) 
		        {
		        	if ((menuSlideY >= 40) && (menuSlideX >= 136) && selectionReady) 
		            {
		                selectionReady = false;
		                cursorHidden = false;
		        		selectedIndex--;
		                if (selectedIndex < 0)
		                {selectedIndex = pauseItems.length-1; menuDirection = "down";}
		                else menuDirection = "up";
		            }
		        }
		        else if((screenState.equals("instruction")) || (screenState.equals("about")))
		        {
		        	
		        }
		    	break;
		    // Once textTimer passes 100, LEFT steps mid to down to up and stops at up;
		    // scrollOffset 0 restarts the new machine's biography.
		    case LEFT:
		    	if(textTimer > 100)
		    	if(midlet.gameCanvas.playerMachine == "mid")
		    	{
		    		sliderDirection = "left";
		    		midlet.gameCanvas.playerMachine = "down";
	    			scrollOffset =0;
		    	}
		    	else if(midlet.gameCanvas.playerMachine == "down")
		    		{
		    			sliderDirection = "left";
		    			midlet.gameCanvas.playerMachine = "up";
		    			scrollOffset =0;
		    		}
		    	break;
		    // RIGHT steps up to down to mid and stops at mid.
		    case RIGHT:
		    	if(textTimer > 100)
		    	if(midlet.gameCanvas.playerMachine == "up")
		    	{
		    		sliderDirection = "right";
		    		midlet.gameCanvas.playerMachine = "down";
	    			scrollOffset =0;
		    	}
		    	else if(midlet.gameCanvas.playerMachine == "down")
		    		{
		    			sliderDirection = "right";
		    		midlet.gameCanvas.playerMachine = "mid";
		    			scrollOffset =0;
		    		}
		    	break;
		    case FIRE:
		    	// On the intro, FIRE only changes the screen; unlike a tap, it posts nothing to
		    	// soundThread.
		    	if (screenState.equals("intro")) 
		        {
		            screenState = "menu";
		        } 
		        else if (screenState.equals("menu")) 
		        {
	
		            // FIRE acts once menuSlideY is 40 or more, a lower bar than DOWN and UP use on
		            // this menu.
		            if ((menuSlideY >= 40) && (menuSlideX >= 136) && selectionReady) 
		            {
		                cursorHidden = false;
					    if (selectedIndex == 0) 
					    {
					    	if ((menuItems[0] == "Start Game") || (menuItems[0] == "Play Again"))
		    				{
					    		midlet.gameCanvas.scoreOne = 0;
					    		midlet.gameCanvas.scoreTwo = 0;
								midlet.gameCanvas.totalScore = 0;
								midlet.gameCanvas.resetRound();
								textTimer = 0;	
								animStep = 0;
								scrollOffset = 0;
								screenState = "gametext";
								textDone = false;
								gameStarted = false;
	    						sliderX = -20;
	    						midlet.gameCanvas.playerMachine = "up";
	    						selectedIndex = 0;
		    				}
		    				else if (menuItems[0] == "Continue")
		    				{
		    					if(midlet.gameCanvas.gameRunning)
		    					{
		    					midlet.display.setCurrent(midlet.gameCanvas);
		    					}
		    					else if(!midlet.gameCanvas.gameRunning)
		    					{
		    						screenState = "gametext";
		    					}
		    				}
						}
		    			else if (selectedIndex == 1) 
		    			{
		    				animStep = 0;
							menuSlideX = 0;
		    				screenState = "instruction";
						}
		    			else if (selectedIndex == 2) 
		    			{
		    				// Row 2 toggles both the label and TruckGameCanvas.soundOn, and hides
		    				// the trolley overlay while sound is off.
		    				if(menuItems[selectedIndex].equals("Sound ON"))
		    				{
		    					menuItems[selectedIndex] = "Sound OFF";
		    					TruckGameCanvas.soundOn = false;
		    					cursorHidden = true;
		    				}
		    				else if(menuItems[selectedIndex].equals("Sound OFF"))
		    				{
		    					menuItems[selectedIndex] = "Sound ON";
		    					TruckGameCanvas.soundOn = true;
		    					cursorHidden = false;
		    				}
						}
		    			else if (selectedIndex == 3) 
		    			{
		    				menuSlideX = 0;
							animStep = 0;
	    					screenState = "topscore";
						}
		    			else if (selectedIndex == 4) 
		    			{
		    				menuSlideX = 0;
	    					animStep = 0;
							scrollOffset = 0;
							screenState = "about";
						}
		    			else if (selectedIndex == 5) 
		    			{
		    				menuSlideX = 0;
							animStep = 0;
							exitApp();
						}
		    		}
		        } 
		        else if (screenState.equals("gametext")) 
		        {
		        	// The first FIRE after the popup has opened jumps to the machine choice. Once
		        	// the story is done and no match runs, FIRE confirms the shown machine.
		        	if((!textDone)&&(animStep>9))
					{
						textDone = true;
						textTimer = 200;
						scrollOffset = 0;
					}
		        	else if((!midlet.gameCanvas.gameRunning)&&(textDone))
					{
		        		// The shot values are written before the unlock test below, whether or not
		        		// the machine is then accepted.
		        		if(midlet.gameCanvas.playerMachine == "up")
		        		{
		        			midlet.gameCanvas.shotX = 58;
		        			midlet.gameCanvas.shotY = 109;
		        			midlet.gameCanvas.shotPower = 13;
		        		}
		        		else if(midlet.gameCanvas.playerMachine == "down")
		        		{
			        		midlet.gameCanvas.shotX = 98;
		        			midlet.gameCanvas.shotY = 150;
		        			midlet.gameCanvas.shotPower = 15;
		        		}
		        		else if(midlet.gameCanvas.playerMachine == "mid")
		        		{
			        		midlet.gameCanvas.shotX = 80;
		        			midlet.gameCanvas.shotY = 97;
		        			midlet.gameCanvas.shotPower = 13;
		        		}
		        		// a machine can only be chosen once its level is unlocked
		        		if (((RecordStorage.level == 3)&&(midlet.gameCanvas.playerMachine == "mid")) || ((RecordStorage.level > 1)&&(midlet.gameCanvas.playerMachine == "down")) || (midlet.gameCanvas.playerMachine == "up"))
						{
						// Accepting a machine arms the game canvas (scroll 0, flipped, running,
						// frameCount 100, matchStarted 1, gameState 1 back to 0) and resets the
						// header slide and badge. It then opens level selection with the trolley
						// travelling from the top and the strip hidden until row 0 is reached.
						midlet.gameCanvas.scrollX = 0;
						midlet.gameCanvas.scrollingBack = false;
						midlet.gameCanvas.flipped = true;
						midlet.gameCanvas.gameRunning = true;
						midlet.gameCanvas.frameCount = 100;
						scrollOffset = 0;
						midlet.gameCanvas.matchStarted = 1;
						if(midlet.gameCanvas.gameState == 1)	midlet.gameCanvas.gameState = 0;
						headerOffsetY = -80;
						animStep = 10;
						midlet.gameCanvas.wheelFrame1 = 0;
    					midlet.gameCanvas.wheelFrame2 = 0;
    					midlet.gameCanvas.smokeFrame = 0;
	    				menuSlideY = 0;
	    				selectedIndex = 0;
					    menuSlideX = 0;
					    slideIn = true;
					    cursorHidden = true;
					    menuDirection = "down";
					    screenState = "levelselection";
						}
					}
		        	
		        	
		        }
		        else if(screenState == "levelselection")
		        {
		            // Same row rules as the held-touch path in paint, but without posting to
		            // soundThread.
		            if ((menuSlideY >= 83) && (menuSlideX >= 136) && selectionReady) 
		            {
		    			if (selectedIndex == 0) {midlet.gameCanvas.enemyType = 1; midlet.display.setCurrent(midlet.gameCanvas);}
		    			else if ((selectedIndex == 1)&&(RecordStorage.level>1)) {midlet.gameCanvas.enemyType = 2; midlet.display.setCurrent(midlet.gameCanvas);}
		    			else if ((selectedIndex == 2)&&(RecordStorage.level>2)) {midlet.gameCanvas.enemyType = 3; midlet.display.setCurrent(midlet.gameCanvas);}
		    			selectionReady = false;
		    			cursorHidden = false;
		            }
		        }
		        else if(screenState == "gameover")
		        {
		        	// screenState is blanked before branching; only the final-victory path sets it
		        	// back to "menu" here.
		        	screenState = "";
	    			try {music.stop();} catch (Exception e) {System.out.println("Exception in stopping intro sound "+e);}
		        	if (midlet.gameCanvas.lossCount == 11)
	    			{
	    				midlet.gameCanvas.resetGame();
	    			}
	    			else if(midlet.gameCanvas.winCount == 11)
		        	{
		        			// After 11 wins, enemyType moves to the next opponent, and
		        			// RecordStorage.level is raised to it if lower and then saved. For
		        			// example, beating enemy 1 at level 1 saves level 2 before the game
		        			// canvas is shown again.
		        			midlet.gameCanvas.keepRunning = true;
		        			midlet.gameCanvas.enemyType+=1;
		        			
		        			if(midlet.gameCanvas.enemyType<=3)
		        			{
		        				if(RecordStorage.level < midlet.gameCanvas.enemyType)RecordStorage.level = midlet.gameCanvas.enemyType;
		        				RecordStorage.saveLevel();
		        				midlet.display.setCurrent(midlet.gameCanvas);
		        			}
		        			else if(midlet.gameCanvas.enemyType > 3)
		        			{
		        				// Beating enemy 3 leaves enemyType at 3, resets the whole game and
		        				// returns to the menu.
		        				midlet.gameCanvas.enemyType = 3;
		        				midlet.gameCanvas.resetGame();
		        				screenState = "menu";
		        				
		        			}	
	    				
		        	}
		        	// Runs after every game-over confirmation. The round is reset, and gameState 1
		        	// with matchStarted 1 makes the menu label row 0 "Play Again" when it is next
		        	// drawn.
		        	menuSlideY = 0;
		    		selectedIndex = 0;
		    		midlet.gameCanvas.resetRound();
		        	midlet.gameCanvas.frameCount = 100;
	        		midlet.gameCanvas.keepRunning = false;
	        		midlet.gameCanvas.matchStarted = 1;
	        		midlet.gameCanvas.gameState = 1;
		        }
		        
		        else if(screenState == "submenu")
		        {
		        	// FIRE on the pause menu matches the held-touch actions in paint, without the
		        	// posts to soundThread.
		        	if ((menuSlideY >= 40) && (menuSlideX >= 136) && selectionReady) 
		            {
		        		if (selectedIndex == 0) midlet.display.setCurrent(midlet.gameCanvas);
		        		else if (selectedIndex == 1) 
		        		{	    					
	    					midlet.gameCanvas.scoreOne = 0;
		    				midlet.gameCanvas.scoreTwo = 0;
							midlet.gameCanvas.totalScore = 0;
							midlet.gameCanvas.resetRound();
							midlet.gameCanvas.gameState = 0;
		    				textTimer = 0;	
		    				textDone = false;	
		    				animStep = 0;
		    				midlet.gameCanvas.playerMachine = "up";
		    				scrollOffset = -2;
		    				sliderX = -20;
		    				selectedIndex=0;
		    				menuSlideX = 136;
		    				cursorHidden = false;
	    					screenState = "gametext";
						}
	    				else if (selectedIndex == 2) 
	    				{
	    					textTimer = 0;	
							textDone = false;	
							animStep = 0;
							scrollOffset = -2;
							sliderX = -20;
							menuSlideX = 0;
							cursorHidden = true;
		    				menuSlideY = 0;
		    				menuDirection = "down";
	    					selectedIndex = 0;
	    					screenState = "menu";
						}
	    				else if (selectedIndex == 3) 
	    				{
	    					exitApp();
						}
		        	}
			    }
		        else if((screenState.equals("instruction")) || (screenState.equals("about")) || (screenState.equals("topscore")))
		        {
		        	// Returning from a subpage skips the slide-in: the strip is set to 136 and the
		        	// trolley to selectedIndex × 27 + 80, 3 pixels above the row's target.
		        	// drawMenu's first downward step reaches it; from row 3 that is 161, moved to
		        	// 167 and clamped to 164.
		        	screenState = "menu";
		        	menuSlideX = 136;
		        	menuSlideY = selectedIndex * 27 + 80;
		    		slideIn = false;
		    		cursorHidden = false;
		    		animStep = 10;
		    		menuDirection = "down";
		        }
		    	break;
		        
		    default:
		        // KEY_STAR or the listed codes open a new InfoScreen on the HOF page or a new
		        // ScoreSubmitForm on the compete page.
		        if ((key == KEY_STAR) || (key == 21) || (key == -21) || (key == -6)) 
		        {
		            if (screenState.equals("HOF")) 
		            { 
		                midlet.infoScreen = new InfoScreen(midlet);
		                midlet.display.setCurrent(midlet.infoScreen);
		            } 
		            else if (screenState.equals("wannacompete")) 
		            {
		                midlet.scoreForm = new ScoreSubmitForm(midlet);
		                midlet.display.setCurrent(midlet.scoreForm);
		            }

		        } 
		        else if ((key == KEY_POUND) || (key == 22) || (key == -22) || (key == -7)) 
		        {
		            // From level selection, going back returns to the machine choice with
		            // gameRunning false, so FIRE or a centre tap can confirm a machine again. From
		            // any other screen except the menu, it returns to the menu with the strip in
		            // place.
		            if (screenState == "levelselection")
		        	{
		        		midlet.gameCanvas.gameRunning = false;
						selectedIndex = 0;
    					screenState = "gametext";
		        	}
		            else if (screenState != "menu") 
		            {
		                screenState = "menu";
		                menuSlideX = 136;
		                slideIn = false;
		                cursorHidden = false;
		                animStep = 10;
		                menuDirection = "down";
		            }
 
		        }
		        break;
		}
	}
	
	public final void keyReleased(int key)
	{
		int gamekey = getGameAction(key);
		switch (gamekey) 
	    {
	        case UP:              
	            if ((screenState.equals("instruction")) || (screenState.equals("about"))) {}

	            break;
	            
	        case DOWN:
                if (screenState.equals("instruction")) {}
                else if (screenState.equals("about")) {}
	        	break;
	        
	        default:
	        
	        	break;
	    }
		
	}
	

	/**
	 * Sets the intro player's VolumeControl level (0-100, as passed by the sound page). Any
	 * failure, including a null player, is caught and printed.
	 */
	private void setVolume(int i)
	{
		VolumeControl volumeControl;
		try 
		{
			if(midlet.menuCanvas != null)
			{
			volumeControl = (VolumeControl) music.getControl("VolumeControl");
			volumeControl.setLevel(i);
			}
		} catch (Exception volException) {System.out.println("SoundPlayer.setVolumeControl() error = " + volException); }
	}

	

	/**
	 * Hit tests use raw screen coordinates, unlike paint's translated ones. On most screens a tap
	 * in the top 40 pixels posts 5 to soundThread when adItem is set.
	 */
	protected final void pointerPressed(int x, int y)
	{	    				
		if (screenState.equals("intro")) 
		{
			// Any tap inside the screen leaves the intro, after posting 1.
			if ((x > 0) && (x < screenWidth) && (y > 0) && (y < screenHeight)) 
			{
				soundThread.postValue(1);
				screenState = "menu";
				System.out.println("sound var=>"+TruckGameCanvas.soundOn);
			}
		}
		else if (screenState.equals("menu")) 
		{
		    // Menu rows are 27-pixel bands starting at y 105 (50 + 55): y 150 falls in 132-159 and
		    // selects row 1. The edges are exclusive, so y 132 selects nothing.
		    if ((x > 0) && (x < screenWidth) && (y > 0 + 50 + 55) && (y < 27 + 50 + 55)) 
		    {
		        pointerHeld = true;
		        selectedIndex = 0;
		    } 
		    else if ((x > 0) && (x < screenWidth) && (y > 0 + 50 + 55 + 27) && (y < 2 * 27 + 50 + 55)) 
		    {
		        pointerHeld = true;
		        selectedIndex = 1;
		    }  
		    else if ((x > 0) && (x < screenWidth) && (y > 0 + 50 + 55 + 2 * 27) && (y < 3 * 27 + 50 + 55)) 
		    { 
		    	pointerHeld = true; selectedIndex = 2; 
		    } 
		    else if ((x > 0) && (x < screenWidth) && (y > 0 + 50 + 55 + 3 * 27) && (y < 4 * 27 + 50 + 55))
		    { 
		    	pointerHeld = true; selectedIndex = 3;
		    } 
		    else if ((x > 0) && (x < screenWidth) && (y > 0 + 50 + 55 + 4 * 27) && (y < 5 * 27 + 50 + 55)) 
		    {
		    	pointerHeld = true; selectedIndex = 4;
		    } 
		    else if ((x > 0) && (x < screenWidth) && (y > 0 + 50 + 55 + 5 * 27) && (y < 6 * 27 + 50 + 55)) 
		    { 
		    	pointerHeld = true; selectedIndex = 5;
		    }
		    else if ((x > 0) && (x < screenWidth) && (y > 0) && (y < 40))
		    {if(adItem!=null)soundThread.postValue(5);}
		}
		// A separate if rather than an else branch, so it is tested even after an earlier branch
		// in this call changed screenState.
		if (screenState.equals("sound")) 
		{
			// The left zone lowers the volume by 10 only while sound is on, and going below 10
			// also turns sound off: from 10, a tap gives 0 and soundOn false.
			if ((x > -30) && (x < 70) && (y > 60) && (y < 85 + 130)) 
			{
				try{
					if(TruckGameCanvas.soundOn)
					{
						
						volumeChanged = false;
						if(volume > 0)
						volume -= 10;
						if(volume <=0){ volume = 0;}
					if(volume < 10){
						
						try{
							TruckGameCanvas.soundOn = false;
							}
						catch (Exception e) {
							midlet.display.setCurrent(new Alert("ERROR"+e));
					          }
					}
					setVolume(volume);}
				}
				catch (Exception e) {
					midlet.display.setCurrent(new Alert("ERROR"+e));
			          }
				
			} 
			else if ((x > screenWidth - 70) && (x < screenWidth) && (y > 60) && (y < 85 + 130)) 
			{
				// The right zone turns sound on if needed and raises the volume by 10, capped at
				// 100; from 0, a tap gives 10.
				try{
				volumeChanged = false;
				if(!TruckGameCanvas.soundOn)
				{
					TruckGameCanvas.soundOn = true;
				}
				if(volume < 100)
				volume += 10;
				if(volume >=100){ volume = 100;}
				setVolume(volume);}
				catch (Exception e) {
					midlet.display.setCurrent(new Alert("ERROR"+e));
			          }
			}
			else if ((x > 0) && (x < screenWidth) && (y > 0) && (y < 40))
		    { if(adItem!=null)soundThread.postValue(5);}
			// Back Button
			else if ((x > screenWidth / 2 + 5) && (x < screenWidth) && (y > 240) && (y < 240 + 80)) 
			{
				// Going back returns to the menu with the strip already in place and row 0
				// selected.
				screenState = "menu";
				menuSlideX = 136;
				slideIn = false;
				cursorHidden = false;
				animStep = 10;
				menuDirection = "down";
				selectedIndex = 0;
			}
		}
		else if(screenState.equals("HOF"))
		{
			// On the HOF page, the lower left half, under "Continue", opens a new InfoScreen.
			if ((x > 0) && (x < screenWidth / 2 -5) && (y > 240) && (y < screenHeight)) 
			{
				midlet.infoScreen = new InfoScreen(midlet);
    			midlet.display.setCurrent(midlet.infoScreen);
			}
			else if ((x > 0) && (x < screenWidth ) && (y > 0) && (y < 40))
		    {if(adItem!=null)soundThread.postValue(5);}
		}
		else if(screenState.equals("wannacompete"))
		{
			// On the compete page, the lower left half, under "Yes", opens a new ScoreSubmitForm.
			if ((x > 0) && (x < screenWidth / 2 -5) && (y > 240) && (y < screenHeight)) 
			{
				midlet.scoreForm = new ScoreSubmitForm(midlet);
    			midlet.display.setCurrent(midlet.scoreForm);
			}
			else if ((x > 0) && (x < screenWidth ) && (y > 0) && (y < 40))
		    {if(adItem!=null)soundThread.postValue(5);}
		}
		else if(screenState.equals("exit"))
		{
			// On the exit page, only the lower left half, under "Yes", is handled; it quits.
			if ((x > 0) && (x < screenWidth / 2 -5) && (y > 240) && (y < screenHeight)) {exitApp();}
		}
		else if((screenState == "instruction") || (screenState == "about") || (screenState == "topscore")) 
		{
			// Back sits in the lower right half. menuSlideY is computed from the page's row before
			// selectedIndex is cleared, so on the next frame drawMenu finds the trolley past row
			// 0's target and snaps it to 83.
			if ((x > screenWidth / 2 + 5 ) && (x < screenWidth) && (y > 240) && (y < screenHeight)) 
			{
				screenState = "menu";
		    	menuSlideX = 136;
		    	menuSlideY = selectedIndex * 27 + 80;
		    	slideIn = false;
		    	cursorHidden = false;
		    	animStep = 10;
				menuDirection = "down";
				selectedIndex = 0;
			}
			else if ((x > 0) && (x < screenWidth) && (y > 0) && (y < 40))
		    {if(adItem!=null)soundThread.postValue(5);}
		}
		
		       
		       
        // Also a separate if. The level rows use the same bands as the first three menu rows.
        if (screenState == "levelselection")
		{
			if ((x > 0) && (x < screenWidth) && (y > 0 + 50 + 55) && (y < 27 + 50 + 55)) {pointerHeld = true; selectedIndex = 0;} 
		    else if ((x > 0) && (x < screenWidth) && (y > 0 + 50 + 55 + 27) && (y < 2 * 27 + 50 + 55)){pointerHeld = true; selectedIndex = 1;} 
		    else if ((x > 0) && (x < screenWidth) && (y > 0 + 50 + 55 + 2 * 27) && (y < 3 * 27 + 50 + 55)){pointerHeld = true; selectedIndex = 2;} 
			else if ((x > 0) && (x < screenWidth) && (y > 0) && (y < 40))
			    {if(adItem!=null)soundThread.postValue(5);}
		}
		else if (screenState.equals("gametext")) 
	    {
			// As with FIRE, the first tap after the popup opens skips the story. After that, the
			// screen between y 60 and 267 splits into three columns: 80-160 confirms, 0-80 steps
			// left and 160-240 steps right.
			if((!textDone)&&(animStep>9))
			{
				textDone = true;
				textTimer = 200;
				scrollOffset = 0;
			}
			else if((!midlet.gameCanvas.gameRunning)&&(textDone))
			{
				if ((x > 80) && (x < 80 + 80) && (y > 50 + 10) && (y < 267)) 
			    {
					if(midlet.gameCanvas.playerMachine == "up")
	        		{
	        			midlet.gameCanvas.shotX = 58;
	        			midlet.gameCanvas.shotY = 109;
	        			midlet.gameCanvas.shotPower = 13;
	        		}
	        		else if(midlet.gameCanvas.playerMachine == "down")
	        		{
		        		midlet.gameCanvas.shotX = 98;
	        			midlet.gameCanvas.shotY = 150;
	        			midlet.gameCanvas.shotPower = 15;
	        		}
	        		else if(midlet.gameCanvas.playerMachine == "mid")
	        		{
		        		midlet.gameCanvas.shotX = 80;
	        			midlet.gameCanvas.shotY = 97;
	        			midlet.gameCanvas.shotPower = 13;
	        		}
	        		// Same unlock rule and setup as FIRE, plus a post of 1 to soundThread.
	        		if (((RecordStorage.level == 3)&&(midlet.gameCanvas.playerMachine == "mid")) || ((RecordStorage.level > 1)&&(midlet.gameCanvas.playerMachine == "down")) || (midlet.gameCanvas.playerMachine == "up"))
					{
					midlet.gameCanvas.scrollX = 0;
					midlet.gameCanvas.scrollingBack = false;
					midlet.gameCanvas.flipped = true;
					midlet.gameCanvas.gameRunning = true;
					midlet.gameCanvas.frameCount = 100;
					scrollOffset = 0;
					midlet.gameCanvas.matchStarted = 1;
					if(midlet.gameCanvas.gameState == 1)	midlet.gameCanvas.gameState = 0;
					headerOffsetY = -80;
					animStep = 10;
					midlet.gameCanvas.wheelFrame1 = 0;
					midlet.gameCanvas.wheelFrame2 = 0;
					midlet.gameCanvas.smokeFrame = 0;
    				menuSlideY = 0;
    				selectedIndex = 0;
				    menuSlideX = 0;
				    slideIn = true;
				    cursorHidden = true;
				    menuDirection = "down";
				    soundThread.postValue(1);
				    screenState = "levelselection";
					}
			    }
				else if ((x > 0) && (x < screenWidth) && (y > 0) && (y < 40))
			    {if(adItem!=null)soundThread.postValue(5);}
				else if ((x > 0) && (x < 0 + 80) && (y > 50 + 10) && (y < 267))
				{
					if(textTimer > 100)
					if(midlet.gameCanvas.playerMachine == "mid")
					{
						sliderDirection = "left";
						midlet.gameCanvas.playerMachine = "down";
						scrollOffset =0;
					}
					else if(midlet.gameCanvas.playerMachine == "down")
					{
						sliderDirection = "left";
						midlet.gameCanvas.playerMachine = "up";
						scrollOffset =0;
					}
				}
				else if ((x > 160) && (x < 160+ 80) && (y > 50 + 10) && (y < 267))
				{
					if(textTimer > 100)
					if(midlet.gameCanvas.playerMachine == "up")
					{
						sliderDirection = "right";
						midlet.gameCanvas.playerMachine = "down";
						scrollOffset =0;
					}
					else if(midlet.gameCanvas.playerMachine == "down")
					{
						sliderDirection = "right";
						midlet.gameCanvas.playerMachine = "mid";
						scrollOffset =0;
					}
				}
			}
		}
        else if (screenState.equals("submenu")) 
		{
		    if ((x > 0) && (x < screenWidth) && (y > 0 + 50 + 55) && (y < 27 + 50 + 55)) {pointerHeld = true; selectedIndex = 0;} 
		    else if ((x > 0) && (x < screenWidth) && (y > 0 + 50 + 55 + 27) && (y < 2 * 27 + 50 + 55)){pointerHeld = true; selectedIndex = 1;} 
		    else if ((x > 0) && (x < screenWidth) && (y > 0 + 50 + 55 + 2 * 27) && (y < 3 * 27 + 50 + 55)){pointerHeld = true; selectedIndex = 2;} 
		    else if ((x > 0) && (x < screenWidth) && (y > 0 + 50 + 55 + 3 * 27) && (y < 4 * 27 + 50 + 55)){pointerHeld = true; selectedIndex = 3;} 
			else if ((x > 0) && (x < screenWidth) && (y > 0) && (y < 40))
			    {if(adItem!=null)soundThread.postValue(5);}
		}
        else if (screenState == "gameover")
        {
        	// Any tap below y 60 confirms the game-over screen with the same steps as FIRE, adding
        	// posts of 1 on the two win paths.
        	if ((x > 0) && (x < screenWidth) && (y > 60 ) && ( y < 400)) 
	    	{
        		screenState = "";
        		try {music.stop();} catch (Exception e) {System.out.println("Exception in stopping intro sound "+e);}
    			if (midlet.gameCanvas.lossCount == 11)
    			{
    				midlet.gameCanvas.resetGame();
    			}
    			else if(midlet.gameCanvas.winCount == 11)
	        	{
	        			midlet.gameCanvas.keepRunning = true;
	        			midlet.gameCanvas.enemyType+=1;
	        			
	        			if(midlet.gameCanvas.enemyType<=3)
	        			{
	        				if(RecordStorage.level < midlet.gameCanvas.enemyType)RecordStorage.level = midlet.gameCanvas.enemyType;
	        				RecordStorage.saveLevel();
	        				soundThread.postValue(1);
	        				midlet.display.setCurrent(midlet.gameCanvas);
	        			}
	        			else if(midlet.gameCanvas.enemyType > 3)
	        			{
	        				midlet.gameCanvas.enemyType = 3;
	        				midlet.gameCanvas.resetGame();
	        				soundThread.postValue(1);
	        				screenState = "menu";
	        				  					
	        			}	
    				
	        	}
	        	menuSlideY = 0;
	    		selectedIndex = 0;
	    		midlet.gameCanvas.resetRound();
	        	midlet.gameCanvas.frameCount = 100;
        		midlet.gameCanvas.keepRunning = false;
        		midlet.gameCanvas.matchStarted = 1;
        		midlet.gameCanvas.gameState = 1;
	    	}
        	else if ((x > 0) && (x < screenWidth) && (y > 0) && (y < 40))
		    {if(adItem!=null)soundThread.postValue(5);}
        }
        
	}

	

	/**
	 * Calls destroyApp(false) so the MIDlet can release its resources, then notifyDestroyed to
	 * tell the platform it has ended.
	 */
	private void exitApp()
	{
		midlet.destroyApp(false);
		midlet.notifyDestroyed();
	}

	/**
	 * Returns a new w2 x h2 image with alpha kept. Each target pixel copies the source pixel at (x
	 * × sourceWidth / w2, y × sourceHeight / h2) using integer division; scaling 300x50 to 240x40,
	 * target (100, 20) reads source (125, 25).
	 */
	public static Image scaleImage(Image src, int w2, int h2)
	{
		int[] rgb1 = new int[src.getWidth()*src.getHeight()];
		src.getRGB(rgb1, 0, src.getWidth(), 0, 0, src.getWidth(), src.getHeight());
		int sourceWidth = src.getWidth();
		int sourceHeight = src.getHeight();
		// nearest-neighbour resampling
		int[] target = new int[w2 * h2];
		for (int y = 0; y < h2; ++y)
		{
			// The source row is worked out once per target row and reused across that row's
			// columns.
			int sourceY = y * sourceHeight / h2;
			for (int x = 0; x < w2; ++x)
			{
				target[w2 * y + x] = rgb1[sourceWidth * sourceY	+ x * sourceWidth / w2];
			}
		}
		return Image.createRGBImage(target, w2, h2, true);
	}
	
	
}
