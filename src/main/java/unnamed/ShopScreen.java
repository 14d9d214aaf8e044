/*
 * Shop screen with six items in a two-row grid. The constructor loads images, lays out the slots,
 * reads item counts from record 0 of the profile store, selects an item, places the cursor and
 * starts the shop music. handleAction moves the selection, and selectItem refreshes the buttons
 * and the wrapped description. purchaseItem and consumeItem change one count and write all six
 * back through saveCounts. Every per-item array is indexed by slot 0 to 5, which stands for table
 * entries 39, 40, 41, 43, 27 and 45 in the labels, icon rectangles and image paths.
 */
package unnamed;

import com.mg.smsgame.main.MenuButton;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ShopScreen extends BaseScreen
{

    private Image backgroundImage;
    /**
     * Each row holds the item's name at [0] and its description at [1], as selectItem reads them.
     */
    private String itemInfo[][];
    private int listX;
    private int listY;
    private Rect listArea;
    private MenuButton buyButton;
    private MenuButton useButton;
    private MenuButton closeButton;
    public TextFormat textRenderer;
    private String wrappedLines[];
    public int selectedIndex;
    public String selectedText;
    public String selectedName;
    private Image panelImage;
    private Image footerImage;
    private Image shadowImage;
    private int srcX[];
    private int srcY[];
    private int srcWidth[];
    private int srcHeight[];
    private int panelX;
    private int panelY;
    private int footerX;
    private int footerY;
    /**
     * Table entries per slot, written partly in hex; they match the indices used for labels, icons
     * and image paths.
     */
    private byte itemIds[];
    public Image[] slimeImages;
    public Cell[] slots;
    public Image boxImage;
    /**
     * Owned counts per slot, stored in record 0 of the profile store as six 4-byte ints.
     */
    public int[] itemCounts;
    private Cursor cursor;
    public boolean inGame;

    public ShopScreen()
    {
        super(1);
        selectedIndex = 0;
        slots = new Cell[6];
        loadImages();
        // loadImages clears backgroundImage after an OutOfMemoryError, so the size and position
        // fall back to the view.
        if (backgroundImage != null)
        {
            width = backgroundImage.getWidth();
            height = backgroundImage.getHeight();
        } else
        {
            width = GameConfig.viewWidth;
            height = GameConfig.viewHeight;
        }
        itemIds = (new byte[]{0x27, 40, 0x29, 0x2b, 27, 0x2d});
        itemInfo = new String[6][2];
        setHighlight(null);
        textRenderer = new TextFormat();
        if (backgroundImage != null)
        {
            x = GameConfig.viewWidth / 2 - backgroundImage.getWidth() / 2;
            y = GameConfig.viewHeight / 2 - backgroundImage.getHeight() / 2;
        } else
        {
            x = GameConfig.viewWidth / 2;
            y = GameConfig.viewHeight / 2;
        }
        // The panel and footer are centred horizontally and placed at fixed offsets below
        // GameConfig.marginY.
        panelX = GameConfig.viewWidth / 2 - panelImage.getWidth() / 2;
        panelY = 60 + GameConfig.marginY;
        footerX = GameConfig.viewWidth / 2 - footerImage.getWidth() / 2;
        footerY = 167 + GameConfig.marginY;
        buyButton = new MenuButton(2, WorldScreen.buyImageTinted, WorldScreen.buyImage);
        useButton = new MenuButton(3, WorldScreen.yesImageTinted, WorldScreen.yesImage);
        closeButton = new MenuButton(4, WorldScreen.backImageTinted, WorldScreen.backImage);
        setRightButton(closeButton);
        // This needs panelX, panelY and boxImage, so it must follow loadImages and the panel
        // placement above.
        layoutSlots();
        listX = footerX + 11;
        listY = footerY + 17;
        // The description area starts 11 pixels right of and 17 pixels below the footer's corner.
        listArea = new Rect(listX, listY, 146, 58);
        itemInfo[0] = GameTables.labels[39];
        itemInfo[1] = GameTables.labels[40];
        itemInfo[2] = GameTables.labels[41];
        itemInfo[3] = GameTables.labels[43];
        itemInfo[4] = GameTables.labels[27];
        itemInfo[5] = GameTables.labels[45];
        selectedText = itemInfo[selectedIndex][1];
        selectedName = itemInfo[selectedIndex][0];
        wrappedLines = TextDrawer.wrapText(selectedText, listArea.width, textRenderer);
        itemCounts = new int[6];
        // This works as an if/else: without record 0 every count is zeroed; otherwise loadCounts
        // reads them.
        do
        {
            if (!RecordCache.contains(GameState.profileStore, 0))
            {
                for (int i = 0; i < itemCounts.length; i++)
                    itemCounts[i] = 0;

                break;
            }
            loadCounts();
        } while (false);
        selectItem(selectedIndex);
        // The inherited focusIndex sets the final selection when it lies within 0 to 5; otherwise
        // the first call's choice stands.
        selectItem(focusIndex);
        // The cursor starts on the selected slot and is sized to the box frame.
        cursor = new Cursor(slots[selectedIndex].x, slots[selectedIndex].y, boxImage.getWidth(), boxImage.getHeight());
        cursor.setEnabled(true);
        MusicPlayer music = MusicPlayer.getInstance();
        music.load("shop", -1);
        music.setDuration(80054);
        music.play();
    }

    protected void update()
    {
        super.update();
        cursor.update();
    }

    /**
     * Out-of-range indices are ignored. An item with a positive count gets Use in the centre and
     * Buy on the left; at zero only Buy shows, and a negative count is first reset to 0. The name,
     * the description and its lines wrapped to the list width then follow the new selection.
     */
    public void selectItem(int index)
    {
        if (index < 0 || index > 5)
        {
            return;
        }
        selectedIndex = index;
        if (itemCounts[index] > 0)
        {
            setCenterButton(useButton);
            setLeftButton(buyButton);
        } else
        {
            if (itemCounts[index] < 0)
            {
                itemCounts[index] = 0;
            }
            setLeftButton(buyButton);
            setCenterButton(null);
        }
        selectedText = itemInfo[selectedIndex][1];
        selectedName = itemInfo[selectedIndex][0];
        wrappedLines = TextDrawer.wrapText(selectedText, listArea.width, textRenderer);
    }

    /**
     * Reads six 4-byte ints in slot order, the layout that saveCounts writes; a missing record
     * leaves the counts unchanged.
     */
    public void loadCounts()
    {
        byte[] buf = RecordCache.get(GameState.profileStore, 0);
        int cur = 0;
        byte[] intBytes = new byte[4];
        if (buf != null)
            for (int i = 0; i < itemCounts.length; i++)
            {
                System.arraycopy(buf, cur, intBytes, 0, 4);
                itemCounts[i] = ByteUtil.readInt(intBytes);
                cur += 4;
            }
    }

    /**
     * Two rows of three. Columns step by the box width plus 18 and rows by the box height plus 15,
     * so panelX 20 and a 40-pixel box give x 35, 93 and 151. Source rectangles come from iconRects
     * rows as x, y, width and height, in the same slot order.
     */
    public void layoutSlots()
    {
        slots[0] = new Cell(panelX + 15, panelY + 10);
        slots[1] = new Cell(slots[0].x + boxImage.getWidth() + 18, slots[0].y);
        slots[2] = new Cell(slots[1].x + boxImage.getWidth() + 18, slots[1].y);
        slots[3] = new Cell(slots[0].x, slots[0].y + boxImage.getHeight() + 15);
        slots[4] = new Cell(slots[1].x, slots[3].y);
        slots[5] = new Cell(slots[2].x, slots[4].y);
        srcX = (new int[]{
                GameTables.iconRects[39][0], GameTables.iconRects[40][0], GameTables.iconRects[41][0], GameTables.iconRects[43][0], GameTables.iconRects[27][0],
                GameTables.iconRects[45][0]
        });
        srcY = (new int[]{
                GameTables.iconRects[39][1], GameTables.iconRects[40][1], GameTables.iconRects[41][1], GameTables.iconRects[43][1], GameTables.iconRects[27][1],
                GameTables.iconRects[45][1]
        });
        srcWidth = (new int[]{
                GameTables.iconRects[39][2], GameTables.iconRects[40][2], GameTables.iconRects[41][2], GameTables.iconRects[43][2], GameTables.iconRects[27][2],
                GameTables.iconRects[45][2]
        });
        srcHeight = (new int[]{
                GameTables.iconRects[39][3], GameTables.iconRects[40][3], GameTables.iconRects[41][3], GameTables.iconRects[43][3],
                GameTables.iconRects[27][3], GameTables.iconRects[45][3]
        });
    }

    public void loadImages()
    {
        slimeImages = new Image[6];
        try
        {
            slimeImages[0] = ImageCache.instance.getOrLoad("/images/slime/" + 39, -22);
            slimeImages[1] = ImageCache.instance.getOrLoad("/images/slime/" + 40, -22);
            slimeImages[2] = ImageCache.instance.getOrLoad("/images/slime/" + 41, -22);
            slimeImages[3] = ImageCache.instance.getOrLoad("/images/slime/" + 43, -22);
            slimeImages[4] = ImageCache.instance.getOrLoad("/images/slime/" + 27, -22);
            slimeImages[5] = ImageCache.instance.getOrLoad("/images/slime/" + 45, -22);
            boxImage = ImageLoader.loadImage("/images/shop/bouder");
            backgroundImage = ImageLoader.loadImage("/images/shop/shopbg");
            panelImage = ImageLoader.loadImage("/images/shop/shop2");
            footerImage = ImageLoader.loadImage("/images/shop/shop1");
            int shadowWidth = panelImage.getWidth() - 2;
            // The shadow is 6 pixels narrower and 6 shorter than the panel.
            shadowWidth -= 4;
            int shadowHeight = panelImage.getHeight() - 2;
            shadowHeight -= 4;
            shadowImage = Image.createImage(shadowWidth, shadowHeight);
            Graphics g = shadowImage.getGraphics();
            g.setColor(0xb2b2b2);
            int data[] = new int[shadowWidth * shadowHeight];
            shadowImage.getRGB(data, 0, shadowWidth, 0, 0, shadowWidth, shadowHeight);
            // Every pixel is set to white with alpha 0xaa, and createRGBImage with processAlpha
            // true keeps that partial transparency.
            for (int j = 0; j < shadowHeight; j++)
            {
                for (int col = 0; col < shadowWidth; col++)
                {
                    int o = col + j * shadowWidth;
                    data[o] = 0xaaffffff;
                }
            }
            shadowImage = Image.createRGBImage(data, shadowWidth, shadowHeight, true);
        } catch (OutOfMemoryError e)
        {
            e.printStackTrace();
            backgroundImage = null;
        }
    }

    /**
     * Code 96 moves to the next slot and wraps from 5 to 0, and 97 moves to the previous slot and
     * wraps from 0 to 5. Code 98 moves one row down and 99 one row up, and each stays put if the
     * move leaves 0 to 5 (slot 4 with 98 gives 7, so it stays at 4). Any other code keeps the
     * slot, but the item and cursor are still refreshed.
     */
    public void handleAction(int direction)
    {
        int index = selectedIndex;
        switch (direction)
        {
            case 96:
                selectedIndex = ++index <= 5 ? index : 0;
                break;
            case 97:
                selectedIndex = --index >= 0 ? index : 5;
                break;
            case 98:
                index += 3;
                selectedIndex = index <= 5 ? index : selectedIndex;
                break;
            case 99:
                index -= 3;
                selectedIndex = index >= 0 ? index : selectedIndex;
                break;
        }
        selectItem(selectedIndex);
        cursor.moveTo(slots[selectedIndex].x, slots[selectedIndex].y);
    }

    public void setInGame(boolean inGame)
    {
        this.inGame = inGame;
    }

    /**
     * Returns the table entry of the selected slot, such as 27 for slot 4.
     */
    public byte getItemId()
    {
        return itemIds[selectedIndex];
    }

    /**
     * A zero count is left alone, and each decrement is saved at once.
     */
    public void consumeItem(int index)
    {
        if (itemCounts[index] > 0)
        {
            itemCounts[index]--;
            saveCounts();
        }
    }


    /**
     * Entry 27 adds 5, entry 45 adds 1 and the rest add 2. selectItem then shows Use now that the
     * count is positive, and the new count is saved.
     */
    public void purchaseItem()
    {
        switch (itemIds[selectedIndex])
        {
            case 27:
                itemCounts[selectedIndex] += 5;
                break;
            case 45:
                itemCounts[selectedIndex]++;
                break;
            default:
                itemCounts[selectedIndex] += 2;
                break;
        }
        selectItem(selectedIndex);
        saveCounts();
    }

    public void commitCounts()
    {
        saveCounts();
    }

    public void saveCounts()
    {
        // 24 bytes hold the six 4-byte counts in slot order; they replace record 0, and the store
        // is then flushed.
        byte data[] = new byte[24];

        int cur = 0;
        for (int i = 0; i < itemCounts.length; i++)
        {
            System.arraycopy(ByteUtil.intToBytes(itemCounts[i]), 0, data, cur, 4);
            cur += 4;
        }

        RecordCache.put(GameState.profileStore, 0, data);
        RecordCache.flush(GameState.profileStore);
    }

    public void paint(Graphics g)
    {
        // Clears to black so that no earlier frame shows where the background is absent or smaller
        // than the view.
        g.setColor(0);
        g.fillRect(0, 0, GameConfig.viewWidth, GameConfig.viewHeight);
        if (backgroundImage != null)
        {
            // Anchor 0x14, like 20 below, is Graphics.TOP | Graphics.LEFT.
            g.drawImage(backgroundImage, x, y, 0x14);
        }
        // The shadow is drawn 3 pixels down and right, before the panel, so the panel covers all
        // but its edge.
        g.drawImage(shadowImage, panelX + 3, panelY + 3, 0x14);
        g.drawImage(panelImage, panelX, panelY, 0x14);
        g.drawImage(footerImage, footerX, footerY, 0x14);
        for (int i = 0; i < slots.length; i++)
        {
            // Each icon is centred in its box (a 24-pixel icon in a 40-pixel box is offset by 8),
            // and the box frame is drawn after it, on top.
            g.drawRegion(slimeImages[i], srcX[i], srcY[i], srcWidth[i], srcHeight[i],
                    0, slots[i].x + (boxImage.getWidth() - srcWidth[i]) / 2,
                    slots[i].y + (boxImage.getHeight() - srcHeight[i]) / 2, 20);
            g.drawImage(boxImage, slots[i].x, slots[i].y, 20);

            // Count text such as X3 is drawn 20 pixels below the slot's top edge.
            String numStr = "X" + itemCounts[i];

            String[] countLines = TextDrawer.splitText(numStr, 100);

            try
            {
                TextDrawer.drawLines(g, TextDrawer.defaultFormat, countLines,
                        slots[i].x, slots[i].y + 20, 100, 30, 0);
            } catch (Exception e)
            {
                e.printStackTrace();
                System.out.println("data.lenght == " + slots.length + "  , i == " + i + " string  " + numStr);
            }
        }

        // The cursor is drawn after the slots so it stays on top.
        cursor.paint(g, 0, 0);
        TextDrawer.reset();
        // The item name sits 13 pixels above the description area.
        TextDrawer.drawText(g, TextDrawer.defaultFormat, selectedName, listArea.x,
                listArea.y - 13, listArea.width,
                10, 0);
        TextDrawer.drawLines(g, textRenderer, wrappedLines, 0, wrappedLines.length,
                listArea.x, listArea.y, listArea.width, listArea.height, 0);
        // The shared BattleScreen moneyIcon and cameraState are drawn at the top-left.
        g.drawImage(BattleScreen.moneyIcon, 0, 3, 20);
        BattleScreen.cameraState.draw(g, 25, 5);
    }
}
