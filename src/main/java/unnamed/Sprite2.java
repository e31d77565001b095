/*
 * A sprite with position, velocity, a scaled bitmap and optional animation frames. loadImage
 * fetches an image, and ensureBitmap resamples it to scaleX*cellsWide by scaleY*cellsHigh, tinting
 * it first, then drops the source; unloadImage frees both. animate moves the sprite by its
 * velocity times the screen scale and steps its frames. draw paints the bitmap, tiled across the
 * screen for image names starting with Tiles, then the current frame. collides tests box overlap
 * and, when directional, picks the side that was hit and updates both velocities from that side's
 * normal.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Sprite2 extends ErrorHandler
{	
	public void animate(float delta)
	{
		// Velocity is stored unscaled and is scaled only for this move, then restored, so
		// getVelocityX and getVelocityY keep returning the value that was set. Example: velocity.x
		// 10, scale 1.5 and delta 0.1 move x by 1.5.
		float oldVelX = velocity.x;
		float oldVelY = velocity.y;
		
		velocity.x *= GameScale.getScaleX();
		velocity.y *= GameScale.getScaleY();
		
		position.setFrom(Vec3.add(position, Vec3.scale(velocity, delta)));
		
		velocity.x = oldVelX;
		velocity.y = oldVelY;
		
		if (null != frames)
		{
			// Frames advance only while singleFrame is true, at most one step per call once
			// frameTimer reaches frameDelay, wrapping to 0. Leftover time carries over through the
			// subtraction.
			if (singleFrame)
			{
				frameTimer += delta;
				
				if (frameTimer >= frameDelay)
				{
					frameTimer -= frameDelay;
					frameIndex = (frameIndex + 1) % frames.size();
				}
			}
		}
	}
	
	public boolean draw(Graphics canvas)
	{
		if (active)
		{
			boolean drewSomething = false;
			
			if (loaded)
			{
				if (!tiled)
				{
					canvas.drawImage(bitmap, (int)position.x, (int)position.y, Graphics.TOP | Graphics.LEFT);
				}
				else
				{
					// Covers the scaled screen with enough columns plus two spare, and enough rows
					// plus one.
					int tileWidth = getWidth();
					int tileHeight = getHeight();
					int tilesAcross = GameApp.getScaledWidth() / tileWidth + 2;
					int tilesDown = GameApp.getScaledHeight() / tileHeight + 1;
					
					// tileOffset is static, so every tiled sprite shares it, and each tiled draw
					// adds 1. When it reaches 0 it jumps back to -tileWidth, so the tiles shift
					// right one pixel per draw and wrap every tile width.
					if (tileOffset >= 0.0f)
					{
						tileOffset = -tileWidth;
					}
					
					int column = 0;
					
					while (column < tilesAcross)
					{
						int row = 0;
						
						while (row < tilesDown)
						{
							canvas.drawImage(bitmap, (int)position.x + column * tileWidth + (int)tileOffset, (int)position.y + row * tileHeight, Graphics.TOP | Graphics.LEFT);
							row += 1;
						}
						
						column += 1;
					}
					
					tileOffset += 1.0f;
				}
				
				drewSomething = true;
			}
			
			// The frame is drawn after the main bitmap at the same position, so it appears on top.
			if (null != frames)
			{
				canvas.drawImage(((Sprite2)frames.elementAt(frameIndex)).bitmap, (int)position.x, (int)position.y, Graphics.TOP | Graphics.LEFT);
				
				drewSomething = true;
			}
			
			return drewSomething;
		}
		
		return false;
	}
	
	public final void attachFrame(Sprite2 sprite)
	{
		if (null == frames)
		{
			frames = new Vector();
		}
		
		// A sprite with no width or height takes them from the frame's scaled size, along with the
		// frame's scaleX.
		if (0 == getWidth())
		{
			setCellsWide(sprite.getWidth());
			setScaleX(sprite.scaleX);
		}
		
		if (0 == getHeight())
		{
			setCellsHigh(sprite.getHeight());
			setScaleX(sprite.scaleX);
		}
		
		frames.addElement(sprite);
	}
	
	/**
	 * Only one image can be held at a time. Calling this while an image is loaded reports through
	 * throwError and returns false rather than replacing the image. Names starting with Tiles
	 * switch on tiling, which unloadImage does not clear.
	 */
	public final boolean loadImage(String image)
	{
		if (!loaded)
		{
			if (image.startsWith("Tiles"))
			{
				tiled = true;
			}
			
			imageName = image;
			sourceImage = GameApp.getInstance().resources.loadImage(image);
			loaded = true;

			// Size comes from the image only when it is not already set, for example by
			// attachFrame or setCellsWide.
			if (0 == getWidth())
			{
				setCellsWide(sourceImage.getWidth());
			}
			
			if (0 == getHeight())
			{
				setCellsHigh(sourceImage.getHeight());
			}
			
			ensureBitmap();
			
			return true;
		}

		ErrorHandler.throwError(imageName + " Image not yet freed!");
		
		return false;
	}
	
	public final boolean unloadImage()
	{
		if (loaded)
		{
			loaded = false;
			sourceImage = null;
			bitmap = null;
			
			return true;
		}
		
		return false;
	}
	
	public final void ensureBitmap()
	{
		try
		{
			// If the source image was already dropped, it is loaded again by imageName, which lets
			// setTint rebuild the bitmap after loading.
			if (null == sourceImage)
			{
				sourceImage = GameApp.getInstance().resources.loadImage(imageName);
			}
		}
		catch (Exception err)
		{
			ErrorHandler.handleError("!File:" + imageName + "(Cannot find)", err);
		}

		int sourceWidth = sourceImage.getWidth();
		int sourceHeight = sourceImage.getHeight();
		int sourceCellCount = sourceWidth * sourceHeight;
		int scaledWidth = getWidth();
		int scaledHeight = getHeight();
		int scaledCellCount = scaledWidth * scaledHeight;

		int[] srcPixels = new int[sourceCellCount];
		sourceImage.getRGB(srcPixels, 0, sourceWidth, 0, 0, sourceWidth, sourceHeight);
		// The source image is released once its pixels are copied, and the tint is applied to the
		// copy only.
		sourceImage = null;

		int[] destPixels = new int[scaledCellCount];

		if (-1 != tint)
		{
			applyTint(srcPixels, tint, sourceCellCount);
		}

		// Nearest-neighbour scaling of the source pixels to the sprite size
		int col = 0;
		int row = 0;
		int destIdx = 0;
		int srcIdx = 0;
		float srcXPos = 0.0F;
		int srcY = 0;
		float srcYPos = 0.0F;
		// Each step is the number of source pixels per destination pixel. Example: a source 10
		// wide scaled to 20 gives stepX 0.5, so each source column is used twice.
		float stepX = (float)sourceWidth / scaledWidth;
		float stepY = (float)sourceHeight / scaledHeight;

		while (row < scaledHeight)
		{
			srcXPos = 0.0F;
			col = 0;

			while (col < scaledWidth)
			{
				destPixels[destIdx + col] = srcPixels[srcIdx + (int)srcXPos];
				srcXPos += stepX;
				col += 1;
			}

			// The next source row is chosen after each destination row is filled, so the first
			// destination row always uses source row 0.
			srcYPos += stepY;
			srcY = (int)srcYPos;
			srcIdx = srcY * sourceWidth;
			destIdx += scaledWidth;
			row += 1;
		}

		// Passing true keeps the alpha channel, so transparent pixels stay transparent.
		bitmap = Image.createRGBImage(destPixels, scaledWidth, scaledHeight, true);
	}
	
	public boolean collides(Sprite2 sprite, boolean directional)
	{
		// The overlap test is inclusive, so boxes that share even one pixel collide. Example: a
		// 10-wide box at x 0 covers 0 to 9 and collides with a box starting at 9, but not with one
		// starting at 10.
		if (sprite.getX() + sprite.getWidth() - 1.0F >= getX() && sprite.getX() <= getX() + getWidth() - 1.0F && sprite.getY() + sprite.getHeight() - 1.0F >= getY() && sprite.getY() <= getY() + getHeight() - 1.0F)
		{
			if (directional)
			{
				if (!anglesReady)
				{
					computeAngles();
				}
				
				// yDist is this sprite's centre minus the other's, so positive means the other
				// sprite is higher on screen. The angle ends up in [0, 360): with xDist 10 and
				// yDist 10 it is 45, and with xDist -10 and yDist 10 it is 360 - 180 - 45 = 135.
				int xDist = (int)(sprite.getX() + sprite.getWidth() / 2.0F - (getX() + getWidth() / 2.0F));
				int yDist = (int)(getY() + getHeight() / 2.0F - (sprite.getY() + sprite.getHeight() / 2.0F));
				float angleToTarget = (360 + (xDist < 0 ? -180 : 0) + MathUtil.toDegrees(MathUtil.fromFixed(MathUtil.arcTanFixed(MathUtil.toFixed((float)yDist / xDist))))) % 360;
				// The bounds are the box's corner diagonals. For a square they are 45 and 135:
				// angles from 45 to 135 give normal (0, 1), then up to 225 give (-1, 0), up to 315
				// give (0, -1), and the rest give (1, 0).
				float leftBound = startAngle + sweep / 2.0F;
				float rightBound = sweep / 2.0F;
				
				if (angleToTarget <= leftBound && angleToTarget >= rightBound)
				{
					collisionNormal.set(0.0F, 1.0F, 0.0F);
				}
				else if (angleToTarget > leftBound && angleToTarget <= rightBound + 180.0F)
				{
					collisionNormal.set(-1.0F, 0.0F, 0.0F);
				}
				else if (angleToTarget > rightBound + 180.0F && angleToTarget <= leftBound + 180.0F)
				{
					collisionNormal.set(0.0F, -1.0F, 0.0F);
				}
				else
				{
					collisionNormal.set(1.0F, 0.0F, 0.0F);
				}
				
				sprite.velocity.setFrom(Vec3.computeAngle(sprite.velocity, collisionNormal));
				velocity.setFrom(Vec3.computeAngle(velocity, collisionNormal));
			}
			
			return true;
		}
		
		return false;
	}
	
	/**
	 * startAngle is twice atan(width/height) in degrees, and sweep is 180 minus that. Size and
	 * scale setters clear anglesReady so this runs again. Example: a sprite 20 wide and 10 high
	 * gives atan(2) of about 63.4, startAngle about 126.9 and sweep about 53.1, so rightBound is
	 * about 26.6.
	 */
	public final void computeAngles()
	{
		anglesReady = true;
		startAngle = MathUtil.fromFixed(MathUtil.arcTanFixed(MathUtil.toFixed((float)getWidth() / getHeight())));
		startAngle = MathUtil.toDegrees(startAngle);
		startAngle = (360.0F + 2.0F * startAngle) % 360.0F;
		sweep = 180.0F - startAngle;
	}
	
	public final void setPosition(float x, float y)
	{
		setX(x);
		setY(y);
	}
	
	public final void setX(float x)
	{
		position.x = x;
	}
	
	public final void setY(float y)
	{
		position.y = y;
	}
	
	public final void resetScaleY()
	{
		scaleY = scaleX;
	}
	
	public final void setTint(int color)
	{
		if (tint != color)
		{
			tint = color;
			
			if (loaded)
			{
				// rebuild the bitmap from its image, tinted as ensureBitmap does on load
				ensureBitmap();
			}
		}
	}
	
	public final float getX()
	{
		return position.x;
	}
	
	public final float getY()
	{
		return position.y;
	}
	
	public final int getWidth()
	{
		// When there are frames and singleFrame is false, the size is the current frame's size;
		// otherwise it is scaleX * cellsWide, truncated. Example: cellsWide 16 and scaleX 1.5 give
		// 24.
		if (null != frames && !singleFrame)
		{
			return ((Sprite2)frames.elementAt(frameIndex)).getWidth();
		}
		
		return (int)(scaleX * cellsWide);
	}
	
	public final void setCellsWide(int width)
	{
		cellsWide = width;
		anglesReady = false;
	}
	
	public final int getHeight()
	{
		if (null != frames && !singleFrame)
		{
			return ((Sprite2)frames.elementAt(frameIndex)).getHeight();
		}
		
		return (int)(scaleY * cellsHigh);
	}
	
	public final void setCellsHigh(int height)
	{
		cellsHigh = height;
		anglesReady = false;
	}
	
	public final void setScaleX(float factor)
	{
		scaleX = factor;
		anglesReady = false;
	}
	
	public final void setScaleY(float factor)
	{
		scaleY = factor;
		anglesReady = false;
	}
	
	public void setVelocity(float x, float y)
	{
		setVelocityX(x);
		setVelocityY(y);
	}
	
	public final void setVelocityX(float x)
	{
		velocity.x = x;
	}
	
	public final void setVelocityY(float y)
	{
		velocity.y = y;
	}
	
	public final float getVelocityX()
	{
		return velocity.x;
	}
	
	public final float getVelocityY()
	{
		return velocity.y;
	}
	
	public final float getCenterX()
	{
		return getWidth() / 2.0F + getX();
	}
	
	public final float getCenterY()
	{
		return getHeight() / 2.0F + getY();
	}

	// -- Constructors --
	
	public Sprite2()
	{
		active = true;
		// Starts at the global screen scale and uses 1 if that scale is still 0.
		scaleX = GameScale.getScaleX();
		scaleY = GameScale.getScaleY();
		
		if (0.0F == scaleX)
		{
			scaleX = 1.0F;
		}
		
		if (0.0F == scaleY)
		{
			scaleY = 1.0F;
		}
		
		// A tint of -1 means none, and ensureBitmap then skips applyTint.
		tint = -1;
		loaded = false;
		depth = -1.0F;
		collisionNormal = new Vec3();
		velocity = new Vec3();
		position = new Vec3();
		frameDelay = 0.5F;
		singleFrame = true;
	}
	
	public int tint;
	
	public boolean loaded;
	
	public Image sourceImage;
	
	public Image bitmap;
	
	public boolean anglesReady;
	
	// -- Collision information --
	
	public float startAngle;
	
	public float sweep;
	
	// -- Generic information --
	
	public String imageName;
	
	public int cellsHigh = 0;
	public int cellsWide = 0;
	
	public float scaleX;
	
	public float scaleY;
	
	public float depth;
	
	public Vec3 collisionNormal;
	
	public Vec3 velocity;
	
	public Vec3 position;
	
	public boolean active;
	
	public int frameIndex;
	
	public boolean singleFrame;
	
	public Vector frames;
	
	public float frameTimer;
	
	public float frameDelay;
	
	public boolean tiled = false;
	
	// Multiplies each ARGB channel of the pixels by the matching channel of the color
	public static void applyTint(int[] pixels, int color, int count)
	{
		int idx = 0;
		
		while (idx < count)
		{
			
			// Example: a red channel of 200 under a color red of 128 becomes 200*128/255 = 100 by
			// integer division. The 0xFF masks remove the sign bits that >> 24 copies in from
			// negative pixels.
			pixels[idx] = ((0xFF & color >> 24) * (0xFF & (pixels[idx] >> 24)) / 255) << 24 
						| ((0xFF & color >> 16) * (0xFF & (pixels[idx] >> 16)) / 255) << 16
						| ((0xFF & color >> 8) * (0xFF & (pixels[idx] >> 8)) / 255) << 8
						| ((0xFF & color) * (0xFF & pixels[idx]) / 255);
			idx += 1;
		}
	}
	
	public static Vec3 tmpA = new Vec3();
	
	public static Vec3 tmpB = new Vec3();
	
	/**
	 * A scroll offset in pixels shared by all tiled sprites; draw keeps it between -tileWidth and
	 * 0.
	 */
	public static float tileOffset = 0.0F;		
}
