/*
 * Runs a two-sided truck game. A stone is served, knocked back by each side's machine, deflected
 * by a central net and scored where it lands. All game logic advances inside paint, so each
 * repaint is one tick. run loads the images; paint then moves the camera and the stone (moveShot),
 * runs hit tests (hitTest), the enemy chase and animations before drawing, and nextRound scores a
 * finished rally and resets per-rally state. Key and pointer handlers only set flags such as
 * direction, fired, leftHeld and paused, which the next paint reads. The midlet's menuCanvas is
 * shared for the pause popup, serve prompt, sound requests and screen switches.
 */
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * paint shifts the origin down 56 pixels, so the score strip sits at negative y. shotX is the
 * stone's world x and its screen x is shotX + scrollX; every truck, net and background position
 * likewise adds scrollX.
 */
final class TruckGameCanvas extends Canvas implements Runnable {
   private WeaponsOfMassConstruction_240X400_TS midlet;
   private int screenWidth;
   private int screenHeight;
   private boolean landscape;
   /**
    * viewWidth and viewHeight are fixed at 240x320 whatever the real screen size, and the touch
    * zones and arrow positions are computed from them.
    */
   private int viewWidth;
   private int viewHeight;
   /**
    * Counts paints while the stone is in flight and drives the top-strip image; nextRound does not
    * reset it, so its count carries from one rally into the next.
    */
   private int adTimer = 0;
   private int idleTicks = 0;
   /**
    * Half of this value (88) is the stone screen x past which paint lets the camera block follow a
    * fired stone.
    */
   private int clipRight;
   /**
    * 1, 2 or 3; picks the enemy truck art, its hit box, its serve position and launch power, the
    * chase limit and the score multiplier at match end.
    */
   int enemyType;
   int lastScore = 0;
   int scoreOne;
   int scoreTwo;
   int totalScore;
   int matchStarted = 0;
   int gameState = 0;
   /**
    * Incremented once per unpaused paint and reset to 0 each rally. It drives the blinking serve
    * dot, the every-second-frame stone spin and flightTicks, and the auto-pan that starts when it
    * equals exactly 110.
    */
   int frameCount = 0;
   /**
    * Camera offset: 0 frames the player's side and -200 the enemy's side. While the stone flies,
    * moveShot shifts it opposite to shotX, so the stone keeps a fixed screen x and the world
    * scrolls past it.
    */
   int scrollX = 0;
   private int turnCounter = 0;
   int shotX;
   int shotY;
   /**
    * Horizontal displacement of the player's machine. It changes by 10 per paint while a direction
    * is held in flight, and paint caps it from above at 50, 10 or 40 for "up", "down" or "mid".
    */
   private int aimOffset;
   /**
    * Added to the vertical step once per flightTicks, in hundredths of a pixel; reset to 110
    * whenever a new arc starts.
    */
   private int gravity;
   int shotPower;
   /**
    * Ticks since the current arc began. It advances on every second frame and is preset to 3 or 5
    * when the net restarts the arc, which skips part of the climb.
    */
   private int flightTicks;
   /**
    * Index into the two launch tables. moveShot sets it to a random 0..7; resets set it back to 0,
    * and a serve from FIRE or a tap requires 0.
    */
   private int angleIndex;
   /**
    * Enemy truck displacement while it chases the stone, moved 10 per paint and floored at -40.
    */
   private int truckOffset = 0;
   /**
    * hitTimer is shared by the top and bottom net zones; nearHitTimer belongs to the middle zone.
    * Each counts 10 paints before its zone can trigger again.
    */
   private int hitTimer = 0;
   private int nearHitTimer = 0;
   /**
    * Animation counters cycling 0..6. wheelFrame1, wheelFrame2 and smokeFrame are also advanced by
    * drawEnemyTruck, so when the player and enemy art use the same counter it moves twice per
    * paint.
    */
   int wheelFrame1 = 0;
   int wheelFrame2 = 0;
   int smokeFrame = 0;
   int noseFrame1 = 0;
   int noseFrame2 = 0;
   int exhaustFrame = 0;
   private int armFrame = 0;
   private int explosionFrame = 0;
   /**
    * World x of the background truck. paint draws it at 360 - targetX + scrollX and moves it 5 px
    * per paint, turning at +1020 and -1020, so one full sweep takes 2040 / 5 = 408 paints.
    */
   private int targetX = 0;
   /**
    * Vertical shake added to the backgrounds and the net while the impact dust plays.
    */
   private int bgBobY = 0;
   private int bounceCount = 0;
   private int shotsFired = 0;
   /**
    * Only the side that served can score: nextRound adds to winCount when the player served and
    * the stone fell past the net, and to lossCount when the enemy served and it fell on the
    * player's half. Either reaching 11 ends the match.
    */
   int winCount = 0;
   int lossCount = 0;
   private int stoneFrame;
   private int smokeOffsetX;
   private int limitX;
   /**
    * Vertical and horizontal launch factors per angleIndex, in hundredths of shotPower; moveShot
    * only picks indices 0..7. Example: index 0 at power 13 moves 13 * 87 / 100 = 11 px across per
    * move, with an initial lift term of 13 * 50 = 650.
    */
   private int[] heightTable = new int[]{50, 57, 64, 71, 77, 82, 87, 90, 100, 99, 98, 96, 94, 91, 34};
   private int[] angleCosTable = new int[]{87, 82, 77, 71, 64, 57, 50, 42, 0, -8, -17, -26, -34, -42, 94};
   /**
    * When set, paint draws only the pause popup and skips every state update, so the rally is
    * frozen.
    */
   private boolean paused = false;
   /**
    * True while the top-strip image is showing in flight. It disables the pause corner and turns
    * top-strip taps into a request sent to the sound thread.
    */
   private boolean adShown = false;
   /**
    * gameRunning gates the LEFT and RIGHT controls and all play drawing; resetRound clears it
    * unless keepRunning is set.
    */
   boolean keepRunning = false;
   boolean gameRunning = false;
   /**
    * Set at frame 110 before a serve. It sweeps the camera to the other side and back, then stops
    * once it is back on the serving side.
    */
   private boolean autoPan = false;
   /**
    * facingLeft and aimedAtCenter are set together once a fired stone passes x 88, and they let
    * the fired case enter the camera block.
    */
   private boolean facingLeft = false;
   /**
    * Pan direction for the camera block: false lowers scrollX toward the enemy side (-200), true
    * raises it toward the player side (0).
    */
   boolean scrollingBack = false;
   /**
    * True while the player serves; nextRound gives the serve to whichever side did not have the
    * stone land on its half.
    */
   private boolean playerSide = true;
   /**
    * True from the serve until nextRound; gates player movement, the flight code and the serve
    * prompt.
    */
   private boolean fired = false;
   private boolean aimedAtCenter = false;
   private boolean unusedFlag = false;
   /**
    * True while the stone travels leftward toward the player; moveShot uses it to pick the
    * horizontal sign.
    */
   private boolean towardPlayer;
   /**
    * fireRequested (enemy return) and missileFired (player return) are one-shot requests that make
    * the next moveShot start a fresh arc; moveShot clears both.
    */
   private boolean fireRequested;
   /**
    * Set by the player hit test; besides reversing the stone, it ends a backward camera pan.
    */
   private boolean hitConfirmed;
   private boolean missileFired;
   /**
    * True while the stone box overlaps the region right of world x 168 above the enemy's height
    * limit; the enemy only chases while it is set.
    */
   private boolean shotLanded;
   /**
    * topHit, midHit and bottomHit mark contact with a net zone and stay set for 10 paints. The
    * matching *Latched flag is true only during the single moveShot call that restarts the arc.
    */
   private boolean topHit;
   private boolean midHit;
   private boolean midHitLatched;
   private boolean topHitLatched;
   private boolean bottomHit;
   private boolean bottomHitLatched;
   private boolean downTurn;
   private boolean upTurn;
   private boolean truck1HitAnim;
   private boolean enemyHitAnim;
   private boolean midTurn;
   private boolean enemyArmHit;
   private boolean smokeActive;
   private boolean dustActive;
   private boolean explosionActive;
   private boolean movingRight = true;
   private boolean leftHeld = false;
   private boolean rightHeld = false;
   /**
    * Draw order switch: while false the stone is drawn behind the net, and while true an airborne
    * stone is drawn in front of it.
    */
   boolean flipped;
   /**
    * Highlight state of the on-screen arrows, set on press and cleared on release inside the same
    * zone.
    */
   private boolean leftTouch;
   private boolean rightTouch;
   static boolean soundOn = true;
   /**
    * Holds "left", "right", "fire" or "". left and right request a look-around pan; fire makes the
    * next moveShot start the serve arc.
    */
   private String direction;
   /**
    * "up", "down" or "mid"; selects the player's machine art, hit box, movement cap and serve
    * position.
    */
   String playerMachine;
   private Image dotImage;
   private Image cityBg;
   private Image factoryBg;
   private Image net;
   private Image truck1Body1;
   private Image truck1Body2;
   private Image truck1Tyre1;
   private Image truck1Tyre2;
   private Image truck1Nose1;
   private Image truck1Nose2;
   private Image truck1Nose3;
   private Image truck1Nose4;
   private Image truck1Nose5;
   private Image truck1Nose6;
   Image tk2Body1;
   Image tk2Body2;
   Image tk2Nose1;
   Image tk2Nose2;
   Image tk2Nose3;
   Image tk2Nose4;
   Image tk2Nose5;
   Image tk2Nose6;
   Image trk;
   Image trkBak1;
   Image trkBak2;
   Image trkBak3;
   Image trkBak4;
   Image truckTyre1;
   Image truckTyre2;
   private Image smoke1;
   private Image smoke2;
   private Image trkDust1;
   private Image trkDust2;
   private Image stone;
   private Image dust1;
   private Image dust2;
   private Image dust3;
   private Image truck;
   private Image shadow;
   private Image thud;
   Image scoreBar;
   private Image digit0;
   private Image digit1;
   private Image digit2;
   private Image digit3;
   private Image digit4;
   private Image digit5;
   private Image digit6;
   private Image digit7;
   private Image digit8;
   private Image digit9;
   Image dgTruck1Body1;
   Image dgTruck1Body2;
   Image dgTruck1Tyre1;
   Image dgTruck1Tyre2;
   Image dgTruck1Nose1;
   Image dgTruck1Nose2;
   Image dgTruck1Nose3;
   Image dgTruck1Nose4;
   Image dgTruck1Nose5;
   Image dgTruck1Nose6;
   private Image dgTk2Body1;
   private Image dgTk2Body2;
   private Image dgTk2Nose1;
   private Image dgTk2Nose2;
   private Image dgTk2Nose3;
   private Image dgTk2Nose4;
   private Image dgTk2Nose5;
   private Image dgTk2Nose6;
   private Image dgTrk;
   private Image dgTrkBak1;
   private Image dgTrkBak2;
   private Image dgTrkBak3;
   private Image dgSmoke1;
   private Image dgSmoke2;
   private Image dgTrkDust1;
   private Image dgTrkDust2;
   private Image stone90;
   private Image stone180;
   private Image stone270;
   private Image dgTruck;
   private Image arrowLeft;
   private Image arrowRight;
   private Image arrowLeftSel;
   private Image arrowRightSel;
   private Image pauseButton;
   private Random random = new Random();

   /**
    * The starting stone position and power equal nextRound's "up" serve values, so a first serve
    * matches that machine until nextRound repositions the stone.
    */
   TruckGameCanvas(WeaponsOfMassConstruction_240X400_TS owner) {
      this.midlet = owner;
      this.viewWidth = 240;
      this.viewHeight = 320;
      this.clipRight = 176;
      this.gravity = 110;
      this.shotX = 58;
      this.shotY = 109;
      this.shotPower = 13;
      this.targetX = -400;
   }

   public final void run() {
      // Every image loads inside one try, so the first failure skips all later loads and leaves
      // those fields null; only a message is printed.
      try {
         this.arrowLeft = Image.createImage("/arrow_left.png");
         this.arrowRight = Image.createImage("/arrow_right.png");
         this.arrowLeftSel = Image.createImage("/arrow_left_sel.png");
         this.arrowRightSel = Image.createImage("/arrow_right_sel.png");
         this.pauseButton = Image.createImage("/pause_btn.png");
         this.dotImage = Image.createImage("/dot.png");
         this.cityBg = Image.createImage("/city-sky.png");
         this.factoryBg = Image.createImage("/bg-factorynew.png");
         this.net = Image.createImage("/net.png");
         this.truck1Body1 = Image.createImage("/truck1body1.png");
         this.truck1Body2 = Image.createImage("/truck1body2.png");
         this.truck1Tyre1 = Image.createImage("/truck1tyre1.png");
         this.truck1Tyre2 = Image.createImage("/truck1tyre2.png");
         this.truck1Nose1 = Image.createImage("/truck1nose1.png");
         this.truck1Nose2 = Image.createImage("/truck1nose2.png");
         this.truck1Nose3 = Image.createImage("/truck1nose3.png");
         this.truck1Nose4 = Image.createImage("/truck1nose4.png");
         this.truck1Nose5 = Image.createImage("/truck1nose5.png");
         this.truck1Nose6 = Image.createImage("/truck1nose6.png");
         this.tk2Body1 = Image.createImage("/tk2body1.png");
         this.tk2Body2 = Image.createImage("/tk2body2.png");
         this.tk2Nose1 = Image.createImage("/tk2nose1.png");
         this.tk2Nose2 = Image.createImage("/tk2nose2.png");
         this.tk2Nose3 = Image.createImage("/tk2nose3.png");
         this.tk2Nose4 = Image.createImage("/tk2nose4.png");
         this.tk2Nose5 = Image.createImage("/tk2nose5.png");
         this.tk2Nose6 = Image.createImage("/tk2nose6.png");
         this.trk = Image.createImage("/trk.png");
         this.trkBak1 = Image.createImage("/trkbak1.png");
         this.trkBak2 = Image.createImage("/trkbak2.png");
         this.trkBak3 = Image.createImage("/trkbak3.png");
         this.trkBak4 = Image.createImage("/trkbak4.png");
         this.truckTyre1 = Image.createImage("/truktyre1.png");
         this.truckTyre2 = Image.createImage("/truktyre2.png");
         this.smoke1 = Image.createImage("/smok1.png");
         this.smoke2 = Image.createImage("/smok2.png");
         this.trkDust1 = Image.createImage("/trkdust1.png");
         this.trkDust2 = Image.createImage("/trkdust2.png");
         this.stone = Image.createImage("/stone.png");
         this.dust1 = Image.createImage("/dust1.png");
         this.dust2 = Image.createImage("/dust2.png");
         this.dust3 = Image.createImage("/dust3.png");
         this.truck = Image.createImage("/truck.png");
         this.shadow = Image.createImage("/shado.png");
         this.thud = Image.createImage("/thud.png");
         this.scoreBar = Image.createImage("/scorebar.png");
         this.digit0 = Image.createImage("/0.png");
         this.digit1 = Image.createImage("/1.png");
         this.digit2 = Image.createImage("/2.png");
         this.digit3 = Image.createImage("/3.png");
         this.digit4 = Image.createImage("/4.png");
         this.digit5 = Image.createImage("/5.png");
         this.digit6 = Image.createImage("/6.png");
         this.digit7 = Image.createImage("/7.png");
         this.digit8 = Image.createImage("/8.png");
         this.digit9 = Image.createImage("/9.png");
         this.dgTruck1Body1 = Image.createImage("/dgtruck1body1.png");
         this.dgTruck1Body2 = Image.createImage("/dgtruck1body2.png");
         this.dgTruck1Tyre1 = Image.createImage("/dgtruck1tyre1.png");
         this.dgTruck1Tyre2 = Image.createImage("/dgtruck1tyre2.png");
         this.dgTruck1Nose1 = Image.createImage("/dgtruck1nose1.png");
         this.dgTruck1Nose2 = Image.createImage("/dgtruck1nose2.png");
         this.dgTruck1Nose3 = Image.createImage("/dgtruck1nose3.png");
         this.dgTruck1Nose4 = Image.createImage("/dgtruck1nose4.png");
         this.dgTruck1Nose5 = Image.createImage("/dgtruck1nose5.png");
         this.dgTruck1Nose6 = Image.createImage("/dgtruck1nose6.png");
         this.dgTk2Body1 = Image.createImage("/dgtk2body1.png");
         this.dgTk2Body2 = Image.createImage("/dgtk2body2.png");
         this.dgTk2Nose1 = Image.createImage("/dgtk2nose1.png");
         this.dgTk2Nose2 = Image.createImage("/dgtk2nose2.png");
         this.dgTk2Nose3 = Image.createImage("/dgtk2nose3.png");
         this.dgTk2Nose4 = Image.createImage("/dgtk2nose4.png");
         this.dgTk2Nose5 = Image.createImage("/dgtk2nose5.png");
         this.dgTk2Nose6 = Image.createImage("/dgtk2nose6.png");
         this.dgTrk = Image.createImage("/dgtrk.png");
         this.dgTrkBak1 = Image.createImage("/dgtrkbak1.png");
         this.dgTrkBak2 = Image.createImage("/dgtrkbak2.png");
         this.dgTrkBak3 = Image.createImage("/dgtrkbak3.png");
         this.dgSmoke1 = Image.createImage("/dgsmok1.png");
         this.dgSmoke2 = Image.createImage("/dgsmok2.png");
         this.dgTrkDust1 = Image.createImage("/dgtrkdust1.png");
         this.dgTrkDust2 = Image.createImage("/dgtrkdust2.png");
         this.stone90 = Image.createImage("/stone90.png");
         this.stone180 = Image.createImage("/stone180.png");
         this.stone270 = Image.createImage("/stone270.png");
         this.dgTruck = Image.createImage("/dgtruck.png");
      } catch (Exception e) {
         System.out.println("Game Images Not Loaded");
      }

   }

   public final void paint(Graphics graphics) {
      this.screenWidth = this.getWidth();
      this.screenHeight = this.getHeight();
      // A square screen leaves landscape at its previous value.
      if (this.screenWidth > this.screenHeight) {
         this.landscape = true;
      } else if (this.screenWidth < this.screenHeight) {
         this.landscape = false;
      }

      if (!this.landscape) {
         // Only the pause popup is drawn here; frameCount and all game state stay untouched until
         // unpaused.
         if (this.paused) {
            graphics.drawImage(this.midlet.menuCanvas.menuButton, 120, 150, 17);
            OrangeFont.drawText(graphics, "Paused", 127, 165, 20, 0, OrangeFont.fontImage);
            graphics.setClip(0, 0, 240, 320);
            graphics.drawImage(this.midlet.menuCanvas.menuSelection, 54, 150, 20);
            graphics.drawImage(this.midlet.menuCanvas.menuTrolly1, 32, 150, 20);
         } else {
            graphics.setColor(0, 0, 10);
            graphics.fillRect(0, 0, 240, 320);
            // After this translate, screen y = drawn y + 56: the score bar drawn at -56 lands on
            // the top edge, and the playfield starts 56 pixels down.
            graphics.translate(0, 56);
            graphics.setClip(0, 0, 240, 400);
            ++this.frameCount;
            if (this.gameRunning) {
               // During impact dust bgBobY moves 4 px each paint, alternating up and down, so the
               // backgrounds and net shake; otherwise it is held at 0.
               if (this.explosionActive) {
                  if (this.frameCount % 2 == 0) {
                     this.bgBobY += 4;
                  } else {
                     this.bgBobY -= 4;
                  }
               } else {
                  this.bgBobY = 0;
               }

               // Five city tiles 352 px apart scroll at half the camera speed and five factory
               // tiles at full speed, giving parallax. At scrollX -200, the city tiles start at
               // -804, -452, -100, 252 and 604.
               if (-704 + this.scrollX / 2 >= 0 || -704 + this.scrollX / 2 <= 240) {
                  graphics.drawImage(this.cityBg, -704 + this.scrollX / 2, this.bgBobY, 20);
               }

               if (-352 + this.scrollX / 2 >= 0 || -352 + this.scrollX / 2 <= 240) {
                  graphics.drawImage(this.cityBg, -352 + this.scrollX / 2, this.bgBobY, 20);
               }

               if (this.scrollX / 2 >= 0 || this.scrollX / 2 <= 240) {
                  graphics.drawImage(this.cityBg, this.scrollX / 2, this.bgBobY, 20);
               }

               if (352 + this.scrollX / 2 >= 0 || 352 + this.scrollX / 2 <= 240) {
                  graphics.drawImage(this.cityBg, 352 + this.scrollX / 2, this.bgBobY, 20);
               }

               if (704 + this.scrollX / 2 >= 0 || 704 + this.scrollX / 2 <= 240) {
                  graphics.drawImage(this.cityBg, 704 + this.scrollX / 2, this.bgBobY, 20);
               }

               // The background truck flips its image with movingRight and advances 5 px each
               // paint; reaching +1020 or -1020 reverses it.
               if (360 - this.targetX + this.scrollX >= 0 || 360 - this.targetX + this.scrollX <= 240) {
                  if (this.movingRight) {
                     graphics.drawImage(this.truck, 360 - this.targetX + this.scrollX, 102 + this.bgBobY, 20);
                  } else {
                     graphics.drawImage(this.dgTruck, 360 - this.targetX + this.scrollX, 102 + this.bgBobY, 20);
                  }

                  if (this.targetX >= 1020 && this.movingRight) {
                     this.movingRight = false;
                  } else if (this.targetX <= -1020 && !this.movingRight) {
                     this.movingRight = true;
                  } else if (Math.abs(this.random.nextInt() % 10) != 10) {
                     if (this.movingRight) {
                        this.targetX += 5;
                     } else {
                        this.targetX -= 5;
                     }
                  }
               }

               if (-704 + this.scrollX >= 0 || -704 + this.scrollX <= 240) {
                  graphics.drawImage(this.factoryBg, -704 + this.scrollX, this.bgBobY, 20);
               }

               if (-352 + this.scrollX >= 0 || -352 + this.scrollX <= 240) {
                  graphics.drawImage(this.factoryBg, -352 + this.scrollX, this.bgBobY, 20);
               }

               if (this.scrollX >= 0 || this.scrollX <= 240) {
                  graphics.drawImage(this.factoryBg, this.scrollX, this.bgBobY, 20);
               }

               if (352 + this.scrollX >= 0 || 352 + this.scrollX <= 240) {
                  graphics.drawImage(this.factoryBg, 352 + this.scrollX, this.bgBobY, 20);
               }

               if (704 + this.scrollX >= 0 || 704 + this.scrollX <= 240) {
                  graphics.drawImage(this.factoryBg, 704 + this.scrollX, this.bgBobY, 20);
               }

               // Once the fired stone passes screen x 88 (world shotX >= 88 on the player's serve,
               // screen x <= 88 on the enemy's), the camera block also runs during flight, where
               // it only sets scrollingBack from towardPlayer.
               if ((this.shotX >= this.clipRight / 2 && this.playerSide || this.shotX + this.scrollX <= this.clipRight / 2 && !this.playerSide) && this.fired) {
                  this.facingLeft = true;
                  this.aimedAtCenter = true;
               }

               // Auto-pan starts only on the exact paint where frameCount hits 110 and only before
               // the serve; frameCount restarts at 0 each rally.
               if (this.frameCount == 110 && !this.fired) {
                  this.autoPan = true;
               }

               // Camera scrolling between the two sides of the field
               if ((this.direction == "right" || this.direction == "left" || this.facingLeft || this.autoPan) && (!this.fired || this.aimedAtCenter) && !this.explosionActive && this.explosionFrame == 0) {
                  // Each paint moves the camera 6 px while a pan is active. An auto-pan ends on
                  // the serving side (-200 for the enemy, 0 for the player). A LEFT look-around
                  // ends back at -200 and a RIGHT one back at 0, each clearing direction.
                  if (!this.scrollingBack) {
                     if (this.autoPan || this.direction == "right" || this.direction == "left") {
                        this.scrollX -= 6;
                     }

                     if (this.autoPan && this.scrollX <= -200 && !this.playerSide) {
                        this.autoPan = false;
                        this.scrollingBack = true;
                     }

                     if (this.direction == "left" && this.scrollX <= -200) {
                        this.scrollX = -200;
                        this.scrollingBack = true;
                        this.direction = "";
                        this.hitConfirmed = false;
                     }
                  } else if (this.scrollingBack) {
                     if (this.autoPan || this.direction == "right" || this.direction == "left") {
                        this.scrollX += 6;
                     }

                     if (this.autoPan && this.scrollX >= 0 && this.playerSide) {
                        this.autoPan = false;
                        this.scrollingBack = false;
                     }

                     if (this.direction == "right" && this.scrollX >= 0) {
                        this.scrollX = 0;
                        this.scrollingBack = false;
                        this.direction = "";
                        this.hitConfirmed = false;
                     }

                     if (this.hitConfirmed) {
                        this.scrollingBack = false;
                        this.direction = "";
                        this.hitConfirmed = false;
                     }
                  }

                  // Before the serve the camera is clamped to -200..0 and lingers at each end:
                  // about 11 paints at -200 and about 21 at 0, sharing turnCounter, before the
                  // direction flips. From 0 it needs 34 paints of 6 px to reach -200 (-204 is
                  // clamped).
                  if (!this.fired) {
                     if (this.scrollX <= -200) {
                        this.scrollX = -200;
                        if (this.turnCounter >= 10) {
                           this.scrollingBack = true;
                           this.turnCounter = 0;
                        } else {
                           ++this.turnCounter;
                        }
                     }

                     if (this.scrollX >= 0) {
                        this.scrollX = 0;
                        if (this.turnCounter >= 20) {
                           this.scrollingBack = false;
                           this.turnCounter = 0;
                        } else {
                           ++this.turnCounter;
                        }
                     }
                  }

                  // While the stone is in flight, the pan direction follows the stone: toward the
                  // player when it is coming back (towardPlayer), otherwise toward the enemy.
                  if (this.fired) {
                     if (this.towardPlayer) {
                        this.scrollingBack = true;
                     } else {
                        this.scrollingBack = false;
                     }
                  }
               }

               graphics.setClip(0, -56, 240, 320);
               // Anchor 17 is TOP | HCENTER, so the score bar is centred on x 120 at the top of
               // the screen.
               graphics.drawImage(this.scoreBar, 120, -56, 17);
               // The green serve dot marks the serving side (x 80 for the player, x 150 for the
               // enemy) and is skipped on every fifth paint, so it blinks until the serve.
               if (!this.fired) {
                  graphics.setColor(0, 255, 0);
                  if (this.playerSide && this.frameCount % 5 != 0) {
                     graphics.fillArc(80, -46, 7, 7, 360, 360);
                  } else if (!this.playerSide && this.frameCount % 5 != 0) {
                     graphics.fillArc(150, -46, 7, 7, 360, 360);
                  }
               }

               // Wins draw at x 102 and losses at x 127, with the separator image between them.
               this.drawDigits(graphics, 102, this.winCount);
               graphics.setColor(255, 255, 0);
               graphics.drawImage(this.dotImage, 117, -49, 20);
               this.drawDigits(graphics, 127, this.lossCount);
               // Truck, stone and net drawing below is clipped to the 208-pixel playfield under
               // the score strip.
               graphics.setClip(0, 0, 240, 208);
               if (this.enemyType == 2) {
                  this.limitX = 250;
               } else {
                  this.limitX = 272;
               }

               // The enemy chases only an outgoing stone over its half. scrollX cancels, so shotX
               // is compared with limitX + truckOffset. Example with limitX 272: shotX 260 and
               // offset 0 give 260 < 272, so offset -10, then -20. At -20, 260 < 252 fails, so it
               // goes back to -10, and the truck jitters around the stone.
               if (this.shotLanded && !this.towardPlayer && this.bounceCount < 3 && this.fired) {
                  if (this.shotX + this.scrollX < this.limitX + this.scrollX + this.truckOffset) {
                     this.truckOffset -= 10;
                     this.smokeActive = true;
                  } else {
                     this.truckOffset += 10;
                     this.smokeActive = true;
                  }

                  if (this.truckOffset <= -40) {
                     this.truckOffset = -40;
                  }
               } else {
                  this.smokeActive = false;
               }

               // An outgoing stone advances first and is then tested against the enemy's part. The
               // test is skipped while impact dust or an enemy hit animation plays, so one contact
               // cannot fire on consecutive paints.
               if (!this.towardPlayer && this.fired) {
                  if (!this.midHitLatched && !this.topHitLatched && !this.bottomHitLatched && this.explosionFrame == 0) {
                     this.moveShot();
                  }

                  if (this.bounceCount < 3 && this.explosionFrame == 0 && !this.truck1HitAnim && !this.enemyHitAnim && !this.enemyArmHit) {
                     if (this.enemyType == 1) {
                        // The stone's 25x20 box is the first box, so contact means a corner or
                        // centre of the enemy part's small box lies inside the stone box.
                        this.towardPlayer = hitTest(this.shotX + this.scrollX, this.shotY, 25, 20, 288 + this.scrollX + this.truckOffset, 170, 15, 11);
                     } else if (this.enemyType == 2) {
                        this.towardPlayer = hitTest(this.shotX + this.scrollX, this.shotY, 25, 20, 265 + this.scrollX + this.truckOffset, 128, 20, 15);
                     } else if (this.enemyType == 3) {
                        this.towardPlayer = hitTest(this.shotX + this.scrollX, this.shotY, 25, 20, 288 + this.scrollX + this.truckOffset, 134, 10, 13);
                     }
                  }

                  // An enemy return sends the stone back toward the player. fireRequested makes
                  // the next moveShot start a fresh arc with flightTicks 0, and flipped false
                  // keeps the stone drawn behind the net.
                  if (this.towardPlayer) {
                     this.flightTicks = 0;
                     this.fireRequested = true;
                     this.flipped = false;
                     ++this.bounceCount;
                     this.shotsFired = 0;
                     if (this.enemyType == 1) {
                        this.truck1HitAnim = true;
                     } else if (this.enemyType == 2) {
                        this.enemyArmHit = true;
                     } else if (this.enemyType == 3) {
                        this.enemyHitAnim = true;
                     }
                  }
               }

               if (this.fired) {
                  // Player movement is allowed only in flight and while shotsFired < 3. Each held
                  // paint moves 10 px; only the rightward move is capped, per machine.
                  if (this.leftHeld && this.shotsFired < 3) {
                     this.aimOffset -= 10;
                     this.dustActive = true;
                  }

                  if (this.rightHeld && this.shotsFired < 3) {
                     this.aimOffset += 10;
                     this.dustActive = true;
                     if (this.playerMachine == "up" && this.aimOffset >= 50) {
                        this.aimOffset = 50;
                     } else if (this.playerMachine == "down" && this.aimOffset >= 10) {
                        this.aimOffset = 10;
                     } else if (this.playerMachine == "mid" && this.aimOffset >= 40) {
                        this.aimOffset = 40;
                     }
                  }
               }

               if (this.towardPlayer && this.fired) {
                  if (!this.midHitLatched && !this.topHitLatched && !this.bottomHitLatched && this.explosionFrame == 0) {
                     this.moveShot();
                  }

                  if (this.shotsFired < 3 && this.explosionFrame == 0 && !this.downTurn && !this.upTurn && !this.midTurn) {
                     if (this.playerMachine == "up") {
                        this.hitConfirmed = hitTest(this.shotX + this.scrollX, this.shotY, 25, 20, 58 + this.scrollX + this.aimOffset, 134, 10, 13);
                     } else if (this.playerMachine == "down") {
                        this.hitConfirmed = hitTest(this.shotX + this.scrollX, this.shotY, 25, 20, 98 + this.scrollX + this.aimOffset, 170, 15, 11);
                     } else if (this.playerMachine == "mid") {
                        // The "mid" machine tests a 25x15 box starting 10 px lower on the stone,
                        // matching its lower contact part.
                        this.hitConfirmed = hitTest(this.shotX + this.scrollX, this.shotY + 10, 25, 15, 83 + this.scrollX + this.aimOffset, 128, 20, 15);
                     }
                  }

                  // A player return reverses the stone. missileFired makes the next moveShot start
                  // a fresh arc, bounceCount resets and shotsFired counts the return.
                  if (this.hitConfirmed) {
                     this.towardPlayer = false;
                     this.flipped = true;
                     this.shotLanded = false;
                     this.flightTicks = 0;
                     this.missileFired = true;
                     this.bounceCount = 0;
                     ++this.shotsFired;
                     if (this.playerMachine == "up") {
                        this.upTurn = true;
                     } else if (this.playerMachine == "down") {
                        this.downTurn = true;
                     } else if (this.playerMachine == "mid") {
                        this.midTurn = true;
                     }
                  }
               }

               // Three net zones sit at world x 173..191: middle y 116..120 (tested against a 5 px
               // strip at the stone's bottom), top 120..140 and bottom 140..164. Each zone is
               // checked only while the other two are clear, so one contact is handled at a time.
               if (!this.topHit && !this.bottomHit) {
                  // On the paint after contact, the latched flag is set just for this moveShot
                  // call, which restarts the arc; the else branch below clears it in the same
                  // paint. The timer then counts 10 paints before the zone can trigger again.
                  if (this.midHit && this.explosionFrame == 0 && this.nearHitTimer == 0) {
                     this.midHitLatched = true;
                     this.moveShot();
                  }

                  if (!this.midHit) {
                     this.midHit = hitTest(173 + this.scrollX, 116, 18, 4, this.shotX + this.scrollX, this.shotY + 20, 25, 5);
                  } else if (this.nearHitTimer >= 10) {
                     this.nearHitTimer = 0;
                     this.midHit = false;
                  } else {
                     ++this.nearHitTimer;
                     this.midHitLatched = false;
                  }
               }

               if (!this.midHit && !this.bottomHit) {
                  // A top or bottom contact also reverses the stone, because moveShot sees the
                  // latch with hitTimer still 0.
                  if (this.topHit && this.explosionFrame == 0 && this.hitTimer == 0) {
                     this.topHitLatched = true;
                     this.moveShot();
                  }

                  if (!this.topHit) {
                     this.topHit = hitTest(173 + this.scrollX, 120, 18, 20, this.shotX + this.scrollX, this.shotY, 25, 25);
                  } else if (this.hitTimer >= 10) {
                     this.hitTimer = 0;
                     this.topHit = false;
                  } else {
                     ++this.hitTimer;
                     this.topHitLatched = false;
                  }
               }

               if (!this.topHit && !this.midHit) {
                  if (this.bottomHit && this.explosionFrame == 0 && this.hitTimer == 0) {
                     this.bottomHitLatched = true;
                     this.moveShot();
                  }

                  if (!this.bottomHit) {
                     this.bottomHit = hitTest(173 + this.scrollX, 140, 18, 24, this.shotX + this.scrollX, this.shotY, 25, 25);
                  } else if (this.hitTimer >= 10) {
                     this.hitTimer = 0;
                     this.bottomHit = false;
                  } else {
                     ++this.hitTimer;
                     this.bottomHitLatched = false;
                  }
               }

               // The landing region spans world x 168..668; its lower edge is 120 for enemy type 2
               // and 145 otherwise.
               if (this.enemyType == 2) {
                  this.shotLanded = hitTest(168 + this.scrollX, 0, 500, 120, this.shotX + this.scrollX, this.shotY, 25, 25);
               } else {
                  this.shotLanded = hitTest(168 + this.scrollX, 0, 500, 145, this.shotX + this.scrollX, this.shotY, 25, 25);
               }

               // Each machine's body, smoke and dust frames come from its 7-step counter: body
               // image 1 on steps 0..3 and image 2 on 4..6, smoke or dust image 1 on 0..2, image 2
               // on 3..4 and none on 5..6. Dust stops when the counter wraps.
               if (this.playerMachine == "up") {
                  graphics.drawImage(this.shadow, 10 + this.scrollX + this.aimOffset, 182, 20);
                  if (this.wheelFrame2 <= 3) {
                     graphics.drawImage(this.tk2Body1, 12 + this.scrollX + this.aimOffset, 142, 20);
                  } else {
                     graphics.drawImage(this.tk2Body2, 12 + this.scrollX + this.aimOffset, 142, 20);
                  }

                  if (this.wheelFrame2 <= 2) {
                     graphics.drawImage(this.smoke1, 4 + this.scrollX + this.aimOffset, 127, 20);
                  } else if (this.wheelFrame2 <= 4) {
                     graphics.drawImage(this.smoke2, 5 + this.scrollX + this.aimOffset, 124, 20);
                  }

                  if (this.dustActive) {
                     if (this.wheelFrame2 <= 2) {
                        graphics.drawImage(this.trkDust1, -30 + this.scrollX + this.aimOffset, 152, 20);
                     } else if (this.wheelFrame2 <= 4) {
                        graphics.drawImage(this.trkDust2, -30 + this.scrollX + this.aimOffset, 152, 20);
                     }
                  }

                  if (this.wheelFrame2 >= 6) {
                     this.wheelFrame2 = 0;
                     this.dustActive = false;
                  } else {
                     ++this.wheelFrame2;
                  }

                  if (!this.upTurn) {
                     graphics.drawImage(this.tk2Nose1, 58 + this.scrollX + this.aimOffset, 134, 20);
                  } else if (this.upTurn) {
                     // A 20-paint nose swing: images 2, 3, 4, 5, 6, 6, 5, 4, 3, 2, each held two
                     // paints, after which the flag and counter reset. The enemy nose switches
                     // below follow the same pattern.
                     switch(this.noseFrame2) {
                     case 0:
                     case 1:
                     case 18:
                     case 19:
                        graphics.drawImage(this.tk2Nose2, 55 + this.scrollX + this.aimOffset, 139, 20);
                        break;
                     case 2:
                     case 3:
                     case 16:
                     case 17:
                        graphics.drawImage(this.tk2Nose3, 59 + this.scrollX + this.aimOffset, 122, 20);
                        break;
                     case 4:
                     case 5:
                     case 14:
                     case 15:
                        graphics.drawImage(this.tk2Nose4, 60 + this.scrollX + this.aimOffset, 123, 20);
                        break;
                     case 6:
                     case 7:
                     case 12:
                     case 13:
                        graphics.drawImage(this.tk2Nose5, 60 + this.scrollX + this.aimOffset, 146, 20);
                        break;
                     case 8:
                     case 9:
                     case 10:
                     case 11:
                        graphics.drawImage(this.tk2Nose6, 59 + this.scrollX + this.aimOffset, 145, 20);
                     }

                     ++this.noseFrame2;
                     if (this.noseFrame2 >= 20) {
                        this.upTurn = false;
                        this.noseFrame2 = 0;
                     }
                  }
               } else if (this.playerMachine == "down") {
                  graphics.drawImage(this.shadow, 10 + this.scrollX + this.aimOffset, 177, 20);
                  if (this.wheelFrame1 <= 3) {
                     graphics.drawImage(this.dgTruck1Body1, 12 + this.scrollX + this.aimOffset, 140, 20);
                  } else {
                     graphics.drawImage(this.dgTruck1Body2, 12 + this.scrollX + this.aimOffset, 140, 20);
                  }

                  if (this.dustActive) {
                     if (this.wheelFrame1 <= 2) {
                        graphics.drawImage(this.trkDust1, -30 + this.scrollX + this.aimOffset, 152, 20);
                     } else if (this.wheelFrame1 <= 4) {
                        graphics.drawImage(this.trkDust2, -30 + this.scrollX + this.aimOffset, 152, 20);
                     }
                  }

                  if (this.wheelFrame1 >= 6) {
                     this.wheelFrame1 = 0;
                     this.dustActive = false;
                  } else {
                     ++this.wheelFrame1;
                  }

                  // The tyre image alternates on even counter steps only while dust is active, so
                  // the wheels appear to turn just while the machine moves.
                  if (this.dustActive && this.wheelFrame1 % 2 == 0) {
                     graphics.drawImage(this.dgTruck1Tyre2, 20 + this.scrollX + this.aimOffset, 159, 20);
                  } else {
                     graphics.drawImage(this.dgTruck1Tyre1, 20 + this.scrollX + this.aimOffset, 159, 20);
                  }

                  if (!this.downTurn) {
                     graphics.drawImage(this.dgTruck1Nose1, 79 + this.scrollX + this.aimOffset, 155, 20);
                  } else if (this.downTurn) {
                     switch(this.noseFrame1) {
                     case 0:
                     case 1:
                     case 18:
                     case 19:
                        graphics.drawImage(this.dgTruck1Nose2, 78 + this.scrollX + this.aimOffset, 156, 20);
                        break;
                     case 2:
                     case 3:
                     case 16:
                     case 17:
                        graphics.drawImage(this.dgTruck1Nose3, 81 + this.scrollX + this.aimOffset, 157, 20);
                        break;
                     case 4:
                     case 5:
                     case 14:
                     case 15:
                        graphics.drawImage(this.dgTruck1Nose4, 81 + this.scrollX + this.aimOffset, 149, 20);
                        break;
                     case 6:
                     case 7:
                     case 12:
                     case 13:
                        graphics.drawImage(this.dgTruck1Nose5, 82 + this.scrollX + this.aimOffset, 132, 20);
                        break;
                     case 8:
                     case 9:
                     case 10:
                     case 11:
                        graphics.drawImage(this.dgTruck1Nose6, 81 + this.scrollX + this.aimOffset, 131, 20);
                     }

                     ++this.noseFrame1;
                     if (this.noseFrame1 >= 20) {
                        this.downTurn = false;
                        this.noseFrame1 = 0;
                     }
                  }
               } else if (this.playerMachine == "mid") {
                  graphics.drawImage(this.shadow, 23 + this.scrollX + this.aimOffset, 178, 20);
                  // The "mid" body rises 2 px on steps 4..6 and smokeOffsetX drops from 2 to 0 to
                  // match, keeping the smoke and back parts aligned with the body.
                  if (this.smokeFrame <= 3) {
                     graphics.drawImage(this.dgTrk, 34 + this.scrollX + this.aimOffset, 117, 20);
                     this.smokeOffsetX = 2;
                  } else {
                     graphics.drawImage(this.dgTrk, 34 + this.scrollX + this.aimOffset, 115, 20);
                     this.smokeOffsetX = 0;
                  }

                  if (!this.dustActive) {
                     graphics.drawImage(this.truckTyre1, 40 + this.scrollX + this.aimOffset, 153, 20);
                  } else if (this.smokeFrame % 2 == 0) {
                     graphics.drawImage(this.truckTyre1, 40 + this.scrollX + this.aimOffset, 153, 20);
                  } else {
                     graphics.drawImage(this.truckTyre2, 41 + this.scrollX + this.aimOffset, 154, 20);
                  }

                  if (this.dustActive) {
                     if (this.smokeFrame <= 2) {
                        graphics.drawImage(this.dgTrkDust1, 118 + this.scrollX + this.aimOffset, 143, 20);
                     } else if (this.smokeFrame <= 4) {
                        graphics.drawImage(this.dgTrkDust2, 118 + this.scrollX + this.aimOffset, 143, 20);
                     }
                  }

                  if (this.smokeFrame <= 2) {
                     graphics.drawImage(this.smoke1, 53 + this.scrollX + this.aimOffset + this.smokeOffsetX, 97, 20);
                  } else if (this.smokeFrame <= 4) {
                     graphics.drawImage(this.smoke2, 52 + this.scrollX + this.aimOffset + this.smokeOffsetX, 94, 20);
                  }

                  if (this.smokeFrame >= 6) {
                     this.smokeFrame = 0;
                     this.dustActive = false;
                  } else {
                     ++this.smokeFrame;
                  }
               }

               // The enemy is drawn after the player; for enemy type 2 its smokeOffsetX overrides
               // the value set above for the later back-part draws.
               this.drawEnemyTruck(graphics);
               // Ground contact clamps the stone to y 175 and starts the impact once; later paints
               // see explosionFrame > 0 and skip this.
               if (this.shotY >= 175 && this.explosionFrame == 0) {
                  this.shotY = 175;
                  if (!this.explosionActive) {
                     this.explosionActive = true;
                  }
               }

               // Impact timeline: frames 0..9 draw dust images 1, 2 and 3 (three, three and four
               // frames) while the screen shakes. Frames 10..19 wait without dust, and on reaching
               // 20 nextRound runs, so a rally ends 20 paints after touchdown.
               if (this.explosionActive) {
                  switch(this.explosionFrame) {
                  case 0:
                  case 1:
                  case 2:
                     graphics.drawImage(this.dust1, this.shotX + this.scrollX - 20, this.shotY + 9, 20);
                     break;
                  case 3:
                  case 4:
                  case 5:
                     graphics.drawImage(this.dust2, this.shotX + this.scrollX - 20, this.shotY + 9, 20);
                     break;
                  case 6:
                  case 7:
                  case 8:
                  case 9:
                     graphics.drawImage(this.dust3, this.shotX + this.scrollX - 20, this.shotY + 9, 20);
                  }

                  ++this.explosionFrame;
                  if (this.explosionFrame >= 10) {
                     this.explosionActive = false;
                  }
               } else if (this.explosionFrame >= 10) {
                  ++this.explosionFrame;
                  if (this.explosionFrame >= 20) {
                     this.nextRound();
                  }
               }

               // While not flipped, the stone is drawn before the net and the back parts, so it
               // passes behind them. While flipped, a grounded stone goes behind the net and an
               // airborne one in front of it.
               if (!this.flipped) {
                  this.drawRotatingStone(graphics);
                  if (this.enemyType == 2) {
                     if (!this.enemyArmHit) {
                        graphics.drawImage(this.trkBak1, 240 + this.scrollX + this.truckOffset + this.smokeOffsetX, 105, 20);
                     } else if (this.enemyArmHit) {
                        switch(this.armFrame) {
                        case 0:
                        case 1:
                        case 6:
                        case 7:
                           graphics.drawImage(this.trkBak2, 240 + this.scrollX + this.truckOffset + this.smokeOffsetX, 104, 20);
                           break;
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                           graphics.drawImage(this.trkBak3, 241 + this.scrollX + this.truckOffset + this.smokeOffsetX, 104, 20);
                        }
                     }

                     // armFrame and exhaustFrame advance on every paint, and the arm or exhaust
                     // flag is cleared each time the counter wraps from 7 to 0.
                     ++this.armFrame;
                     if (this.armFrame >= 8) {
                        this.armFrame = 0;
                        this.enemyArmHit = false;
                     }
                  }

                  if (this.playerMachine == "mid") {
                     if (!this.midTurn) {
                        graphics.drawImage(this.dgTrkBak1, 60 + this.scrollX + this.aimOffset + this.smokeOffsetX, 105, 20);
                     } else if (this.midTurn) {
                        switch(this.exhaustFrame) {
                        case 0:
                        case 1:
                        case 6:
                        case 7:
                           graphics.drawImage(this.dgTrkBak2, 60 + this.scrollX + this.aimOffset + this.smokeOffsetX, 104, 20);
                           break;
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                           graphics.drawImage(this.dgTrkBak3, 61 + this.scrollX + this.aimOffset + this.smokeOffsetX, 104, 20);
                        }
                     }

                     ++this.exhaustFrame;
                     if (this.exhaustFrame >= 8) {
                        this.exhaustFrame = 0;
                        this.midTurn = false;
                     }
                  }

                  if (165 + this.scrollX >= 0 || 165 + this.scrollX <= 176) {
                     graphics.drawImage(this.net, 165 + this.scrollX, 104 + this.bgBobY, 20);
                  }
               } else if (this.flipped) {
                  if (this.shotY >= 175) {
                     this.drawRotatingStone(graphics);
                  }

                  if (165 + this.scrollX >= 0 || 165 + this.scrollX <= 176) {
                     graphics.drawImage(this.net, 165 + this.scrollX, 104 + this.bgBobY, 20);
                  }

                  if (this.shotY < 175) {
                     this.drawRotatingStone(graphics);
                  }

                  if (this.enemyType == 2) {
                     if (!this.enemyArmHit) {
                        graphics.drawImage(this.trkBak1, 240 + this.scrollX + this.truckOffset + this.smokeOffsetX, 105, 20);
                     } else if (this.enemyArmHit) {
                        switch(this.armFrame) {
                        case 0:
                        case 1:
                        case 6:
                        case 7:
                           graphics.drawImage(this.trkBak2, 240 + this.scrollX + this.truckOffset + this.smokeOffsetX, 104, 20);
                           break;
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                           graphics.drawImage(this.trkBak3, 241 + this.scrollX + this.truckOffset + this.smokeOffsetX, 104, 20);
                        }
                     }

                     ++this.armFrame;
                     if (this.armFrame >= 8) {
                        this.armFrame = 0;
                        this.enemyArmHit = false;
                     }
                  }

                  if (this.playerMachine == "mid") {
                     if (!this.midTurn) {
                        graphics.drawImage(this.dgTrkBak1, 60 + this.scrollX + this.aimOffset + this.smokeOffsetX, 105, 20);
                     } else if (this.midTurn) {
                        switch(this.exhaustFrame) {
                        case 0:
                        case 1:
                        case 6:
                        case 7:
                           graphics.drawImage(this.dgTrkBak2, 60 + this.scrollX + this.aimOffset + this.smokeOffsetX, 104, 20);
                           break;
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                           graphics.drawImage(this.dgTrkBak3, 61 + this.scrollX + this.aimOffset + this.smokeOffsetX, 104, 20);
                        }
                     }

                     ++this.exhaustFrame;
                     if (this.exhaustFrame >= 8) {
                        this.exhaustFrame = 0;
                        this.midTurn = false;
                     }
                  }
               }

               // The thud image shows over the stone during impact frames 1..10.
               if (this.explosionFrame > 0 && this.explosionFrame <= 10) {
                  graphics.drawImage(this.thud, this.shotX + this.scrollX + 5, this.shotY - 35, 20);
               }

               // Before the serve, the score badge is drawn. Once menuCanvas.animStep reaches 18
               // it is held there and the Serve prompt shows.
               if (!this.fired) {
                  graphics.setClip(0, -56, 240, 320);
                  this.midlet.menuCanvas.drawScoreBadge(graphics);
                  if (this.midlet.menuCanvas.animStep >= 18) {
                     this.midlet.menuCanvas.animStep = 18;
                     MenuFont.drawText(graphics, "Serve", 120, 38 + this.midlet.menuCanvas.headerOffsetY - 56, 20);
                     graphics.setClip(0, 0, 240, 400);
                     graphics.drawImage(this.midlet.menuCanvas.popup1c, 120, 100, 17);
                     OrangeFont.drawText(graphics, "TAP TO CONTINUE", 120, 140, 20, 0, OrangeFont.fontImage);
                  }

                  graphics.setClip(0, 0, 240, 400);
               }
            }

            graphics.setClip(0, -100, 240, 500);
            // The arrows sit at translated y 232 (screen y 288), with the selected overlay drawn
            // on top while touched; the pause button sits at x 205 near the top edge.
            graphics.drawImage(this.arrowLeft, 10, this.viewHeight - 108 + 20, 20);
            if (this.leftTouch) {
               graphics.drawImage(this.arrowLeftSel, 10, this.viewHeight - 108 + 20, 20);
            }

            graphics.drawImage(this.arrowRight, 140, this.viewHeight - 108 + 20, 20);
            if (this.rightTouch) {
               graphics.drawImage(this.arrowRightSel, 140, this.viewHeight - 108 + 20, 20);
            }

            graphics.drawImage(this.pauseButton, this.viewWidth - 35, -50, 20);
            if (this.fired) {
               System.out.println("cntval: 0");
               graphics.setClip(0, -56, 240, 320);
               // During a throw, after 100 frames an image from the menu canvas is drawn scaled
               // into at most 240x40 in the top strip until frame 200, then the timer restarts.
               // adShown lets a tap on that strip react.
               ++this.adTimer;
               if (this.adTimer >= 100) {
                  try {
                     // Each dimension is clamped separately to 240x40, so a 300x60 image is scaled
                     // to 240x40 and can change its proportions.
                     if (this.midlet.menuCanvas.adItem.getImage().getHeight() > 40) {
                        this.midlet.menuCanvas.adHeight = 40;
                     } else {
                        this.midlet.menuCanvas.adHeight = this.midlet.menuCanvas.adItem.getImage().getHeight();
                     }

                     if (this.midlet.menuCanvas.adItem.getImage().getWidth() > 240) {
                        this.midlet.menuCanvas.adWidth = 240;
                     } else {
                        this.midlet.menuCanvas.adWidth = this.midlet.menuCanvas.adItem.getImage().getWidth();
                     }

                     graphics.drawImage(GameCanvas.scaleImage(this.midlet.menuCanvas.adItem.getImage(), this.midlet.menuCanvas.adWidth, this.midlet.menuCanvas.adHeight), 120, -56, 17);
                  } catch (Exception e) {
                     System.out.println("eeeeeeeeeee " + e);
                  }

                  // adShown is true from count 100 to 199. At 200 it clears and the count
                  // restarts, so the image disappears for the next 100 paints.
                  if (this.adTimer == 200) {
                     this.adTimer = 0;
                     this.adShown = false;
                  } else {
                     this.adShown = true;
                  }
               }
            }
         }
      } else {
         // Landscape shows only this message, and no game state advances.
         graphics.setColor(0, 0, 0);
         graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
         graphics.setColor(255, 255, 255);
         graphics.drawString("Landscape view is not supported.", this.screenWidth / 2, this.screenHeight / 2 - 40, 17);
         graphics.drawString("Please switch back to ", this.screenWidth / 2, this.screenHeight / 2, 17);
         graphics.drawString(" Portrait view ", this.screenWidth / 2, this.screenHeight / 2 + 35, 17);
      }

   }

   /**
    * Draws a count from 0 to 11 at translated y -48. 10 and 11 are drawn as two digits at x-7 and
    * x+3; any other value draws nothing. Match scores stop at 11, so they stay in range.
    */
   public final void drawDigits(Graphics graphics, int x, int value) {
      switch(value) {
      case 0:
         graphics.drawImage(this.digit0, x, -48, 20);
         return;
      case 1:
         graphics.drawImage(this.digit1, x, -48, 20);
         return;
      case 2:
         graphics.drawImage(this.digit2, x, -48, 20);
         return;
      case 3:
         graphics.drawImage(this.digit3, x, -48, 20);
         return;
      case 4:
         graphics.drawImage(this.digit4, x, -48, 20);
         return;
      case 5:
         graphics.drawImage(this.digit5, x, -48, 20);
         return;
      case 6:
         graphics.drawImage(this.digit6, x, -48, 20);
         return;
      case 7:
         graphics.drawImage(this.digit7, x, -48, 20);
         return;
      case 8:
         graphics.drawImage(this.digit8, x, -48, 20);
         return;
      case 9:
         graphics.drawImage(this.digit9, x, -48, 20);
         return;
      case 10:
         graphics.drawImage(this.digit1, x - 7, -48, 20);
         graphics.drawImage(this.digit0, x + 3, -48, 20);
         return;
      case 11:
         graphics.drawImage(this.digit1, x - 7, -48, 20);
         graphics.drawImage(this.digit1, x + 3, -48, 20);
      default:
      }
   }

   /**
    * Draws the enemy-side truck chosen by enemyType, positioned from x
    * around 240..390 plus scrollX and truckOffset. truckOffset is the enemy's chase movement
    * toward the stone.
    */
   private void drawEnemyTruck(Graphics graphics) {
      // Type 1 shares wheelFrame1 with the player's "down" machine; its tyre turns only while the
      // chase dust is active.
      if (this.enemyType == 1) {
         graphics.drawImage(this.shadow, 288 + this.scrollX + this.truckOffset, 177, 20);
         if (this.wheelFrame1 <= 3) {
            graphics.drawImage(this.truck1Body1, 310 + this.scrollX + this.truckOffset, 140, 20);
         } else {
            graphics.drawImage(this.truck1Body2, 310 + this.scrollX + this.truckOffset, 140, 20);
         }

         if (this.smokeActive) {
            if (this.wheelFrame1 <= 2) {
               graphics.drawImage(this.dgTrkDust1, 386 + this.scrollX + this.truckOffset, 152, 20);
            } else if (this.wheelFrame1 <= 4) {
               graphics.drawImage(this.dgTrkDust2, 386 + this.scrollX + this.truckOffset, 152, 20);
            }
         }

         if (this.wheelFrame1 >= 6) {
            this.wheelFrame1 = 0;
         } else {
            ++this.wheelFrame1;
         }

         if (this.smokeActive && this.wheelFrame1 % 2 == 0) {
            graphics.drawImage(this.truck1Tyre2, 313 + this.scrollX + this.truckOffset, 159, 20);
         } else {
            graphics.drawImage(this.truck1Tyre1, 313 + this.scrollX + this.truckOffset, 159, 20);
         }

         if (!this.truck1HitAnim) {
            graphics.drawImage(this.truck1Nose1, 282 + this.scrollX + this.truckOffset, 155, 20);
         } else if (this.truck1HitAnim) {
            switch(this.noseFrame1) {
            case 0:
            case 1:
            case 18:
            case 19:
               graphics.drawImage(this.truck1Nose2, 290 + this.scrollX + this.truckOffset, 156, 20);
               break;
            case 2:
            case 3:
            case 16:
            case 17:
               graphics.drawImage(this.truck1Nose3, 274 + this.scrollX + this.truckOffset, 157, 20);
               break;
            case 4:
            case 5:
            case 14:
            case 15:
               graphics.drawImage(this.truck1Nose4, 277 + this.scrollX + this.truckOffset, 149, 20);
               break;
            case 6:
            case 7:
            case 12:
            case 13:
               graphics.drawImage(this.truck1Nose5, 285 + this.scrollX + this.truckOffset, 132, 20);
               break;
            case 8:
            case 9:
            case 10:
            case 11:
               graphics.drawImage(this.truck1Nose6, 290 + this.scrollX + this.truckOffset, 131, 20);
            }

            ++this.noseFrame1;
            if (this.noseFrame1 >= 20) {
               this.truck1HitAnim = false;
               this.noseFrame1 = 0;
            }
         }
      } else {
         if (this.enemyType == 2) {
            graphics.drawImage(this.shadow, 241 + this.scrollX + this.truckOffset, 178, 20);
            // Type 2 moves the body up 2 px on steps 4..6 and sets smokeOffsetX, which the
            // back-part draws in paint use because they run after this method.
            if (this.smokeFrame <= 3) {
               graphics.drawImage(this.trk, 250 + this.scrollX + this.truckOffset, 117, 20);
               this.smokeOffsetX = 2;
            } else {
               graphics.drawImage(this.trk, 250 + this.scrollX + this.truckOffset, 115, 20);
               this.smokeOffsetX = 0;
            }

            if (!this.smokeActive) {
               graphics.drawImage(this.truckTyre1, 252 + this.scrollX + this.truckOffset, 153, 20);
            } else if (this.smokeFrame % 2 == 0) {
               graphics.drawImage(this.truckTyre1, 252 + this.scrollX + this.truckOffset, 153, 20);
            } else {
               graphics.drawImage(this.truckTyre2, 253 + this.scrollX + this.truckOffset, 154, 20);
            }

            if (this.smokeActive) {
               if (this.smokeFrame <= 2) {
                  graphics.drawImage(this.trkDust1, 212 + this.scrollX + this.truckOffset, 143, 20);
               } else if (this.smokeFrame <= 4) {
                  graphics.drawImage(this.trkDust2, 212 + this.scrollX + this.truckOffset, 143, 20);
               }
            }

            if (this.smokeFrame <= 2) {
               graphics.drawImage(this.dgSmoke1, 285 + this.scrollX + this.truckOffset + this.smokeOffsetX, 97, 20);
            } else if (this.smokeFrame <= 4) {
               graphics.drawImage(this.dgSmoke2, 286 + this.scrollX + this.truckOffset + this.smokeOffsetX, 94, 20);
            }

            if (this.smokeFrame >= 6) {
               this.smokeFrame = 0;
            } else {
               ++this.smokeFrame;
            }
         } else if (this.enemyType == 3) {
            graphics.drawImage(this.shadow, 240 + this.scrollX + this.truckOffset, 182, 20);
            if (this.wheelFrame2 <= 3) {
               graphics.drawImage(this.dgTk2Body1, 288 + this.scrollX + this.truckOffset, 142, 20);
            } else {
               graphics.drawImage(this.dgTk2Body2, 288 + this.scrollX + this.truckOffset, 142, 20);
            }

            if (this.wheelFrame2 <= 2) {
               graphics.drawImage(this.dgSmoke1, 324 + this.scrollX + this.truckOffset, 127, 20);
            } else if (this.wheelFrame2 <= 4) {
               graphics.drawImage(this.dgSmoke2, 325 + this.scrollX + this.truckOffset, 124, 20);
            }

            if (this.smokeActive) {
               if (this.wheelFrame2 <= 2) {
                  graphics.drawImage(this.dgTrkDust1, 344 + this.scrollX + this.truckOffset, 152, 20);
               } else if (this.wheelFrame2 <= 4) {
                  graphics.drawImage(this.dgTrkDust2, 344 + this.scrollX + this.truckOffset, 152, 20);
               }
            }

            // Type 3 clears smokeActive whenever wheelFrame2 wraps; paint sets it again on the
            // next chasing paint.
            if (this.wheelFrame2 >= 6) {
               this.wheelFrame2 = 0;
               this.smokeActive = false;
            } else {
               ++this.wheelFrame2;
            }

            if (!this.enemyHitAnim) {
               graphics.drawImage(this.dgTk2Nose1, 258 + this.scrollX + this.truckOffset, 134, 20);
            } else if (this.enemyHitAnim) {
               switch(this.noseFrame2) {
               case 0:
               case 1:
               case 18:
               case 19:
                  graphics.drawImage(this.dgTk2Nose2, 258 + this.scrollX + this.truckOffset, 139, 20);
                  break;
               case 2:
               case 3:
               case 16:
               case 17:
                  graphics.drawImage(this.dgTk2Nose3, 259 + this.scrollX + this.truckOffset, 122, 20);
                  break;
               case 4:
               case 5:
               case 14:
               case 15:
                  graphics.drawImage(this.dgTk2Nose4, 248 + this.scrollX + this.truckOffset, 123, 20);
                  break;
               case 6:
               case 7:
               case 12:
               case 13:
                  graphics.drawImage(this.dgTk2Nose5, 242 + this.scrollX + this.truckOffset, 146, 20);
                  break;
               case 8:
               case 9:
               case 10:
               case 11:
                  graphics.drawImage(this.dgTk2Nose6, 262 + this.scrollX + this.truckOffset, 145, 20);
               }

               ++this.noseFrame2;
               if (this.noseFrame2 >= 20) {
                  this.enemyHitAnim = false;
                  this.noseFrame2 = 0;
               }
            }
         }

      }
   }

   /**
    * Spins the stone through four images, advancing on every second paint only while fired and
    * before impact, so a full turn takes 8 paints; otherwise it holds its current image.
    */
   private void drawRotatingStone(Graphics graphics) {
      if (this.frameCount % 2 == 0 && this.fired && this.explosionFrame == 0) {
         ++this.stoneFrame;
      }

      if (this.stoneFrame >= 4) {
         this.stoneFrame = 0;
      }

      switch(this.stoneFrame) {
      case 0:
         graphics.drawImage(this.stone, this.shotX + this.scrollX, this.shotY, 20);
         return;
      case 1:
         graphics.drawImage(this.stone90, this.shotX + this.scrollX, this.shotY, 20);
         return;
      case 2:
         graphics.drawImage(this.stone180, this.shotX + this.scrollX, this.shotY, 20);
         return;
      case 3:
         graphics.drawImage(this.stone270, this.shotX + this.scrollX, this.shotY, 20);
      default:
      }
   }

   // True when a corner or the center of the second box lies strictly inside the first box
   private static boolean hitTest(int boxX, int boxY, int boxWidth, int boxHeight, int otherX, int otherY, int otherWidth, int otherHeight) {
      // Edges don't count: hitTest(0,0,10,10, 10,0,5,5) is false because x 10 is not < 10 and the
      // centre (12,2) is outside. Overlap alone is not enough: hitTest(0,0,10,10, -20,-20,40,60)
      // is false because no corner and not the centre (0,10) lies strictly inside.
      boolean hit;
      if (otherX > boxX && otherX < boxX + boxWidth && otherY > boxY && otherY < boxY + boxHeight) {
         hit = true;
      } else if (otherX + otherWidth > boxX && otherX + otherWidth < boxX + boxWidth && otherY > boxY && otherY < boxY + boxHeight) {
         hit = true;
      } else if (otherX + otherWidth > boxX && otherX + otherWidth < boxX + boxWidth && otherY + otherHeight > boxY && otherY + otherHeight < boxY + boxHeight) {
         hit = true;
      } else if (otherX > boxX && otherX < boxX + boxWidth && otherY + otherHeight > boxY && otherY + otherHeight < boxY + boxHeight) {
         hit = true;
      } else if (otherX + otherWidth / 2 > boxX && otherX + otherWidth / 2 < boxX + boxWidth && otherY + otherHeight / 2 > boxY && otherY + otherHeight / 2 < boxY + boxHeight) {
         hit = true;
      } else {
         hit = false;
      }

      return hit;
   }

   // Starts a new throw when requested, then advances the stone along its arc
   private void moveShot() {
      // A new arc starts on a serve ("fire"), a player or enemy return, or a net latch. The angle
      // is random 0..7, and direction is cleared so the serve restarts the arc only once.
      if (this.direction == "fire" || this.missileFired || this.midHitLatched || this.topHitLatched || this.bottomHitLatched || this.fireRequested) {
         this.angleIndex = Math.abs(this.random.nextInt() % 8);
         this.direction = "";
         // Power is 15 for a return by the "down" machine or by enemy type 1, otherwise 13.
         if (this.missileFired && this.playerMachine == "down" || this.fireRequested && this.enemyType == 1) {
            this.shotPower = 15;
         } else {
            this.shotPower = 13;
         }

         // Middle-net restarts begin at tick 3 and bottom-net ones at tick 5, skipping part of the
         // climb. For the middle zone, power becomes 15 when the player's machine is "up" or enemy
         // type 3 is serving. It becomes 13 for "down" or a player serve against type 1, and
         // otherwise keeps the value chosen above.
         if (this.midHitLatched) {
            this.flightTicks = 3;
            if (this.playerMachine != "up" && (this.playerSide || this.enemyType != 3)) {
               if (this.playerMachine == "down" || this.playerSide && this.enemyType == 1) {
                  this.shotPower = 13;
               }
            } else {
               this.shotPower = 15;
            }
         } else if (this.bottomHitLatched) {
            this.flightTicks = 5;
         } else {
            this.flightTicks = 0;
         }

         this.gravity = 110;
         this.missileFired = false;
         this.fireRequested = false;
      }

      // flightTicks advances only on even frames, so the curve bends at half the paint rate.
      if (this.frameCount % 2 == 0) {
         ++this.flightTicks;
      }

      // A top or bottom net contact flips the travel direction and the draw order, bouncing the
      // stone back off the net.
      if ((this.topHitLatched || this.bottomHitLatched) && this.hitTimer == 0) {
         if (this.towardPlayer) {
            this.towardPlayer = false;
            this.flipped = false;
         } else {
            this.towardPlayer = true;
            this.flipped = true;
         }
      }

      // dx = power * cos / 100 and dy = (-power * height + gravity * ticks) / 100, with integer
      // division truncating toward zero. Index 0 at power 13 gives dx 11; dy is -540/100 = -5 at
      // tick 1, 0 at tick 6 and 450/100 = 4 at tick 10. scrollX moves opposite to dx, and both
      // playerSide branches use the same arithmetic, with only towardPlayer choosing the sign.
      if (!this.explosionActive) {
         if (this.playerSide) {
            if (!this.towardPlayer) {
               this.shotX += this.shotPower * this.angleCosTable[this.angleIndex] / 100;
               this.scrollX -= this.shotPower * this.angleCosTable[this.angleIndex] / 100;
               this.shotY += (-1 * this.shotPower * this.heightTable[this.angleIndex] + this.gravity * this.flightTicks) / 100;
            } else if (this.towardPlayer) {
               this.shotX -= this.shotPower * this.angleCosTable[this.angleIndex] / 100;
               this.scrollX += this.shotPower * this.angleCosTable[this.angleIndex] / 100;
               this.shotY += (-1 * this.shotPower * this.heightTable[this.angleIndex] + this.gravity * this.flightTicks) / 100;
            }
         } else if (!this.playerSide) {
            if (this.towardPlayer) {
               this.shotX -= this.shotPower * this.angleCosTable[this.angleIndex] / 100;
               this.scrollX += this.shotPower * this.angleCosTable[this.angleIndex] / 100;
               this.shotY += (-1 * this.shotPower * this.heightTable[this.angleIndex] + this.gravity * this.flightTicks) / 100;
            } else if (!this.towardPlayer) {
               this.shotX += this.shotPower * this.angleCosTable[this.angleIndex] / 100;
               this.scrollX -= this.shotPower * this.angleCosTable[this.angleIndex] / 100;
               this.shotY += (-1 * this.shotPower * this.heightTable[this.angleIndex] + this.gravity * this.flightTicks) / 100;
            }
         }

      }
   }

   /**
    * Match-level reset that also zeroes both counts and frameCount. frameCount matters because
    * the auto-pan is triggered by frameCount reaching exactly 110.
    */
   public final void resetRound() {
      this.frameCount = 0;
      // gameRunning is cleared unless keepRunning is set. shotX, shotY, scrollX, scrollingBack and
      // the stored scores are left as they are.
      if (!this.keepRunning) {
         this.gameRunning = false;
      }

      this.winCount = 0;
      this.lossCount = 0;
      this.playerSide = true;
      this.gravity = 110;
      this.flightTicks = 0;
      this.facingLeft = false;
      this.hitConfirmed = false;
      this.missileFired = false;
      this.angleIndex = 0;
      this.towardPlayer = false;
      this.fireRequested = false;
      this.fired = false;
      this.aimedAtCenter = false;
      this.unusedFlag = false;
      this.aimOffset = 0;
      this.shotLanded = false;
      this.truckOffset = 0;
      this.autoPan = false;
      this.direction = "";
      this.topHit = false;
      this.midHit = false;
      this.midHitLatched = false;
      this.topHitLatched = false;
      this.bottomHit = false;
      this.bottomHitLatched = false;
      this.hitTimer = 0;
      this.nearHitTimer = 0;
      this.explosionActive = false;
      this.explosionFrame = 0;
      this.bounceCount = 0;
      this.shotsFired = 0;
      // paint shows the Serve prompt only once animStep reaches 18, so setting 10 delays it.
      this.midlet.menuCanvas.animStep = 10;
      this.downTurn = false;
      this.upTurn = false;
      this.truck1HitAnim = false;
      this.enemyHitAnim = false;
      this.midTurn = false;
      this.enemyArmHit = false;
   }

   // Scores the finished rally, places the stone for the next serve and ends the match at 11
   private void nextRound() {
      // scrollX cancels, so this compares world shotX with 168. Example: the player serves and the
      // stone lands at 300, so winCount rises and the player serves again. Landing at 120 instead
      // passes the serve to the enemy with no count change.
      if (this.shotX + this.scrollX > 168 + this.scrollX) {
         if (this.playerSide) {
            ++this.winCount;
         }

         // Places the stone at the player machine's serve point with that machine's launch power
         // and frames the player's side.
         if (this.playerMachine == "up") {
            this.shotX = 58;
            this.shotY = 109;
            this.shotPower = 13;
         } else if (this.playerMachine == "down") {
            this.shotX = 98;
            this.shotY = 150;
            this.shotPower = 15;
         } else if (this.playerMachine == "mid") {
            this.shotX = 80;
            this.shotY = 97;
            this.shotPower = 13;
         }

         this.scrollX = 0;
         this.playerSide = true;
         this.scrollingBack = false;
         this.flipped = true;
      } else {
         if (!this.playerSide) {
            ++this.lossCount;
         }

         // Places the stone at the enemy's serve point and frames the enemy side; scrollingBack
         // true makes an auto-pan look toward the player first.
         if (this.enemyType == 1) {
            this.shotX = 271;
            this.shotY = 150;
            this.shotPower = 15;
         } else if (this.enemyType == 2) {
            this.shotX = 265;
            this.shotY = 97;
            this.shotPower = 13;
         } else if (this.enemyType == 3) {
            this.shotX = 271;
            this.shotY = 109;
            this.shotPower = 13;
         }

         this.scrollX = -200;
         this.playerSide = false;
         this.scrollingBack = true;
         this.flipped = false;
      }

      // Clears the same per-rally state as resetRound but keeps winCount and lossCount.
      this.frameCount = 0;
      this.gravity = 110;
      this.flightTicks = 0;
      this.facingLeft = false;
      this.hitConfirmed = false;
      this.missileFired = false;
      this.angleIndex = 0;
      this.towardPlayer = false;
      this.fireRequested = false;
      this.fired = false;
      this.aimedAtCenter = false;
      this.unusedFlag = false;
      this.aimOffset = 0;
      this.shotLanded = false;
      this.truckOffset = 0;
      this.autoPan = false;
      this.direction = "";
      this.topHit = false;
      this.midHit = false;
      this.midHitLatched = false;
      this.topHitLatched = false;
      this.bottomHit = false;
      this.bottomHitLatched = false;
      this.hitTimer = 0;
      this.nearHitTimer = 0;
      this.explosionActive = false;
      this.explosionFrame = 0;
      this.bounceCount = 0;
      this.shotsFired = 0;
      this.midlet.menuCanvas.animStep = 10;
      this.downTurn = false;
      this.upTurn = false;
      this.truck1HitAnim = false;
      this.enemyHitAnim = false;
      this.midTurn = false;
      this.enemyArmHit = false;
      // On a win the margin is scaled by enemy stage and added to the previous stage. Type 1 at
      // 11-4 gives 700; type 2 at 11-6 gives 1000 + 700 = 1700; type 3 at 11-9 gives 600 + 1700 =
      // 2300. A loss at 11 leaves totalScore unchanged before the game-over screen.
      if (this.winCount == 11 || this.lossCount == 11) {
         if (this.winCount == 11) {
            if (this.enemyType == 1) {
               this.scoreOne = this.winCount - this.lossCount;
               this.scoreOne *= 100;
               this.totalScore = this.scoreOne;
            } else if (this.enemyType == 2) {
               this.scoreTwo = this.winCount - this.lossCount;
               this.scoreTwo *= 200;
               this.scoreTwo += this.scoreOne;
               this.totalScore = this.scoreTwo;
            } else if (this.enemyType == 3) {
               this.totalScore = this.winCount - this.lossCount;
               this.totalScore *= 300;
               this.totalScore += this.scoreTwo;
            }
         }

         this.midlet.menuCanvas.soundThread.postValue(1);
         this.midlet.menuCanvas.screenState = "gameover";
         this.midlet.display.setCurrent(this.midlet.menuCanvas);
      }

   }

   /**
    * Ends the game: the round is reset with the game left not running, and the final score goes to
    * the high-score check.
    */
   public final void resetGame() {
      this.keepRunning = false;
      this.resetRound();
      this.checkHighScore();
   }

   public final void checkHighScore() {
      this.gameState = 1;
      this.lastScore = this.totalScore;
      RecordStorage.loadScores(RecordStorage.names, RecordStorage.scores);
      // The score qualifies only if strictly greater than at least one of the five stored scores;
      // a tie with every entry does not.
      if (this.lastScore > RecordStorage.scores[0] || this.lastScore > RecordStorage.scores[1] || this.lastScore > RecordStorage.scores[2] || this.lastScore > RecordStorage.scores[3] || this.lastScore > RecordStorage.scores[4]) {
         this.midlet.topScoreForm = new TopScoreForm(this.midlet);
         this.midlet.display.setCurrent(this.midlet.topScoreForm);
      } else {
         if (this.lastScore != 0) {
            this.midlet.menuCanvas.soundThread.postValue(1);
            this.midlet.menuCanvas.screenState = "menu";
            this.midlet.display.setCurrent(this.midlet.menuCanvas);
         } else if (this.lastScore == 0) {
            this.midlet.menuCanvas.soundThread.postValue(1);
            this.midlet.menuCanvas.screenState = "menu";
            this.midlet.menuCanvas.menuSlideX = 0;
            this.midlet.menuCanvas.menuSlideY = 0;
            this.midlet.menuCanvas.slideIn = true;
            this.midlet.menuCanvas.cursorHidden = true;
            this.midlet.menuCanvas.animStep = 10;
            this.midlet.menuCanvas.menuDirection = "down";
         }

      }
   }

   public final void keyPressed(int keyCode) {
      // UP and DOWN are ignored.
      switch(this.getGameAction(keyCode)) {
      case UP:
      case DOWN:
         return;
      // LEFT before the enemy's serve starts a look-around toward the player's side. In flight it
      // holds leftward movement until released.
      case LEFT:
         if (this.gameRunning) {
            if (!this.fired && !this.playerSide) {
               this.direction = "left";
               this.scrollingBack = true;
               return;
            }

            if (this.fired) {
               this.leftHeld = true;
               return;
            }
         }
         break;
      case RIGHT:
         // RIGHT before the player's serve starts a look-around toward the enemy side. In flight
         // it holds rightward movement until released.
         if (this.gameRunning) {
            if (!this.fired && !this.facingLeft && this.playerSide) {
               this.direction = "right";
               this.scrollingBack = false;
               return;
            }

            if (this.fired) {
               this.rightHeld = true;
               return;
            }
         }
         break;
      case FIRE:
         // FIRE first cancels an auto-pan or look-around and snaps the camera to the serving side:
         // 0 for the player, -200 for the enemy.
         if (this.autoPan && this.angleIndex == 0 || this.direction == "right" || this.direction == "left") {
            this.autoPan = false;
            if (this.playerSide) {
               this.facingLeft = false;
               this.scrollX = 0;
            } else {
               this.facingLeft = true;
               this.scrollX = -200;
            }

            this.direction = "";
            return;
         }

         if (this.direction == "left") {
            this.facingLeft = false;
            this.direction = "";
            this.scrollX = -200;
            return;
         }

         if (this.direction == "right") {
            this.facingLeft = true;
            this.direction = "";
            this.scrollX = 0;
            return;
         }

         // A serve sets fired, leaves "fire" in direction for moveShot and starts the server's
         // launch animation. It also sets towardPlayer by side: away from the player on the
         // player's serve, toward them on the enemy's.
         if (!this.fired && this.angleIndex == 0) {
            this.fired = true;
            this.unusedFlag = false;
            this.direction = "fire";
            this.autoPan = false;
            this.midlet.menuCanvas.headerOffsetY = -80;
            if (this.playerSide) {
               this.towardPlayer = false;
               if (this.playerMachine == "up") {
                  this.upTurn = true;
                  return;
               }

               if (this.playerMachine == "down") {
                  this.downTurn = true;
                  return;
               }

               if (this.playerMachine == "mid") {
                  this.midTurn = true;
                  return;
               }
               break;
            }

            if (!this.playerSide) {
               this.towardPlayer = true;
               if (this.enemyType == 1) {
                  this.truck1HitAnim = true;
                  return;
               }

               if (this.enemyType == 2) {
                  this.enemyArmHit = true;
                  return;
               }

               if (this.enemyType == 3) {
                  this.enemyHitAnim = true;
                  return;
               }
            }
         }
         break;
      default:
         // This key group opens the submenu only when not paused. The next group toggles pause
         // from any state.
         if (keyCode == KEY_STAR || keyCode == 21 || keyCode == -21 || keyCode == -6) {
            if (!this.paused) {
               this.midlet.menuCanvas.selectedIndex = 0;
               this.midlet.menuCanvas.menuSlideX = 0;
               this.midlet.menuCanvas.menuSlideY = 0;
               this.midlet.menuCanvas.slideIn = true;
               this.midlet.menuCanvas.cursorHidden = true;
               this.midlet.menuCanvas.animStep = 0;
               this.midlet.menuCanvas.menuDirection = "down";
               this.midlet.menuCanvas.screenState = "submenu";
               this.midlet.display.setCurrent(this.midlet.menuCanvas);
            }
            break;
         }

         if (keyCode == KEY_POUND || keyCode == 22 || keyCode == -22 || keyCode == -7) {
            if (this.paused) {
               this.paused = false;
            } else if (!this.paused) {
               this.paused = true;
            }
         }
      }

   }

   protected final void pointerPressed(int x, int y) {
      // With viewWidth 240, the left zone is x 1..114 and the right zone x 126..239, both for y
      // 251..399 in raw screen coordinates. They do what LEFT and RIGHT do and light the arrows.
      if (x > 0 && x < this.viewWidth / 2 - 5 && y > 250 && y < 400) {
         this.leftTouch = true;
         if (this.gameRunning) {
            if (!this.fired && !this.playerSide) {
               this.direction = "left";
               this.scrollingBack = true;
            } else if (this.fired) {
               this.leftHeld = true;
            }
         }
      } else if (x > this.viewWidth / 2 + 5 && x < this.viewWidth && y > 250 && y < 400) {
         this.rightTouch = true;
         if (this.gameRunning) {
            if (!this.fired && !this.facingLeft && this.playerSide) {
               this.direction = "right";
               this.scrollingBack = false;
            } else if (this.fired) {
               this.rightHeld = true;
            }
         }
      } else if (x > 0 && x < this.viewWidth && y > 0 && y < 400 && !(x > this.viewWidth - 50 && y < 50 && !this.paused && !this.adShown)) {
         // A tap on the corner that opens the submenu (below) does only that.
         if (this.autoPan && this.angleIndex == 0 || this.direction == "right" || this.direction == "left") {
            this.autoPan = false;
            if (this.playerSide) {
               this.facingLeft = false;
               this.scrollX = 0;
            } else {
               this.facingLeft = true;
               this.scrollX = -200;
            }

            this.direction = "";
         } else if (this.direction == "left") {
            this.facingLeft = false;
            this.direction = "";
            this.scrollX = -200;
         } else if (this.direction == "right") {
            this.facingLeft = true;
            this.direction = "";
            this.scrollX = 0;
         } else if (!this.fired && this.angleIndex == 0) {
            this.fired = true;
            this.unusedFlag = false;
            this.direction = "fire";
            this.autoPan = false;
            this.midlet.menuCanvas.headerOffsetY = -80;
            if (this.playerSide) {
               this.towardPlayer = false;
               if (this.playerMachine == "up") {
                  this.upTurn = true;
               } else if (this.playerMachine == "down") {
                  this.downTurn = true;
               } else if (this.playerMachine == "mid") {
                  this.midTurn = true;
               }
            } else if (!this.playerSide) {
               this.towardPlayer = true;
               if (this.enemyType == 1) {
                  this.truck1HitAnim = true;
               } else if (this.enemyType == 2) {
                  this.enemyArmHit = true;
               } else if (this.enemyType == 3) {
                  this.enemyHitAnim = true;
               }
            }
         }
      }

      // The top-right 50x50 corner opens the submenu unless paused or the top-strip image is
      // showing. A tap elsewhere in the top 50 pixels while that image shows in flight sends a
      // request to the sound thread instead.
      if (x > this.viewWidth - 50 && x < this.viewWidth && y > 0 && y < 50) {
         if (!this.paused && !this.adShown) {
            this.midlet.menuCanvas.soundThread.postValue(1);
            this.midlet.menuCanvas.selectedIndex = 0;
            this.midlet.menuCanvas.menuSlideX = 0;
            this.midlet.menuCanvas.menuSlideY = 0;
            this.midlet.menuCanvas.slideIn = true;
            this.midlet.menuCanvas.cursorHidden = true;
            this.midlet.menuCanvas.animStep = 0;
            this.midlet.menuCanvas.menuDirection = "down";
            this.midlet.menuCanvas.screenState = "submenu";
            this.midlet.display.setCurrent(this.midlet.menuCanvas);
         }
      } else if (x > 0 && x < this.viewWidth && y > 0 && y < 50 && !this.paused && this.adShown && this.fired && this.midlet.menuCanvas.adItem != null) {
         this.midlet.menuCanvas.soundThread.postValue(5);
      }

   }

   protected final void pointerReleased(int x, int y) {
      // Only a release inside a zone clears that side's highlight and held flag; a release
      // anywhere else clears neither.
      if (x > 0 && x < this.viewWidth / 2 - 5 && y > 250 && y < 400) {
         this.leftTouch = false;
         this.leftHeld = false;
      } else if (x > this.viewWidth / 2 + 5 && x < this.viewWidth && y > 250 && y < 400) {
         this.rightTouch = false;
         this.rightHeld = false;
      }

   }

   public final void keyReleased(int keyCode) {
      switch(this.getGameAction(keyCode)) {
      case UP:
      case DOWN:
         return;
      case LEFT:
         this.leftHeld = false;
         break;
      case FIRE:
         // Releasing FIRE clears direction, which also stops a look-around pan, since the camera
         // block needs "left" or "right" unless auto-pan or facingLeft applies.
         this.direction = "";
         break;
      case RIGHT:
         this.rightHeld = false;
      case 3:
      case 4:
      case 7:
      default:
      }

   }
}
