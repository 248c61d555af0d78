/*
 * Plays frame animations from a SpriteSheet, whose actions map frame positions to frame ids that
 * index the sheet's frames array. play arms a pass from a start frame with a flag mask. Each
 * update call compares the millisecond clock against the frame delay to advance frames, count
 * repeats and stop, and togglePause shifts the tick time so a pause does not use up the delay.
 * draw applies alpha, scale and rotation around the sprite position before the sheet draws the
 * current frame. Bounds and collision lookups go through the same action-to-frame-id mapping.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;

public class AnimatedSprite extends BaseSprite implements Renderable
{
	/**当前毫秒时间，只取低31位*/
	private static final int now()
	{ return (int)(System.currentTimeMillis() & 0x7fffffffL); }
	
	/**按变换方式(1~7)绕参考点镜像/旋转后，裁剪绘制位图中的一块区域*/
	private final void drawBitmapTransformed(Canvas canvas, Paint paint, Bitmap bitmap, int srcX, int srcY, int width, int height, int transform, int pivotX, int pivotY, int align)
	{
		if(bitmap == null)
		{ throw new NullPointerException("Image is null!"); }
		canvas.save();
		// _mw and _mh pull the clip origin back by the width or height for the transforms that set
		// them. With transform 2, width 20 and pivotX 100, _mw is 20 and the clip spans x 80 to
		// 100. The mirror about x 100 then moves it to 100 to 120.
		int _mw = 0;
		int _mh = 0;
		// A transform outside 1 to 7, such as 0, applies no change and leaves both shifts at 0;
		// save here and restore at the end keep the transform and clip from reaching later
		// drawing.
		switch(transform)
		{
			case 1:
			{
				canvas.scale(-1, 1, pivotX, pivotY);
				canvas.rotate(180, pivotX, pivotY);
				_mh = height;
			}break;
			case 2:
			{
				canvas.scale(-1, 1, pivotX, pivotY);
				_mw = width;
			}break;
			case 3:
			{
				canvas.rotate(180, pivotX, pivotY);
				_mh = height;
				_mw = width;
			}break;
			case 4:
			{
				canvas.scale(-1, 1, pivotX, pivotY);
				canvas.rotate(90, pivotX, pivotY);
			}break;
			case 5:
			{
				canvas.rotate(90, pivotX, pivotY);
				_mh = height;
			}break;
			case 6:
			{
				canvas.rotate(270, pivotX, pivotY);
				_mw = width;
			}break;
			case 7:
			{
				canvas.scale(-1, 1, pivotX, pivotY);
				canvas.rotate(270, pivotX, pivotY);
				_mh = height;
				_mw = width;
			}break;
		}
		int _x = pivotX - _mw - this.alignOffsetX(align, _mw);
		int _y = pivotY - _mh - this.alignOffsetY(align, _mh);
		// The clip limits output to width by height, and offsetting the whole bitmap by srcX and
		// srcY puts the wanted source block inside that window.
		canvas.clipRect(_x, _y, _x + width, _y + height);
		canvas.drawBitmap(bitmap, _x - srcX, _y - srcY, paint);
		canvas.restore();
	}
	
	/**
	 * Bit 0x8 gives the full width and wins over bit 0x1, which gives half; with neither the shift
	 * is 0. For w 20 that is 20, 10 or 0.
	 */
	private static final int alignOffsetX(int align, int w)
	{
		int _ret = w;
		if((align & 0x8) == 0)
		{
			if((align & 0x1) != 0)
			{ _ret = w / 2;}
			else
			{ _ret = 0; }
		}
		return _ret;
	}
	
	/**
	 * Same rule for height, with bit 0x20 for the full height and bit 0x2 for half.
	 */
	private static final int alignOffsetY(int align, int h)
	{
		int _ret = h;
		if((align & 0x20) == 0)
		{
			if((align & 0x2) != 0)
 			{ _ret = h / 2; }
			else
 			{ _ret = 0; }
		}
		return _ret;
	}
	
	/**
	 * Runs only while enabled, playing and not paused. Once the delay has passed, bit 0x1 moves
	 * one frame, and reaching targetFrame uses up one repeat; a count reaching 0 stops playback. A
	 * negative count, as from setRepeats(-1), never reaches 0, so the sprite loops forever.
	 */
	private final void advanceFrame(int now)
	{
		if(!super.enabled)
		{ return; }
		if((this.playing) && (!this.paused))
		{
			// With restart's flags 5 from frame 0 and one repeat left, frames step 0, 1 and on to
			// the last, then wrap to 0, which is targetFrame. The count drops to 0, stop runs, and
			// the 0x4 branch below rests the sprite on its last frame.
			if((now - this.lastTickTime) >= this.getFrameDelay())
			{
				if((this.playFlags & 0x1) != 0)
				{ this.nextFrame(); }
				if(this.getFrameIndex() == this.targetFrame)
				{
					if(this.repeatsLeft > 0)
					{ --this.repeatsLeft; }
					if(this.repeatsLeft == 0)
					{ this.stop(); }
				}
				// The tick time is set to now, not advanced by the delay, so time past the delay
				// is not carried into the next frame.
				this.lastTickTime = now;
			}
			// Seen in the same call that ran stop, this marks finished and applies the end flags:
			// 0x8 rests on targetFrame and wins over 0x4 (last frame), and 0x10 hides the sprite.
			if(!this.isPlaying())
			{
				this.finished = true;
				if((this.playFlags & 0x8) != 0)
				{ this.setFrameIndex(this.targetFrame); }
				else if((this.playFlags & 0x4) != 0)
				{ this.setFrameIndex(this.getFrameCount() - 1); }
				if((this.playFlags & 0x10) != 0)
				{ this.setVisible(false); }
			}
		}
	}
	
	/**
	 * Wraps to 0 after the last frame of the current action.
	 */
	final void nextFrame()
	{ this.frameIndex = (this.frameIndex + 1) % this.getFrameCount(); }
	
	/**
	 * Nonzero values are applied to the collision areas getFrameImage returns.
	 */
	int variant;
	/**
	 * Position inside the current action's frameIds, not a frame id; getCurrentFrame maps it.
	 */
	private int frameIndex;
	private int actionIndex;
	private int baseDelay;
	private int lastTickTime;
	/**
	 * Milliseconds from the last tick to the moment of pausing, put back into lastTickTime on
	 * resume.
	 */
	private int pausedElapsed;
	private boolean playing;
	private boolean paused;
	private int repeatCount;
	/**
	 * Passes through targetFrame still to play; negative means endless.
	 */
	private int repeatsLeft;
	/**
	 * Flag mask taken from play's first argument and read by advanceFrame.
	 */
	private int playFlags;
	private int targetFrame;
	private boolean finished;
	/**
	 * When true, drawAt outlines the frame bounds in blue.
	 */
	private boolean debugBox;
	private SpriteSheet actionSet;
	private float scale;
	private float rotation;
	private float alpha = 1.0F;
	
	public AnimatedSprite()
	{
		super();
		debugBox = false;
		// One pass per play until setRepeats changes it.
		repeatsLeft = 1;
		super.visible = true;
		scale = 1.0F;
		rotation = 0.0F;
	}
	
	public AnimatedSprite(SpriteSheet actionSet)
	{
		this();
		this.actionSet = actionSet;
	}

	public int getActionCount()
	{ return this.actionSet.getActionCount(); }
	
	/**
	 * Maps cell through the action's frameIds to a frame id and asks that frame for its minimum X
	 * relative to refX and refY; 0 when no sheet is set. getCellValue, getCellValueAt and
	 * getCellMetric follow the same path for width, minimum Y and height.
	 */
	public int getActionValue(int action, int cell, int refX, int refY)
	{
		int _ret = 0;
		if(this.actionSet == null)
		{ _ret = 0; }
		else
		{
			short _frame = this.actionSet.actions[action].frameIds[cell];
			_ret = this.actionSet.frames[_frame].getMinX(this.actionSet, this, refX, refY);
		}
		return _ret;
	}

	public void setScale(float scale)
	{ this.scale = scale; }

	public void setRepeatCount(int repeatCount)
	{ this.repeatCount = repeatCount; }

	public void setActionSet(SpriteSheet actionSet)
	{ this.actionSet = actionSet; }
	
	public void draw(Canvas canvas, Paint paint)
	{
		if(super.visible)
		{
			// The alpha goes on the shared paint only for this sprite and is taken off after.
			int _oldAlpha = paint.getAlpha();
			// Only values under 1 change the paint, and negative ones clamp to 0. With paint alpha
			// 255 and alpha 0.5 the sprite draws at 127, the cast dropping the .5.
			if(this.alpha < 1.0F)
			{ paint.setAlpha((int)(_oldAlpha * Math.max(0.0F, this.alpha))); }
			this.drawScaled(canvas, paint, posX, posY, this.actionIndex, this.frameIndex, this.scale);
			paint.setAlpha(_oldAlpha);
		}
	}

	/**
	 * Opacity the sprite is drawn with by draw, 0 (clear) to 1 (opaque).
	 */
	public void setAlpha(float alpha)
	{ this.alpha = alpha; }
	
	public void drawAt(Canvas canvas, Paint paint, int positionX, int positionY, int action, int frame)
	{
		// Otherwise the canvas turns by rotation degrees about the draw position inside save and
		// restore, so outline and frame turn together and later drawing is untouched.
		if(this.rotation == 0.0F)
		{
			if(this.debugBox)
			{
				// The four values are the frame's minimum X, minimum Y, width and height at this
				// position.
				GameUtils.strokeRect(canvas, paint, Color.BLUE,
						                            this.getActionValue(action, frame, positionX, positionY),
									                this.getCellValueAt(action, frame, positionX, positionY),
									                this.getCellValue(action, frame),
									                this.getCellMetric(action, frame));
			}
			this.actionSet.draw(canvas, paint, this, positionX, positionY, action, frame);
		}
		else
		{
			canvas.save();
			canvas.rotate(this.rotation, positionX, positionY);
			if(this.debugBox)
			{
				GameUtils.strokeRect(canvas, paint, Color.BLUE,
						                            this.getActionValue(action, frame, positionX, positionY),
									                this.getCellValueAt(action, frame, positionX, positionY),
									                this.getCellValue(action, frame),
									                this.getCellMetric(action, frame));
			}
			this.actionSet.draw(canvas, paint, this, positionX, positionY, action, frame);
			canvas.restore();
		}
	}
	
	public void drawScaled(Canvas canvas, Paint paint, int positionX, int positionY, int action, int frame, float scale)
	{
		if(scale == 1.0F)
		{ this.drawAt(canvas, paint, positionX, positionY, action, frame); }
		else
		{
			// Scaling is about the draw position so that point stays put; the added filter turns
			// on anti-aliasing and bitmap filtering, and the old filter is put back after restore.
			DrawFilter _oldFilter = canvas.getDrawFilter();
			canvas.save();
			canvas.scale(scale, scale, positionX, positionY);
			canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
			this.drawAt(canvas, paint, positionX, positionY, action, frame);
			canvas.restore();
			canvas.setDrawFilter(_oldFilter);
		}
	}
	
	/**
	 * Align 0 makes both anchor shifts 0, so x and y act as the pivot with only the transform
	 * shifts applied.
	 */
	protected void drawBitmap(Canvas canvas, Paint paint, Bitmap bitmap, int srcX, int srcY, int width, int height, int transform, int x, int y)
	{ this.drawBitmapTransformed(canvas, paint, bitmap, srcX, srcY, width, height, transform, x, y, 0); }

	/**
	 * The first argument is the flag mask for advanceFrame, not an action index. A paused sprite
	 * is only resumed, returning true and ignoring the start frame. A repeat count of 0, a frame
	 * outside the current action or an active playback each return false and change nothing.
	 */
	public boolean play(int action, int frame)
	{
		boolean _ret = true;
		if(this.paused)
		{ this.togglePause(); }
		else if(this.repeatsLeft == 0)
		{ _ret = false;}
		else if((frame >= 0 )
		&&(frame < this.getFrameCount()))
		{
			if(this.playing)
			{ _ret = false;}
			else
			{
				this.setFrameIndex(frame);
				this.targetFrame = frame;
				this.playFlags = action;
				// Starting the clock now keeps the start frame up for one full delay.
				this.lastTickTime = AnimatedSprite.now();
				this.playing = true;
				this.finished = false;
			}
		}
		else
		{ _ret = false; }
		return _ret;
	}
	
	public final int getFrameCount()
	{ return this.actionSet.actions[this.actionIndex].frameIds.length; }

	public void setRotation(float rotation)
	{ this.rotation = rotation; }

	public void setActionIndex(int actionIndex)
	{
		// Switching action resets the frame to 0 but leaves the playback state as it is.
		if(actionIndex < 0 || actionIndex >= this.actionSet.getActionCount())
		{ throw new IndexOutOfBoundsException("actionIndex:" + actionIndex + "越界！"); }
		this.frameIndex = 0;
		this.actionIndex = actionIndex;
 	}

	public final int getFrameIndex()
	{return this.frameIndex;}
	
	public int getCellValue(int action, int frame)
	{
		int _ret = 0;
		if(this.actionSet == null)
		{ _ret = 0; }
		else
		{
			short _frame = this.actionSet.actions[action].frameIds[frame];
			_ret = this.actionSet.frames[_frame].getWidth(this.actionSet, this);
		}
		return _ret;
	}
	
	public int getCellValueAt(int action, int frame, int refX, int refY)
	{
		int _ret = 0;
		if(this.actionSet == null )
		{ _ret = 0; }
		else
		{
			short _frame = this.actionSet.actions[action].frameIds[frame];
			_ret = this.actionSet.frames[_frame].getMinY(this.actionSet, this, refX, refY);
		}
		return _ret;
	}
	
	public final void setFrameIndex(int frameId)
	{
		// Out-of-range ids are ignored silently, keeping the old frame.
		if((frameId >= 0) && (frameId < this.actionSet.actions[actionIndex].frameIds.length))
		{ this.frameIndex = frameId; }
 	}
	
	public final int getActionIndex()
	{ return this.actionIndex; }

	public void setVariant(int variant)
	{ this.variant = variant; }
	
	public int getCellMetric(int action, int frame)
	{
		int _ret = 0;
		if(this.actionSet == null)
		{ _ret = 0; }
		else
		{
			short _frame = this.actionSet.actions[action].frameIds[frame];
			_ret = this.actionSet.frames[_frame].getHeight(this.actionSet, this);
		}
		return _ret;
	}
	
	public final int getCurrentFrame()
	{ return this.actionSet.actions[this.actionIndex].frameIds[this.frameIndex]; }

	public void setRepeats(int repeats)
	{ this.repeatsLeft = repeats; }

	public final int getFrameDelay()
	{
		Action _action = this.actionSet.actions[this.actionIndex];
		// Timing mode 1 adds the current frame's own delay to baseDelay; other modes use baseDelay
		// alone.
		return (_action.timingMode == 1) ? (baseDelay + _action.frameDelays[this.frameIndex]) : baseDelay;
	}
	
	public final MemberSlot getFrameImage(int index)
	{
		MemberSlot _mbr;
		// With variant 0 the sheet's own entry is returned, the same object for every sprite on
		// that sheet; otherwise a new MemberSlot built from it carries the variant.
		if(index >= 0
		&& index < this.getFrameTotal())
		{
			if(this.variant == 0 )
			{ _mbr = this.actionSet.getFrame(this.getCurrentFrame()).collisionAreas[index]; }
			else
			{
				_mbr = new MemberSlot(this.actionSet.getFrame(this.getCurrentFrame()).collisionAreas[index]);
				_mbr.setVariant(this.variant); 
			}
		}
		else
 		{ _mbr = null; }
		return _mbr;
	}
	
	/**
	 * Plays once from frame 0 with flags 5 (advance, then rest on the last frame). If already
	 * playing, play refuses and nothing restarts; if paused, it only resumes.
	 */
	public void restart()
	{ this.play(5, 0); }

	public void togglePause()
	{
		if(this.playing)
		{
			// Pausing at 1030 after a tick at 1000 stores 30; resuming at 5000 sets lastTickTime
			// to 4970, so 30 ms of the delay still count.
			int _tm = AnimatedSprite.now();
			if(this.paused)
			{ this.lastTickTime = _tm - this.pausedElapsed; }
			else
			{ this.pausedElapsed = _tm - this.lastTickTime;}
			this.paused = !this.paused;
		}
	}

	/**
	 * Resets the repeat count to 1 for the next play. finished is set only by advanceFrame, so a
	 * stop from outside leaves it unchanged.
	 */
	public void stop()
	{
		this.playing = false;
		this.paused = false;
		this.repeatsLeft = 1;
	}

	public boolean isPlaying()
	{ return this.playing; }
	
	/**
	 * Must be called each tick; nothing advances otherwise.
	 */
	public void update()
	{ this.advanceFrame(AnimatedSprite.now()); }

	public boolean isFinished()
	{ return this.finished; }
	
	/**
	 * Number of collision areas on the current frame, the bound getFrameImage checks.
	 */
	public final int getFrameTotal()
	{return this.actionSet.getFrame(this.getCurrentFrame()).collisionAreas.length;}
	
	public int getCurrentValue()
	{ return this.getCellValue(this.actionIndex, this.frameIndex); }
	
	public int getCurrentMetric()
	{ return this.getCellMetric(this.actionIndex, this.frameIndex); }
	
	/**
	 * This and getCurrentB give the current frame's minimum X and Y with reference point 0,0.
	 */
	public int getCurrentA()
	{ return this.getActionValue(this.actionIndex, this.frameIndex, 0, 0); }
	
	public int getCurrentB()
	{ return this.getCellValueAt(this.actionIndex, this.frameIndex, 0, 0); }
	
	/**
	 * Largest frame width over every frame of every action, 0 with no sheet; getMaxMetric does the
	 * same for height.
	 */
	public int getMaxValue()
	{ 
		int _ret = 0;
		if(this.actionSet != null)
		{
			Action[] _actions = this.actionSet.actions;
			for(int i = 0; i < _actions.length; ++i)
			{
				short[] _cellArray = _actions[i].frameIds;
				for(int frame = 0; frame < _cellArray.length; ++frame)
				{
					short _frame = _actions[i].frameIds[frame];
					int _val = this.actionSet.frames[_frame].getWidth(this.actionSet, this);
					_ret = _ret >= _val ? _ret : _val;
				}
			}
		}
		return _ret;
	}
	
	public int getMaxMetric()
	{
		int _ret = 0;
		if(this.actionSet != null)
		{
			Action[] _actions = this.actionSet.actions;
			for(int i = 0; i < _actions.length; ++i)
			{
				short[] _cellArray = _actions[i].frameIds;
				for(int frame = 0; frame < _cellArray.length; ++frame)
				{
					short _frame = _actions[i].frameIds[frame];
					int _val = this.actionSet.frames[_frame].getHeight(this.actionSet, this);
					_ret = _ret >= _val ? _ret : _val;
				}
			}
		}
		return _ret;
	}

	/**
	 * Afterwards the null-checked lookups return 0, while methods that index actionSet directly,
	 * such as getFrameCount, a visible draw or update while playing, throw NullPointerException.
	 */
	public void release()
	{ this.actionSet = null; }
}
