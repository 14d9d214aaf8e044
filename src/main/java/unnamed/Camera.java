/*
 * Holds a viewport rectangle (frame) that moves inside a bounded region given by x, y, width and
 * height. update re-centres it on the target sprite, if one is set, and then runs onUpdate. Sprite
 * maps world points to the screen by subtracting frame.x/frame.y and adding offsetX/offsetY.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class Camera {

	public int x, y;
	public int width, height;
	
	public int offsetX, offsetY;
	
	public Rect frame;
	
	public Sprite target;
	
	public Camera(Rect frame, int offsetX, int offsetY) 
	{
		this(0, 0, 0, 0, frame, offsetX, offsetY);
	}
	
	public Camera(int x, int y, int width, int height, 
			Rect frame, int offsetX, int offsetY) 
	{
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.frame = frame;
		this.offsetX = offsetX;
		this.offsetY = offsetY;
	}
	
	/**
	 * The right/bottom clamp runs after the left/top one, so it wins when the frame is larger than
	 * the region; e.g. region x=0, width=300, frame width 100: centre 290 gives 240, clamped to
	 * 200.
	 */
	public void setCenter(int x, int y) 
	{
		int newX = x - (frame.width >> 1);
		int newY = y - (frame.height >> 1);
		if (newX < this.x) newX = this.x;		
		if (newX + frame.width > this.x + width) newX = this.x + (width - frame.width);
		if (newY < this.y) newY = this.y;
		if (newY + frame.height > this.y + height) newY = this.y + (height - frame.height);
		frame.x = newX;
		frame.y = newY;		
	}
	
	public void follow(Sprite target) 
	{
		setCenter(target.x + (target.width >> 1), target.y + (target.height >> 1));
	}
	
	public void draw(Graphics g) 
	{
	}
	
	public final void update() 
	{
		if (target != null) follow(target);
		onUpdate();
	}
	
	protected void onUpdate() {}
	
}
