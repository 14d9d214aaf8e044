/*
 * Layer that paints the item menu backdrop. It fills the view with black at the owner menu's
 * position, read through ItemMenu's static accessors, then draws the background image at the
 * configured margins; update does nothing.
 */
package com.mg.smsgame.main;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.Layer;
import unnamed.GameConfig;
import unnamed.ImageLoader;

class ItemMenuBackground extends Layer {
    Image bgImage;
    final ItemMenu owner;

    ItemMenuBackground(ItemMenu owner) {
        this.owner = owner;
        this.bgImage = ImageLoader.loadImage("/images/menu/bgr");
    }

    @Override
    public void update() {
    }

    @Override
    public void paint(Graphics g) {
        g.setColor(0);
        g.fillRect(ItemMenu.getPosX(owner), ItemMenu.getPosY(owner),
            GameConfig.viewWidth, GameConfig.viewHeight);
        g.drawImage(bgImage, GameConfig.marginX, GameConfig.marginY, 0);
    }
}
