/*
 * Projectile fired at a Fighter that moves 10 pixels per tick toward its facing. Each tick it
 * tests its box against the target's first hurt box; a hit deals damage, plays a sound and, unless
 * hits remain, switches to a one-shot hit animation. start must run before update or paint. The
 * effect ends when it leaves the world, its hit count or travel allowance runs out, or the hit
 * animation finishes.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import Core.SoundManager;

public final class SkillEffect {
    private int x;
    private int y;
    private boolean facingRight;
    int speed;
    private Animation sprite;
    public boolean active;
    /**
     * Box offsets relative to x and y; hit testing and the hit animation use these rather than the
     * sprite's bounds.
     */
    private Cell source;
    private Fighter target;
    int damage;
    int lifeTime;
    public int remainingHits;
    /**
     * Static so the sprite file is read once; each instance takes its own copy of the first
     * animation so playback positions do not clash.
     */
    private static AnimationLoader effectSpriteSet;
    private Animation effectSprite;
    private int phase = 0; // 0 = moving projectile, 1 = hit effect

    public SkillEffect() {
        if (effectSpriteSet == null) {
            effectSpriteSet = new AnimationLoader();
            effectSpriteSet.load("/eff-skill.sprite");
        }
        this.effectSprite = effectSpriteSet.animations[0].copy();
    }

    /**
     * Resets to the moving phase with speed set by facing. lifeTime is zeroed, so travel is
     * unlimited unless the caller sets it after start, and remainingHits is left as it was.
     */
    public final void start(int x, int y, boolean facingRight, Animation sprite, Cell source, Fighter target) {
        this.x = x;
        this.y = y;
        this.facingRight = facingRight;
        this.sprite = sprite;
        this.target = target;
        this.source = source;
        this.active = true;
        if (facingRight) {
            this.speed = 10;
        } else {
            this.speed = -10;
        }
        this.lifeTime = 0;
        this.phase = 0;
        this.effectSprite.reset();
    }

    public final void update() {
        if (!this.active) {
            return;
        }
        if (this.phase == 0) {
            this.x += this.speed;
        } else if (this.phase == 1) {
            if (this.effectSprite.advance()) {
                this.active = false;
            }
        }
        if (this.x < 0 || this.x > FightScreen.worldWidth) {
            this.active = false;
        }
        // A positive remainingHits drops by one each tick whether or not anything is hit, so 3
        // ends the effect on the third update.
        if (this.remainingHits > 0) {
            this.remainingHits--;
            if (this.remainingHits <= 0) {
                this.active = false;
            }
        }
        // Travel budget in pixels: 30 lasts three ticks at speed 10.
        if (this.lifeTime > 0) {
            this.lifeTime -= Math.abs(this.speed);
            if (this.lifeTime <= 0) {
                this.active = false;
            }
        }
        // Hits are checked only while moving and when the target's state is not 18, 11 or 12.
        if (this.phase == 0 && this.target.state != 18 && this.target.state != 11 && this.target.state != 12) {
            Cell hitBox = (Cell) this.target.hurtBoxes.elementAt(0);
            int effectX;
            if (this.facingRight) {
                // Facing left, the box is mirrored back from x; e.g. x 100, offset 5 and width 20
                // give a box from 75 to 95.
                effectX = this.x + this.source.x;
            } else {
                effectX = this.x - this.source.x - this.source.width;
            }
            if (Fighter.overlaps(effectX, this.y + this.source.y, this.source.width, this.source.height,
                    this.target.x + hitBox.x, this.target.y + hitBox.y, hitBox.width, hitBox.height)) {
                if (this.target.state != 18) {
                    this.target.applyDamage(this.damage);
                }
                this.target.onHit();
                // While hits remain, the effect stays in flight and can hit again on later ticks;
                // otherwise it switches to the hit animation.
                if (this.remainingHits <= 0) {
                    this.phase = 1;
                }
                SoundManager.instance.preparePlayer(5);
            }
        }
        this.sprite.advance();
    }

    public final void paint(Graphics graphics) {
        if (!this.active) {
            return;
        }
        if (this.phase == 0) {
            if (this.facingRight) {
                // Drawn relative to the camera, with the mirrored call used when facing left.
                this.sprite.drawCurrent(this.x - FightScreen.camera.x, this.y, graphics);
            } else {
                this.sprite.drawCurrentMirrored(this.x - FightScreen.camera.x, this.y, graphics);
            }
        } else if (this.phase == 1) {
            int effectX;
            if (this.facingRight) {
                effectX = this.x + this.source.x;
            } else {
                effectX = this.x - this.source.x - this.source.width;
            }
            this.effectSprite.drawCurrent(effectX - FightScreen.camera.x,
                    this.y + this.source.y - FightScreen.camera.y, graphics);
        }
    }
}
