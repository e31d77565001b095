/*
 * A sprite that, once it has a nonzero velocity, falls under a steady pull along +y, tests
 * collisions against other sprites by centre distance, and can bounce both sprites apart.
 * Attaching a target starts a 1.5-second countdown and draws the target's image at the last six
 * drawn positions. When the countdown runs out while the sprite moves, it loses a life. At zero
 * lives it is marked dead and ignores collisions.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ChainSprite
extends Sprite2
{
	public boolean		moving;
	public boolean		dead;
	public Vec3			gravity		= new Vec3();
	public int			lives;
	public Sprite2		target;
	public float		timer;
	public Vec3[]		trail;
	public int			count;

	public ChainSprite()
	{
		this.gravity.set(0.0F, 1.0F, 0.0F);
		this.lives = 1;
	}

	public final void setVelocity(float deltaX, float deltaY)
	{
		super.setVelocity(deltaX, deltaY);
		this.moving = 0.0F != deltaX || 0.0F != deltaY;
	}

	public final void animate(float elapsed)
	{
		if (this.moving)
		{
			// The pull scales with the frame time: at 0.02 s the velocity gains 6 units along +y
			// (300 × 0.02).
			this.gravity.setLength(300.0F * elapsed);
			this.velocity.setFrom(Vec3.add(this.velocity, this.gravity));
			if (null != this.target)
			{
				this.timer -= elapsed;
				if (this.timer < 0.0F)
				{
					this.registerHit(true);
				}
			}
		}

		super.animate(elapsed);
	}

	/**
	 * A non-lost hit restores the single life; a lost hit takes one, and at zero or below the
	 * sprite is marked dead.
	 */
	public final void registerHit(boolean lost)
	{
		if (!lost)
		{
			this.lives = 1;
		}
		else
		{
			--this.lives;
			if (this.lives <= 0)
			{
				this.dead = true;
			}
		}
	}

	public final boolean collides(Sprite2 otherSprite, boolean directional)
	{
		if (this.dead)
		{
			return false;
		}
		else if (this.resolveCollision(otherSprite, directional))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	public final boolean resolveCollision(Sprite2 otherSprite, boolean directional)
	{
		float myWidth = this.getWidth();
		float myHeight = this.getHeight();

		// depth works out to half the larger side: a 20×10 sprite gives 5 + 5 = 10, so it collides
		// when the centres are at most 20 apart.
		this.depth = MathUtil.abs(myWidth - myHeight) / 2.0F + MathUtil.min(myWidth, myHeight) / 2.0F;
		tmpA.set(myWidth / 2.0F + this.getX(), myHeight / 2.0F + this.getY(), 0.0F);
		tmpB.set(otherSprite.getCenterX(), otherSprite.getCenterY(), 0.0F);
		tmpA.setFrom(Vec3.subtract(tmpA, tmpB));

		if (tmpA.length() <= this.depth * 2.0F)
		{
			if (directional)
			{
				otherSprite.velocity.setFrom(Vec3.computeAngle(otherSprite.velocity, tmpA));
				this.velocity.setFrom(Vec3.computeAngle(this.velocity, tmpA));
			}

			return true;
		}
		else
		{
			return false;
		}
	}

	public final boolean draw(Graphics gr)
	{
		if (!super.draw(gr))
		{
			return false;
		}
		else
		{
			if (null != this.target)
			{
				// The trail shifts on every successful draw, so the six copies follow the most
				// recent positions, oldest last.
				this.pushTrail(this.position);

				for (int i = 0; i < 6; ++i)
				{
					gr.drawImage(this.target.bitmap, (int) this.trail[i].x, (int) this.trail[i].y, Graphics.TOP | Graphics.LEFT);
				}
			}

			return true;
		}
	}

	public final void attachTarget(Sprite2 sprite)
	{
		this.timer = 1.5F;
		this.target = sprite;
		this.trail = new Vec3[6];

		int i;
		for (i = 0; i < 6; ++i)
		{
			this.trail[i] = new Vec3();
		}

		for (i = 0; i < 6; ++i)
		{
			this.pushTrail(this.position);
		}
	}

	private void pushTrail(Vec3 pos)
	{
		for (int i = 5; i > 0; --i)
		{
			Vec3.copy(this.trail[i], this.trail[i - 1]);
		}

		Vec3.copy(this.trail[0], pos);
	}
}
