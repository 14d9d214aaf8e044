/*
 * Inventory screen built on GridMenu. The constructor installs an ItemMenuBackground layer as both
 * the menu background and a panel child. loadImages fetches the closed and open slot images plus
 * four item pictures, and initLayout fixes eight slots in two columns. paintContent draws the grid
 * contents 4 pixels left of the given x.
 */
package com.mg.smsgame.main;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.GameConfig;
import unnamed.GridMenu;
import unnamed.ImageLoader;

public class ItemMenu extends GridMenu {

    public ItemMenu(int parentId) {
        super(parentId, Messages.itemMenu, 3);
        GameConfig.licensed = false;

        ItemMenuBackground bg = new ItemMenuBackground(this);
        setBackground(bg);
        panel.setHighlight(null);
        panel.add(bg);
    }

    @Override
    protected void loadImages() {
        // itemImages is sized before the try, so the array exists even if a load fails; a failure
        // is only printed and leaves the entries not yet loaded null.
        itemImages = new Image[4];
        try {
            closeImage = ImageLoader.loadImage("/images/vatpham/close");
            openImage  = ImageLoader.loadImage("/images/vatpham/open");
            for (int i = 0; i < itemImages.length; i++) {
                // Item files are numbered from 1, so index 0 loads /images/vatpham/1 and index 3
                // loads /images/vatpham/4.
                itemImages[i] = ImageLoader.loadImage("/images/vatpham/" + (i + 1));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Shift all items left by 4 pixels
    protected void paintContent(Graphics g, int x, int y) {
        super.paintContent(g, x - 4, y);
    }

    protected void initLayout() {
        // 8 slots — inventory grid on the menu background
        cellLinks = new int[8][4];
        // Read against slotX/slotY, each row lists the neighbouring slot above, right, below and
        // left, with -1 where there is none; slot 0 is top-left, with slot 1 to its right and slot
        // 2 below it.
        cellLinks[0] = new int[]{-1, 1, 2, -1};
        cellLinks[1] = new int[]{-1, -1, 3, 0};
        cellLinks[2] = new int[]{0, 3, 4, -1};
        cellLinks[3] = new int[]{1, -1, 5, 2};
        cellLinks[4] = new int[]{2, 5, 6, -1};
        cellLinks[5] = new int[]{3, -1, 7, 4};
        cellLinks[6] = new int[]{4, 7, -1, -1};
        cellLinks[7] = new int[]{5, -1, -1, 6};

        int cellW = 58;
        int cellH = 49;
        int padding = 10;
        // Worked positions with zero margins: columns at x 70 and 168 (70 + 58 + 40), and rows at
        // y 80, 129, 178 and 227 (70 + 10 + 49 per row).
        int col0X = 70 + GameConfig.marginX;
        int col1X = col0X + cellW + 40;
        int row0Y = 70 + GameConfig.marginY;
        slotX = new int[]{col0X, col1X, col0X, col1X, col0X, col1X, col0X, col1X};
        slotY = new int[]{
            row0Y + padding, row0Y + padding,
            row0Y + cellH + padding, row0Y + cellH + padding,
            row0Y + cellH * 2 + padding, row0Y + cellH * 2 + padding,
            row0Y + cellH * 3 + padding, row0Y + cellH * 3 + padding
        };
    }

    @Override
    public void onTick() {
    }

    @Override
    public void onReset() {
    }

    /**
     * These static accessors let ItemMenuBackground read this menu's inherited position through an
     * ItemMenu reference.
     */
    static int getPosX(ItemMenu menu) { return menu.posX; }
    static int getPosY(ItemMenu menu) { return menu.posY; }
}
