/*
 * Runs one fight between the player's fighter and an enemy fighter over a scrolling backdrop,
 * stepping through an opening wipe, a countdown, live combat and a result phase. enter loads
 * images, builds the static camera and fighters through createFighters when they are absent, and
 * resets positions and stats from the static stage tables; release drops them so the next entry
 * rebuilds them. Each frame tick advances the phase and updates both fighters, and render draws
 * the same state. On a knockout, tick either opens a revive prompt or records the stage result,
 * unlocks characters, saves and switches screens.
 */
package unnamed;

import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import Core.GameCanvas2;
import Core.GameFlags;
import Core.KeyState;
import Core.SaveData;
import Core.Screen;
import Core.SmsSender;
import Core.SoundManager;

public final class FightScreen extends Core.Screen {

	/**
	 * When true, tick skips all fight logic and instead switches to screen 12 and saves; enter
	 * clears it.
	 */
	private boolean finished;

	private static boolean paused;

	private static boolean started;

	/**
	 * Sizes hitCounts when an instance is built, so with the value 1 there are two counters.
	 */
	private static int slotCount = 1;
	
	/**
	 * Sum of the best HP percentages of all 31 stages, filled in after the last stage, so it
	 * ranges from 0 to 3100.
	 */
	private static int totalScore;

	/**
	 * One-based stage number; the tables below are read at column stage - 1.
	 */
	public static int stage = 1;

	public static Random random = new Random();
	
	private Image inImage;

	private Image outImage;

	private boolean ready;

	private boolean bossMode = true;

	private int[] hitCounts = new int[slotCount + 1];

	public static boolean isLocked = false;

	private Image winPanel;

	private Image winImage;

	private Image loseImage;

	/**
	 * Created only when debugEnabled is set and null otherwise, which is why every use checks it
	 * first.
	 */
	private Core.TouchControls overlay;

	private Image cornerImage;

	/**
	 * drawFighterHud uses entry 0 as the frame, 2 as the HP fill, 3 as the energy fill and 1 as
	 * the piece drawn over the energy fill.
	 */
	private Image[] hpIcons;

	private Image[] charIcons;

	private Image skyImage, mapImage;

	/**
	 * Set by layout to 50 pixels above the screen bottom; tick treats a fighter with y at or below
	 * this value as landed.
	 */
	public static int floorY;

	/**
	 * Fighters start at worldWidth / 2 minus and plus 100, which is 150 and 350 for 500.
	 */
	public static int worldWidth = 500;

	public static Camera camera;

	public static Fighter player;

	public static Fighter enemy;

	/**
	 * Bottom edge of the map image on screen; tick resets it to the screen height every frame.
	 */
	private static int groundHeight = 480;

	// per stage: row 0 the enemy's character id, rows 1 and 2 its max HP and power
	public static final int[][] charStats;
	
	/**
	 * Best remaining HP percentage per stage, 0 to 100; any value above 0 marks the stage cleared.
	 */
	public static int[] stageBestHp;

	/**
	 * For each stage, how many leading stages must be cleared first; 0 means open from the start.
	 */
	public static final int[] unlockStage;

	public static final int[][] skillTargets;

	/**
	 * Indexed by characterId in the skill reward message, so it needs one name for each of the 22
	 * characters.
	 */
	private String[] characterNames = { 
			"SonGoKu",
			"SonGoKu cấp 1", 
			"SonGoKu cấp 2",
			"Songoku cấp 3", 
			"SonGoHan nhỏ", 
			"Goten", 
			"Pocolo", 
			"SonGoHan lớn",
			"Trunks", 
			"Vegeta", 
			"Frieza", 
			"Cell", 
			"Cell_Kid",
			"Android 16", 
			"Android_18", 
			"Android_20", 
			"Zangya",
			"Bojack", 
			"Dabura", 
			"SupremeKai", 
			"Mabu", 
			"Broly" };
	
	/**
	 * Counts 0 to 1000 and wraps; it drives blinking text and the slowed updates after a lethal
	 * hit.
	 */
	private int frameCount;

	/**
	 * 0 is the opening wipe, 1 the countdown, 2 live fighting and 3 the result.
	 */
	int phase;
	
	/**
	 * Mode 0 is stage play using the tables; any other mode picks a random map, uses difficulty 4
	 * and returns to screen 28.
	 */
	public static int gameMode;

	int phaseTimer;

	private boolean playerWon;

	boolean playerLost;

	public static int playerCharacter;

	public static int enemyCharacter;

	public static int selectedSkill;
	
	/**
	 * Revive prompts in this fight, capped at 5; the asked price is continueCount * 1000.
	 */
	int continueCount;
	
	/**
	 * Mode 6 turns bossMode off; every other mode leaves it on.
	 */
	public FightScreen(int mode) {
		if (mode == 6) {
			bossMode = false;
		} else
			bossMode = true;
		totalScore = 0;
	}
	
	/**
	 * Takes a one-based stage, so n = 1 reads stageBestHp[0].
	 */
	public static boolean isStageCleared(int n) {
		if (stageBestHp[n - 1] > 0)
			return true;
		else {
			return false;
		}
	}

	/**
	 * Checks stages 1 through n; n = 0 runs no iterations and returns true.
	 */
	public static boolean areFirstStagesCleared(int n) {
		for (int i = 0; i < n; i++) {
			if (!isStageCleared(i + 1))
				return false;
		}

		return true;
	}

	/**
	 * Stage 4 reads unlockStage[3] = 3, so stages 1 to 3 must be cleared; stage 1 reads 0 and is
	 * always open.
	 */
	public static boolean isStageUnlocked(int n) {
		return areFirstStagesCleared(unlockStage[n - 1]);
	}

	/**
	 * option is not read; modes 27 and 6 both turn bossMode off.
	 */
	public FightScreen(int mode, int option) {
		if (mode == 27 || mode == 6)
			bossMode = false;
		else
			bossMode = true;
		totalScore = 0;
	}

	/**
	 * Clears every stage best, leaves only characters 0, 4, 5 and 6 unlocked, keeps only the first
	 * of five skill flags for each of the 22 characters, then saves.
	 */
	public static void resetProgress() {
		for (int i = 0; i < stageBestHp.length; i++) {
			stageBestHp[i] = 0;
		}
		for (int i = 0; i < Fighter.charUnlocked.length; i++) {
			if (i == 0 || i == 4 || i == 5 || i == 6) {
				Fighter.charUnlocked[i] = true;
			} else {
				Fighter.charUnlocked[i] = false;
			}
		}
		for (int i = 0; i < 22; i++) {
			for (int j = 0; j < 5; j++) {
				if (j == 0) {
					Fighter.unlockFlags[i][j] = true;
					continue;
				}
				Fighter.unlockFlags[i][j] = false;
			}

		}
		SaveData.save();
	}

	/**
	 * Order matters here: layout must set floorY before the enemy is placed on it, and
	 * createFighters must run before player and enemy are touched.
	 */
	public final void enter() {
		continueCount = 0;
		KeyState.reset();
		ready = false;
		totalScore = 0;
		finished = false;
		paused = false;
		started = false;
		for (int i = 0; i < hitCounts.length; i++) {
			hitCounts[i] = 0;
		}

		// The image block runs only while inImage is null, so the map picked on the first entry
		// stays for later entries into the same instance.
		if (inImage == null)
			try {
				inImage = Image.createImage("/in.png");
				Image.createImage("/out.png");
				Image.createImage("/out.png");
				cornerImage = Image.createImage("/in.png");
				winImage = Image.createImage("/win.png");
				loseImage = Image.createImage("/lose.png");
				hpIcons = new Image[4];
				for (int i = 0; i < 4; i++)
					hpIcons[i] = Image.createImage(new StringBuffer().append("/hp/").append(i).append(".png").toString());
				skyImage = Image.createImage("/map/sky.png");
				int map = 0;
				// Stages 1 to 7 use map 0, 8 to 19 map 1, 20 and 21 map 2, 22 to 26 map 3 and 27
				// to 31 map 4; stage 10 loads /map/1.png.
				if (gameMode == 0) {
					if (stage >= 8 && stage <= 19) {
						map = 1;
					} else if (stage >= 20 && stage <= 21) {
						map = 2;
					} else if (stage >= 22 && stage <= 26) {
						map = 3;
					} else if (stage >= 27 && stage <= 31) {
						map = 4;
					} 
				} else {
					map = random.nextInt(5);
				}
				
				mapImage = Image.createImage("/map/"+ map + ".png");
			} catch (IOException error) {
				error.printStackTrace();
			}
		if (GameCanvas2.debugEnabled) {
			overlay = new Core.TouchControls();
			overlay.load();
		}
		layout();
		if (player == null || enemy == null) {
			FightScreen.createFighters();
		}
		player.energy = 0;
		player.comboCount = 0;
		player.x = worldWidth / 2 - 100;
		player.facingRight = true;
		player.setState(0);
		player.specialLevel = selectedSkill;
		enemy.energy = 0;
		enemy.y = floorY;
		enemy.x = worldWidth / 2 + 100;
		if (gameMode == 0) {
			// Stage mode takes enemy HP and power from the stage column, so stage 1 gives 380 HP
			// and power 3; other modes keep what loadCharacter set.
			enemy.maxHp = charStats[1][stage - 1];
			enemy.attackPower = charStats[2][stage - 1];
		} 
		
		enemy.hp = enemy.maxHp;
		enemy.pendingDamage = 0;
		enemy.comboTimer = 0;
		enemy.currentAnim = enemy.animations[0];
		camera.shakeTimer = 0;
		// Centres the view on the world; with worldWidth 500 and a 320 pixel screen, camera.x is
		// 250 - 160 = 90.
		camera.x = worldWidth / 2 - GameCanvas2.screenWidth / 2;
		phase = 0;
		phaseTimer = 0;
		try {
			// Portraits are reloaded on each entry from the fighters' current characterId; a load
			// failure is printed and leaves null entries.
			charIcons = new Image[2];
			charIcons[0] = Image.createImage(new StringBuffer().append("/icon-nv/").append(player.characterId).append(".png").toString());
			charIcons[1] = Image.createImage(new StringBuffer().append("/icon-nv/").append(enemy.characterId).append(".png").toString());
			return;
		} catch (Exception error) {
			error.printStackTrace();
		}
	}
	
	/**
	 * Each fighter gets the other as its opponent. Stage mode sets difficulty to stage / 6 + 1, so
	 * stage 1 gives 1, stage 13 gives 3 and stage 31 gives 6; other modes use 4. The x positions
	 * set here are overwritten by enter.
	 */
	public static void createFighters() {
		camera = new Camera();
		enemy = new Fighter();
		enemy.isPlayer = false;
		enemy.loadCharacter(enemyCharacter);
		player = new Fighter();
		player.isPlayer = true;
		player.loadCharacter(playerCharacter);
		enemy.opponent = player;
		player.opponent = enemy;
		enemy.computeAttackDistance();
		player.computeAttackDistance();
		player.x = GameCanvas2.screenWidth / 2 - 100;
		player.isPlayer = true;
		enemy.x = GameCanvas2.screenWidth / 2 + 100;
		enemy.isPlayer = false;
		enemy.setDifficulty((gameMode == 0 ? stage / 6 : 3) + 1);
		if (enemy.characterId == 11 && gameMode == 0)
			enemy.skillChances[2] = 500;
	}

	public final void layout() {
		setViewport(320, 275, GameCanvas2.debugEnabled ? 0 : 20);
		floorY = GameCanvas2.screenHeight - 50;
	}

	/**
	 * Nulling the static fighters and camera makes the next enter call createFighters again.
	 */
	public final void release() {
		inImage = null;
		cornerImage = null;
		outImage = null;

		mapImage = null;

		charIcons = null;
		camera = null;
		if (player != null) {
			player.release();
		}
		if (enemy != null) {
			enemy.release();
		}

		player = null;
		enemy = null;
		ImageHolder.sharedImage = null;
		overlay = null;
	}

	/**
	 * Keys reach the player only during live fighting; key 20 leaves for screen 3 in every phase
	 * except the result.
	 */
	public final void handleKey(int key) {
		if (overlay != null)
			overlay.visibleTimer = 0;
		if (player != null && phase == 2)
			player.onKey(key);
		if (phase != 3 && key == 20) {
			enterNext((short) 3);
		}
	}

	public final void onPointerDragged(int x, int y) {
		if (GameCanvas2.debugEnabled && overlay != null)
			overlay.onPress(x, y);
	}

	public final void onPointerPressed(int key, int x, int y) {
		if (GameCanvas2.debugEnabled && overlay != null)
			overlay.keepVisible();
	}

	/**
	 * A release inside the 60 by 60 top-left corner sends key 3 to the player while fighting.
	 */
	public final void onPointerEnded(int key, int x, int y) {
		if (overlay != null)
			overlay.onRelease(x, y);
		
		if(x < 60 && y < 60)
			if (player != null && phase == 2)
				player.onKey(3);
	}

	/**
	 * -11 is the top-right button added in prepare and acts as key 20; -10 acts as key 19.
	 */
	public final void onPointerTapped(int key, int x, int y) {
		switch (key) {
			case -11: 
				handleKey(20);
				return;
			case -10: 
				handleKey(19);
				break;
		}
	}
	
	public final void prepare() {
		if (GameCanvas2.debugEnabled) {
			GameFlags.clearTouch();
			GameFlags.addButton(-11, GameCanvas2.screenWidth - 80, 0, 80, 80);
			
		}
	}

	/**
	 * Draws back to front: black fill, sky tiles, map, red flash, enemy, player, touch overlay,
	 * HUD, corner image, then the phase overlay.
	 */
	public final void render(Graphics graphics) {

		if (GameCanvas2.instance.currentScreen.screenId == 25) {
			return;
		}
		if (mapImage == null)
			return;
		graphics.setColor(0);
		graphics.fillRect(0, 0, GameCanvas2.screenWidth, GameCanvas2.screenHeight);
		graphics.setClip(clipX, clipY, clipWidth, clipHeight);
		Screen.resetClip(graphics);
		// draw sky
		for (int j = GameCanvas2.screenHeight; j > 0; j -= skyImage.getHeight()) {
            for (int l = 0; l < GameCanvas2.screenWidth; l += skyImage.getWidth()) {
                if (skyImage != null)
                    graphics.drawImage(skyImage, l, j, Graphics.BOTTOM | Graphics.LEFT);
            }
        }
		
		if (mapImage != null) {
			// Shifts the map left by camera.x + 10 and anchors its bottom at groundHeight -
			// camera.y + 10.
			graphics.drawImage(mapImage, -camera.x - 10, FightScreen.groundHeight - camera.y + 10, Graphics.BOTTOM | Graphics.LEFT);
		}
		
		
		// Fills the screen red once either fighter's HP minus pending damage reaches 0, and
		// through the whole result phase.
		if (phase == 3 || (phase == 2 && (player.hp - player.pendingDamage <= 0 || enemy.hp - enemy.pendingDamage <= 0))) {
			graphics.setColor(0xDD0000);
			graphics.fillRect(0, 0, GameCanvas2.screenWidth, GameCanvas2.screenHeight);
		}
		if (enemy != null)
			enemy.paint(graphics);
		if (player != null)
			player.paint(graphics);
		if (overlay != null)
			overlay.paint(graphics);
		if (hpIcons != null && player != null && enemy != null) {
			graphics.setColor(0xffffff);
			graphics.setFont(Font.getFont(0, 0, 8));
			int l = GameCanvas2.screenWidth;
			/*----- DRAW HEALTH -----*/
			drawFighterHud(hpIcons, charIcons[0], player, 0,2 + (GameCanvas2.screenWidth < 300 ? 10 : 22), 0, graphics);
			// The enemy HUD sits 150 pixels from the right edge; below 300 pixels of width both
			// HUDs move up to y 10 and the enemy's drops 25 lower, to 35.
			drawFighterHud(hpIcons, charIcons[1], enemy, 0 + l - 150, 2 + (GameCanvas2.screenWidth < 300 ? 10 : 22) + (GameCanvas2.screenWidth < 300 ? 25 : 0), 1, graphics);
			
			// Blinks "Skill" when energy reaches 70, shown on 7 of every 10 frames.
			if (player.energy >= 70 && frameCount % 10 < 7) 
				GameCanvas2.instance.bigFont.drawString(graphics, "Skill", 35, 40, 2, 0xBB0000);
			// Adds "S" above one hit, so a combo of 3 reads "3 HITS".
			if (enemy.comboCount > 0)
				GameCanvas2.instance.yellowFont.drawString(graphics, new StringBuffer().append(enemy.comboCount).append(" HIT").append(enemy.comboCount > 1 ? "S" : "").toString(), 0 + l - 10, 77, 1);
		}
		
		/*----- DRAW CORNER -----*/
		if (cornerImage != null)
			graphics.drawImage(cornerImage, GameCanvas2.screenWidth - 5, GameCanvas2.debugEnabled ? 25 : GameCanvas2.screenHeight - 5, Graphics.BOTTOM | Graphics.RIGHT);
		if(phase == 0) {
			graphics.setColor(0);
			// Two black bars open from the centre as phaseTimer grows by 4 per tick; on a 320
			// pixel tall screen the wipe ends after about 40 ticks.
			graphics.fillRect(0, 0, GameCanvas2.screenWidth, GameCanvas2.screenHeight / 2 - phaseTimer);
			graphics.fillRect(0, GameCanvas2.screenHeight / 2 + phaseTimer, GameCanvas2.screenWidth, GameCanvas2.screenHeight / 2 - phaseTimer);
		} else if(phase == 1) {
			// Shows 3 for timer 0 to 19, 2 for 20 to 39 and 1 for 40 to 59, then the start text
			// until tick ends the phase at 80.
			if (phaseTimer < 60) 
				GameCanvas2.instance.yellowFont.drawString(graphics, new StringBuffer().append("").append(3 - (phaseTimer / 20)).toString(), GameCanvas2.screenWidth / 2, GameCanvas2.screenHeight / 2, 2);
			else 
				GameCanvas2.instance.yellowFont.drawString(graphics, "Bắt đầu", GameCanvas2.screenWidth / 2, GameCanvas2.screenHeight / 2, 2);
		} else if (phase == 3) {
			if (playerWon && winImage != null)
				graphics.drawImage(winImage, GameCanvas2.screenWidth / 2, GameCanvas2.screenHeight / 2, Graphics.HCENTER| Graphics.VCENTER);
			else if (playerLost && loseImage != null)
				graphics.drawImage(loseImage, GameCanvas2.screenWidth / 2, GameCanvas2.screenHeight / 2, Graphics.HCENTER| Graphics.VCENTER);
		}
	}

	/**
	 * Bar widths scale with the stat; an image 100 wide at 190 of 380 HP draws 50 pixels. Side 1
	 * mirrors the images (transform 2) and anchors them TOP|RIGHT (24) instead of TOP|LEFT (20).
	 */
	private static void drawFighterHud(Image[] hpIcons, Image charIcon, Fighter fighter, int x, int y, int side, Graphics graphics) {
		if (side == 0) {

			graphics.drawImage(hpIcons[0], x + 0, y, 20);
			graphics.drawImage(charIcon, x + 3, y + 3, 20);
			graphics.drawRegion(hpIcons[2], 0, 0, hpIcons[2].getWidth() * fighter.hp / fighter.maxHp, hpIcons[2].getHeight(), 0, x + 30, y + 17, 20);
			graphics.drawRegion(hpIcons[3], 0, 0, hpIcons[3].getWidth() * fighter.energy / fighter.maxEnergy, hpIcons[3].getHeight(), 0, x + 4, y + 30, 20);
			graphics.drawImage(hpIcons[1], x + 4, y + 30, 20);
		} else {

			graphics.drawRegion(hpIcons[0], 0, 0, hpIcons[0].getWidth(), hpIcons[0].getHeight(), 2, x, y, 20);
			graphics.drawImage(charIcon, x + 146, y + 3, 24);
			graphics.drawRegion(hpIcons[2], 0, 0, hpIcons[2].getWidth() * fighter.hp / fighter.maxHp, hpIcons[2].getHeight(), 2, x + 117, y + 17, 24);
			graphics.drawRegion(hpIcons[3], 0, 0, hpIcons[3].getWidth() * fighter.energy / fighter.maxEnergy, hpIcons[3].getHeight(), 2, x + 143, y + 30, 24);
			graphics.drawRegion(hpIcons[1], 0, 0, hpIcons[1].getWidth(), hpIcons[1].getHeight(), 2, x + 143, y + 30, 24);

		}
	}

	public final void tick() {

		if (!finished) {
			if (overlay != null && overlay.visibleTimer > 0)
				overlay.visibleTimer--;
			
			groundHeight = GameCanvas2.screenHeight;
			if (phase == 0) {
				phaseTimer += 4;
				// Stops music player 0 once it passes 63 seconds during the intro phases.
				if (SoundManager.instance.isPlaying(0) && SoundManager.instance.players[0].getMediaTime() > 63000L) 
					SoundManager.instance.stopPlayer(0);
				if (phaseTimer > GameCanvas2.screenHeight / 2) {
					phaseTimer = 0;
					phase = 1;
				}
			} else if (phase == 1) {
				if (SoundManager.instance.isPlaying(0) && SoundManager.instance.players[0].getMediaTime() > 63000L) 
					SoundManager.instance.stopPlayer(0);
				phaseTimer++;
				if (phaseTimer > 80) {
					phaseTimer = 0;
					phase = 2;
					if(SoundManager.instance.isPlaying(0))
						SoundManager.instance.stopPlayer(0);
				}
			} else if (phase == 2) {
				camera.updateShake();
				// After a lethal hit is pending, both fighters update only every fifth frame,
				// which slows the finish.
				if (player.hp - player.pendingDamage > 0 && enemy.hp - enemy.pendingDamage > 0 || frameCount % 5 == 0) {
					player.update();
					enemy.update();
				}
				if (phase == 2) {
					// Defeat waits for the last frame of the player's current animation and for
					// both fighters to land.
					if (player.hp <= 0 && player.currentAnim.frameIndex == player.currentAnim.frames.length - 1) {
						if (player.y >= floorY && enemy.y >= floorY) {
							if(continueCount < 5)
								continueCount++;
							enterNext((short) 26);

							// The price grows with continueCount, from 1000 up to 5000; the
							// callbacks receive this screen.
							PopupDialog.instance.setMessage(new StringBuffer().append("Bạn muốn tra phí ").append(continueCount * 1000).append("vnđ để nhân vật hồi sinh không?").toString(), 100);
							PopupDialog.instance.done = true;
							PopupDialog.instance.setCallbacks(new ResetCallback3(this), new ConfirmCallback(this));
						}
					} else if (enemy.hp <= 0 && enemy.currentAnim.frameIndex == enemy.currentAnim.frames.length - 1 && player.y >= floorY && enemy.y >= floorY) {
						playerWon = true;
						phase = 3;
						phaseTimer = 0;
					}
				}
			} else if (phase == 3) {
				
				// Checked once, at timer 20, before the increment below: a 1 in 1000 chance
				// unlocks the player's first locked skill and shows a popup.
				if (phaseTimer == 20 && random.nextInt(1000) == 0) {
					for (int i = 0; i < player.skillCount; i++) {
						if (!Fighter.unlockFlags[player.characterId][i]) {
							Fighter.unlockFlags[player.characterId][i] = true;
							enterNext((short) 26);
							((PopupDialog) GameCanvas2.instance.currentScreen).setMessage(new StringBuffer().append("Bạn nhận được 1 kỹ năng của nhân vật ").append(characterNames[player.characterId]).toString(), 30);
							break;
						}
					}
				}
				
				// The post-increment leaves the result phase when the old value is 51.
				if (phaseTimer++ > 50) {

					if (gameMode == 0) {
						
						// Keeps the best remaining HP percentage; 190 of 380 HP stores 50, and
						// only a higher value replaces it.
						if (stageBestHp[stage - 1] < (player.hp * 100)/player.maxHp) 
							stageBestHp[stage - 1] = (player.hp * 100)/player.maxHp;
						
						// Stages before 31 go to screen 22; after stage 31 all 31 bests are summed
						// and shown on screen 12.
						if (stage < 31)
							goTo((short) 22);
						else {
							totalScore = 0;
							for (int i = 0; i < 31; i++) 
								totalScore += stageBestHp[i];
							
							goTo((short) 12);
							((ScoreScreen) GameCanvas2.instance.currentScreen).setResult(1, totalScore);
						}

						// Each listed stage unlocks one fixed character; stage 5 unlocks character
						// 7.
						if (playerWon) {
							if (stage == 5) 
								Fighter.charUnlocked[7] = true;
							else if (stage == 7) 
								Fighter.charUnlocked[9] = true;
							else if (stage == 11) 
								Fighter.charUnlocked[10] = true;
							else if (stage == 13) 
								Fighter.charUnlocked[8] = true;
							else if (stage == 14) 
								Fighter.charUnlocked[13] = true;
							else if (stage == 15) 
								Fighter.charUnlocked[14] = true;
							else if (stage == 17) 
								Fighter.charUnlocked[15] = true;
							else if (stage == 18) 
								Fighter.charUnlocked[12] = true;
							else if (stage == 21) 
								Fighter.charUnlocked[11] = true;
							else if (stage == 22) 
								Fighter.charUnlocked[19] = true;
							else if (stage == 25) 
								Fighter.charUnlocked[18] = true;
							else if (stage == 28) 
								Fighter.charUnlocked[20] = true;
							else if (stage == 29) 
								Fighter.charUnlocked[16] = true;
							else if (stage == 30) 
								Fighter.charUnlocked[17] = true;
							else if (stage == 31) 
								Fighter.charUnlocked[21] = true;
						}
						SaveData.save();
					} else {
						goTo((short) 28);
						((AvatarSelectScreen) GameCanvas2.instance.currentScreen).setTab(1, 1);
					}
					// Restarts player 0 looping when sound is enabled.
					if(SoundManager.instance.isEnabled()) 
						SoundManager.instance.play(0, -1);
				}
			}
			if (frameCount < 1000) {
				frameCount++;
			} else
				frameCount = 0;
		}

		// Clears the key state when key 20 or 19 is down, or key 9 without key 7.
		if (KeyState.isKeyDown((short) 20)) {
			KeyState.reset();
		} else if (KeyState.isKeyDown((short) 19)) {
			KeyState.reset();
		} else if (!KeyState.isKeyDown((short) 7) && KeyState.isKeyDown((short) 9)) {
			KeyState.reset();
		}
		if (finished) {
			goTo((short) 12);
			if (finished) {
				SaveData.save();
				((ScoreScreen) GameCanvas2.instance.currentScreen).setResult(1, totalScore);
			}
			try {
				if (winPanel == null && finished)
					winPanel = Image.createImage("/win.png");
			} catch (Exception error) {
				error.printStackTrace();
			}
			KeyState.reset();
		}
	}
	
	/**
	 * Appends " KH " and the game code to the message text; success and failure callbacks each
	 * receive the fight.
	 */
	static void sendReviveSms(final FightScreen fight, String text, String number) {
		SmsSender.send(new StringBuffer().append(text).append(" KH ").append(ScoreScreen.gameCode).toString(), number, new SmsSuccessCallback(fight), new SmsFailCallback(fight));
	}
	
	static {
		// Each row has 31 columns, one per stage; stage 31 gives enemy character 21 with 1200 HP
		// and power 10.
		charStats = new int[][] { { 4, 6, 6, 7, 7, 9, 9, 10, 10, 10, 10, 8, 8, 13, 14, 15, 15, 12, 11, 11, 11, 19, 18, 9, 18, 20, 20, 20, 16, 17, 21 },
				{ 380, 400, 400, 430, 430, 450, 450, 500, 500, 500, 500, 470, 490, 490, 470, 500, 500, 350, 470, 520, 550, 510, 520, 550, 520, 580, 590, 600, 800, 900, 1200 },
				{ 3, 4, 4, 4, 4, 5, 5, 5, 5, 5, 5, 4, 4, 5, 5, 5, 5, 5, 5, 6, 6, 5, 5, 6, 5, 5, 6, 7, 8, 9, 10 } };
		stageBestHp = new int[31];
		unlockStage = new int[] { 0, 1, 1, 3, 3, 3, 3, 3, 8, 9, 9, 11, 12, 12, 12, 12, 16, 17, 17, 17, 20, 21, 22, 22, 22, 25, 26, 27, 28, 29, 30 };
		skillTargets = new int[][] {
				{ -1 }, { -1 }, {  4 }, { -1 }, { 6 }, { -1 },
				{ -1 }, {  6 }, {  0,  1,  2, 3}, { 9 }, { 0,  1,  2,  3}, {  4 },
				{ -1 }, { 0,  1,  2,  3 }, { 8 }, { 9 }, { 0,  1,  2,  3}, {  7 },
				{ 14 }, { 0,  1,  2,  3 }, {  4 }, { -1 }, { 9 }, { 19 },
				{  7 }, {  5 }, { 9 }, { 0,  1,  2,  3}, { 0,  1,  2,  3,  9,  6,  4,  7,  5 }, { 0,  1,  2,  3,  9,  6,  4,  7,  5 },
				{ 0,  1,  2,  3,  9,  6,  4,  7,  5 } };
	}
}
