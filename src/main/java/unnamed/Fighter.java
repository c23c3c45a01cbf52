/*
 * Models one fighter in a two-fighter match. It holds per-character stats, sprites and hit boxes,
 * and a numeric state machine driven by key input for the player and by weighted random rolls for
 * the computer side, plus per-tick physics, hit tests and drawing. loadCharacter fills the box
 * lists, the animation mapping and the attack chain, then ends in idle; setState performs every
 * state change; each call to update is one tick and paint draws the result. Each fighter points at
 * the other through opponent and lands hits by calling that opponent's methods, so both must be
 * loaded and linked, and computeAttackDistance run, before update. Positions, the floor line, the
 * camera, the random source and the other fighter are read from statics in FightScreen, and sound
 * goes through one shared sound manager.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class Fighter {
    /**
     * Horizontal position of the fighter's feet in world pixels. Every box is placed relative to
     * it, and update keeps it at least 50 pixels inside each end of the stage.
     */
    public int x;
    /**
     * Vertical position of the feet. Screen y grows downward, so a jump makes it smaller;
     * FightScreen.floorY is the ground line that idle, the counter step and knockdown pin it back
     * to.
     */
    public int y;
    /**
     * Horizontal speed per tick. Jumps and jump attacks move by twice this value, and update or
     * setState overwrite it: from the movement keys for the player, from facing or from a random
     * choice for the computer.
     */
    private int velocityX = 4;
    private int velocityY;
    /**
     * Added to velocityY on every airborne tick. With the default launch speed of -22 the rise is
     * 22 + 19 + 16 + 13 + 10 + 7 + 4 + 1 = 92 pixels before the fall starts.
     */
    private int velocityYGravity = 3;
    /**
     * Pixels per walking tick. It is also the distance an opponent standing too close is pushed
     * each tick, and four times it (12 with the default 3) is the dash speed.
     */
    private int walkSpeed = 3;
    /**
     * How far x moved this tick, never less than 2 * walkSpeed; update passes it to the camera.
     */
    private int moveDistance;
    /**
     * Current state code. As setState and update use them: 0 idle, 1 the counter step entered from
     * receiveHit, 2 walk, 3 jump, 6 jump attack, 7, 8 and 19 to 24 ground attacks, 9 the follow-up
     * attack after three hits, 10 energy charge, 11 and 12 low and high hit reactions, 13 to 17
     * skills, 18 knockdown. Requests for 25 and 26 are turned into 2 by setState.
     */
    public int state;
    /**
     * Damage of one melee hit, read from attackPowers by character id; a countered hit costs the
     * defender a third of it instead.
     */
    public int attackPower;
    /**
     * Damage of one skill hit. setState recomputes it from baseDamages whenever one of this
     * character's skill states is requested, and copies it into both effects.
     */
    private int damage;
    /**
     * Spent 70 per skill through pendingEnergy and regained one point per landed melee hit and per
     * charging tick; update caps it at maxEnergy at the end of each tick.
     */
    public int energy;
    public int maxEnergy = 100;
    /**
     * Current health; update lowers it by at most 6 per tick while pendingDamage is drained, and
     * never below 0.
     */
    public int hp;
    public int maxHp;
    private int bodyHeight;
    /**
     * Damage dealt but not yet taken off hp. applyDamage adds to it and tests hp - pendingDamage,
     * so a lethal hit is known at once while the health shown drains over several ticks.
     */
    public int pendingDamage;
    /**
     * Energy cost of a started skill that update has not yet taken off energy. Skill checks use
     * energy - pendingEnergy, so the same energy cannot pay for a second skill while the first is
     * still draining.
     */
    public int pendingEnergy;
    /**
     * The other fighter. update, computeAttackDistance and setState for states 1, 11 and 12 read
     * it without a null check, so it must be set before they run.
     */
    public Fighter opponent;
    /**
     * Maps a state code to an index in animations, since each sprite file orders and omits
     * animations differently. loadCharacter writes 0 to 19 as the identity and then remaps the
     * higher states its character uses.
     */
    private int[] animIndex;
    /**
     * Ring of the last six key ids the player pressed; onKey moves comboIndex one slot forward and
     * then writes there.
     */
    private int[] comboKeys;
    /**
     * Ticks left for the current key sequence; once it has run out, tickComboWindow sets
     * comboIndex back to 0.
     */
    private int comboWindow;
    /**
     * Slot holding the newest key. A value of 0 before a press means no sequence is in progress,
     * and that press opens a fresh 100-tick window.
     */
    private int comboIndex;
    /**
     * Whether the hit spark in effectAnim is drawn; it is set on entering state 11 or 12 and
     * cleared when that animation finishes.
     */
    private boolean effectVisible;
    /**
     * Ticks before comboCount is forgotten; every melee hit this fighter takes restarts it at 70.
     */
    public int comboTimer;
    /**
     * Melee hits this fighter has taken in a run; every fifth one knocks it down. The run is
     * cleared when this fighter lands a melee hit on the other, and when comboTimer runs out.
     */
    public int comboCount;
    /**
     * Melee hits this fighter has landed within the current hitWindow; the third one switches it
     * into the follow-up attack, state 9.
     */
    private int hitCount;
    /**
     * Ticks left to land those hits, started at 100 by the first one.
     */
    private int hitWindow;
    /**
     * Ticks left to press attack again and move on through the chain; every chain attack sets it
     * to 20.
     */
    private int chainTimer;
    /**
     * Position in chainSkills of the attack that the next attack press starts.
     */
    private int chainIndex;
    /**
     * Ground attack states in chain order; only the first chainLength of the ten slots are used.
     */
    private int[] chainSkills;
    private int chainLength;
    /**
     * Number of skill states from 13 upward this character has: states 13 to 12 + skillCount count
     * as skills for damage and for the computer's random pick.
     */
    public int skillCount;
    /**
     * Tick counter that goes back to 0 once it passes 1000.
     */
    private int frameCounter;
    public boolean isPlayer;
    public int characterId;
    /**
     * Loader owned by this fighter and reused on every loadCharacter call; animations is taken
     * from its animations array after each load.
     */
    private AnimationLoader loader;
    /**
     * Holds the hit spark sprite, loaded once for all fighters; each fighter copies animation 0
     * from it into effectAnim.
     */
    private static AnimationLoader sharedLoader;
    public Animation[] animations;
    public Animation currentAnim;
    private Animation effectAnim;
    /**
     * Sprite direction. When false every box is mirrored around x and sprites are drawn mirrored;
     * the computer turns toward the player on each setState call and the player turns toward the
     * computer while walking and after a hit reaction.
     */
    public boolean facingRight;
    /**
     * Allows one jump attack per jump; only entering idle clears it.
     */
    private boolean launched;
    /**
     * Eight per-mille weights for the computer side, set by setDifficulty and compared with a roll
     * from 0 to 999. By index: 0 rest, 1 approach, 2 chain attack, 3 skill, 4 jump over a skill or
     * counter a hit, 5 charge energy, 6 dash instead of walking, 7 jump in at mid range.
     */
    public int[] skillChances;
    /**
     * Shared per-state counter: a countdown for the counter step, hit reactions, knockdown, rest,
     * charge and dashes, and a count-up while the computer walks. setState zeroes it whenever the
     * fighter leaves a non-idle state, before the new state writes its own value.
     */
    private int stateTimer;
    /**
     * Gap between the two x positions below which the fighters count as in range: the computer
     * attacks instead of approaching, and update pushes the opponent back. Set by
     * computeAttackDistance.
     */
    private int attackDistance;
    /**
     * Idle ticks the computer waits after choosing to rest; setDifficulty sets it from 100 at
     * level 1 down to 0.
     */
    private int recoverTime = 5;
    /**
     * Melee boxes; each is live only in its own state and on its own animation frame.
     */
    private Vector attackBoxes = new Vector();
    /**
     * Boxes of the state-9 follow-up attack, matched on animation frame alone.
     */
    private Vector lateAttackBoxes = new Vector();
    /**
     * Boxes the opponent's attacks are tested against; only the first element is ever read.
     */
    public Vector hurtBoxes = new Vector();
    /**
     * Skill boxes in skill order: update reads element n for state 13 + n. Boxes tagged with a
     * state can hit directly, those tagged -1 never match any state and only serve as spawn boxes
     * for effectA and effectB, and boxes of width 0 are beams that update widens.
     */
    private Vector skillBoxes = new Vector();
    /**
     * Side the attacker stood on when a hit reaction began; the knockback moves this fighter away
     * from it.
     */
    private boolean opponentOnLeft;
    /**
     * Upper bound of the computer's rolls, so every weight in skillChances is out of 1000.
     */
    private int randomMax = 1000;
    private int difficulty;
    /**
     * Current beam length in pixels. It restarts at 0 with each skill, grows while the firing
     * frame shows, is copied into the beam's skill box width for hit tests, and tells paint how
     * far to tile the beam sprites.
     */
    private int beamLength;
    /**
     * Two projectile slots that this fighter's skills start; update moves them and paint draws
     * them every tick whatever the fighter's state.
     */
    public SkillEffect effectA = new SkillEffect();
    public SkillEffect effectB = new SkillEffect();
    /**
     * Offset added to 13 when the key combo is entered, choosing which skill the combo requests.
     */
    public int specialLevel;
    
    /** Base HP for each fighter (by character ID) */
    private static int[] maxHpValues = {
        400, 420, 460, 500, 380, 350, 410, 400, 390, 400, 400,
        430, 400, 400, 380, 400, 380, 420, 390, 400, 450, 500
    };

    /** Skill damage for each fighter (by character ID) */
    private static int[] baseDamages = {
        100, 105, 115, 125, 95, 90, 105, 100, 100, 100, 115,
        110, 100, 100, 95, 100, 95, 105, 100, 100, 125, 150
    };
    
    /** Fighter attack power (by character ID) */
    private static int[] attackPowers = {
        4, 5, 6, 8, 3, 3, 5, 4, 4, 4, 5,
        3, 2, 4, 4, 5, 4, 5, 5, 4, 5, 10
    };
    /**
     * Shared by all fighters; the constructor takes it from the singleton and release sets it to
     * null.
     */
    public static Core.SoundManager soundManager;
    
    /**
     * One flag per character id, 22 in all; ids 0, 4, 5 and 6 start as true.
     */
    public static boolean[] charUnlocked = {
        true, false, false, false, true, true, true, false, false, false, false,
        false, false, false, false, false, false, false, false, false, false, false
    };
    
    /**
     * Five flags per character id; this class only allocates them.
     */
    public static boolean[][] unlockFlags = new boolean[22][5];
    
    /**
     * Builds a computer-controlled fighter using character 9, standing at x = 50 on the floor,
     * with difficulty 1. The arrays that loadCharacter and setDifficulty write into are allocated
     * first, because those calls fill them in place. opponent is still null here, so the computer
     * check inside setState(0) finds nothing to act on and the fighter simply stays idle.
     */
    public Fighter() {
        soundManager = Core.SoundManager.instance;
        // Reapplies the singleton's current enabled flag to it.
        soundManager.setEnabled(Core.SoundManager.instance.isEnabled());
        // Ten slots hold the longest chain set in loadCharacter, six steps.
        chainSkills = new int[10];
        // Eight weights, one per action index read by decideAction and maybeJump.
        skillChances = new int[8];
        facingRight = true;
        // Runs before x and y are set; setState(0) at its end already puts y on the floor.
        this.loadCharacter(9);
        // Key polling in update and the combo window run only when isPlayer is true, so a new
        // fighter acts as the computer side until it is switched.
        this.isPlayer       = false;
        this.comboKeys      = new int[6];
        this.comboIndex     = 0;
        this.x              = 50;
        this.y              = FightScreen.floorY;
        // Idle again after positioning; state 0 pins y to floorY and restarts the idle animation.
        this.setState(0);
        this.difficulty     = 1;
        // Level 1 gives the most passive weights, mostly resting.
        this.setDifficulty(this.difficulty);
        // The spark sprite is loaded only when the static is empty; release clears it, so the next
        // fighter built after a release loads it again.
        if(sharedLoader == null) {
            sharedLoader = new AnimationLoader();
            sharedLoader.load("/trung-don.sprite");
        }
        // A copy per fighter keeps each spark's playback position separate.
        this.effectAnim     = sharedLoader.animations[0].copy();
    }
    
    /**
     * Counts the key sequence window down by one per player tick; when it is already spent, the
     * sequence is dropped by resetting comboIndex, so the next key opens a new window.
     */
    private void tickComboWindow() {
        if (comboWindow > 0) {
            comboWindow--;
            return;
        }
        this.comboIndex = 0;
    }
    
    /**
     * Handles one key press from the player. The key is first stored for the special combo (keys
     * 14, 15, 18 in that order), then key 12 requests a jump, key 1 a charge and key 18 an attack.
     * Presses during the follow-up attack (9) or any skill (13 to 17) are dropped whole, and
     * setState itself ignores most requests while the fighter is reacting to a hit or knocked
     * down.
     */
    public final void onKey(int keyId) {
        if(state == 9 || state == 13 || state == 14 || state == 15 || state == 16 || state == 17) {
            return;
        }
        // A key with no sequence in progress opens a 100-tick window for the rest of the combo.
        if(this.comboIndex == 0)
            this.comboWindow = 100;
        // Advance first, then write, so comboIndex always points at the newest key; after slot 5
        // it wraps to 0.
        this.comboIndex = (this.comboIndex + 1) % this.comboKeys.length;
        this.comboKeys[this.comboIndex] = keyId;
        // pos walks backward from the newest key and wraps from 0 to 5. Example: pressing 14, 15,
        // 18 from an empty sequence fills slots 1, 2 and 3; the walk reads 18 at slot 3, 15 at
        // slot 2 and 14 at slot 1, so combo stays true.
        int pos = this.comboIndex;
        boolean combo = true;
        // the last three keys, newest first, must be 18, 15, 14
        for(int i = 0; i < 3; i++) {
            if(i == 0 && this.comboKeys[pos] != 18) {
                combo = false;
                break;
            }
            if(i == 1 && this.comboKeys[pos] != 15) {
                combo = false;
                break;
            }
            if(i == 2 && this.comboKeys[pos] != 14)
                combo = false;
            if(--pos < 0)
                pos = this.comboKeys.length - 1;
        }
        // The skill still has to pass setState's energy and airborne checks. If it does not start,
        // state is still idle or walking and the key-18 case below starts a normal chain attack
        // from the same press; if it does start, state is a skill and the chain is skipped.
        if(combo) {
            this.setState(13 + this.specialLevel);
        }
        switch(keyId) {
            // Key 12 jumps. A second press during a jump changes nothing, and one during a jump
            // attack turns it back into a plain jump with vertical speed 0.
            case 12: // '\f'
                this.setState(3);
                break;

            // Key 1 starts charging; update keeps the charge going only while key 1 stays held.
            case 1: // '\001'
                this.setState(10);
                break;

            case 18: // '\022'
                // Attack resets comboIndex, so the next key is written to slot 1 again and opens a
                // new window; older keys stay in the ring.
                this.comboIndex = 0;
                // Attack while jumping becomes the jump attack.
                if(this.state == 3)
                    this.setState(6);
                else
                if(this.state == 0 || this.state == 2) {
                    // The attack is read before chainIndex moves. Trace with chain 7, 19, 8, 22:
                    // the first press starts 7 and, with chainTimer at 0, leaves the index at 0; a
                    // press within 20 ticks starts 7 again and moves to 1; the next starts 19. If
                    // the timer has run out, the current entry is used once more and the index
                    // returns to 0.
                    this.setState(this.chainSkills[this.chainIndex]);
                    if(this.chainTimer > 0) {
                        this.chainIndex++;
                        if(this.chainIndex >= this.chainLength)
                            this.chainIndex = 0;
                        this.chainTimer = 20;
                    } else {
                        this.chainIndex = 0;
                        this.chainTimer = 20;
                    }
                    // Sound 2 goes with each chain attack.
                    soundManager.preparePlayer( 2);
                }
                break;
        }
    }

    /**
     * Sets the computer's action weights and rest time. Levels 1 to 4 have their own tables and
     * every other value, including 0 and negatives, gets the strongest one. Weights are out of
     * 1000, so at level 1 the rest option passes 90% of the rolls that reach it, while level 4 and
     * above never rest and have a rest time of 0.
     */
    public final void setDifficulty(int lvl) {
        this.difficulty = lvl;
        // Level 1: rest 900, everything else at most 50, and a 100-tick rest.
        if(lvl == 1) {
            this.skillChances[0] = 900;
            this.skillChances[1] = 50;
            this.skillChances[2] = 50;
            this.skillChances[3] = 10;
            this.skillChances[4] = 50;
            this.skillChances[5] = 20;
            this.skillChances[6] = 50;
            this.skillChances[7] = 10;
            this.recoverTime = 100;
        } else
        if(lvl == 2) {
            // Level 2: rest drops to 500 and chain attacks rise to 200, with a 50-tick rest.
            this.skillChances[0] = 500;
            this.skillChances[1] = 70;
            this.skillChances[2] = 200;
            this.skillChances[3] = 50;
            this.skillChances[4] = 100;
            this.skillChances[5] = 100;
            this.skillChances[6] = 150;
            this.skillChances[7] = 20;
            this.recoverTime = 50;
        } else
        if(lvl == 3) {
            // Level 3: rest 100, chain attacks 400, jumps and counters 500, and a 20-tick rest.
            this.skillChances[0] = 100;
            this.skillChances[1] = 100;
            this.skillChances[2] = 400;
            this.skillChances[3] = 100;
            this.skillChances[4] = 500;
            this.skillChances[5] = 300;
            this.skillChances[6] = 300;
            this.skillChances[7] = 40;
            this.recoverTime = 20;
        } else
        if(lvl == 4) {
            // Level 4: a rest weight of 0 never passes, so decideAction's fallback jumps instead
            // of resting.
            this.skillChances[0] = 0;
            this.skillChances[1] = 300;
            this.skillChances[2] = 550;
            this.skillChances[3] = 200;
            this.skillChances[4] = 700;
            this.skillChances[5] = 500;
            this.skillChances[6] = 400;
            this.skillChances[7] = 80;
            this.recoverTime = 0;
        } else {
            // Strongest table: chain attacks, counters and charging at 700 and a skill roll of
            // 400.
            this.skillChances[0] = 0;
            this.skillChances[1] = 300;
            this.skillChances[2] = 700;
            this.skillChances[3] = 400;
            this.skillChances[4] = 700;
            this.skillChances[5] = 700;
            this.skillChances[6] = 500;
            this.skillChances[7] = 120;
            this.recoverTime = 0;
        }
    }

    /**
     * Replaces this fighter's character. It clears and refills the four box lists, loads the
     * sprite file into the fighter's own loader, resets hp and energy to full, extends the skill
     * animations' last frames and ends in idle. id must lie from 0 to 21, the length of the stat
     * tables; any other value throws on the first table read. The hurt box widths set here feed
     * computeAttackDistance, which has to be run again after a change.
     */
    public final void loadCharacter(int id) {
        // Boxes of the previous character are dropped before the new ones are added.
        attackBoxes.removeAllElements();
        hurtBoxes.removeAllElements();
        lateAttackBoxes.removeAllElements();
        skillBoxes.removeAllElements();
        if(this.loader == null)
            this.loader = new AnimationLoader();
        // The array survives reloads; each case rewrites slots 0 to 19 and the higher states its
        // character uses.
        if(this.animIndex == null)
            this.animIndex = new int[30];
        this.energy = this.maxEnergy;
        // Stats are looked up by id in the static tables.
        this.attackPower = attackPowers[id];
        this.maxHp = maxHpValues[id];
        this.hp = this.maxHp;
        this.energy = this.maxEnergy;
        this.damage = baseDamages[id];
        // Each case follows the same pattern: set characterId, load one sprite file, map states to
        // animations, fill the chain and skillCount, then add boxes. Every Cell holds an offset
        // from the fighter's feet (negative y is upward), a width and height, the state it is live
        // in (-1 for none) and the animation frame it is live on.
        switch (id) {
            case 0:
                characterId = 0;
                loader.load("/goku-toc-den.sprite");
                animations = loader.animations;
                for (int i = 0; i < 20; i++) {
                    animIndex[i] = i;
                }
                
                // This sprite file has no separate animations for states 16 and 17, so knockdown
                // (18) and attacks 19 and 22 use animations 16, 17 and 18.
                animIndex[18] = 16;
                animIndex[19] = 17;
                animIndex[22] = 18;
                
                // Four chain steps; attack pressed in rhythm walks through states 7, 19, 8 and 22.
                chainLength = 4;
                chainSkills[0] = 7;
                chainSkills[1] = 19;
                chainSkills[2] = 8;
                chainSkills[3] = 22;
                
                // Three skills, states 13 to 15.
                skillCount = 3;
                
                // One melee box per chain attack plus one for the jump attack (state 6), each live
                // on frame 1.
                attackBoxes.addElement(new Cell(this,  10, -60, 35, 10, 7, 1));
                attackBoxes.addElement(new Cell(this,  25, -60, 35, 10, 19, 1));
                attackBoxes.addElement(new Cell(this,  0, -50, 45, 20, 8, 1));
                attackBoxes.addElement(new Cell(this,  0, -50, 40, 30, 22, 1));
                attackBoxes.addElement(new Cell(this,  10, -60, 30, 30, 6, 1));
                
                // One hurt box 20 wide and 80 tall centred on x; its height becomes bodyHeight.
                hurtBoxes.addElement(new Cell(this,  -10, -80, 20, 80, -1, 0));
                
                // Follow-up boxes live on frames 1, 5 and 9 of state 9, each further ahead and
                // higher than the last.
                lateAttackBoxes.addElement(new Cell(this,  15, -80, 45, 25, 9, 1));
                lateAttackBoxes.addElement(new Cell(this,  20, -90, 35, 30, 9, 5));
                lateAttackBoxes.addElement(new Cell(this,  40, -95, 60, 40, 9, 9));
                
                // The first two skill boxes are tagged -1, so they only place the effects of
                // states 13 and 14; the third is the state-15 beam, starting at width 0 and live
                // on frame 16, the frame update widens it on.
                skillBoxes.addElement(new Cell(this, 33, -67, 10, 10, -1, 0));
                skillBoxes.addElement(new Cell(this, 30, -80, 35, 45, -1, 0));
                skillBoxes.addElement(new Cell(this, 30, -60, 0, 22, 15, 16));
                break;
            // Same layout as character 0 with its own sprite and box sizes; its state-15 beam box
            // is live on frame 12.
            case 1:
                characterId = 1;
                loader.load("/goku-sb1.sprite");
                animations = loader.animations;
                for(int i=0;i<20;i++) { animIndex[i] = i; }
                animIndex[18]=16;
                animIndex[19]=17;
                animIndex[22]=18;

                chainLength = 4;
                chainSkills[0] = 7;
                chainSkills[1] = 19;
                chainSkills[2] = 8;
                chainSkills[3] = 22;
                skillCount = 3;

                attackBoxes.addElement(new Cell(this,  10, -60, 35, 15, 7, 1));
                attackBoxes.addElement(new Cell(this,  20, -65, 40, 15, 19, 1));
                attackBoxes.addElement(new Cell(this,  0, -75, 50, 30, 8, 1));
                attackBoxes.addElement(new Cell(this,  0, -95, 40, 45, 22, 1));
                attackBoxes.addElement(new Cell(this,  0, -50, 40, 40, 6, 1));
                
                hurtBoxes.addElement(new Cell(this,  -12, -85, 24, 85, -1, 0));
                
                lateAttackBoxes.addElement(new Cell(this,  10, -60, 35, 15, 9, 1));
                lateAttackBoxes.addElement(new Cell(this,  20, -60, 40, 15, 9, 3));
                lateAttackBoxes.addElement(new Cell(this,  40, -75, 50, 35, 9, 6));
                
                skillBoxes.addElement(new Cell(this, 40, -80, 30, 45, -1, 0));
                skillBoxes.addElement(new Cell(this, 30, -68, 15, 10, -1, 0));
                skillBoxes.addElement(new Cell(this, 20, -60, 0, 25, 15, 12));
                break;
            // Four skills and a five-step chain ending in state 23, which uses animation 20. The
            // third skill box is tagged -1 and only places the state-15 projectiles; the fourth is
            // a state-16 beam live on frame 14.
            case 2:
                characterId = 2;
                loader.load("/goku-sb2.sprite");
                animations = loader.animations;
                for(int i=0;i<20;i++) { animIndex[i] = i; }
                animIndex[18]=17;
                animIndex[19]=18;
                animIndex[22]=19;
                animIndex[23]=20;
                chainLength = 5;
                chainSkills[0] = 7;
                chainSkills[1] = 19;
                chainSkills[2] = 8;
                chainSkills[3] = 22;
                chainSkills[4] = 23;
                skillCount = 4;

                attackBoxes.addElement(new Cell(this,  5, -60, 40, 15, 7, 1));
                attackBoxes.addElement(new Cell(this,  20, -60, 40, 15, 19, 1));
                attackBoxes.addElement(new Cell(this,  -15, -100, 45, 55, 8, 1));
                attackBoxes.addElement(new Cell(this,  30, -75, 50, 30, 22, 1));
                attackBoxes.addElement(new Cell(this,  0, -50, 45, 20, 23, 1));
                attackBoxes.addElement(new Cell(this,  0, -55, 40, 30, 6, 1));
                
                hurtBoxes.addElement(new Cell(this,  -13, -85, 26, 85, -1, 0));
                
                lateAttackBoxes.addElement(new Cell(this,  10, -63, 35, 15, 9, 1));
                lateAttackBoxes.addElement(new Cell(this,  20, -65, 40, 15, 9, 3));
                lateAttackBoxes.addElement(new Cell(this,  40, -75, 50, 35, 9, 6));
                
                skillBoxes.addElement(new Cell(this, 33, -65, 10, 10, -1, 0));
                skillBoxes.addElement(new Cell(this, 25, -80, 35, 45, -1, 0));
                skillBoxes.addElement(new Cell(this, 30, -65, 10, 10, -1, 12));
                skillBoxes.addElement(new Cell(this, 20, -65, 0, 25, 16, 14));
                break;
            // Three skills; the state-15 beam is live on frame 13, the frame update widens it on.
            case 3:
                characterId = 3;
                loader.load("/songoku-sb3.sprite");
                animations = loader.animations;
                for(int i=0;i<20;i++) { animIndex[i] = i; }
                animIndex[18]=16;
                animIndex[19]=17;
                animIndex[22]=18;

                chainLength = 4;
                chainSkills[0] = 7;
                chainSkills[1] = 19;
                chainSkills[2] = 8;
                chainSkills[3] = 22;
                skillCount = 3;

                attackBoxes.addElement(new Cell(this,  20, -70, 42, 15, 7, 1));
                attackBoxes.addElement(new Cell(this,  20, -70, 43, 15, 19, 1));
                attackBoxes.addElement(new Cell(this,  0, -70, 45, 20, 8, 1));
                attackBoxes.addElement(new Cell(this,  -10, -55, 50, 20, 22, 1));
                attackBoxes.addElement(new Cell(this,  0, -50, 50, 40, 6, 1));
                
                hurtBoxes.addElement(new Cell(this,  -9, -90, 18, 90, -1, 0));
                
                lateAttackBoxes.addElement(new Cell(this,  20, -70, 42, 15, 9, 1));
                lateAttackBoxes.addElement(new Cell(this,  20, -70, 43, 15, 9, 3));
                lateAttackBoxes.addElement(new Cell(this,  -10, -55, 50, 20, 9, 5));
                lateAttackBoxes.addElement(new Cell(this,  40, -75, 50, 30, 9, 9));
                
                skillBoxes.addElement(new Cell(this, 30, -80, 20, 15, -1, 0));
                skillBoxes.addElement(new Cell(this, 26, -73, 15, 15, -1, 0));
                skillBoxes.addElement(new Cell(this, 23, -68, 0, 24, 15, 13));
                break;
            // The chain order differs here: 7, 8, 22, 23, 19. Two beam boxes follow, state 15 live
            // on frame 6 and state 16 on frame 5, matching the frames update widens them on.
            case 4:
                characterId = 4;
                loader.load("/gohan.sprite");
                animations = loader.animations;
                for(int i=0;i<20;i++) { animIndex[i] = i; }
                animIndex[18]=17;
                animIndex[19]=18;
                animIndex[22]=19;
                animIndex[23]=20;

                chainLength = 5;
                chainSkills[0] = 7;
                chainSkills[1] = 8;
                chainSkills[2] = 22;
                chainSkills[3] = 23;
                chainSkills[4] = 19;
                skillCount = 4;

                // The first chain attack hits on frame 2, the rest on frame 1.
                attackBoxes.addElement(new Cell(this,  10, -30, 25, 10, 7, 2));
                attackBoxes.addElement(new Cell(this,  10, -30, 25, 10, 19, 1));
                attackBoxes.addElement(new Cell(this,  25, -40, 30, 10, 8, 1));
                attackBoxes.addElement(new Cell(this,  5, -30, 30, 10, 22, 1));
                attackBoxes.addElement(new Cell(this,  5, -50, 25, 20, 23, 1));
                attackBoxes.addElement(new Cell(this,  7, -40, 24, 30, 6, 1));

                lateAttackBoxes.addElement(new Cell(this,  10, -40, 25, 10, 9, 2));
                lateAttackBoxes.addElement(new Cell(this,  5, -40, 25, 10, 9, 4));
                lateAttackBoxes.addElement(new Cell(this,  20, -45, 30, 20, 9, 7));
                lateAttackBoxes.addElement(new Cell(this,  0, -50, 25, 20, 9, 11));
                
                hurtBoxes.addElement(new Cell(this,  -10, -60, 20, 60, -1, 0));
                     
                skillBoxes.addElement(new Cell(this, 30, -45, 20, 10, -1, 0));
                skillBoxes.addElement(new Cell(this, 15, -50, 25, 25, -1, 0));
                skillBoxes.addElement(new Cell(this, 15, -50, 0, 25, 15, 6));
                skillBoxes.addElement(new Cell(this, 10, -55, 0, 35, 16, 5));
                break;
            // Three skills. update spawns the state-14 projectiles from the third box, which is
            // also the state-15 beam, live on frame 8; the state-13 effect uses the second box.
            case 5:
                characterId = 5;
                loader.load("/Goten-Sprite.sprite");
                animations = loader.animations;
                for(int i=0;i<20;i++) { animIndex[i] = i; }
                animIndex[18]=16;
                animIndex[22]=17;

                chainLength = 3;
                chainSkills[0] = 7;
                chainSkills[1] = 8;
                chainSkills[2] = 22;
                skillCount = 3;

                attackBoxes.addElement(new Cell(this,  5, -35, 30, 10, 7, 1));
                attackBoxes.addElement(new Cell(this,  10, -25, 30, 15, 8, 1));
                attackBoxes.addElement(new Cell(this,  0, -40, 30, 25, 22, 1));
                attackBoxes.addElement(new Cell(this,  0, -30, 30, 20, 6, 2));

                lateAttackBoxes.addElement(new Cell(this,  10, -25, 30, 10, 9, 1));
                lateAttackBoxes.addElement(new Cell(this,  25, -40, 30, 10, 9, 5));
                lateAttackBoxes.addElement(new Cell(this,  40, -40, 30, 20, 9, 7));
                
                hurtBoxes.addElement(new Cell(this,  -10, -50, 20, 50, -1, 0));
                     
                skillBoxes.addElement(new Cell(this, 10, -40, 15, 15, -1, 0));
                skillBoxes.addElement(new Cell(this, 20, -40, 15, 10, -1, 0));
                skillBoxes.addElement(new Cell(this, 20, -40, 0, 10, 15, 8));
                break;
            // Five skills. The second box is tagged 14 and live on frame 4, so state 14 hits
            // directly with a 65-wide box, and loadCharacter skips the last-frame extension of
            // state 14 for this character. The fourth box is the state-16 beam on frame 7.
            case 6:
                characterId = 6;
                loader.load("/pocolo.sprite");
                animations = loader.animations;
                for(int i=0;i<20;i++) { animIndex[i] = i; }
                animIndex[18]=18;
                animIndex[22]=19;

                chainLength = 3;
                chainSkills[0] = 7;
                chainSkills[1] = 8;
                chainSkills[2] = 22;
                skillCount = 5;

                attackBoxes.addElement(new Cell(this,  20, -70, 40, 25, 7, 1));
                attackBoxes.addElement(new Cell(this,  30, -65, 55, 20, 8, 1));
                attackBoxes.addElement(new Cell(this,  0, -75, 50, 30, 22, 1));
                attackBoxes.addElement(new Cell(this,  15, -90, 25, 30, 6, 1));

                lateAttackBoxes.addElement(new Cell(this,  38, -68, 52, 20, 9, 2));
                lateAttackBoxes.addElement(new Cell(this,  30, -65, 33, 20, 9, 5));
                lateAttackBoxes.addElement(new Cell(this,  0, -73, 60, 25, 9, 8));
                
                hurtBoxes.addElement(new Cell(this,  -20, -85, 40, 85, -1, 0));
                     
                skillBoxes.addElement(new Cell(this, 50, -72, 15, 17, -1, 0));
                skillBoxes.addElement(new Cell(this, 15, -75, 65, 25, 14, 4));
                skillBoxes.addElement(new Cell(this, 35, -75, 20, 25, -1, 3));
                skillBoxes.addElement(new Cell(this, 50, -65, 0, 10, 16, 7));
                skillBoxes.addElement(new Cell(this, 25, -90, 45, 45, -1, 0));
                break;
            // Two-step chain (7, 8) and four skills; beams for states 15 and 16 are live on frames
            // 14 and 13.
            case 7:
                characterId = 7;
                loader.load("/gohan-lon.sprite");
                animations = loader.animations;
                for(int i=0;i<20;i++) { animIndex[i] = i; }
                animIndex[18]=17;

                chainLength = 2;
                chainSkills[0] = 7;
                chainSkills[1] = 8;
                skillCount = 4;

                attackBoxes.addElement(new Cell(this,  20, -60, 30, 20, 7, 1));
                attackBoxes.addElement(new Cell(this,  5, -50, 45, 10, 8, 2));
                attackBoxes.addElement(new Cell(this,  0, -40, 35, 30, 6, 1));

                lateAttackBoxes.addElement(new Cell(this,  15, -60, 30, 20, 9, 1));
                lateAttackBoxes.addElement(new Cell(this,  25, -60, 35, 20, 9, 4));
                lateAttackBoxes.addElement(new Cell(this,  55, -70, 45, 30, 9, 7));
                
                hurtBoxes.addElement(new Cell(this,  -20, -80, 40, 80, -1, 0));
                     
                skillBoxes.addElement(new Cell(this, 40, -65, 20, 20, -1, 0));
                skillBoxes.addElement(new Cell(this, 35, -65, 20, 20, -1, 0));
                skillBoxes.addElement(new Cell(this, 30, -75, 0, 30, 15, 14));
                skillBoxes.addElement(new Cell(this, 30, -60, 0, 15, 16, 13));
                break;
            // Five-step chain ending in state 23; three skills with the state-15 beam live on
            // frame 11.
            case 8:
                characterId = 8;
                loader.load("/trunks-sprites.sprite");
                animations = loader.animations;
                for(int i=0;i<20;i++) { animIndex[i] = i; }
                animIndex[18]=16;
                animIndex[19]=17;
                animIndex[22]=18;
                animIndex[23]=19;

                chainLength = 5;
                chainSkills[0] = 7;
                chainSkills[1] = 19;
                chainSkills[2] = 8;
                chainSkills[3] = 22;
                chainSkills[4] = 23;
                skillCount = 3;

                attackBoxes.addElement(new Cell(this,  10, -60, 30, 15, 7, 1));
                attackBoxes.addElement(new Cell(this,  20, -60, 35, 15, 19, 1));
                attackBoxes.addElement(new Cell(this,  -15, -55, 45, 20, 8, 1));
                attackBoxes.addElement(new Cell(this,  -15, -70, 45, 30, 22, 1));
                attackBoxes.addElement(new Cell(this,  40, -75, 50, 30, 23, 1));
                attackBoxes.addElement(new Cell(this,  0, -50, 40, 35, 6, 1));
                
                lateAttackBoxes.addElement(new Cell(this, 10, -60, 30, 10, 9, 1));
                lateAttackBoxes.addElement(new Cell(this, 20, -65, 40, 10, 9, 3));
                lateAttackBoxes.addElement(new Cell(this,  -15, -70, 45, 30, 9, 5));
                lateAttackBoxes.addElement(new Cell(this,  30, -75, 50, 35, 9, 9));
                
                hurtBoxes.addElement(new Cell(this,  -13, -80, 26, 80, -1, 0));
                
                skillBoxes.addElement(new Cell(this, 30, -67, 10, 10, -1, 0));
                skillBoxes.addElement(new Cell(this, 35, -65, 10, 10, -1, 0));
                skillBoxes.addElement(new Cell(this, 30, -65, 0, 20, 15, 11));
                break;
            // Four skills; the first three boxes only place effects and the fourth is the state-16
            // beam live on frame 11.
            case 9:
                characterId = 9;
                loader.load("/cadic.sprite");
                animations = loader.animations;
                for(int i=0;i<20;i++) { animIndex[i] = i; }
                animIndex[18]=17;
                animIndex[22]=18;

                chainLength = 3;
                chainSkills[0] = 7;
                chainSkills[1] = 8;
                chainSkills[2] = 22;
                skillCount = 4;

                attackBoxes.addElement(new Cell(this,  20, -50, 30, 20, 7, 1));
                attackBoxes.addElement(new Cell(this,  15, -70, 40, 35, 8, 1));
                attackBoxes.addElement(new Cell(this,  15, -50, 15, 25, 22, 1));
                attackBoxes.addElement(new Cell(this,  5, -45, 15, 35, 6, 1));

                lateAttackBoxes.addElement(new Cell(this, 25, -50, 15, 15, 9, 1));
                lateAttackBoxes.addElement(new Cell(this, 10, -80, 20, 35, 9, 3));
                lateAttackBoxes.addElement(new Cell(this,  15, -50, 15, 25, 9, 5));
                lateAttackBoxes.addElement(new Cell(this, 15, -70, 45, 25, 9, 8));
                
                hurtBoxes.addElement(new Cell(this,  -15, -75, 30, 75, -1, 0));
                
                skillBoxes.addElement(new Cell(this, 25, -55, 20, 15, -1, 0));
                skillBoxes.addElement(new Cell(this, 25, -45, 39, 15, -1, 0));
                skillBoxes.addElement(new Cell(this, 25, -80, 45, 50, -1, 0));
                skillBoxes.addElement(new Cell(this, 20, -65, 0, 35, 16, 11));
                break;
            // The first three chain attacks hit on frame 2, the last and the jump attack on frame
            // 1; the state-15 beam is live on frame 3.
            case 10:
                characterId = 10;
                loader.load("/frieza.sprite");
                animations = loader.animations;
                for(int i=0;i<20;i++) { animIndex[i] = i; }
                animIndex[18]=16;
                animIndex[19]=17;
                animIndex[22]=18;

                chainLength = 4;
                chainSkills[0] = 7;
                chainSkills[1] = 19;
                chainSkills[2] = 8;
                chainSkills[3] = 22;
                skillCount = 3;

                attackBoxes.addElement(new Cell(this,  10, -55, 25, 10, 7, 2));
                attackBoxes.addElement(new Cell(this,  5, -55, 30, 10, 19, 2));
                attackBoxes.addElement(new Cell(this,  10, -65, 45, 30, 8, 2));
                attackBoxes.addElement(new Cell(this,  10, -60, 45, 20, 22, 1));
                attackBoxes.addElement(new Cell(this,  0, -50, 30, 35, 6, 1));
                
                lateAttackBoxes.addElement(new Cell(this, 10, -55, 25, 10, 9, 1));
                lateAttackBoxes.addElement(new Cell(this, 5, -55, 30, 10, 9, 3));
                lateAttackBoxes.addElement(new Cell(this,  5, -60, 40, 25, 9, 6));
                lateAttackBoxes.addElement(new Cell(this,  5, -40, 65, 15, 9, 12));
                
                hurtBoxes.addElement(new Cell(this,  -10, -70, 10, 70, -1, 0));
                
                skillBoxes.addElement(new Cell(this, 30, -60, 10, 10, -1, 0));
                skillBoxes.addElement(new Cell(this, 10, -55, 35, 35, -1, 0));
                skillBoxes.addElement(new Cell(this, 25, -55, 0, 10, 15, 3));
                break;
            // The follow-up boxes sit 125 and 160 pixels ahead, and update moves this character
            // 110 pixels forward when state 9 ends; checkAttackHits also returns it to idle when a
            // follow-up box connects. Skills 14 and 16 are beams, live on frames 0 and 16.
            case 11:
                characterId = 11;
                loader.load("/sen.sprite");
                animations = loader.animations;
                for(int i=0;i<20;i++) { animIndex[i] = i; }
                animIndex[18]=17;

                chainLength = 2;
                chainSkills[0] = 7;
                chainSkills[1] = 8;
                skillCount = 4;

                attackBoxes.addElement(new Cell(this,  15, -75, 40, 15, 7, 1));
                attackBoxes.addElement(new Cell(this,  50, -80, 45, 30, 8, 1));
                attackBoxes.addElement(new Cell(this,  10, -75, 25, 35, 6, 1));
                
                lateAttackBoxes.addElement(new Cell(this, 30, -30, 60, 30, 9, 3));
                lateAttackBoxes.addElement(new Cell(this,  125, -70, 50, 20, 9, 6));
                lateAttackBoxes.addElement(new Cell(this,  160, -80, 50, 35, 9, 11));
                
                hurtBoxes.addElement(new Cell(this,  -20, -95, 40, 95, -1, 0));
                
                skillBoxes.addElement(new Cell(this, 30, -65, 15, 15, -1, 0));
                skillBoxes.addElement(new Cell(this, 40, -75, 0, 5, 14, 0));
                skillBoxes.addElement(new Cell(this, 20, -70, 20, 15, -1, 0));
                skillBoxes.addElement(new Cell(this, 25, -80, 0, 25, 16, 16));
                break;
            // Five skills with three beams: state 14 on frame 0, 16 on frame 12 and 17 on frame
            // 13.
            case 12:
                characterId = 12;
                loader.load("/sen-bo-hung-nho.sprite");
                animations = loader.animations;
                for(int i=0;i<20;i++) { animIndex[i] = i; }
                animIndex[18]=18;
                animIndex[22]=19;

                chainLength = 3;
                chainSkills[0] = 7;
                chainSkills[1] = 8;
                chainSkills[2] = 22;
                skillCount = 5;

                attackBoxes.addElement(new Cell(this,  10, -35, 20, 10, 7, 1));
                attackBoxes.addElement(new Cell(this,  15, -30, 20, 10, 8, 1));
                attackBoxes.addElement(new Cell(this,  5, -40, 20, 20, 22, 1));
                attackBoxes.addElement(new Cell(this,  0, -30, 20, 10, 6, 1));

                lateAttackBoxes.addElement(new Cell(this, 0, -40, 20, 20, 9, 1));
                lateAttackBoxes.addElement(new Cell(this, 30, -30, 15, 15, 9, 4));
                lateAttackBoxes.addElement(new Cell(this,  10, -40, 10, 20, 9, 8));
                
                hurtBoxes.addElement(new Cell(this,  -8, -50, 16, 50, -1, 0));

                skillBoxes.addElement(new Cell(this, 20, -40, 15, 10, -1, 0));
                skillBoxes.addElement(new Cell(this, 25, -35, 0, 10, 14, 0));
                skillBoxes.addElement(new Cell(this, 20, -40, 20, 10, -1, 0));
                skillBoxes.addElement(new Cell(this, 25, -35, 0, 10, 16, 12));
                skillBoxes.addElement(new Cell(this, 20, -35, 0, 10, 17, 13));
                break;
            // Three skills whose boxes are all tagged -1, so every skill of this character hurts
            // only through effects.
            case 13:
                characterId = 13;
                loader.load("/android-16-sprites.sprite");
                animations = loader.animations;
                for(int i=0;i<20;i++) { animIndex[i] = i; }
                animIndex[18]=16;
                animIndex[19]=17;

                chainLength = 3;
                chainSkills[0] = 7;
                chainSkills[1] = 19;
                chainSkills[2] = 8;
                skillCount = 3;

                attackBoxes.addElement(new Cell(this,  20, -80, 40, 20, 7, 1));
                attackBoxes.addElement(new Cell(this,  35, -95, 55, 35, 8, 2));
                attackBoxes.addElement(new Cell(this,  15, -90, 40, 40, 19, 2));
                attackBoxes.addElement(new Cell(this,  0, -60, 45, 50, 6, 2));
                
                hurtBoxes.addElement(new Cell(this,  -15, -95, 30, 95, -1, 0));

                lateAttackBoxes.addElement(new Cell(this,  15, -80, 45, 25, 9, 1));
                lateAttackBoxes.addElement(new Cell(this,  20, -90, 35, 30, 9, 5));
                lateAttackBoxes.addElement(new Cell(this,  40, -95, 60, 40, 9, 9));
                
                skillBoxes.addElement(new Cell(this, 30, -80, 15, 15, -1, 0));
                skillBoxes.addElement(new Cell(this, 30, -80, 30, 20, -1, 0));
                skillBoxes.addElement(new Cell(this, 30, -95, 35, 45, -1, 0));
                break;
            // The state-15 beam starts at x (offset 0), is 50 tall from the feet up and is live on
            // frame 1.
            case 14:
                characterId = 14;
                loader.load("/android-18.sprite");
                animations = loader.animations;
                for(int i=0;i<20;i++) { animIndex[i] = i; }
                animIndex[18]=16;
                animIndex[19]=17;
                animIndex[22]=18;

                chainLength = 4;
                chainSkills[0] = 7;
                chainSkills[1] = 19;
                chainSkills[2] = 8;
                chainSkills[3] = 22;
                skillCount = 3;

                attackBoxes.addElement(new Cell(this,  20, -50, 30, 15, 7, 1));
                attackBoxes.addElement(new Cell(this,  20, -50, 30, 15, 19, 1));
                attackBoxes.addElement(new Cell(this,  0, -50, 40, 20, 8, 1));
                attackBoxes.addElement(new Cell(this,  30, -50, 40, 15, 22, 1));
                attackBoxes.addElement(new Cell(this, 0, -40, 40, 15, 6, 1));
                
                hurtBoxes.addElement(new Cell(this,  -15, -70, 30, 70, -1, 0));

                lateAttackBoxes.addElement(new Cell(this, 20, -50, 25, 15, 9, 1));
                lateAttackBoxes.addElement(new Cell(this, 20, -50, 25, 15, 9, 3));
                lateAttackBoxes.addElement(new Cell(this,  35, -50, 40, 15, 9, 6));
                lateAttackBoxes.addElement(new Cell(this, 15, -40, 30, 15, 9, 11));
                
                skillBoxes.addElement(new Cell(this, 30, -60, 25, 20, -1, 0));
                skillBoxes.addElement(new Cell(this, 40, -50, 30, 15, -1, 0));
                skillBoxes.addElement(new Cell(this, 0, -50, 0, 50, 15, 1));
                break;
            // A single follow-up box. The state-14 beam grows by 24 per tick on frame 1, and the
            // fourth box is tagged 16 with a fixed width of 40, live on frame 3.
            case 15:
                characterId = 15;
                loader.load("/android-20.sprite");
                animations = loader.animations;
                for(int i=0;i<20;i++) { animIndex[i] = i; }
                animIndex[18]=17;
                animIndex[19]=18;
                animIndex[22]=19;

                chainLength = 4;
                chainSkills[0] = 7;
                chainSkills[1] = 19;
                chainSkills[2] = 8;
                chainSkills[3] = 22;
                skillCount = 4;

                attackBoxes.addElement(new Cell(this,  20, -50, 20, 20, 7, 1));
                attackBoxes.addElement(new Cell(this,  25, -40, 20, 15, 19, 1));
                attackBoxes.addElement(new Cell(this,  30, -45, 35, 15, 8, 2));
                attackBoxes.addElement(new Cell(this,  40, -60, 35, 30, 22, 1));
                attackBoxes.addElement(new Cell(this, 0, -40, 40, 15, 6, 2));
                
                lateAttackBoxes.addElement(new Cell(this,  0, -80, 20, 40, 9, 2));
                
                hurtBoxes.addElement(new Cell(this,  -10, -75, 20, 75, -1, 0));

                skillBoxes.addElement(new Cell(this, 50, -50, 25, 15, -1, 0));
                skillBoxes.addElement(new Cell(this, 0, -50, 0, 4, 14, 1));
                skillBoxes.addElement(new Cell(this, 10, -50, 30, 20, -1, 1));
                skillBoxes.addElement(new Cell(this, 60, -60, 40, 30, 16, 3));
                break;
            // Five skills. The second box only places the state-14 effects; beams for states 15
            // and 16 are live on frames 1 and 2.
            case 16:
                characterId = 16;
                loader.load("/zangya.sprite");
                animations = loader.animations;
                for(int i=0;i<20;i++) { animIndex[i] = i; }
                animIndex[18]=18;
                animIndex[19]=19;
                animIndex[22]=20;
                animIndex[24]=21;
                
                chainLength = 5;
                chainSkills[0] = 7;
                chainSkills[1] = 19;
                chainSkills[2] = 8;
                chainSkills[3] = 22;
                chainSkills[4] = 23;
                skillCount = 5;

                attackBoxes.addElement(new Cell(this,  15, -43, 22, 10, 7, 1));
                attackBoxes.addElement(new Cell(this,  15, -50, 20, 10, 19, 1));
                attackBoxes.addElement(new Cell(this,  15, -40, 15, 20, 8, 1));
                attackBoxes.addElement(new Cell(this,  10, -50, 35, 15, 22, 1));
                attackBoxes.addElement(new Cell(this,  5, -40, 45, 10, 23, 1));
                attackBoxes.addElement(new Cell(this, 0, -40, 25, 30, 6, 1));
                
                hurtBoxes.addElement(new Cell(this,  -13, -70, 26, 70, -1, 0));

                lateAttackBoxes.addElement(new Cell(this,  20, -50, 15, 10, 9, 1));
                lateAttackBoxes.addElement(new Cell(this,  25, -45, 25, 5, 9, 3));
                lateAttackBoxes.addElement(new Cell(this,  45, -60, 10, 25, 9, 5));
                lateAttackBoxes.addElement(new Cell(this,  45, -45, 45, 15, 9, 8));
                
                skillBoxes.addElement(new Cell(this, 10, -65, 40, 45, -1, 0));
                skillBoxes.addElement(new Cell(this, 20, -55, 10, 10, -1, 4));
                skillBoxes.addElement(new Cell(this, 15, -48, 0, 5, 15, 1));
                skillBoxes.addElement(new Cell(this, 15, -60, 0, 30, 16, 2));
                skillBoxes.addElement(new Cell(this, 15, -47, 15, 15, -1, 0));
                break;
            // Two-step chain and three skills; the state-15 beam is live on frame 2, and the hurt
            // box is 50 wide and 105 tall.
            case 17:
                characterId = 17;
                loader.load("/Bojack.sprite");
                animations = loader.animations;
                for(int i=0;i<20;i++) { animIndex[i] = i; }
                animIndex[18]=16;

                chainLength = 2;
                chainSkills[0] = 7;
                chainSkills[1] = 8;
                skillCount = 3;

                attackBoxes.addElement(new Cell(this,  25, -90, 45, 60, 7, 1));
                attackBoxes.addElement(new Cell(this,  25, -90, 55, 60, 8, 1));
                attackBoxes.addElement(new Cell(this,  0, -50, 50, 50, 6, 1));

                lateAttackBoxes.addElement(new Cell(this,  25, -90, 45, 60, 9, 2));
                lateAttackBoxes.addElement(new Cell(this,  30, -70, 20, 40, 9, 4));
                lateAttackBoxes.addElement(new Cell(this,  25, -90, 55, 60, 9, 6));
                
                hurtBoxes.addElement(new Cell(this,  -25, -105, 50, 105, -1, 0));

                skillBoxes.addElement(new Cell(this, 45, -95, 25, 15, -1, 0));
                skillBoxes.addElement(new Cell(this, 45, -105, 45, 20, -1, 0));
                skillBoxes.addElement(new Cell(this, 35, -100, 0, 70, 15, 2));
                break;
            // Four skills whose boxes are all tagged -1, so hits come only from effects; the
            // state-15 effect is started at the opponent's position.
            case 18:
                characterId = 18;
                loader.load("/dabura.sprite");
                animations = loader.animations;
                for(int i=0;i<20;i++) { animIndex[i] = i; }
                animIndex[18]=17;

                chainLength = 2;
                chainSkills[0] = 7;
                chainSkills[1] = 8;
                skillCount = 4;

                attackBoxes.addElement(new Cell(this,  20, -70, 45, 30, 7, 1));
                attackBoxes.addElement(new Cell(this,  25, -60, 65, 25, 8, 1));
                attackBoxes.addElement(new Cell(this,  0, -50, 55, 35, 6, 1));

                lateAttackBoxes.addElement(new Cell(this,  20, -70, 35, 30, 9, 1));
                lateAttackBoxes.addElement(new Cell(this,  15, -70, 55, 30, 9, 6));
                lateAttackBoxes.addElement(new Cell(this,  30, -65, 60, 20, 9, 11));
                
                hurtBoxes.addElement(new Cell(this,  -25, -85, 50, 85, -1, 0));

                skillBoxes.addElement(new Cell(this, 60, -65, 20, 20, -1, 0));
                skillBoxes.addElement(new Cell(this, 35, -85, 50, 40, -1, 0));
                skillBoxes.addElement(new Cell(this, -25, -110, 50, 110, -1, 0));
                skillBoxes.addElement(new Cell(this, 10, -80, 35, 45, -1, 0));
                break;
            // The state-15 box reaches 50 pixels to each side of x, so mirroring gives the same
            // box either way; the state-16 beam is live on frame 6.
            case 19:
                characterId = 19;
                loader.load("/than-kai-o.sprite");
                animations = loader.animations;
                for(int i=0;i<20;i++) { animIndex[i] = i; }
                animIndex[18]=17;

                chainLength = 2;
                chainSkills[0] = 7;
                chainSkills[1] = 8;
                skillCount = 4;

                attackBoxes.addElement(new Cell(this,  20, -40, 30, 10, 7, 1));
                attackBoxes.addElement(new Cell(this,  10, -40, 37, 15, 8, 2));
                attackBoxes.addElement(new Cell(this,  0, -40, 40, 25, 6, 1));

                lateAttackBoxes.addElement(new Cell(this,  5, -40, 35, 22, 9, 1));
                lateAttackBoxes.addElement(new Cell(this,  5, -40, 40, 10, 9, 3));
                lateAttackBoxes.addElement(new Cell(this,  0, -65, 30, 35, 9, 5));
                lateAttackBoxes.addElement(new Cell(this,  30, -40, 45, 10, 9, 9));
                
                hurtBoxes.addElement(new Cell(this,  -15, -70, 30, 70, -1, 0));

                skillBoxes.addElement(new Cell(this, 15, -55, 20, 20, -1, 0));
                skillBoxes.addElement(new Cell(this, 13, -50, 35, 15, -1, 0));
                skillBoxes.addElement(new Cell(this, -50, -77, 100, 77, 15, 3));
                skillBoxes.addElement(new Cell(this, 25, -50, 0, 10, 16, 6));
                break;
            // The melee box list starts with state 19 here; order does not matter, since each box
            // is matched by its own state.
            case 20:
                characterId = 20;
                loader.load("/manbu.sprite");
                animations = loader.animations;
                for(int i=0;i<20;i++) { animIndex[i] = i; }
                animIndex[18]=16;
                animIndex[19]=17;
                animIndex[22]=18;

                chainLength = 4;
                chainSkills[0] = 7;
                chainSkills[1] = 19;
                chainSkills[2] = 8;
                chainSkills[3] = 22;
                skillCount = 3;

                attackBoxes.addElement(new Cell(this,  20, -50, 25, 10, 19, 1));
                attackBoxes.addElement(new Cell(this,  20, -40, 30, 10, 7, 1));
                attackBoxes.addElement(new Cell(this,  5, -40, 25, 10, 8, 1));
                attackBoxes.addElement(new Cell(this,  30, -45, 35, 10, 22, 2));
                attackBoxes.addElement(new Cell(this,  5, -45, 30, 25, 6, 1));
                
                hurtBoxes.addElement(new Cell(this,  -20, -55, 40, 55, -1, 0));
                
                lateAttackBoxes.addElement(new Cell(this,  20, -45, 30, 10, 9, 1));
                lateAttackBoxes.addElement(new Cell(this,  20, -55, 30, 10, 9, 4));
                lateAttackBoxes.addElement(new Cell(this,  10, -70, 20, 35, 9, 6));
                lateAttackBoxes.addElement(new Cell(this,  40, -45, 25, 15, 9, 9));
                lateAttackBoxes.addElement(new Cell(this,  40, -45, 30, 10, 9, 12));
                
                skillBoxes.addElement(new Cell(this, 25, -50, 20, 20, -1, 0));
                skillBoxes.addElement(new Cell(this, 15, -50, 30, 30, -1, 0));
                skillBoxes.addElement(new Cell(this, 20, -45, 0, 10, 15, 2));
                break;
            // Six-step chain including state 20, the only chain set here that uses it; the
            // state-14 beam is live on frame 7.
            case 21:
                characterId = 21;
                loader.load("/broly.sprite");
                animations = loader.animations;
                for(int i=0;i<20;i++) { animIndex[i] = i; }
                animIndex[18]=16;
                animIndex[19]=17;
                animIndex[20]=18;
                animIndex[22]=19;
                animIndex[23]=20;

                chainLength = 6;
                chainSkills[0] = 7;
                chainSkills[1] = 19;
                chainSkills[2] = 20;
                chainSkills[3] = 8;
                chainSkills[4] = 22;
                chainSkills[5] = 23;
                skillCount = 3;

                attackBoxes.addElement(new Cell(this, 30, -100, 45, 55, 7, 2));
                attackBoxes.addElement(new Cell(this, 35, -100, 50, 55, 19, 1));
                attackBoxes.addElement(new Cell(this, 30, -110, 30, 60, 20, 4));
                attackBoxes.addElement(new Cell(this, 0, -60, 50, 60, 8, 2));
                attackBoxes.addElement(new Cell(this, 0, -70, 65, 20, 22, 2));
                attackBoxes.addElement(new Cell(this, 0, -105, 50, 60, 23, 2));
                attackBoxes.addElement(new Cell(this, 0, -70, 55, 40, 6, 1));
                
                hurtBoxes.addElement(new Cell(this,  -17, -115, 34, 115, -1, 0));
                
                lateAttackBoxes.addElement(new Cell(this, 25, -115, 35, 60, 9, 3));
                lateAttackBoxes.addElement(new Cell(this,  20, -100, 40, 60, 9, 6));
                lateAttackBoxes.addElement(new Cell(this,  30, -100, 55, 55, 9, 8));
                lateAttackBoxes.addElement(new Cell(this, 0, -75, 60, 30, 9, 11));
                
                skillBoxes.addElement(new Cell(this, 30, -100, 20, 20, -1, 0));
                skillBoxes.addElement(new Cell(this, 60, -95, 0, 30, 14, 7));
                skillBoxes.addElement(new Cell(this, 30, -90, 40, 50, -1, 0));
                break;
        }
        hurtBoxes.elementAt(0);
        // bodyHeight comes from the first hurt box added above.
        bodyHeight = ((Cell) hurtBoxes.elementAt(0)).height;
        Cell box;
        // skill animations with a box get 20 more ticks on their last frame
        for(int k = 0; k < skillBoxes.size(); k++) {
            box = (Cell) skillBoxes.elementAt(k);
            // Animations are indexed by state number directly here, not through animIndex. Each
            // matching box adds another 20 ticks, so two boxes tagged with the same state would
            // add 40.
            if(box.state == 13)
                animations[13].frames[animations[13].frames.length - 1].duration += 20;
            else
            if(box.state == 14) {
                // Character 6 keeps its state-14 animation unextended.
                if (characterId != 6) {
                    animations[14].frames[animations[14].frames.length - 1].duration += 20;
                }
            } else
            if(box.state == 15) {
                // Character 19 keeps its state-15 animation unextended.
                if (characterId != 19) {
                    animations[15].frames[animations[15].frames.length - 1].duration += 20;
                }
            } else
            if(box.state == 16) {
                // States 16 and 17 get the same extension for every character that tags a box with
                // them.
                animations[16].frames[animations[16].frames.length - 1].duration += 20;
            } else
            if(box.state == 17) {
                animations[17].frames[animations[17].frames.length - 1].duration += 20;
            }
        }
        // The knockdown animation's last frame is set to exactly 20 ticks; update then holds that
        // frame while stateTimer runs down.
        animations[animIndex[18]].frames[animations[animIndex[18]].frames.length - 1].duration = 20;
        // Ends in idle; if opponent is already set, the computer's check in setState(0) may pick a
        // first action here.
        this.setState(0);
    }

    /**
     * Sets the gap at which the two fighters count as in range: the sum of both first hurt box
     * widths less 10. Example: character 0 (width 20) against character 9 (width 30) gives 40.
     * Both characters must be loaded and opponent set; update and decideAction read the result for
     * pushing, approaching and attacking.
     */
    public final void computeAttackDistance() {
        this.attackDistance = ((Cell) this.hurtBoxes.elementAt(0)).width + ((Cell) this.opponent.hurtBoxes.elementAt(0)).width - 10;
    }

    /**
     * Requests a state change. The steps run in a fixed order: the hit-reaction lock, skill
     * damage, the computer's refacing, the timer reset, the charge sound, and last the per-state
     * guards, several of which leave the state as it was. Requests for 25 and 26 become walking,
     * and codes without a case change nothing in the switch.
     */
    public final void setState(int stat) {
        // While reacting to a hit (11, 12) or knocked down (18), only a return to idle is
        // accepted, so keys and computer choices cannot cut the reaction short.
        if(this.state == 18 || this.state == 11 || this.state == 12) {
            if(stat != 0)
                return;
        }
        // Only this character's skill states set damage. Example with base damage 100: state 13
        // deals 60, 14 deals 80, 15 and above 100. This runs before the energy check below, so
        // damage changes even when the skill then fails to start.
        if(stat >= 13 && stat < 13 + this.skillCount) {
            if(stat == 13)
                this.damage = baseDamages[characterId] - 40;
            else
            if(stat == 14)
                this.damage = baseDamages[characterId] - 20;
            else
                this.damage = baseDamages[characterId];
            this.effectA.damage = this.damage;
            this.effectB.damage = this.damage;
        }
        // The computer turns toward the player's fighter on every state request.
        if(!this.isPlayer) {
            if(FightScreen.player != null) {
                if(FightScreen.player.x < this.x)
                    this.facingRight = false;
                else
                    this.facingRight = true;
            }
            if((stat == 11 || stat == 12) && this.decideAction(false, stat))
                return;
        }
        // Leaving any non-idle state clears the timer before the new state sets its own, so a
        // value a caller writes before setState survives only if the fighter was already idle.
        if (this.state != 0) {
            this.stateTimer = 0;
        }
        // Sound 6 plays while charging; every state change stops it unless the opponent is the one
        // charging.
        if(this.opponent == null || this.opponent.state != 10 && soundManager.isPlaying(6))
            soundManager.stopPlayer(6);
        switch(stat) {
            case 0: // '\0'
                // Entering idle clears launched, allowing a jump attack on the next jump, and pins
                // y to the floor.
                this.launched = false;
                this.y = FightScreen.floorY;
                this.state = 0;
                // The idle animation restarts from its first frame on every request, even when the
                // fighter is already idle.
                this.currentAnim = this.animations[this.animIndex[0]];
                this.currentAnim.reset();
                // The computer, once its rest timer is spent and while the player still has hp,
                // picks its next action at once. decideAction may call setState again, so the
                // state after this call need not be 0.
                if(!this.isPlayer && this.stateTimer <= 0 && (FightScreen.player == null || FightScreen.player.hp > 0) && this.decideAction(true, this.state))
                    return;
                break;

            case 1: // '\001'
                // The counter step is only entered from idle or walking: the fighter slides 10
                // pixels away from the opponent and stays in state 1 for six ticks, as update
                // checks 4 down to -1.
                if(this.state == 2 || this.state == 0) {
                    this.state = 1;
                    this.currentAnim = this.animations[this.animIndex[1]];
                    this.stateTimer = 4;
                    this.currentAnim.reset();
                    if(this.x < this.opponent.x)
                        this.x -= 10;
                    else
                        this.x += 10;
                }
                break;

            case 2: // '\002'
                this.state = 2;
                this.currentAnim = this.animations[this.animIndex[2]];
                this.currentAnim.reset();
                this.stateTimer = 0;
                // The computer walks the way it faces; the player's speed comes from the keys in
                // update.
                if(!this.isPlayer)
                    if(this.facingRight)
                        this.velocityX = this.walkSpeed;
                    else
                        this.velocityX = -this.walkSpeed;
                break;

            // State 26, like 25 below, only forwards to walking.
            case 26: // '\032'
                this.setState(2);
                break;

            case 3: // '\003'
                // A jump already in progress keeps its speed. From a jump attack the vertical
                // speed becomes 0 and the fighter starts to fall; otherwise launch speed depends
                // on character. With gravity 3, -18 rises 63 pixels, -22 rises 92 and -24 rises
                // 108.
                if(this.state != 3) {
                    if (this.state == 6) this.velocityY = 0;
                    else if (this.characterId == 4 || this.characterId == 12 || this.characterId == 5) {
                        this.velocityY = -18;
                    } else if (this.characterId == 21 || this.characterId == 17) {
                        this.velocityY = -24;
                    } else {
                        this.velocityY = -22;
                    }
                    this.state = 3;
                    this.currentAnim = this.animations[this.animIndex[3]];
                    this.currentAnim.reset();
                }
                break;

            case 6: // '\006'
                // One jump attack per jump: launched stays true until the fighter enters idle.
                if(!this.launched) {
                    soundManager.preparePlayer( 2);
                    this.state = 6;
                    this.currentAnim = this.animations[this.animIndex[6]];
                    this.launched = true;
                    this.currentAnim.reset();
                }
                break;

            case 7: // '\007'
                this.state = 7;
                this.currentAnim = this.animations[this.animIndex[7]];
                this.currentAnim.reset();
                break;

            case 8: // '\b'
                this.state = 8;
                this.currentAnim = this.animations[this.animIndex[8]];
                this.currentAnim.reset();
                break;

            case 9: // '\t'
                // The follow-up attack starts only on the ground, and the hit tally that triggered
                // it starts over.
                if(this.y >= FightScreen.floorY) {
                    this.hitCount = 0;
                    this.state = 9;
                    this.currentAnim = this.animations[this.animIndex[9]];
                    this.currentAnim.reset();
                }
                break;

            case 10: // '\n'
                // Charging needs idle or walking and energy below full.
                if((this.state == 0 || this.state == 2) && this.energy != this.maxEnergy) {
                    this.state = 10;
                    this.currentAnim = this.animations[this.animIndex[10]];
                    this.currentAnim.reset();
                }
                break;

            case 11: // '\013'
                // The attacker's side is recorded for the knockback. The reaction lasts ten ticks,
                // 8 counted down to -1, and shows the hit spark from its first frame.
                if(this.opponent.x < this.x) this.opponentOnLeft = true;
                else this.opponentOnLeft = false;
                this.state = 11;
                this.currentAnim = this.animations[this.animIndex[11]];
                this.currentAnim.reset();
                this.stateTimer = 8;
                this.effectVisible = true;
                this.effectAnim.reset();
                break;

            case 12: // '\f'
                if(this.opponent.x < this.x)
                    this.opponentOnLeft = true;
                else
                    this.opponentOnLeft = false;
                // Same as state 11 with the high-hit animation.
                this.stateTimer = 8;
                this.state = 12;
                this.currentAnim = this.animations[this.animIndex[12]];
                this.currentAnim.reset();
                this.effectVisible = true;
                this.effectAnim.reset();
                break;

            case 13: // '\r'
                // A skill needs 70 energy not already queued for another skill and cannot start in
                // the air. pendingEnergy is set, not added to, and update drains it 3 per tick, so
                // energy falls by 70 over 24 ticks.
                if(this.energy - this.pendingEnergy >= 70 && this.state != 3 && this.state != 6) {
                    this.pendingEnergy = 70;
                    this.state = 13;
                    this.currentAnim = this.animations[this.animIndex[13]];
                    // beamLength restarts at 0 so a beam grows out from the fighter again.
                    this.beamLength = 0;
                    this.currentAnim.reset();
                }
                break;

            case 14: // '\016'
                if(this.energy - this.pendingEnergy >= 70 && this.state != 3 && this.state != 6) {
                    this.pendingEnergy = 70;
                    this.state = 14;
                    this.currentAnim = this.animations[this.animIndex[14]];
                    this.beamLength = 0;
                    this.currentAnim.reset();
                }
                break;

            case 15: // '\017'
                if(this.energy - this.pendingEnergy >= 70 && this.state != 3 && this.state != 6) {
                    this.pendingEnergy = 70;
                    this.state = 15;
                    this.currentAnim = this.animations[this.animIndex[15]];
                    this.beamLength = 0;
                    this.currentAnim.reset();
                }
                break;

            case 16: // '\020'
                if(this.energy - this.pendingEnergy >= 70 && this.state != 3 && this.state != 6) {
                    this.pendingEnergy = 70;
                    this.state = 16;
                    this.currentAnim = this.animations[this.animIndex[16]];
                    this.beamLength = 0;
                    this.currentAnim.reset();
                }
                break;

            case 17: // '\021'
                if(this.energy - this.pendingEnergy >= 70 && this.state != 3 && this.state != 6) {
                    this.pendingEnergy = 70;
                    this.state = 17;
                    this.currentAnim = this.animations[this.animIndex[17]];
                    this.beamLength = 0;
                    this.currentAnim.reset();
                }
                break;

            case 18: // '\022'
                // A second knockdown request does not restart the animation.
                if(this.state != 18) {
                    this.state = 18;
                    this.currentAnim = this.animations[this.animIndex[18]];
                    this.currentAnim.reset();
                    this.stateTimer = 0;
                }
                break;

            case 19: // '\023'
                this.state = 19;
                this.currentAnim = this.animations[this.animIndex[19]];
                this.currentAnim.reset();
                break;

            case 20: // '\024'
                this.state = 20;
                this.currentAnim = this.animations[this.animIndex[20]];
                this.currentAnim.reset();
                break;

            case 21: // '\025'
                this.state = 21;
                this.currentAnim = this.animations[this.animIndex[21]];
                this.currentAnim.reset();
                break;

            case 22: // '\026'
                this.state = 22;
                this.currentAnim = this.animations[this.animIndex[22]];
                this.currentAnim.reset();
                break;

            case 23: // '\027'
                this.state = 23;
                this.currentAnim = this.animations[this.animIndex[23]];
                this.currentAnim.reset();
                break;

            case 24: // '\030'
                this.state = 24;
                this.currentAnim = this.animations[this.animIndex[24]];
                this.currentAnim.reset();
                break;

            case 25: // '\031'
                this.setState(2);
                break;
        }
    }

    /**
     * Tests this fighter's live boxes against the opponent's first hurt box and applies the
     * results: melee boxes through receiveHit, follow-up boxes only in state 9, and skill boxes
     * through applyDamage and onHit. It runs every tick, so a box can connect on each tick its
     * frame shows; repeats are stopped by the target's state, as receiveHit ignores targets
     * already reacting and skill hits skip knocked-down ones.
     */
    private void checkAttackHits() {
        int cx = 0;
        Cell box1 = (Cell) this.opponent.hurtBoxes.elementAt(0);
        for(int i = 0; i < this.attackBoxes.size(); i++) {
            Cell box0 = (Cell) this.attackBoxes.elementAt(i);
            // A box is live only when both its state and its frame match the current ones.
            if(box0.state == this.state && box0.frame == this.currentAnim.frameIndex) {
                // Facing left mirrors the box around x. Example: x = 200 with a box at offset 10
                // and width 35 covers 210 to 245 facing right and 155 to 190 facing left.
                if(this.facingRight)
                    cx = this.x + box0.x;
                else
                    cx = this.x - box0.x - box0.width;
                if(!overlaps(cx, this.y + box0.y, box0.width, box0.height, this.opponent.x + box1.x, this.opponent.y + box1.y, box1.width, box1.height))
                    continue;
                
                // The tally only counts hits on an opponent that can still react; the third within
                // 100 ticks switches this fighter into the follow-up attack.
                if(this.opponent.state != 9 && this.opponent.state != 1 && this.opponent.state != 11 && this.opponent.state != 12 && this.opponent.state != 18) {
                    if(this.hitCount == 0)
                        this.hitWindow = 100;
                    this.hitCount++;
                    if(this.hitCount >= 3) {
                        this.hitCount = 0;
                        // setState(9) succeeds only on the ground; in the air the tally still
                        // resets.
                        this.setState(9);
                    }
                }
                // A box whose top is above the upper third of the target's hurt box counts as high
                // (1) and gives the state-12 reaction, otherwise state 11. Example: target height
                // 80 at floor y F puts the line at F - 53, so a box from y - 60 is high and one
                // from y - 50 is low.
                int direction = 0;
                if(this.y + box0.y < this.opponent.y - (box1.height << 1) / 3)
                    direction = 1;
                this.opponent.receiveHit(direction, this.attackPower);
            }
        }
        // Follow-up boxes are matched on frame only; being in state 9 is the test that guards this
        // loop.
        if(this.state == 9)
            for(int i = 0; i < this.lateAttackBoxes.size(); i++) {
                Cell box2 = (Cell) this.lateAttackBoxes.elementAt(i);
                if(box2.frame == this.currentAnim.frameIndex) {
                    if(this.facingRight)
                        cx = this.x + box2.x;
                    else
                        cx = this.x - box2.x - box2.width;
                    if(overlaps(cx, this.y + box2.y, box2.width, box2.height, this.opponent.x + box1.x, this.opponent.y + box1.y, box1.width, box1.height)) {
                        int direction = 0;
                        if(this.y + box2.y < this.opponent.y - (box1.height << 1) / 3)
                            direction = 1;
                        this.opponent.receiveHit(direction, this.attackPower);
                        // Character 11 ends its follow-up as soon as a box connects.
                        if(this.characterId == 11)
                            this.setState(0);
                    }
                }
            }

        // Boxes tagged -1 never match state. A beam box of width 0 still connects as a vertical
        // line, because overlaps counts touching edges.
        for(int i = 0; i < this.skillBoxes.size(); i++) {
            Cell box3;
            if((box3 = (Cell) this.skillBoxes.elementAt(i)).state == this.state && box3.frame == this.currentAnim.frameIndex) {
                if(this.facingRight)
                    cx = this.x + box3.x;
                else
                    cx = this.x - box3.x - box3.width;
                // Knocked-down targets are skipped and onHit knocks the target down, so a skill
                // box lands once until the target is back up.
                if(overlaps(cx, this.y + box3.y, box3.width, box3.height, this.opponent.x + box1.x, this.opponent.y + box1.y, box1.width, box1.height) && this.opponent.state != 18) {
                    this.opponent.applyDamage(this.damage);
                    this.opponent.onHit();
                    soundManager.preparePlayer( 5);
                }
            }
        }

    }

    /**
     * Gives the computer side a chance to jump, (skillChances[4] + 1) in 1000 because the test
     * uses <=. The opponent calls it when its skill reaches the last frame with elapsed 0; the
     * player side never jumps here.
     */
    private void maybeJump() {
        if(this.isPlayer)
            return;
        int off = FightScreen.random.nextInt(this.randomMax);
        if(off <= this.skillChances[4])
            this.setState(3);
    }

    /**
     * Knocks this fighter down after a skill hit, with a strong camera shake. stateTimer is set
     * after setState, which clears it, so the fighter lies on the last frame while update counts
     * the 10 down.
     */
    public final void onHit() {
        this.setState(18);
        FightScreen.camera.startShake( 25);
        this.stateTimer = 10;
    }

    /**
     * Queues dmg for update to drain and reports whether it is lethal. Example: hp 30,
     * pendingDamage 0 and dmg 30 give 30 - 30 = 0, so the fighter is knocked down and true is
     * returned while hp still reads 30 this tick.
     */
    public final boolean applyDamage(int dmg) {
        this.pendingDamage += dmg;
        if(this.hp - this.pendingDamage <= 0) {
            this.setState(18);
            return true;
        }
        return false;
    }

    /**
     * Resolves one melee hit on this fighter. It is ignored during the follow-up, the counter
     * step, hit reactions and knockdown; otherwise it may be countered, and if not the damage is
     * queued and a reaction chosen. The attacker gains one energy even when this fighter counters.
     */
    private void receiveHit(int d, int atkPower) {
        if(this.state == 9 || this.state == 1 || this.state == 11 || this.state == 12 || this.state == 18)
            return;
        this.opponent.energy++;
        FightScreen.random.nextInt(this.bodyHeight - 30);
        boolean counter = false;
        // The player counters by holding the direction away from the way it faces (key 14 when
        // facing right, 15 when facing left) while idle, walking or already countering; the
        // computer counters on a roll below skillChances[4].
        if(this.isPlayer) {
            if(this.state == 0 || this.state == 2 || this.state == 1)
                if(this.facingRight && Core.KeyState.isKeyDown((short) 14) || !this.facingRight && Core.KeyState.isKeyDown((short) 15))
                    counter = true;
        } else {
            int k = FightScreen.random.nextInt(this.randomMax);
            if(k < this.skillChances[4])
                counter = true;
        }
        // A counter still costs a third of the hit, rounded down: attack power 4 costs 1, power 2
        // costs nothing.
        if(counter) {
            this.setState(1);
            this.applyDamage(atkPower / 3);
            soundManager.preparePlayer( 4);
            return;
        }
        // The attacker's own run of hits taken is cleared, and this fighter's run restarts its
        // 70-tick window.
        this.opponent.comboCount = 0;
        this.comboTimer = 70;
        this.comboCount++;
        soundManager.preparePlayer( 3);
        // A lethal hit has already knocked the fighter down inside applyDamage.
        if(this.applyDamage(atkPower))
            return;
        // Every fifth hit in a run knocks down; the others give the low or high reaction chosen
        // from the box height.
        if(this.comboCount % 5 == 0)
            this.setState(18);
        else
            this.setState(d != 0 ? 12 : 11);
        // A light shake compared with the 25 of a skill hit.
        FightScreen.camera.startShake( 8);
    }

    /**
     * Chooses the computer's next action and returns true when it started one. st 2 without
     * checkOnly runs only the long-range choices, charge or jump in; st 11 and 12 return false; st
     * 0 with checkOnly skips the rest option. Otherwise each weight is rolled in index order and
     * the first that passes with a usable action wins; indexes 4 to 7 do nothing in the loop. It
     * forces idle first when the player's hp has reached 0.
     */
    private boolean decideAction(boolean checkOnly, int st) {
        // The player's knockout stops the computer at once; the request is still processed below.
        if(FightScreen.player != null && FightScreen.player.hp <= 0)
            this.setState(0);
        if(this.opponent == null)
            return false;
        int k = 0;
        if(st == 0 && checkOnly)
            k = 1;
        if(st == 2 && !checkOnly) {
            // Far range is over 200 pixels on screens wider than 300, else over 150. The charge
            // timer is written after setState, which clears it, so the charge lasts up to 50
            // ticks.
            if(this.energy < this.maxEnergy && Math.abs(this.x - FightScreen.player.x) > ( Core.GameCanvas2.screenWidth > 300 ? 200 : 150) && FightScreen.random.nextInt(this.randomMax) < this.skillChances[5]) {
                this.setState(10);
                this.stateTimer = 50;
                return true;
            }
            // Between 70 and 110 pixels apart the computer may jump in toward the side it faces.
            if(Math.abs(this.x - FightScreen.player.x) < 110 && Math.abs(this.x - FightScreen.player.x) > 70 && FightScreen.random.nextInt(this.randomMax) < this.skillChances[7]) {
                this.setState(3);
                if(this.facingRight)
                    this.velocityX = this.walkSpeed;
                else
                    this.velocityX = -this.walkSpeed;
                return true;
            }
            return false;
        }
        if(st == 11 || st == 12)
            return false;
        for(; k < this.skillChances.length; k++) {
            // Each index gets its own roll; a weight of 0 never passes.
            if(FightScreen.random.nextInt(this.randomMax) < this.skillChances[k] && this.skillChances[k] != 0) {
                if(k == 0) {
                    // The rest timer is written before setState(0), so it survives only when the
                    // fighter is already idle; from any other state setState clears it.
                    this.stateTimer = this.recoverTime;
                    this.setState(0);
                    return true;
                }
                if(k == 1) {
                    // Approach only when out of range. On a skillChances[6] roll the computer
                    // requests state 25, which setState turns into walking.
                    if(Math.abs(this.x - this.opponent.x) > this.attackDistance) {
                        if(FightScreen.random.nextInt(1000) < this.skillChances[6]) {
                            this.setState(25);
                            return true;
                        }
                        this.setState(2);
                        return true;
                    }
                } else
                if(k == 2) {
                    // Against a knocked-down opponent the computer waits 8 ticks instead; this
                    // branch does not return, so later rolls still run.
                    if(this.opponent.state == 18) {
                        this.setState(0);
                        this.state = 0;
                        this.stateTimer = 8;
                    } else
                    if(Math.abs(this.x - this.opponent.x) < this.attackDistance + 20) {
                        // Same chain stepping as the player's attack key.
                        this.setState(this.chainSkills[this.chainIndex]);
                        soundManager.preparePlayer( 2);
                        if(this.chainTimer > 0) {
                            this.chainIndex++;
                            if(this.chainIndex >= this.chainLength)
                                this.chainIndex = 0;
                            this.chainTimer = 20;
                        } else {
                            this.chainIndex = 0;
                            this.chainTimer = 20;
                        }
                        return true;
                    }
                } else
                if(k == 3) {
                    // Picks one of this character's skills at random; true is returned even if
                    // setState's energy check keeps the skill from starting.
                    this.setState(13 + FightScreen.random.nextInt(this.skillCount));
                    return true;
                }
            }
        }

        // The loop ends only by a return or by passing the last index, so this fallback covers the
        // case where nothing acted; it is skipped while walking and when checkOnly is set.
        if(k == this.skillChances.length && !checkOnly && this.state != 2) {
            if(this.skillChances[0] != 0) {
                this.setState(0);
                this.stateTimer = this.recoverTime;
                return true;
            }
            this.setState(3);
            if(FightScreen.random.nextInt(2) == 0)
                this.velocityX = this.walkSpeed;
            else
                this.velocityX = -this.walkSpeed;
            return true;
        }
        return false;
    }

    /**
     * Counts the 100-tick window down and drops the hit tally once it is spent.
     */
    private void tickHitWindow() {
        if (hitWindow > 0) {
            hitWindow--;
        }
        if (hitWindow <= 0) {
            hitCount = 0;
        }
    }

    /**
     * Advances this fighter by one tick. In order it drains queued damage and energy, runs the
     * timers, tests hits, reads movement keys for the player, pushes an opponent that is too
     * close, runs the current state, moves the effects, clamps x to the stage and undoes this
     * tick's move if the fighters would be farther apart than the camera can show.
     */
    public final void update() {
        if(this.frameCounter++ > 1000)
            this.frameCounter = 0;
        // Damage drains at most 6 per tick so the health shown falls gradually. Example: 100
        // queued damage takes 17 ticks, sixteen of 6 and one of 4.
        if(this.pendingDamage > 0) {
            if(this.pendingDamage > 6) {
                this.hp -= 6;
                this.pendingDamage -= 6;
            } else {
                this.hp -= this.pendingDamage;
                this.pendingDamage = 0;
            }
            if(this.hp < 0)
                this.hp = 0;
        }
        // Skill cost drains 3 per tick; energy never goes below 0.
        if(this.pendingEnergy > 0) {
            if(this.pendingEnergy > 3) {
                this.pendingEnergy -= 3;
                this.energy -= 3;
            } else {
                this.energy -= this.pendingEnergy;
                this.pendingEnergy = 0;
            }
            if(this.energy < 0)
                this.energy = 0;
        }
        // Chain and combo timers tick here; once comboTimer reaches 0 the run of hits taken is
        // forgotten.
        if(this.chainTimer > 0)
            this.chainTimer--;
        if(this.comboTimer > 0)
            this.comboTimer--;
        if(this.comboTimer <= 0)
            this.comboCount = 0;
        this.tickHitWindow();
        // Position before this tick, used to measure the move and to undo it at the end.
        int ax = this.x;
        // Hits are tested with last tick's position and frame, before anything moves.
        this.checkAttackHits();
        if(this.isPlayer) this.tickComboWindow();
        // Left (14) wins when both directions are held.
        if(this.isPlayer) {
            if(Core.KeyState.isKeyDown((short) 14))
                this.velocityX = -this.walkSpeed;
            else
            if(Core.KeyState.isKeyDown((short) 15))
                this.velocityX = this.walkSpeed;
            else
                this.velocityX = 0;
        }
        // While both are on the ground and neither is knocked down, an opponent closer than
        // attackDistance - 2 * walkSpeed is pushed one walk step away. Example: attackDistance 40
        // and walkSpeed 3 push at any gap under 34.
        if(this.state != 3 && this.state != 6 && this.state != 18 && this.opponent.state != 3 && this.opponent.state != 6 && this.opponent.state != 18) {
            if(this.x < this.opponent.x && this.opponent.x - this.x < this.attackDistance - (this.walkSpeed << 1))
                this.opponent.x += this.walkSpeed;
            else
            if(this.x > this.opponent.x && this.x - this.opponent.x < this.attackDistance - (this.walkSpeed << 1))
                this.opponent.x -= this.walkSpeed;
        }
        if(this.state == 0) {
            // The player starts walking from a held direction, except while the current screen's
            // id is 28.
            if(this.isPlayer && Core.GameCanvas2.instance.currentScreen.screenId != 28 && (Core.KeyState.isKeyDown((short) 14) || Core.KeyState.isKeyDown((short) 15)))
                this.setState(2);
            // The computer rests until its timer passes below 0, then re-enters idle, which asks
            // decideAction for an action.
            if(!this.isPlayer && this.stateTimer-- < 0)
                this.setState(0);
            this.currentAnim.advance();
        } else
        if(this.state == 1) {
            this.currentAnim.advance();
            if(this.stateTimer-- < 0)
                this.setState(0);
            // A fighter countering in the air keeps falling; on the ground y is pinned to the
            // floor.
            if(this.y < FightScreen.floorY) {
                this.y += this.velocityY;
                this.velocityY += this.velocityYGravity;
            } else {
                this.y = FightScreen.floorY;
            }
        } else
        if(this.state == 2) {
            // Releasing both directions returns the player to idle; the walk step is applied to x
            // here, and velocityX only steers the animation direction below.
            if(this.isPlayer) {
                if(!Core.KeyState.isKeyDown((short) 14) && !Core.KeyState.isKeyDown((short) 15))
                    this.setState(0);
                if(Core.KeyState.isKeyDown((short) 14)) {
                    this.x -= this.walkSpeed;
                    this.velocityX = -this.walkSpeed;
                } else
                if(Core.KeyState.isKeyDown((short) 15)) {
                    this.x += this.walkSpeed;
                    this.velocityX = this.walkSpeed;
                }
            } else {
                // The computer heads toward the player. In range it rolls for an attack-range
                // action; out of range it may charge or jump in and otherwise steps forward. Once
                // its walk timer passes 60 it rolls again on each tick.
                if(FightScreen.player.x < this.x)
                    this.velocityX = -this.walkSpeed;
                else
                    this.velocityX = this.walkSpeed;
                if (Math.abs(this.x - this.opponent.x) < this.attackDistance) {
                    this.decideAction(true, 2);
                } else if (!this.isPlayer) {
                    this.decideAction(false, this.state);
                    this.x += this.velocityX;
                }
                if(!this.isPlayer && this.stateTimer++ > 60)
                    this.decideAction(true, this.state);
            }
            // Walking toward the facing side plays the walk cycle forward, walking away plays it
            // backward.
            if(this.velocityX > 0 && this.facingRight || this.velocityX < 0 && !this.facingRight)
                this.currentAnim.advance();
            else
                this.currentAnim.previous();
            // The player keeps facing the computer while walking.
            if(this.isPlayer && FightScreen.enemy != null) {
                if(FightScreen.enemy.x < this.x)
                    this.facingRight = false;
                else
                    this.facingRight = true;
            }
        } else
        if(this.state == 6) {
            // Jump attack: the same arc as a jump with double horizontal speed. The animation
            // holds its last frame, and landing is tested only while falling, so an attack started
            // on the way up is not cut short.
            this.y += this.velocityY;
            this.velocityY += this.velocityYGravity;
            this.x += this.velocityX << 1;
            if(this.currentAnim.advance())
                this.currentAnim.frameIndex = this.currentAnim.frames.length - 1;
            if(this.velocityY > 0 && this.y > FightScreen.floorY)
                this.setState(0);
        } else
        if(this.state == 3) {
            // Moving toward the facing side uses animation slot 5, moving away slot 4 and a
            // straight jump slot 3, all looked up through animIndex.
            if(this.velocityX < 0)
                if(!this.facingRight)
                    this.currentAnim = this.animations[this.animIndex[5]];
                else
                    this.currentAnim = this.animations[this.animIndex[4]];
            else
            if(this.velocityX > 0)
                if(!this.facingRight)
                    this.currentAnim = this.animations[this.animIndex[4]];
                else
                    this.currentAnim = this.animations[this.animIndex[5]];
            else
                this.currentAnim = this.animations[this.animIndex[3]];
            
            // Horizontal speed doubles in the air: 6 pixels per tick with the default walk speed.
            this.x += this.velocityX << 1;
            this.y += this.velocityY;
            this.velocityY += this.velocityYGravity;
            // Landing is tested only while falling. Rising shows frame 1 and falling frame 2, and
            // once it stops rising the computer turns the jump into a jump attack when within 150
            // pixels of the opponent.
            if(this.velocityY > 0 && this.y > FightScreen.floorY)
                this.setState(0);
            else if (this.velocityY < 0) {
                this.currentAnim.setFrame( 1);
            } else {
                this.currentAnim.setFrame( 2);
                if(!this.isPlayer && Math.abs(this.x - this.opponent.x) < 150)
                    this.setState(6);
            }
        } else
        if(this.state == 7) {
            // Ground attacks end in idle once advance() reports the animation done.
            if(this.currentAnim.advance())
                this.setState(0);
        } else
        if(this.state == 8) {
            if(this.currentAnim.advance())
                this.setState(0);
        } else
        if(this.state == 9) {
            // When the follow-up ends, characters 11 and 16 move 110 and 40 pixels forward.
            if(this.currentAnim.advance()) {
                if(this.characterId == 11)
                    this.x += this.facingRight ? 110 : -110;
                if(this.characterId == 16)
                    this.x += this.facingRight ? 40 : -40;
                this.setState(0);
            }
        } else
        if(this.state == 10) {
            // Character 21 loops its charge animation from frame 1.
            if(this.currentAnim.advance())
                if(this.characterId == 21)
                    currentAnim.setFrame( 1);
            // The computer gains one point per tick until the timer set by decideAction runs out;
            // the player charges while key 1 is held and stops on release.
            if(!this.isPlayer) {
                if(this.energy++ > this.maxEnergy) {
                    this.energy = this.maxEnergy;
                    this.setState(0);
                }
                if(this.stateTimer-- <= 0)
                    this.setState(0);
            } else {
                if(!Core.KeyState.isKeyDown((short) 1))
                    this.setState(0);
                if(this.energy < this.maxEnergy)
                    this.energy++;
            }
            // Keeps sound 6 playing through the charge.
            if(!soundManager.isPlaying(6))
                soundManager.preparePlayer( 6);
        } else
        if(this.state != 11 && this.state != 12) {
            // Skill states. Each reads its own box from skillBoxes by skill order and, per
            // character, starts effectA or effectB when a given frame and elapsed count come up,
            // passing the fighter's position and facing, an effect animation, a spawn box and the
            // opponent.
            if(this.state == 13) {
                // On the last frame's first tick the opponent gets a chance to jump over the
                // skill.
                if(this.currentAnim.frameIndex == this.currentAnim.frames.length - 1 && this.currentAnim.currentFrame.elapsed == 0)
                    this.opponent.maybeJump();
                Cell skillBox = null;
                // Box 0, kept to reset a beam width when the skill ends.
                if(this.skillBoxes.size() > 0)
                    skillBox = (Cell) this.skillBoxes.elementAt(0);
                if(this.characterId == 14) {
                    if(this.currentAnim.frameIndex == 1 && this.currentAnim.currentFrame.elapsed == 1)
                        this.effectA.start(this.x, this.y, this.facingRight, this.animations[19], (Cell) this.skillBoxes.elementAt(0), this.opponent);
                } else
                if(this.characterId == 15) {
                    if(this.currentAnim.frameIndex == 1 && this.currentAnim.currentFrame.elapsed == 1)
                        this.effectA.start(this.x, this.y, this.facingRight, this.animations[20], (Cell) this.skillBoxes.elementAt(0), this.opponent);
                } else
                if(this.characterId == 4) {
                    if(this.currentAnim.frameIndex == 2 && this.currentAnim.currentFrame.elapsed == 1)
                        this.effectA.start(this.x, this.y, this.facingRight, this.animations[21], (Cell) this.skillBoxes.elementAt(0), this.opponent);
                } else
                if(this.characterId == 17) {
                    if(this.currentAnim.frameIndex == 1 && this.currentAnim.currentFrame.elapsed == 1)
                        this.effectA.start(this.x, this.y, this.facingRight, this.animations[17], (Cell) this.skillBoxes.elementAt(0), this.opponent);
                } else
                if(this.characterId == 10) {
                    // Character 10 fires twice, on frames 1 and 3.
                    if(this.currentAnim.frameIndex == 1 && this.currentAnim.currentFrame.elapsed == 1)
                        this.effectA.start(this.x, this.y, this.facingRight, this.animations[19], (Cell) this.skillBoxes.elementAt(0), this.opponent);
                    if(this.currentAnim.frameIndex == 3 && this.currentAnim.currentFrame.elapsed == 1)
                        this.effectB.start(this.x, this.y, this.facingRight, this.animations[19], (Cell) this.skillBoxes.elementAt(0), this.opponent);
                } else
                if(this.characterId == 18) {
                    // Character 18 waits until elapsed reaches 2 on frame 2.
                    if(this.currentAnim.frameIndex == 2 && this.currentAnim.currentFrame.elapsed == 2)
                        this.effectA.start(this.x, this.y, this.facingRight, this.animations[18], (Cell) this.skillBoxes.elementAt(0), this.opponent);
                } else
                if(this.characterId == 8) {
                    if(this.currentAnim.frameIndex == 1 && this.currentAnim.currentFrame.elapsed == 2)
                        this.effectA.start(this.x, this.y, this.facingRight, this.animations[20], (Cell) this.skillBoxes.elementAt(0), this.opponent);
                } else
                if(this.characterId == 21) {
                    if(this.currentAnim.frameIndex == 2 && this.currentAnim.currentFrame.elapsed == 1)
                        this.effectA.start(this.x, this.y, this.facingRight, this.animations[21], (Cell) this.skillBoxes.elementAt(0), this.opponent);
                } else
                if(this.characterId == 9) {
                    // Character 9 fires on the first tick of frames 1 and 3.
                    if(this.currentAnim.frameIndex == 1 && this.currentAnim.currentFrame.elapsed == 0)
                        this.effectA.start(this.x, this.y, this.facingRight, this.animations[19], (Cell) this.skillBoxes.elementAt(0), this.opponent);
                    if(this.currentAnim.frameIndex == 3 && this.currentAnim.currentFrame.elapsed == 0)
                        this.effectB.start(this.x, this.y, this.facingRight, this.animations[19], (Cell) this.skillBoxes.elementAt(0), this.opponent);
                } else
                if(this.characterId == 7) {
                    if(this.currentAnim.frameIndex == 1 && this.currentAnim.currentFrame.elapsed == 1)
                        this.effectA.start(this.x, this.y, this.facingRight, this.animations[18], (Cell) this.skillBoxes.elementAt(0), this.opponent);
                } else
                if(this.characterId == 11) {
                    if(this.currentAnim.frameIndex == 1 && this.currentAnim.currentFrame.elapsed == 1)
                        this.effectA.start(this.x, this.y, this.facingRight, this.animations[18], (Cell) this.skillBoxes.elementAt(0), this.opponent);
                } else
                if(this.characterId == 12) {
                    if(this.currentAnim.frameIndex == 2 && this.currentAnim.currentFrame.elapsed == 1)
                        this.effectA.start(this.x, this.y, this.facingRight, this.animations[20], (Cell) this.skillBoxes.elementAt(0), this.opponent);
                    if(this.currentAnim.frameIndex == 4 && this.currentAnim.currentFrame.elapsed == 1)
                        this.effectB.start(this.x, this.y, this.facingRight, this.animations[20], (Cell) this.skillBoxes.elementAt(0), this.opponent);
                } else
                if(this.characterId == 5) {
                    // Character 5 starts its state-13 effect from box 1 instead of box 0.
                    if(this.currentAnim.frameIndex == 1 && this.currentAnim.currentFrame.elapsed == 1)
                        this.effectA.start(this.x, this.y, this.facingRight, this.animations[18], (Cell) this.skillBoxes.elementAt(1), this.opponent);
                } else
                if(this.characterId == 19) {
                    if(this.currentAnim.frameIndex == 5 && this.currentAnim.currentFrame.elapsed == 1)
                        this.effectA.start(this.x, this.y, this.facingRight, this.animations[18], (Cell) this.skillBoxes.elementAt(0), this.opponent);
                } else
                if(this.characterId == 6) {
                    if(this.currentAnim.frameIndex == 1 && this.currentAnim.currentFrame.elapsed == 1)
                        this.effectA.start(this.x, this.y, this.facingRight, this.animations[20], (Cell) this.skillBoxes.elementAt(0), this.opponent);
                } else
                if(this.characterId == 16) {
                    if(this.currentAnim.frameIndex == 1 && this.currentAnim.currentFrame.elapsed == 1)
                        this.effectA.start(this.x, this.y, this.facingRight, this.animations[22], (Cell) this.skillBoxes.elementAt(0), this.opponent);
                } else
                if(this.characterId == 20) {
                    if(this.currentAnim.frameIndex == 1 && this.currentAnim.currentFrame.elapsed == 1)
                        this.effectA.start(this.x, this.y, this.facingRight, this.animations[19], (Cell) this.skillBoxes.elementAt(0), this.opponent);
                } else
                if(this.characterId == 13) {
                    if(this.currentAnim.frameIndex == 2 && this.currentAnim.currentFrame.elapsed == 1)
                        this.effectA.start(this.x, this.y, this.facingRight, this.animations[18], (Cell) this.skillBoxes.elementAt(0), this.opponent);
                } else
                if(this.characterId == 0) {
                    if(this.currentAnim.frameIndex == 1 && this.currentAnim.currentFrame.elapsed == 1)
                        this.effectA.start(this.x, this.y, this.facingRight, this.animations[19], (Cell) this.skillBoxes.elementAt(0), this.opponent);
                } else
                if(this.characterId == 1) {
                    if(this.currentAnim.frameIndex == 1 && this.currentAnim.currentFrame.elapsed == 1)
                        this.effectA.start(this.x, this.y, this.facingRight, this.animations[19], (Cell) this.skillBoxes.elementAt(0), this.opponent);
                    // Character 1 fires two effects on the same tick, one each way.
                    if(this.currentAnim.frameIndex == 1 && this.currentAnim.currentFrame.elapsed == 1)
                        this.effectB.start(this.x, this.y, !this.facingRight, this.animations[19], (Cell) this.skillBoxes.elementAt(0), this.opponent);
                } else
                if(this.characterId == 2) {
                    if(this.currentAnim.frameIndex == 1 && this.currentAnim.currentFrame.elapsed == 1)
                        this.effectA.start(this.x, this.y, this.facingRight, this.animations[21], (Cell) this.skillBoxes.elementAt(0), this.opponent);
                } else
                if(this.characterId == 3) {
                    if(this.currentAnim.frameIndex == 1 && this.currentAnim.currentFrame.elapsed == 1)
                        this.effectA.start(this.x, this.y, this.facingRight, this.animations[19], (Cell) this.skillBoxes.elementAt(0), this.opponent);
                }
                // The skill ends in idle once its animation is done.
                if(this.currentAnim.advance()) {
                    this.setState(0);
                    if(this.characterId == 5)
                        skillBox.width = 0;
                }
            } else
            if(this.state == 14) {
                if(this.currentAnim.frameIndex == this.currentAnim.frames.length - 1 && this.currentAnim.currentFrame.elapsed == 0)
                    this.opponent.maybeJump();
                Cell skillBox = null;
                // Box 1, the beam or spawn box of state 14.
                if(this.skillBoxes.size() >= 2)
                    skillBox = (Cell) this.skillBoxes.elementAt(1);
                if(this.characterId == 14) {
                    if(this.currentAnim.frameIndex == 3 && this.currentAnim.currentFrame.elapsed == 0)
                        this.effectA.start(this.x, this.y, this.facingRight, this.animations[20], (Cell) this.skillBoxes.elementAt(1), this.opponent);
                } else
                if(this.characterId == 15) {
                    // Character 15's beam grows by 24 on each tick of frame 1, and the box width
                    // follows beamLength on every tick of the skill.
                    if(this.currentAnim.frameIndex == 1)
                        this.beamLength += 24;
                    skillBox.width = this.beamLength;
                } else
                if(this.characterId == 17) {
                    if(this.currentAnim.frameIndex == 5 && this.currentAnim.currentFrame.elapsed == 0)
                        this.effectA.start(this.x, this.y, this.facingRight, this.animations[18], (Cell) this.skillBoxes.elementAt(1), this.opponent);
                } else
                if(this.characterId == 4) {
                    if(this.currentAnim.frameIndex == 1 && this.currentAnim.currentFrame.elapsed == 2)
                        this.effectA.start(this.x, this.y, this.facingRight, this.animations[22], (Cell) this.skillBoxes.elementAt(1), this.opponent);
                } else
                if(this.characterId == 10) {
                    // Character 10 fires late, on frame 12.
                    if(this.currentAnim.frameIndex == 12 && this.currentAnim.currentFrame.elapsed == 0)
                        this.effectA.start(this.x, this.y, this.facingRight, this.animations[20], (Cell) this.skillBoxes.elementAt(1), this.opponent);
                } else
                if(this.characterId == 18) {
                    if(this.currentAnim.frameIndex == 1 && this.currentAnim.currentFrame.elapsed == 2)
                        this.effectA.start(this.x, this.y, this.facingRight, this.animations[19], (Cell) this.skillBoxes.elementAt(1), this.opponent);
                } else
                if(this.characterId == 8) {
                    if(this.currentAnim.frameIndex == 1 && this.currentAnim.currentFrame.elapsed == 1)
                        this.effectA.start(this.x, this.y, this.facingRight, this.animations[21], (Cell) this.skillBoxes.elementAt(1), this.opponent);
                    if(this.currentAnim.frameIndex == 3 && this.currentAnim.currentFrame.elapsed == 1)
                        this.effectB.start(this.x, this.y, this.facingRight, this.animations[21], (Cell) this.skillBoxes.elementAt(1), this.opponent);
                } else
                if(this.characterId == 21) {
                    // Beams grow by 60 on each tick their firing frame shows. Example: a frame
                    // shown for 5 ticks makes a 300-pixel beam, which paint tiles and
                    // checkAttackHits tests.
                    if(this.currentAnim.frameIndex == 7) {
                        this.beamLength += 60;
                        skillBox.width = this.beamLength;
                    }
                } else
                if(this.characterId == 9) {
                    if(this.currentAnim.frameIndex == 2 && this.currentAnim.currentFrame.elapsed == 0)
                        this.effectA.start(this.x, this.y, this.facingRight, this.animations[20], (Cell) this.skillBoxes.elementAt(1), this.opponent);
                } else
                if(this.characterId == 7) {
                    if(this.currentAnim.frameIndex == 0 && this.currentAnim.currentFrame.elapsed == 2)
                        this.effectA.start(this.x, this.y, this.facingRight, this.animations[19], (Cell) this.skillBoxes.elementAt(1), this.opponent);
                    if(this.currentAnim.frameIndex == 2 && this.currentAnim.currentFrame.elapsed == 2)
                        this.effectB.start(this.x, this.y, this.facingRight, this.animations[19], (Cell) this.skillBoxes.elementAt(1), this.opponent);
                } else
                if(this.characterId == 11) {
                    if(this.currentAnim.frameIndex == 0) {
                        this.beamLength += 60;
                        skillBox.width = this.beamLength;
                    }
                } else
                if(this.characterId == 12) {
                    if(this.currentAnim.frameIndex == 0) {
                        this.beamLength += 60;
                        skillBox.width = this.beamLength;
                    }
                } else
                if(this.characterId == 5) {
                    if(this.currentAnim.frameIndex == 6 && this.currentAnim.currentFrame.elapsed == 1)
                        this.effectA.start(this.x, this.y, this.facingRight, this.animations[19], (Cell) this.skillBoxes.elementAt(2), this.opponent);
                    if(this.currentAnim.frameIndex == 7 && this.currentAnim.currentFrame.elapsed == 1)
                        this.effectB.start(this.x, this.y, this.facingRight, this.animations[19], (Cell) this.skillBoxes.elementAt(2), this.opponent);
                } else
                if(this.characterId == 19) {
                    if(this.currentAnim.frameIndex == 0 && this.currentAnim.currentFrame.elapsed == 1)
                        this.effectA.start(this.x, this.y, this.facingRight, this.animations[19], (Cell) this.skillBoxes.elementAt(1), this.opponent);
                    if(this.currentAnim.frameIndex == 2 && this.currentAnim.currentFrame.elapsed == 1)
                        this.effectB.start(this.x, this.y, this.facingRight, this.animations[19], (Cell) this.skillBoxes.elementAt(1), this.opponent);
                    // Character 19's state-14 effects are given 60 ticks of life on every tick of
                    // the skill.
                    this.effectA.lifeTime = 60;
                    this.effectB.lifeTime = 60;
                } else
                if(this.characterId == 16) {
                    if(this.currentAnim.frameIndex == 1 && this.currentAnim.currentFrame.elapsed == 1)
                        this.effectA.start(this.x, this.y, this.facingRight, this.animations[23], (Cell) this.skillBoxes.elementAt(1), this.opponent);
                    if(this.currentAnim.frameIndex == 3 && this.currentAnim.currentFrame.elapsed == 1)
                        this.effectB.start(this.x, this.y, this.facingRight, this.animations[23], (Cell) this.skillBoxes.elementAt(1), this.opponent);
                } else
                if(this.characterId == 20) {
                    if(this.currentAnim.frameIndex == 9 && this.currentAnim.currentFrame.elapsed == 0)
                        this.effectA.start(this.x, this.y, this.facingRight, this.animations[20], (Cell) this.skillBoxes.elementAt(1), this.opponent);
                } else
                if(this.characterId == 13) {
                    if(this.currentAnim.frameIndex == 2 && this.currentAnim.currentFrame.elapsed == 0)
                        this.effectA.start(this.x, this.y, this.facingRight, this.animations[19], (Cell) this.skillBoxes.elementAt(1), this.opponent);
                } else if(this.characterId == 0) {
                    if(this.currentAnim.frameIndex == 1 && this.currentAnim.currentFrame.elapsed == 0)
                        this.effectA.start(this.x, this.y, this.facingRight, this.animations[20], (Cell) this.skillBoxes.elementAt(1), this.opponent);
                } else if(this.characterId == 1) {
                    if(this.currentAnim.frameIndex == 1 && this.currentAnim.currentFrame.elapsed == 1)
                        this.effectA.start(this.x, this.y, this.facingRight, this.animations[20], (Cell) this.skillBoxes.elementAt(1), this.opponent);
                    if(this.currentAnim.frameIndex == 3 && this.currentAnim.currentFrame.elapsed == 1)
                        this.effectB.start(this.x, this.y, this.facingRight, this.animations[20], (Cell) this.skillBoxes.elementAt(1), this.opponent);
                } else if(this.characterId == 2) {
                    if(this.currentAnim.frameIndex == 1 && this.currentAnim.currentFrame.elapsed == 1) {
                        // Character 2 fires both effects on the same tick, in opposite directions.
                        this.effectA.start(this.x, this.y, this.facingRight, this.animations[22], (Cell) this.skillBoxes.elementAt(1), this.opponent);
                        this.effectB.start(this.x, this.y, !this.facingRight, this.animations[22], (Cell) this.skillBoxes.elementAt(1), this.opponent);
                    }
                } else if(this.characterId == 3) {
                    if(this.currentAnim.frameIndex == 1 && this.currentAnim.currentFrame.elapsed == 1)
                        this.effectA.start(this.x, this.y, this.facingRight, this.animations[20], (Cell) this.skillBoxes.elementAt(1), this.opponent);
                    if(this.currentAnim.frameIndex == 3 && this.currentAnim.currentFrame.elapsed == 1)
                        this.effectB.start(this.x, this.y, this.facingRight, this.animations[20], (Cell) this.skillBoxes.elementAt(1), this.opponent);
                }
                // Beam widths go back to 0 when the skill ends, so the box starts from nothing
                // next time.
                if(this.currentAnim.advance()) {
                    this.setState(0);
                    if(this.characterId == 15)
                        skillBox.width = 0;
                    else
                    if(this.characterId == 21)
                        skillBox.width = 0;
                    else
                    if(this.characterId == 11)
                        skillBox.width = 0;
                    else
                    if(this.characterId == 12)
                        skillBox.width = 0;
                }
            } else
            if(this.state == 15) {
                if(this.currentAnim.frameIndex == this.currentAnim.frames.length - 1 && this.currentAnim.currentFrame.elapsed == 0)
                    this.opponent.maybeJump();
                Cell skillBox = null;
                if(this.skillBoxes.size() >= 3)
                    skillBox = (Cell) this.skillBoxes.elementAt(2);
                // From here each character's branch advances the animation itself; for 15, 21, 9
                // and 11 the effect test runs after advance and so sees the new frame.
                if(this.characterId == 14) {
                    if(this.currentAnim.frameIndex == 1) {
                        this.beamLength += 60;
                        skillBox.width = this.beamLength;
                    }
                    if(this.currentAnim.advance()) {
                        this.setState(0);
                        if(this.characterId == 14)
                            skillBox.width = 0;
                    }
                } else
                if(this.characterId == 15) {
                    if(this.currentAnim.advance())
                        this.setState(0);
                    if(this.currentAnim.frameIndex == 9 && this.currentAnim.currentFrame.elapsed == 1)
                        this.effectA.start(this.x, this.y, this.facingRight, this.animations[22], (Cell) this.skillBoxes.elementAt(2), this.opponent);
                } else
                if(this.characterId == 17) {
                    // Here the width is copied every tick, so it keeps following beamLength after
                    // the firing frame has passed.
                    if(this.currentAnim.frameIndex == 2)
                        this.beamLength += 60;
                    skillBox.width = this.beamLength;
                    if(this.currentAnim.advance()) {
                        this.setState(0);
                        skillBox.width = 0;
                    }
                } else
                if(this.characterId == 4) {
                    if(this.currentAnim.frameIndex == 6)
                        this.beamLength += 60;
                    skillBox.width = this.beamLength;
                    if(this.currentAnim.advance()) {
                        this.setState(0);
                        skillBox.width = 0;
                    }
                } else
                if(this.characterId == 10) {
                    if(this.currentAnim.frameIndex == 3) {
                        this.beamLength += 60;
                        skillBox.width = this.beamLength;
                    }
                    if(this.currentAnim.advance()) {
                        this.setState(0);
                        skillBox.width = 0;
                    }
                } else
                if(this.characterId == 18) {
                    if(this.currentAnim.frameIndex == 2 && this.currentAnim.currentFrame.elapsed == 1) {
                        // Character 18's state-15 effect is placed on the opponent, with speed 0
                        // and remainingHits set to 3.
                        this.effectA.start(this.opponent.x, this.opponent.y, this.facingRight, this.animations[20], (Cell) this.skillBoxes.elementAt(2), this.opponent);
                        this.effectA.speed = 0;
                        this.effectA.remainingHits = 3;
                    }
                    if(this.currentAnim.advance())
                        this.setState(0);
                } else
                if(this.characterId == 8) {
                    if(this.currentAnim.frameIndex == 11) {
                        this.beamLength += 60;
                        skillBox.width = this.beamLength;
                    }
                    if(this.currentAnim.advance()) {
                        this.setState(0);
                        skillBox.width = 0;
                    }
                } else
                if(this.characterId == 21) {
                    if(this.currentAnim.advance())
                        this.setState(0);
                    if(this.currentAnim.frameIndex == 9 && this.currentAnim.currentFrame.elapsed == 0)
                        this.effectA.start(this.x, this.y, this.facingRight, this.animations[24], (Cell) this.skillBoxes.elementAt(2), this.opponent);
                } else
                if(this.characterId == 9) {
                    if(this.currentAnim.advance())
                        this.setState(0);
                    if(this.currentAnim.frameIndex == 1 && this.currentAnim.currentFrame.elapsed == 0)
                        this.effectA.start(this.x, this.y, this.facingRight, this.animations[21], (Cell) this.skillBoxes.elementAt(2), this.opponent);
                } else
                if(this.characterId == 7) {
                    if(this.currentAnim.frameIndex == 14)
                        this.beamLength += 60;
                    skillBox.width = this.beamLength;
                    if(this.currentAnim.advance()) {
                        this.setState(0);
                        skillBox.width = 0;
                    }
                } else
                if(this.characterId == 11) {
                    if(this.currentAnim.advance())
                        this.setState(0);
                    if(this.currentAnim.frameIndex == 1 && this.currentAnim.currentFrame.elapsed == 1)
                        this.effectA.start(this.x, this.y, this.facingRight, this.animations[20], (Cell) this.skillBoxes.elementAt(2), this.opponent);
                    if(this.currentAnim.frameIndex == 3 && this.currentAnim.currentFrame.elapsed == 1)
                        this.effectB.start(this.x, this.y, this.facingRight, this.animations[20], (Cell) this.skillBoxes.elementAt(2), this.opponent);
                } else
                if(this.characterId == 12) {
                    if(this.currentAnim.frameIndex == 2 && this.currentAnim.currentFrame.elapsed == 1)
                        this.effectA.start(this.x, this.y, this.facingRight, this.animations[22], (Cell) this.skillBoxes.elementAt(2), this.opponent);
                    if(this.currentAnim.advance())
                        this.setState(0);
                } else
                if(this.characterId == 5) {
                    if(this.currentAnim.frameIndex == 8) {
                        this.beamLength += 60;
                        skillBox.width = this.beamLength;
                    }
                    if(this.currentAnim.advance()) {
                        this.setState(0);
                        skillBox.width = 0;
                    }
                } else
                if(this.characterId == 19) {
                    if(this.currentAnim.advance())
                        this.setState(0);
                } else
                if(this.characterId == 6) {
                    if(this.currentAnim.frameIndex == 1 && this.currentAnim.currentFrame.elapsed == 1)
                        this.effectA.start(this.x, this.y, this.facingRight, this.animations[21], (Cell) this.skillBoxes.elementAt(2), this.opponent);
                    if(this.currentAnim.advance())
                        this.setState(0);
                } else
                if(this.characterId == 16) {
                    if(this.currentAnim.frameIndex == 1) {
                        this.beamLength += 60;
                        skillBox.width = this.beamLength;
                    }
                    if(this.currentAnim.advance()) {
                        this.setState(0);
                        skillBox.width = 0;
                    }
                } else
                if(this.characterId == 20) {
                    if(this.currentAnim.frameIndex == 2)
                        this.beamLength += 60;
                    skillBox.width = this.beamLength;
                    if(this.currentAnim.advance()) {
                        this.setState(0);
                        skillBox.width = 0;
                    }
                } else
                if(this.characterId == 13) {
                    if(this.currentAnim.frameIndex == 2 && this.currentAnim.currentFrame.elapsed == 0)
                        this.effectA.start(this.x, this.y, this.facingRight, this.animations[20], (Cell) this.skillBoxes.elementAt(2), this.opponent);
                    if(this.currentAnim.advance())
                        this.setState(0);
                } else
                if(this.characterId == 0) {
                    // Character 0's beam grows on frame 16, the frame its box is live on.
                    if(this.currentAnim.frameIndex == 16)
                        this.beamLength += 60;
                    skillBox.width = this.beamLength;
                    if(this.currentAnim.advance()) {
                        this.setState(0);
                        skillBox.width = 0;
                    }
                } else
                if(this.characterId == 1) {
                    if(this.currentAnim.frameIndex == 12)
                        this.beamLength += 60;
                    skillBox.width = this.beamLength;
                    if(this.currentAnim.advance()) {
                        this.setState(0);
                        skillBox.width = 0;
                    }
                } else
                if(this.characterId == 2) {
                    if(this.currentAnim.frameIndex == 1 && this.currentAnim.currentFrame.elapsed == 0)
                        this.effectA.start(this.x, this.y, this.facingRight, this.animations[23], (Cell) this.skillBoxes.elementAt(2), this.opponent);
                    if(this.currentAnim.frameIndex == 3 && this.currentAnim.currentFrame.elapsed == 0)
                        this.effectB.start(this.x, this.y, this.facingRight, this.animations[23], (Cell) this.skillBoxes.elementAt(2), this.opponent);
                    if(this.currentAnim.advance())
                        this.setState(0);
                } else
                if(this.characterId == 3) {
                    if(this.currentAnim.frameIndex == 13)
                        this.beamLength += 60;
                    skillBox.width = this.beamLength;
                    if(this.currentAnim.advance()) {
                        this.setState(0);
                        skillBox.width = 0;
                    }
                } else
                if(this.currentAnim.advance())
                    this.setState(0);
            } else
            if(this.state == 16) {
                if(this.currentAnim.frameIndex == this.currentAnim.frames.length - 1 && this.currentAnim.currentFrame.elapsed == 0)
                    this.opponent.maybeJump();
                Cell skillBox = null;
                if(this.skillBoxes.size() >= 3)
                    skillBox = (Cell) this.skillBoxes.elementAt(3);
                // Beam characters widen box 3 by 60 per tick on their firing frame; characters 4,
                // 7, 11, 12, 19 and 6 copy beamLength into the width on every tick, 9, 16 and 2
                // only while that frame shows.
                if(this.characterId == 4) {
                    if(this.currentAnim.frameIndex == 5)
                        this.beamLength += 60;
                    skillBox.width = this.beamLength;
                } else
                if(this.characterId == 18) {
                    if(this.currentAnim.frameIndex == 5 && this.currentAnim.currentFrame.elapsed == 1)
                        this.effectA.start(this.x, this.y, this.facingRight, this.animations[21], (Cell) this.skillBoxes.elementAt(3), this.opponent);
                } else
                if(this.characterId == 9) {
                    if(this.currentAnim.frameIndex == 11) {
                        this.beamLength += 60;
                        skillBox.width = this.beamLength;
                    }
                } else
                if(this.characterId == 7) {
                    if(this.currentAnim.frameIndex == 13)
                        this.beamLength += 60;
                    skillBox.width = this.beamLength;
                } else
                if(this.characterId == 11) {
                    if(this.currentAnim.frameIndex == 16)
                        this.beamLength += 60;
                    skillBox.width = this.beamLength;
                } else
                if(this.characterId == 12) {
                    if(this.currentAnim.frameIndex == 12)
                        this.beamLength += 60;
                    skillBox.width = this.beamLength;
                } else
                if(this.characterId == 19) {
                    if(this.currentAnim.frameIndex == 6)
                        this.beamLength += 60;
                    skillBox.width = this.beamLength;
                } else
                if(this.characterId == 6) {
                    if(this.currentAnim.frameIndex == 7)
                        this.beamLength += 60;
                    skillBox.width = this.beamLength;
                } else
                if(this.characterId == 16) {
                    if(this.currentAnim.frameIndex == 2) {
                        this.beamLength += 60;
                        skillBox.width = this.beamLength;
                    }
                } else
                if(this.characterId == 2) {
                    if(this.currentAnim.frameIndex == 14) {
                        this.beamLength += 60;
                        skillBox.width = this.beamLength;
                    }
                }
                // The skill ends in idle, and the listed beam boxes go back to width 0.
                if(this.currentAnim.advance()) {
                    this.setState(0);
                    if(this.characterId == 8)
                        skillBox.width = 0;
                    else
                    if(this.characterId == 9)
                        skillBox.width = 0;
                    else
                    if(this.characterId == 11)
                        skillBox.width = 0;
                    else
                    if(this.characterId == 12)
                        skillBox.width = 0;
                    else
                    if(this.characterId == 4)
                        skillBox.width = 0;
                    else
                    if(this.characterId == 7)
                        skillBox.width = 0;
                    else
                    if(this.characterId == 19)
                        skillBox.width = 0;
                    else
                    if(this.characterId == 16)
                        skillBox.width = 0;
                    else
                    if(this.characterId == 2)
                        skillBox.width = 0;
                }
            } else
            if(this.state == 17) {
                if(this.currentAnim.frameIndex == this.currentAnim.frames.length - 1 && this.currentAnim.currentFrame.elapsed == 0)
                    this.opponent.maybeJump();
                Cell skillBox = null;
                // Box 4, the fifth, belongs to state 17.
                if(this.skillBoxes.size() >= 5)
                    skillBox = (Cell) this.skillBoxes.elementAt(4);
                // Characters 11 and 12 grow their state-17 beam on frame 13 and copy the width
                // every tick.
                if(this.characterId == 11) {
                    if(this.currentAnim.frameIndex == 13)
                        this.beamLength += 60;
                    skillBox.width = this.beamLength;
                } else
                if(this.characterId == 12) {
                    if(this.currentAnim.frameIndex == 13)
                        this.beamLength += 60;
                    skillBox.width = this.beamLength;
                } else
                if(this.characterId == 6) {
                    // Characters 6 and 16 fire a state-17 effect from box 4 instead.
                    if(this.currentAnim.frameIndex == 7 && this.currentAnim.currentFrame.elapsed == 1)
                        this.effectA.start(this.x, this.y, this.facingRight, this.animations[24], (Cell) this.skillBoxes.elementAt(4), this.opponent);
                } else
                if(this.characterId == 16) {
                    if(this.currentAnim.frameIndex == 4 && this.currentAnim.currentFrame.elapsed == 1)
                        this.effectA.start(this.x, this.y, this.facingRight, this.animations[26], (Cell) this.skillBoxes.elementAt(4), this.opponent);
                }
                if(this.currentAnim.advance()) {
                    this.setState(0);
                    if(this.characterId == 11)
                        skillBox.width = 0;
                    else
                    if(this.characterId == 12)
                        skillBox.width = 0;
                }
            } else
            if(this.state == 18) {
                // Knockdown. Once the animation is done a lethal total holds the last frame;
                // otherwise the fighter lies there while stateTimer runs down and then gets up
                // pushed back against its facing: 30 pixels by default, 35 for character 14, 50
                // for 10 and 19, 55 for 20, 20 for 4, 5 and 12.
                if(this.currentAnim.advance()) {
                    if(this.hp - this.pendingDamage <= 0)
                        this.currentAnim.setFrame(this.currentAnim.frames.length - 1);
                    else
                    if(this.stateTimer-- < 0) {
                        if(this.characterId == 14) {
                            if(this.facingRight)
                                this.x -= 35;
                            else
                                this.x += 35;
                        } else
                        if(this.characterId == 10) {
                            if(this.facingRight)
                                this.x -= 50;
                            else
                                this.x += 50;
                        } else
                        if(this.characterId == 19) {
                            if(this.facingRight)
                                this.x -= 50;
                            else
                                this.x += 50;
                        } else
                        if(this.characterId == 20) {
                            if(this.facingRight)
                                this.x -= 55;
                            else
                                this.x += 55;
                        } else
                        if(this.characterId != 5 && this.characterId != 4 && this.characterId != 12) {
                            if(this.facingRight)
                                this.x -= 30;
                            else
                                this.x += 30;
                        } else {
                            if(this.facingRight)
                                this.x -= 20;
                            else
                                this.x += 20;
                        }
                        this.setState(0);
                    } else {
                        // Parks the animation on its last frame with its time used up, so the next
                        // tick comes back to this check and keeps counting.
                        this.currentAnim.setFrame(this.currentAnim.frames.length - 1);
                        currentAnim.currentFrame.elapsed = currentAnim.currentFrame.duration;
                    }
                }
                // A knocked-down fighter still in the air falls with gravity.
                if(this.y < FightScreen.floorY) {
                    this.y += this.velocityY;
                    this.velocityY += this.velocityYGravity;
                } else {
                    this.y = FightScreen.floorY;
                }
            } else
            if(this.state == 19) {
                // States 19 to 24 are ground attacks like 7 and 8 and end in idle the same way.
                if(this.currentAnim.advance())
                    this.setState(0);
            } else
            if(this.state == 20) {
                if(this.currentAnim.advance())
                    this.setState(0);
            } else
            if(this.state == 21) {
                if(this.currentAnim.advance())
                    this.setState(0);
            } else
            if(this.state == 22) {
                if(this.currentAnim.advance())
                    this.setState(0);
            } else
            if(this.state == 23) {
                if(this.currentAnim.advance())
                    this.setState(0);
            } else
            if(this.state == 24) {
                if(this.currentAnim.advance())
                    this.setState(0);
            } else
            if(this.state == 25) {
                // Dash states hold frame 1 while moving 4 * walkSpeed per tick (12 with the
                // default 3), forward in 25 and backward in 26, until stateTimer passes below 0.
                currentAnim.setFrame( 1);

                if(this.facingRight)
                    this.x += this.walkSpeed << 2;
                else
                    this.x -= this.walkSpeed << 2;
                
                if(this.stateTimer-- < 0) {
                    this.setState(0);
                }
            } else if(this.state == 26) {
                currentAnim.setFrame( 1);

                if(this.facingRight)
                    this.x -= this.walkSpeed << 2;
                else
                    this.x += this.walkSpeed << 2;

                if(this.stateTimer-- < 0) {
                    this.setState(0);
                }
            }

        } else {
            // Hit reaction (11 or 12): the spark plays once, the fighter is knocked 14 pixels away
            // from the attacker on the tick the timer reads 4, the fifth of the reaction, and an
            // airborne fighter falls.
            if(this.effectAnim.advance())
                this.effectVisible = false;
            if(this.stateTimer == 4)
                if(this.opponentOnLeft)
                    this.x += 14;
                else
                    this.x -= 14;
            if(this.y < FightScreen.floorY) {
                this.y += this.velocityY;
                this.velocityY += this.velocityYGravity;
            }
            // When the reaction ends, a computer fighter within 150 pixels of either stage end,
            // with the opponent less than 100 pixels away on the side away from that end, jumps
            // toward the opponent's side.
            if(this.stateTimer-- < 0) {
                this.setState(0);
                if(!this.isPlayer && this.x < 150 && this.x < this.opponent.x && Math.abs(this.x - this.opponent.x) < 100) {
                    this.setState(3);
                    this.velocityX = this.walkSpeed;
                }
                if(!this.isPlayer && this.x > FightScreen.worldWidth - 150 && this.x > this.opponent.x && Math.abs(this.x - this.opponent.x) < 100) {
                    this.setState(3);
                    this.velocityX = -this.walkSpeed;
                }
                // The player refaces the computer after recovering.
                if(this.isPlayer && FightScreen.enemy != null) {
                    if(FightScreen.enemy.x < this.x)
                        this.facingRight = false;
                    else
                        this.facingRight = true;
                }
            }
        }
        // Effects move and expire every tick whatever the fighter's state.
        this.effectA.update();
        this.effectB.update();
        // The fighter stays at least 50 pixels inside each end of the stage.
        if(this.x < 50)
            this.x = 50;
        else
        if(this.x > FightScreen.worldWidth - 50)
            this.x = FightScreen.worldWidth - 50;
        // The move given to the camera is at least 2 * walkSpeed, and exactly that in the dash
        // states.
        if(this.state != 25 && this.state != 26)
            this.moveDistance = Math.abs(this.x - ax);
        else
            this.moveDistance = this.walkSpeed << 1;
        if(this.moveDistance == 0)
            this.moveDistance = this.walkSpeed << 1;
        FightScreen.camera.clampToBounds(this.x, this.moveDistance);
        // If the fighters would be farther apart than the screen width less the camera's side
        // offsets, this tick's horizontal move is undone. The player reads FightScreen.enemy and
        // the computer FightScreen.player, so both must be set.
        if(this.isPlayer) {
            if(Math.abs(this.x - FightScreen.enemy.x) > Core.GameCanvas2.screenWidth - (FightScreen.camera.offsetLeft + FightScreen.camera.offsetRight) )
                this.x = ax;
        } else if(Math.abs(this.x - FightScreen.player.x) > Core.GameCanvas2.screenWidth - (FightScreen.camera.offsetLeft + FightScreen.camera.offsetRight))
            this.x = ax;
        // Energy from hits and charging is capped once per tick here.
        if(this.energy > this.maxEnergy)
            this.energy = this.maxEnergy;
    }

    /**
     * Draws this fighter at its position minus the camera offset: any beam for the current skill
     * frame, then effectA and effectB, then the body (mirrored when facing left), the hit spark
     * during reactions, and last character 20's beam. A beam is a head sprite at x followed by a
     * body sprite repeated every step pixels up to beamLength. Example: beamLength 120 with step
     * 20 draws body tiles at offsets 0, 20, 40, 60, 80 and 100.
     */
    public final void paint(Graphics g) {
        if(this.characterId == 14) {
            // Character 14 draws on frame 1 of state 15, with body tiles every 9 pixels.
            if(this.currentAnim.frameIndex == 1 && this.state == 15)
                if(this.facingRight) {
                    this.animations[21].drawCurrent(this.x - FightScreen.camera.x, this.y - FightScreen.camera.y, g);
                    for(int k = 0; k < this.beamLength; k += 9)
                        this.animations[22].drawCurrent(this.x + k - FightScreen.camera.x, this.y - FightScreen.camera.y, g);
                } else {
                    this.animations[21].drawCurrentMirrored(this.x - FightScreen.camera.x, this.y - FightScreen.camera.y, g);
                    for(int k = 0; k < this.beamLength; k += 9)
                        this.animations[22].drawCurrentMirrored(this.x - k - FightScreen.camera.x, this.y - FightScreen.camera.y, g);
                }
        } else
        if(this.characterId == 15) {
            // Character 15 has no head sprite; its state-14 body tiles every 24 pixels, matching
            // the 24 it grows per tick.
            if(this.state == 14 && this.currentAnim.frameIndex == 1)
                if(this.facingRight) {
                    for(int k = 0; k < this.beamLength; k += 24)
                        this.animations[21].drawCurrent(this.x + k - FightScreen.camera.x, this.y - FightScreen.camera.y, g);
                } else {
                    for(int k = 0; k < this.beamLength; k += 24)
                        this.animations[21].drawCurrentMirrored(this.x - k - FightScreen.camera.x, this.y - FightScreen.camera.y, g);
                }
        } else
        if(this.characterId == 17) {
            if(this.currentAnim.frameIndex == 2 && this.state == 15)
                if(this.facingRight) {
                    this.animations[19].drawCurrent(this.x - FightScreen.camera.x, this.y - FightScreen.camera.y, g);
                    for(int k = 0; k < this.beamLength; k += 9)
                        this.animations[20].drawCurrent(this.x + k - FightScreen.camera.x, this.y - FightScreen.camera.y, g);
                } else {
                    this.animations[19].drawCurrentMirrored(this.x - FightScreen.camera.x, this.y - FightScreen.camera.y, g);
                    for(int k = 0; k < this.beamLength; k += 9)
                        this.animations[20].drawCurrentMirrored(this.x - k - FightScreen.camera.x, this.y - FightScreen.camera.y, g);
                }
        } else
        if(this.characterId == 4) {
            // Character 4 has two beams, and the sprite pair follows the state: 23 and 24 for
            // state 15, 25 and 26 for 16.
            if(this.state == 15 && this.currentAnim.frameIndex == 6 || this.state == 16 && this.currentAnim.frameIndex == 5)
                if(this.facingRight) {
                    this.animations[this.state != 15 ? 25 : 23].drawCurrent(this.x - FightScreen.camera.x, this.y - FightScreen.camera.y, g);
                    for(int k = 0; k < this.beamLength; k += 20)
                        this.animations[this.state != 15 ? 26 : 24].drawCurrent(this.x + k - FightScreen.camera.x, this.y - FightScreen.camera.y, g);
                } else {
                    this.animations[this.state != 15 ? 25 : 23].drawCurrentMirrored(this.x - FightScreen.camera.x, this.y - FightScreen.camera.y, g);
                    for(int k = 0; k < this.beamLength; k += 20)
                        this.animations[this.state != 15 ? 26 : 24].drawCurrentMirrored(this.x - k - FightScreen.camera.x, this.y - FightScreen.camera.y, g);
                }
        } else
        if(this.characterId == 10) {
            if(this.currentAnim.frameIndex == 3 && this.state == 15)
                if(this.facingRight) {
                    this.animations[21].drawCurrent(this.x - FightScreen.camera.x, this.y - FightScreen.camera.y, g);
                    for(int k = 0; k < this.beamLength; k += 20)
                        this.animations[22].drawCurrent(this.x + k - FightScreen.camera.x, this.y - FightScreen.camera.y, g);
                } else {
                    this.animations[21].drawCurrentMirrored(this.x - FightScreen.camera.x, this.y - FightScreen.camera.y, g);
                    for(int k = 0; k < this.beamLength; k += 20)
                        this.animations[22].drawCurrentMirrored(this.x - k - FightScreen.camera.x, this.y - FightScreen.camera.y, g);
                }
        } else
        if(this.characterId == 8) {
            if(this.currentAnim.frameIndex == 11 && this.state == 15)
                if(this.facingRight) {
                    this.animations[22].drawCurrent(this.x - FightScreen.camera.x, this.y - FightScreen.camera.y, g);
                    for(int k = 0; k < this.beamLength; k += 18)
                        this.animations[23].drawCurrent(this.x + k - FightScreen.camera.x, this.y - FightScreen.camera.y, g);
                } else {
                    this.animations[22].drawCurrentMirrored(this.x - FightScreen.camera.x, this.y - FightScreen.camera.y, g);
                    for(int k = 0; k < this.beamLength; k += 18)
                        this.animations[23].drawCurrentMirrored(this.x - k - FightScreen.camera.x, this.y - FightScreen.camera.y, g);
                }
        } else
        if(this.characterId == 21) {
            if(this.currentAnim.frameIndex == 7 && this.state == 14)
                if(this.facingRight) {
                    this.animations[22].drawCurrent(this.x - FightScreen.camera.x, this.y - FightScreen.camera.y, g);
                    for(int k = 0; k < this.beamLength; k += 9)
                        this.animations[23].drawCurrent(this.x + k - FightScreen.camera.x, this.y - FightScreen.camera.y, g);
                } else {
                    this.animations[22].drawCurrentMirrored(this.x - FightScreen.camera.x, this.y - FightScreen.camera.y, g);
                    for(int k = 0; k < this.beamLength; k += 9)
                        this.animations[23].drawCurrentMirrored(this.x - k - FightScreen.camera.x, this.y - FightScreen.camera.y, g);
                }
        } else
        if(this.characterId == 9) {
            if(this.currentAnim.frameIndex == 11 && this.state == 16)
                if(this.facingRight) {
                    this.animations[22].drawCurrent(this.x - FightScreen.camera.x, this.y - FightScreen.camera.y, g);
                    for(int k = 0; k < this.beamLength; k += 18)
                        this.animations[23].drawCurrent(this.x + k - FightScreen.camera.x, this.y - FightScreen.camera.y, g);
                } else {
                    this.animations[22].drawCurrentMirrored(this.x - FightScreen.camera.x, this.y - FightScreen.camera.y, g);
                    for(int k = 0; k < this.beamLength; k += 18)
                        this.animations[23].drawCurrentMirrored(this.x - k - FightScreen.camera.x, this.y - FightScreen.camera.y, g);
                }
        } else
        if(this.characterId == 7) {
            if(this.state == 15 && this.currentAnim.frameIndex == 14 || this.state == 16 && this.currentAnim.frameIndex == 13)
                if(this.facingRight) {
                    this.animations[this.state != 15 ? 22 : 20].drawCurrent(this.x - FightScreen.camera.x, this.y - FightScreen.camera.y, g);
                    for(int k = 0; k < this.beamLength; k += 20)
                        this.animations[this.state != 15 ? 23 : 21].drawCurrent(this.x + k - FightScreen.camera.x, this.y - FightScreen.camera.y, g);
                } else {
                    this.animations[this.state != 15 ? 22 : 20].drawCurrentMirrored(this.x - FightScreen.camera.x, this.y - FightScreen.camera.y, g);
                    for(int k = 0; k < this.beamLength; k += 20)
                        this.animations[this.state != 15 ? 23 : 21].drawCurrentMirrored(this.x - k - FightScreen.camera.x, this.y - FightScreen.camera.y, g);
                }
        } else
        if(this.characterId == 11) {
            // Character 11 draws a head only for state 16; body tiles step 32 for state 14 and 18
            // for 16.
            if(this.state == 14 && this.currentAnim.frameIndex == 0 || this.state == 16 && this.currentAnim.frameIndex == 16) {
                if(this.facingRight) {
                    if(this.state == 16)
                        this.animations[21].drawCurrent(this.x - FightScreen.camera.x, this.y - FightScreen.camera.y, g);
                    for(int k = 0; k < this.beamLength; k += this.state != 14 ? 18 : 32)
                        this.animations[this.state != 14 ? 22 : 19].drawCurrent(this.x + k - FightScreen.camera.x, this.y - FightScreen.camera.y, g);
                } else {
                    if(this.state == 16)
                        this.animations[21].drawCurrentMirrored(this.x - FightScreen.camera.x, this.y - FightScreen.camera.y, g);
                    for(int k = 0; k < this.beamLength; k += this.state != 14 ? 18 : 32)
                        this.animations[this.state != 14 ? 22 : 19].drawCurrentMirrored(this.x - k - FightScreen.camera.x, this.y - FightScreen.camera.y, g);
                }
            }
        } else
        if(this.characterId == 12) {
            // Character 12 picks step and body sprite per state: 32 and 21 for state 14, 48 and 24
            // for 16, 20 and 26 for 17, with heads 23 and 25 for states 16 and 17.
            if(this.state == 14 && this.currentAnim.frameIndex == 0 || this.state == 16 && this.currentAnim.frameIndex == 12 || this.state == 17 && this.currentAnim.frameIndex == 13) {
                int k = 0;
                int i1 = 0;
                if(this.state == 14) {
                    k = 32;
                    i1 = 21;
                } else
                if(this.state == 16) {
                    k = 48;
                    i1 = 24;
                } else
                if(this.state == 17) {
                    k = 20;
                    i1 = 26;
                }
                if(this.facingRight) {
                    if(this.state == 16)
                        this.animations[23].drawCurrent(this.x - FightScreen.camera.x, this.y - FightScreen.camera.y, g);
                    if(this.state == 17)
                        this.animations[25].drawCurrent(this.x - FightScreen.camera.x, this.y - FightScreen.camera.y, g);
                    for(int l = 0; l < this.beamLength; l += k)
                        this.animations[i1].drawCurrent(this.x + l - FightScreen.camera.x, this.y - FightScreen.camera.y, g);
                } else {
                    if(this.state == 16)
                        this.animations[23].drawCurrentMirrored(this.x - FightScreen.camera.x, this.y - FightScreen.camera.y, g);
                    if(this.state == 17)
                        this.animations[25].drawCurrentMirrored(this.x - FightScreen.camera.x, this.y - FightScreen.camera.y, g);
                    for(int l = 0; l < this.beamLength; l += k)
                        this.animations[i1].drawCurrentMirrored(this.x - l - FightScreen.camera.x, this.y - FightScreen.camera.y, g);
                }
            }
        } else
        if(this.characterId == 5) {
            if(this.currentAnim.frameIndex == 8 && this.state == 15)
                if(this.facingRight) {
                    this.animations[20].drawCurrent(this.x - FightScreen.camera.x, this.y - FightScreen.camera.y, g);
                    for(int k = 0; k < this.beamLength; k += 20)
                        this.animations[21].drawCurrent(this.x + k - FightScreen.camera.x, this.y - FightScreen.camera.y, g);
                } else {
                    this.animations[20].drawCurrentMirrored(this.x - FightScreen.camera.x, this.y - FightScreen.camera.y, g);
                    for(int k = 0; k < this.beamLength; k += 20)
                        this.animations[21].drawCurrentMirrored(this.x - k - FightScreen.camera.x, this.y - FightScreen.camera.y, g);
                }
        } else
        if(this.characterId == 19) {
            if(this.currentAnim.frameIndex == 6 && this.state == 16)
                if(this.facingRight) {
                    this.animations[20].drawCurrent(this.x - FightScreen.camera.x, this.y - FightScreen.camera.y, g);
                    for(int k = 0; k < this.beamLength; k += 20)
                        this.animations[21].drawCurrent(this.x + k - FightScreen.camera.x, this.y - FightScreen.camera.y, g);
                } else {
                    this.animations[20].drawCurrentMirrored(this.x - FightScreen.camera.x, this.y - FightScreen.camera.y, g);
                    for(int k = 0; k < this.beamLength; k += 20)
                        this.animations[21].drawCurrentMirrored(this.x - k - FightScreen.camera.x, this.y - FightScreen.camera.y, g);
                }
        } else
        if(this.characterId == 6) {
            if(this.currentAnim.frameIndex == 7 && this.state == 16)
                if(this.facingRight) {
                    this.animations[22].drawCurrent(this.x - FightScreen.camera.x, this.y - FightScreen.camera.y, g);
                    for(int k = 0; k < this.beamLength; k += 20)
                        this.animations[23].drawCurrent(this.x + k - FightScreen.camera.x, this.y - FightScreen.camera.y, g);
                } else {
                    this.animations[22].drawCurrentMirrored(this.x - FightScreen.camera.x, this.y - FightScreen.camera.y, g);
                    for(int k = 0; k < this.beamLength; k += 20)
                        this.animations[23].drawCurrentMirrored(this.x - k - FightScreen.camera.x, this.y - FightScreen.camera.y, g);
                }
        } else
        if(this.characterId == 16) {
            // Character 16: state 15 tiles sprite 24 every 23 pixels without a head; state 16
            // draws sprite 25 as head and tiles the same sprite every 112.
            if(this.state == 15 && this.currentAnim.frameIndex == 1 || this.state == 16 && this.currentAnim.frameIndex == 2) {
                int k = 0;
                int i1 = 0;
                if(this.state == 15) {
                    k = 23;
                    i1 = 24;
                } else
                if(this.state == 16) {
                    k = 112;
                    i1 = 25;
                }
                if(this.facingRight) {
                    if(this.state == 16)
                        this.animations[25].drawCurrent(this.x - FightScreen.camera.x, this.y - FightScreen.camera.y, g);
                    for(int l = 0; l < this.beamLength; l += k)
                        this.animations[i1].drawCurrent(this.x + l - FightScreen.camera.x, this.y - FightScreen.camera.y, g);
                } else {
                    if(this.state == 16)
                        this.animations[25].drawCurrentMirrored(this.x - FightScreen.camera.x, this.y - FightScreen.camera.y, g);
                    for(int l = 0; l < this.beamLength; l += k)
                        this.animations[i1].drawCurrentMirrored(this.x - l - FightScreen.camera.x, this.y - FightScreen.camera.y, g);
                }
            }
        } else
        if(this.characterId == 0) {
            if(this.currentAnim.frameIndex == 16 && this.state == 15)
                if(this.facingRight) {
                    this.animations[21].drawCurrent(this.x - FightScreen.camera.x, this.y - FightScreen.camera.y, g);
                    for(int k = 0; k < this.beamLength; k += 28)
                        this.animations[22].drawCurrent(this.x + k - FightScreen.camera.x, this.y - FightScreen.camera.y, g);
                } else {
                    this.animations[21].drawCurrentMirrored(this.x - FightScreen.camera.x, this.y - FightScreen.camera.y, g);
                    for(int k = 0; k < this.beamLength; k += 28)
                        this.animations[22].drawCurrentMirrored(this.x - k - FightScreen.camera.x, this.y - FightScreen.camera.y, g);
                }
        } else
        if(this.characterId == 1) {
            if(this.currentAnim.frameIndex == 12 && this.state == 15)
                if(this.facingRight) {
                    this.animations[21].drawCurrent(this.x - FightScreen.camera.x, this.y - FightScreen.camera.y, g);
                    for(int k = 0; k < this.beamLength; k += 20)
                        this.animations[22].drawCurrent(this.x + k - FightScreen.camera.x, this.y - FightScreen.camera.y, g);
                } else {
                    this.animations[21].drawCurrentMirrored(this.x - FightScreen.camera.x, this.y - FightScreen.camera.y, g);
                    for(int k = 0; k < this.beamLength; k += 20)
                        this.animations[22].drawCurrentMirrored(this.x - k - FightScreen.camera.x, this.y - FightScreen.camera.y, g);
                }
        } else
        if(this.characterId == 2) {
            if(this.currentAnim.frameIndex == 14 && this.state == 16)
                if(this.facingRight) {
                    this.animations[24].drawCurrent(this.x - FightScreen.camera.x, this.y - FightScreen.camera.y, g);
                    for(int k = 0; k < this.beamLength; k += 20)
                        this.animations[25].drawCurrent(this.x + k - FightScreen.camera.x, this.y - FightScreen.camera.y, g);
                } else {
                    this.animations[24].drawCurrentMirrored(this.x - FightScreen.camera.x, this.y - FightScreen.camera.y, g);
                    for(int k = 0; k < this.beamLength; k += 20)
                        this.animations[25].drawCurrentMirrored(this.x - k - FightScreen.camera.x, this.y - FightScreen.camera.y, g);
                }
        } else
        if(this.characterId == 3 && this.currentAnim.frameIndex == 13 && this.state == 15)
            if(this.facingRight) {
                this.animations[21].drawCurrent(this.x - FightScreen.camera.x, this.y - FightScreen.camera.y, g);
                for(int k = 0; k < this.beamLength; k += 20)
                    this.animations[22].drawCurrent(this.x + k - FightScreen.camera.x, this.y - FightScreen.camera.y, g);
            } else {
                this.animations[21].drawCurrentMirrored(this.x - FightScreen.camera.x, this.y - FightScreen.camera.y, g);
                for(int k = 0; k < this.beamLength; k += 20)
                    this.animations[22].drawCurrentMirrored(this.x - k - FightScreen.camera.x, this.y - FightScreen.camera.y, g);
            }
        // Effects are drawn before the body, so the fighter appears in front of them.
        this.effectA.paint(g);
        this.effectB.paint(g);
        if(this.facingRight)
            this.currentAnim.drawCurrent(this.x - FightScreen.camera.x, this.y - FightScreen.camera.y, g);
        else
            this.currentAnim.drawCurrentMirrored(this.x - FightScreen.camera.x, this.y - FightScreen.camera.y, g);
        // The spark sits two thirds of bodyHeight above the feet; bodyHeight 80 puts it 53 pixels
        // up.
        if((this.state == 11 || this.state == 12) && this.effectVisible) {
            this.effectAnim.drawCurrent(this.x - FightScreen.camera.x, (this.y - (bodyHeight << 1) / 3) - FightScreen.camera.y, g);
        }
        // Character 20's beam is drawn after the body, so it appears in front of the fighter.
        if(this.characterId == 20 && this.currentAnim.frameIndex == 2 && this.state == 15) {
            if(this.facingRight) {
                this.animations[21].drawCurrent(this.x - FightScreen.camera.x, this.y - FightScreen.camera.y, g);
                for(int k = 0; k < this.beamLength; k += 20) {
                    this.animations[22].drawCurrent(this.x + k - FightScreen.camera.x, this.y - FightScreen.camera.y, g);
                }

            } else {
                this.animations[21].drawCurrentMirrored(this.x - FightScreen.camera.x, this.y - FightScreen.camera.y, g);
                for(int k = 0; k < this.beamLength; k += 20) {
                    this.animations[22].drawCurrentMirrored(this.x - k - FightScreen.camera.x, this.y - FightScreen.camera.y, g);
                }

            }
        }
        // Leaves the drawing colour black for whatever draws next.
        g.setColor(0);
    }

    /**
     * Stops all sound and drops this fighter's sprites and boxes; update and paint read these
     * fields, so the fighter cannot be updated or drawn afterwards. sharedLoader and soundManager
     * are static, so clearing them affects every Fighter until the constructor sets them again.
     */
    public final void release() {
        if (soundManager != null) {
            soundManager.stopAll();
        }
        attackBoxes = null;
        hurtBoxes = null;
        lateAttackBoxes = null;
        skillBoxes = null;
        loader = null;
        animations = null;
        currentAnim = null;
        sharedLoader = null;
        soundManager = null;
    }
    
    /**
     * Rectangle test with inclusive edges: rectangles that only touch count as overlapping, and a
     * width or height of 0 still overlaps along a line. Example: (0, 0, 10, 10) and (10, 0, 5, 5)
     * overlap because 0 + 10 >= 10 and 0 <= 10 + 5.
     */
    public static boolean overlaps(int ax, int ay, int aw, int ah,
                                   int bx, int by, int bw, int bh) {
        if (ax + aw >= bx && ax <= bx + bw 
            && ay + ah >= by && ay <= by + bh)
            return true;
        return false;
    }
}
