/*
 * Holds a board of 5 rows by 8 columns of 30x35-pixel cells inside a framed border, and draws it.
 * The stage constructor loads images from ImageCache, reads the byte layout with readMapData and
 * turns it into SaveableTile cells. The boolean constructor instead builds a fixed layout from the
 * lv2 resource. getTileType folds raw bytes into the tile types that decide which cells become
 * animated water tiles. setTile spawns timed effect tiles that updateTiles later reverts, and
 * saveState and loadState serialise stage, sizes, flags, cells and effects.
 */
package com.mg.smsgame.main;

import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.ByteUtil;
import unnamed.Cell;
import unnamed.GameConfig;
import unnamed.ImageDecoder;
import unnamed.ImageLoader;
import unnamed.Monster;
import unnamed.ImageCache;
import unnamed.SaveableTile;
import unnamed.Sprite;

public class TileMap {
    /**
     * offsetX and offsetY are the frame's top-left on screen. The cell grid starts leftImageWidth
     * and topImageHeight further in, which are the sizes of the left and top border images, so a
     * cell's x is offsetX + leftImageWidth + col * 30.
     */
    public int offsetX, leftImageWidth;
    public int offsetY, topImageHeight;
    public int mapWidth, mapHeight;
    public int totalWidth, totalHeight;
    /**
     * Raw layout bytes as tiles[row][col], 5 rows of 8. paintTiles and getTileType read it;
     * setTile and loadState overwrite it.
     */
    public byte[][] tiles;

    private int stage;
    private int variant;
    /**
     * One SaveableTile per cell, parallel to tiles. It is built once from the layout, and setTile
     * does not update it.
     */
    public SaveableTile[][] tileGrid;
    /**
     * Either flag turns on the grid lines in paintTiles; both are written by saveState and
     * restored by loadState.
     */
    private boolean showGrid = false;
    private boolean highlight = false;

    public Image tileImage;
    public Image altTileImage;
    public Image waterFrame;
    public Image overlayImage;

    private Image leftEdgeImage;
    private Image rightEdgeImage;
    private Image topEdgeImage;
    private Image bottomEdgeImage;

    // Custom background assets per stage
    public Image cat1Image, cat2Image, cat3Image;
    public Image catImage3;
    public Image decorImage2, decorImage3;
    public Image decorImage5, decorImage6;
    private Image leftDecorImage1, leftDecorImage2, rightDecorImage;

    /**
     * sprites holds the animated water tiles painted over the cells. effects holds tiles added by
     * setTile for type 3; updateTiles drops them once expired, and saveState writes them after the
     * cell bytes.
     */
    private Vector sprites;
    private Vector effects;

    /**
     * Border image paths indexed by stage 0 to 5, with stages paired onto one image set. Stage 0
     * with variant 0 or 1 borrows index 4, and the fixed layout uses index 2.
     */
    private static final String[] LEFT_PATHS   = { "/images/map/1l", "/images/map/1l", "/images/map/2l", "/images/map/2l", "/images/map/3l", "/images/map/3l" };
    private static final String[] RIGHT_PATHS  = { "/images/map/1r", "/images/map/1r", "/images/map/2r", "/images/map/2r", "/images/map/3r", "/images/map/3r" };
    private static final String[] TOP_PATHS    = { "/images/map/1u", "/images/map/1u", "/images/map/2u", "/images/map/2u", "/images/map/3u", "/images/map/3u" };
    private static final String[] BOTTOM_PATHS = { "/images/map/1d", "/images/map/1d", "/images/map/2d", "/images/map/2d", "/images/map/3d", "/images/map/3d" };

    /**
     * Set only by the boolean constructor. It makes getTileType and paintTiles use the
     * fixed-layout rules instead of the stage switches, and it skips the stage-0 decorations.
     */
    private boolean fixedLayout = false;

    /**
     * Passed unchanged to every ImageCache.getOrLoad and ImageDecoder.decode call in this class.
     */
    private final int decodeKey;

    /** Loads the images and map layout for the given stage and variant. */
    public TileMap(int stage, int variant) {
        decodeKey = -54;
        this.stage = stage;
        this.variant = variant;

        // These values are replaced by the centring at the end of the constructor, so the margins
        // do not last.
        offsetX = GameConfig.marginX;
        offsetY = GameConfig.marginY;

        // 8 x 5 cells of 30 x 35 pixels
        mapWidth = 240;
        mapHeight = 175;

        // Allocated before buildGrid, which writes into it without a null check.
        tileGrid = new SaveableTile[5][8];

        // Images must load first: buildGrid hands overlayImage and waterFrame to the cells, and
        // the sizing below needs the edge images.
        loadImages();
        buildGrid();

        // A stage outside 0 to 5 matches no case in loadImages, so the edge images stay null and
        // these getWidth/getHeight calls throw.
        leftImageWidth = leftEdgeImage.getWidth();
        topImageHeight = topEdgeImage.getHeight();
        totalWidth = leftImageWidth + mapWidth + rightEdgeImage.getWidth();
        totalHeight = topImageHeight + mapHeight + bottomEdgeImage.getHeight();

        // Center the framed map on screen
        offsetX = (GameConfig.viewWidth - totalWidth) / 2;
        offsetY = (GameConfig.viewHeight - totalHeight) / 2;
    }

    /**
     * Builds the fixed level-2 map. When decodeHere is set, the raw resource bytes
     * are decoded here before the images are created.
     */
    public TileMap(boolean load, boolean decodeHere) {
        decodeKey = -54;

        // stage and variant stay at 0 here, so any stage-based branch this object reaches behaves
        // as stage 0.
        fixedLayout = true;

        // With load false nothing is loaded or sized, and paint will fail on the null edge images.
        if (load) {
            mapWidth = 240;
            mapHeight = 175;
            sprites = new Vector();

            // Both branches load the same seven images. This branch reads the raw bytes and
            // decodes them in place, since decode's result is not kept, then builds each Image
            // from the decoded array.
            if (decodeHere) {
                // Read raw bytes, decode, then create the image
                byte[] decodedData;

                decodedData = ImageLoader.readBytes("/images/map/tiledat");
                ImageDecoder.decode(decodedData, decodeKey);
                tileImage = ImageLoader.createImage(decodedData);

                decodedData = ImageLoader.readBytes("/images/map/framenuoc");
                ImageDecoder.decode(decodedData, decodeKey);
                waterFrame = ImageLoader.createImage(decodedData);

                decodedData = ImageLoader.readBytes(LEFT_PATHS[2]);
                ImageDecoder.decode(decodedData, decodeKey);
                leftEdgeImage = ImageLoader.createImage(decodedData);

                decodedData = ImageLoader.readBytes(RIGHT_PATHS[2]);
                ImageDecoder.decode(decodedData, decodeKey);
                rightEdgeImage = ImageLoader.createImage(decodedData);

                decodedData = ImageLoader.readBytes(BOTTOM_PATHS[2]);
                ImageDecoder.decode(decodedData, decodeKey);
                bottomEdgeImage = ImageLoader.createImage(decodedData);

                decodedData = ImageLoader.readBytes(TOP_PATHS[2]);
                ImageDecoder.decode(decodedData, decodeKey);
                topEdgeImage = ImageLoader.createImage(decodedData);

                decodedData = ImageLoader.readBytes("/images/map/tilexoa");
                ImageDecoder.decode(decodedData, decodeKey);
                overlayImage = ImageLoader.createImage(decodedData);
            } else {
                // The resource loader decodes with the key itself
                tileImage = ImageCache.instance.getOrLoad("/images/map/tiledat", decodeKey);
                waterFrame = ImageCache.instance.getOrLoad("/images/map/framenuoc", decodeKey);
                leftEdgeImage = ImageCache.instance.getOrLoad(LEFT_PATHS[2], decodeKey);
                rightEdgeImage = ImageCache.instance.getOrLoad(RIGHT_PATHS[2], decodeKey);
                topEdgeImage = ImageCache.instance.getOrLoad(TOP_PATHS[2], decodeKey);
                bottomEdgeImage = ImageCache.instance.getOrLoad(BOTTOM_PATHS[2], decodeKey);
                overlayImage = ImageCache.instance.getOrLoad("/images/map/tilexoa", decodeKey);
            }

            // Must run after the images load, because loadLevelData puts overlayImage and
            // waterFrame into the cells.
            loadLevelData();  // No stage branching — always level-2

            // Same sizing and centring as the stage constructor, so offsets stay 0 when load is
            // false.
            leftImageWidth = leftEdgeImage.getWidth();
            topImageHeight = topEdgeImage.getHeight();
            totalWidth = leftImageWidth + mapWidth + rightEdgeImage.getWidth();
            totalHeight = topImageHeight + mapHeight + bottomEdgeImage.getHeight();
            offsetX = (GameConfig.viewWidth - totalWidth) / 2;
            offsetY = (GameConfig.viewHeight - totalHeight) / 2;
        }
    }

    /**
     * Chooses images by stage and, for stage 0, by variant; each set supplies the images that
     * stage's branch in paintTiles draws. Fields a stage does not set keep their current value,
     * which is null on a new object.
     */
    public void loadImages() {
        switch (stage) {
            case 0:
                // Stage 0 with variant 0 or 1 loads its own tiles and decorations but uses the
                // stage-4 borders; other stage-0 variants load the same images as stage 1.
                if (variant == 0 || variant == 1) {
                    tileImage = ImageCache.instance.getOrLoad("/images/map/cat1", decodeKey);
                    altTileImage = ImageCache.instance.getOrLoad("/images/map/cat2", decodeKey);
                    catImage3 = ImageCache.instance.getOrLoad("/images/map/cat3", decodeKey);
                    decorImage2 = ImageCache.instance.getOrLoad("/images/map/d2", decodeKey);
                    decorImage3 = ImageCache.instance.getOrLoad("/images/map/d3", decodeKey);
                    decorImage5 = ImageCache.instance.getOrLoad("/images/map/d5", decodeKey);
                    decorImage6 = ImageCache.instance.getOrLoad("/images/map/d6", decodeKey);
                    leftDecorImage1 = ImageCache.instance.getOrLoad("/images/map/hr1", decodeKey);
                    leftDecorImage2 = ImageCache.instance.getOrLoad("/images/map/hr2", decodeKey);
                    rightDecorImage = ImageCache.instance.getOrLoad("/images/map/hr", decodeKey);
                    leftEdgeImage = ImageCache.instance.getOrLoad(LEFT_PATHS[4], decodeKey);
                    rightEdgeImage = ImageCache.instance.getOrLoad(RIGHT_PATHS[4], decodeKey);
                    topEdgeImage = ImageCache.instance.getOrLoad(TOP_PATHS[4], decodeKey);
                    bottomEdgeImage = ImageCache.instance.getOrLoad(BOTTOM_PATHS[4], decodeKey);
                } else {
                    tileImage = ImageCache.instance.getOrLoad("/images/map/co1", decodeKey);
                    altTileImage = ImageCache.instance.getOrLoad("/images/map/co2", decodeKey);
                    leftEdgeImage = ImageCache.instance.getOrLoad(LEFT_PATHS[stage], decodeKey);
                    rightEdgeImage = ImageCache.instance.getOrLoad(RIGHT_PATHS[stage], decodeKey);
                    topEdgeImage = ImageCache.instance.getOrLoad(TOP_PATHS[stage], decodeKey);
                    bottomEdgeImage = ImageCache.instance.getOrLoad(BOTTOM_PATHS[stage], decodeKey);
                }
                break;

            case 1:
                tileImage = ImageCache.instance.getOrLoad("/images/map/co1", decodeKey);
                altTileImage = ImageCache.instance.getOrLoad("/images/map/co2", decodeKey);
                leftEdgeImage = ImageCache.instance.getOrLoad(LEFT_PATHS[stage], decodeKey);
                rightEdgeImage = ImageCache.instance.getOrLoad(RIGHT_PATHS[stage], decodeKey);
                topEdgeImage = ImageCache.instance.getOrLoad(TOP_PATHS[stage], decodeKey);
                bottomEdgeImage = ImageCache.instance.getOrLoad(BOTTOM_PATHS[stage], decodeKey);
                break;

            case 2:
            case 3:
                // Stages 2 and 3 start an empty sprites list, which buildGrid fills with water
                // tiles.
                sprites = new Vector();
                tileImage = ImageCache.instance.getOrLoad("/images/map/tiledat", decodeKey);
                waterFrame = ImageCache.instance.getOrLoad("/images/map/framenuoc", decodeKey);
                leftEdgeImage = ImageCache.instance.getOrLoad(LEFT_PATHS[stage], decodeKey);
                rightEdgeImage = ImageCache.instance.getOrLoad(RIGHT_PATHS[stage], decodeKey);
                topEdgeImage = ImageCache.instance.getOrLoad(TOP_PATHS[stage], decodeKey);
                bottomEdgeImage = ImageCache.instance.getOrLoad(BOTTOM_PATHS[stage], decodeKey);
                break;

            case 4:
            case 5:
                cat1Image = ImageCache.instance.getOrLoad("/images/map/cat1", decodeKey);
                cat2Image = ImageCache.instance.getOrLoad("/images/map/cat2", decodeKey);
                cat3Image = ImageCache.instance.getOrLoad("/images/map/cat3", decodeKey);
                leftEdgeImage = ImageCache.instance.getOrLoad(LEFT_PATHS[stage], decodeKey);
                rightEdgeImage = ImageCache.instance.getOrLoad(RIGHT_PATHS[stage], decodeKey);
                topEdgeImage = ImageCache.instance.getOrLoad(TOP_PATHS[stage], decodeKey);
                bottomEdgeImage = ImageCache.instance.getOrLoad(BOTTOM_PATHS[stage], decodeKey);
                break;
        }
        // Every stage gets the overlay, which is used for type 0 and 3 cells and for effect tiles.
        // System.gc then asks the VM to reclaim memory after the loads.
        overlayImage = ImageCache.instance.getOrLoad("/images/map/tilexoa", decodeKey);
        System.gc();
    }

    /** Reads the level-2 layout into a fresh byte[5][8] grid and builds its tiles. */
    public void loadLevelData() {
        try {
            byte[][] tiles = new byte[5][8];

            // Reads 40 bytes in row-major order. At end of stream read returns -1, which is stored
            // as byte -1; getTileType passes that value through unchanged.
            InputStream f = TileMap.class.getResourceAsStream("/images/map/lv2");

            for (int i = 0; i < 5; i++) {
                for (int j = 0; j < 8; j++) {
                    tiles[i][j] = (byte) f.read();
                }
            }
            f.close();
            // tiles is replaced only after the whole read succeeds. A read failure is printed and
            // leaves the previous tiles and tileGrid as they were.
            this.tiles = tiles;

            // Replaces the list made by the constructor, so only this layout's water tiles end up
            // in it.
            sprites = new Vector();
            SaveableTile spr = null;

            for (int row = 0; row < 5; row++) {
                for (int col = 0; col < 8; col++) {
                    // Type 1 cells get a four-frame water tile that is added to sprites. Types 0
                    // and 3 get a static overlay tile that is stored only in tileGrid.
                    switch (getTileType(row, col)) {
                        case 0:
                            spr = new SaveableTile(0, overlayImage, 1, 1, row, col);
                            break;
                        case 1:
                            spr = new SaveableTile(1, waterFrame, 4, 1, row, col);
                            // The frame sequence is 0,0,1,1,2,2,3,3, so each of the four frames is
                            // shown twice in a row.
                            byte[] seq = new byte[8];
                            seq[2] = 1; seq[3] = 1;
                            seq[4] = 2; seq[5] = 2;
                            seq[6] = 3; seq[7] = 3;
                            spr.setFrames(seq);
                            // The position is relative to the grid origin, which paintTiles adds
                            // later. Row 2, column 3 gives (90, 70).
                            spr.setPosition(col * 30, row * 35);
                            if (sprites == null) sprites = new Vector();
                            sprites.addElement(spr);
                            break;
                        case 3:
                            spr = new SaveableTile(3, overlayImage, 1, 1, row, col);
                            break;
                    }
                    // The fixed-layout constructor never allocates tileGrid, so it is created here on
                    // first use.
                    if (tileGrid == null) tileGrid = new SaveableTile[5][8];
                    tileGrid[row][col] = spr;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /** Builds the tile grid from the current stage's map data. */
    public void buildGrid() {
        // Builds the cells the same way as loadLevelData, but reads the stage's file through
        // readMapData and writes into the tileGrid the constructor allocated. getTileType folds
        // raw 1 into 0 for stages 0, 1, 4 and 5, so water tiles only arise in stages 2 and 3.
        tiles = readMapData();
        SaveableTile spr = null;

        for (int row = 0; row < 5; row++) {
            for (int col = 0; col < 8; col++) {
                switch (getTileType(row, col)) {
                    case 0:
                        spr = new SaveableTile(0, overlayImage, 1, 1, row, col);
                        break;
                    case 1:
                        spr = new SaveableTile(1, waterFrame, 4, 1, row, col);
                        byte[] seq = new byte[8];
                        seq[2] = 1; seq[3] = 1;
                        seq[4] = 2; seq[5] = 2;
                        seq[6] = 3; seq[7] = 3;
                        spr.setFrames(seq);
                        spr.setPosition(col * 30, row * 35);
                        if (sprites == null) sprites = new Vector();
                        sprites.addElement(spr);
                        break;
                    case 3:
                        spr = new SaveableTile(3, overlayImage, 1, 1, row, col);
                        break;
                }
                tileGrid[row][col] = spr;
            }
        }
    }

    /**
     * There is no bounds check: row must be 0 to 4 and col 0 to 7, otherwise the array access
     * throws.
     */
    public SaveableTile getTile(int row, int col) { return tileGrid[row][col]; }

    /**
     * Advances every water sprite, then every effect. An expired effect resets its cell to type 0
     * through setTile and is removed from the list.
     */
    public void updateTiles() {
        if (sprites != null) {
            for (int i = 0; i < sprites.size(); i++) {
                ((SaveableTile) sprites.elementAt(i)).update();
            }
        }
        if (effects != null) {
            for (int i = 0; i < effects.size(); i++) {
                ((SaveableTile) effects.elementAt(i)).update();
                if (((SaveableTile) effects.elementAt(i)).isExpired()) {
                    setTile(((SaveableTile) effects.elementAt(i)).getRow(), ((SaveableTile) effects.elementAt(i)).getCol(), (byte) 0);
                    effects.removeElementAt(i);
                }
            }
        }
    }

    /** Reads the 5x8 map layout for the current stage and variant. */
    public byte[][] readMapData() {
        // The array starts zero-filled, so a failed read returns a grid of type-0 cells (or a
        // partly read one) rather than null.
        byte[][] tiles = new byte[5][8];

        try {
            InputStream f = null;

            System.out.println("===================load map ===      " + stage + " ,,, " + variant);
            // Resource choice: stage 0 reads lv1_1 for variant 0, lv1_2 for variant 1 and lv1
            // otherwise; stage 1 reads lv1, stages 2 and 3 read lv2, and stages 4 and 5 read lv3.
            // Any other stage leaves f null, the read throws and the zero grid is returned.
            switch (stage) {
                case 0:
                    switch (variant) {
                        case 0:
                            f = TileMap.class.getResourceAsStream("/images/map/lv1_1");
                            break;
                        case 1:
                            f = TileMap.class.getResourceAsStream("/images/map/lv1_2");
                            break;
                        default:
                            f = TileMap.class.getResourceAsStream("/images/map/lv1");
                            break;
                    }
                    break;
                case 1:
                    f = TileMap.class.getResourceAsStream("/images/map/lv1");
                    break;
                case 2:
                case 3:
                    f = TileMap.class.getResourceAsStream("/images/map/lv2");
                    break;
                case 4:
                case 5:
                    f = TileMap.class.getResourceAsStream("/images/map/lv3");
                    break;
            }

            // Bytes are row-major: the first 8 bytes fill row 0, columns 0 to 7.
            for (int i = 0; i < 5; i++) {
                for (int j = 0; j < 8; j++) {
                    tiles[i][j] = (byte) f.read();
                }
            }
            f.close();
            return tiles;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return tiles;
    }

    public byte getTileType(int row, int col) {
        // In the fixed layout, raw 0, 1 and 3 return directly. Any other value falls through to
        // the stage rules with stage 0, so raw 2 becomes 0.
        if (fixedLayout) {
            switch (this.tiles[row][col]) {
                case 0: return 0;
                case 1: return 1;
                case 3: return 3;
            }
        }

        byte type = 0;
        // Stages 0, 1, 4 and 5 fold raw 0, 1 and 2 into 0 and pass larger values through. Stages 2
        // and 3 keep every value, so raw 2 gives 0 in stage 4 but 2 in stage 2.
        switch (stage) {
            case 0:
            case 1:
                switch (this.tiles[row][col]) {
                    case 0: case 1: case 2:
                        type = 0;
                        break;
                    default:
                        type = this.tiles[row][col];
                        break;
                }
                break;

            case 2:
            case 3:
                switch (this.tiles[row][col]) {
                    case 0:
                        type = 0;
                        break;
                    default:
                        type = this.tiles[row][col];
                        break;
                }
                break;

            case 4:
            case 5:
                switch (this.tiles[row][col]) {
                    case 0: case 1: case 2:
                        type = 0;
                        break;
                    default:
                        type = this.tiles[row][col];
                        break;
                }
                break;

            default:
                type = this.tiles[row][col];
                break;
        }
        return type;
    }

    /**
     * Rows run 0 to 4 and columns 0 to 7; out-of-range values are ignored.
     */
    public void setTile(int row, int col, byte type) {
        if (col >= 8 || col < 0 || row >= 5 || row < 0) return;

        // Type 3 writes the cell and also queues an effect tile at the cell's pixel position.
        // updateTiles sets the cell back to 0 when that tile expires.
        if (type == 3) {
            System.out.println("====================settilw Khong");
            if (effects == null) effects = new Vector();
            this.tiles[row][col] = type;
            Sprite spr = new SaveableTile(2, overlayImage, 1, 1, row, col);
            spr.setPosition(col * 30, row * 35);
            effects.addElement(spr);
        } else {
            getTileType(row, col);
            // Other types overwrite only the byte; tileGrid, sprites and effects are left
            // unchanged.
            this.tiles[row][col] = type;
        }
    }

    /**
     * Converts screen coordinates to a Cell, which is built as (col, row), or returns null when
     * the point lies outside the grid.
     */
    public Cell getCellAt(int px, int py) {
        int row = (py - (offsetY + topImageHeight)) / 35;
        int col = (px - (offsetX + leftImageWidth)) / 30;
        // The explicit px and py checks are needed because Java division truncates toward zero.
        // With the grid starting at x 40, px 20 gives (20 - 40) / 30 = 0, which would otherwise
        // pass as column 0.
        if (px >= offsetX + leftImageWidth && py >= offsetY + topImageHeight
                && col >= 0 && row >= 0 && col < 8 && row < 5) {
            return new Cell(col, row);
        }
        return null;
    }

    /**
     * Draws each cell at (offsetX + leftImageWidth + col * 30, offsetY + topImageHeight + row *
     * 35) with anchor 20, which is Graphics.TOP | Graphics.LEFT. The image is chosen from the raw
     * byte, not from getTileType.
     */
    protected void paintTiles(Graphics g) {
        for (int row = 0; row < 5; row++) {
            for (int col = 0; col < 8; col++) {
                byte type = this.tiles[row][col];
                // In the fixed layout, type 0 draws the base tile and type 3 adds the overlay on
                // top. Other values, including water cells, draw nothing here, and the water
                // sprites cover them later.
                if (fixedLayout) {
                    switch (type) {
                        case 0:
                            g.drawImage(tileImage, col * 30 + leftImageWidth + offsetX,
                                row * 35 + topImageHeight + offsetY, 20);
                            break;
                        case 3:
                            g.drawImage(tileImage, col * 30 + leftImageWidth + offsetX,
                                row * 35 + topImageHeight + offsetY, 20);
                            g.drawImage(overlayImage, col * 30 + leftImageWidth + offsetX,
                                row * 35 + topImageHeight + offsetY, 20);
                            break;
                        default:
                            break;
                    }
                } else {
                    switch (stage) {
                        case 0:
                        case 1:
                            // With variant 0 or 1, raw 1 draws altTileImage, raw 2 and 8 both draw
                            // catImage3, raw 3 layers the overlay on the base tile, and 4 to 7
                            // draw the four decor images.
                            if (variant == 0 || variant == 1) {
                                switch (type) {
                                    case 0:
                                        g.drawImage(tileImage, col * 30 + leftImageWidth + offsetX,
                                            row * 35 + topImageHeight + offsetY, 20);
                                        break;
                                    case 1:
                                        g.drawImage(altTileImage, col * 30 + leftImageWidth + offsetX,
                                            row * 35 + topImageHeight + offsetY, 20);
                                        break;
                                    case 2:
                                        g.drawImage(catImage3, col * 30 + leftImageWidth + offsetX,
                                            row * 35 + topImageHeight + offsetY, 20);
                                        break;
                                    case 3:
                                        g.drawImage(tileImage, col * 30 + leftImageWidth + offsetX,
                                            row * 35 + topImageHeight + offsetY, 20);
                                        g.drawImage(overlayImage, col * 30 + leftImageWidth + offsetX,
                                            row * 35 + topImageHeight + offsetY, 20);
                                        break;
                                    case 4:
                                        g.drawImage(decorImage2, col * 30 + leftImageWidth + offsetX,
                                            row * 35 + topImageHeight + offsetY, 20);
                                        break;
                                    case 5:
                                        g.drawImage(decorImage3, col * 30 + leftImageWidth + offsetX,
                                            row * 35 + topImageHeight + offsetY, 20);
                                        break;
                                    case 6:
                                        g.drawImage(decorImage5, col * 30 + leftImageWidth + offsetX,
                                            row * 35 + topImageHeight + offsetY, 20);
                                        break;
                                    case 7:
                                        g.drawImage(decorImage6, col * 30 + leftImageWidth + offsetX,
                                            row * 35 + topImageHeight + offsetY, 20);
                                        break;
                                    case 8:
                                        g.drawImage(catImage3, col * 30 + leftImageWidth + offsetX,
                                            row * 35 + topImageHeight + offsetY, 20);
                                        break;
                                    default:
                                        break;
                                }
                            } else {
                                // Other variants have no image for raw 2 or for values above 3, so
                                // those cells are left undrawn.
                                switch (type) {
                                    case 0: // empty
                                        g.drawImage(tileImage, col * 30 + leftImageWidth + offsetX,
                                            row * 35 + topImageHeight + offsetY, 20);
                                        break;
                                    case 1:
                                        g.drawImage(altTileImage, col * 30 + leftImageWidth + offsetX,
                                            row * 35 + topImageHeight + offsetY, 20);
                                        break;
                                    case 3:
                                        g.drawImage(tileImage, col * 30 + leftImageWidth + offsetX,
                                            row * 35 + topImageHeight + offsetY, 20);
                                        g.drawImage(overlayImage, col * 30 + leftImageWidth + offsetX,
                                            row * 35 + topImageHeight + offsetY, 20);
                                        break;
                                    default:
                                        break;
                                }
                            }
                            break;

                        case 2:
                        case 3:
                            // Stages 2 and 3 draw only raw 0 and 3; water cells are left for the
                            // sprite pass.
                            switch (type) {
                                case 0:
                                    g.drawImage(tileImage, col * 30 + leftImageWidth + offsetX,
                                        row * 35 + topImageHeight + offsetY, 20);
                                    break;
                                case 3:
                                    g.drawImage(tileImage, col * 30 + leftImageWidth + offsetX,
                                        row * 35 + topImageHeight + offsetY, 20);
                                    g.drawImage(overlayImage, col * 30 + leftImageWidth + offsetX,
                                        row * 35 + topImageHeight + offsetY, 20);
                                    break;
                            }
                            break;

                        case 4:
                        case 5:
                            // Stages 4 and 5 draw cat1 to cat3 for raw 0 to 2, and raw 3 puts the
                            // overlay on cat1.
                            switch (type) {
                                case 0:
                                    g.drawImage(cat1Image, col * 30 + leftImageWidth + offsetX,
                                        row * 35 + topImageHeight + offsetY, 20);
                                    break;
                                case 1:
                                    g.drawImage(cat2Image, col * 30 + leftImageWidth + offsetX,
                                        row * 35 + topImageHeight + offsetY, 20);
                                    break;
                                case 2:
                                    g.drawImage(cat3Image, col * 30 + leftImageWidth + offsetX,
                                        row * 35 + topImageHeight + offsetY, 20);
                                    break;
                                case 3:
                                    g.drawImage(cat1Image, col * 30 + leftImageWidth + offsetX,
                                        row * 35 + topImageHeight + offsetY, 20);
                                    g.drawImage(overlayImage, col * 30 + leftImageWidth + offsetX,
                                        row * 35 + topImageHeight + offsetY, 20);
                                    break;
                            }
                            break;
                    }
                }

                // Extra decorations for the stage 0 layouts
                if (stage == 0 && !fixedLayout) {
                    // Positions are row multiples of 35 with small upward nudges. Variant 0 places
                    // the left pieces at rows 2 and 3 (70 and 105) and the right piece at the top
                    // and at row 3. Variant 1 uses rows 1 and 4 (35 and 140).
                    if (variant == 0) {
                        // drawRegion with transform 0 (TRANS_NONE) draws the image unrotated,
                        // right-aligned to the grid's right edge at grid x + 240 minus the image
                        // width.
                        g.drawRegion(rightDecorImage, 0, 0, rightDecorImage.getWidth(), rightDecorImage.getHeight(),
                            0, leftImageWidth + offsetX + mapWidth - rightDecorImage.getWidth(), topImageHeight + offsetY - 4, 20);
                        g.drawImage(leftDecorImage1, leftImageWidth + offsetX, 70 + topImageHeight + offsetY - 8, 20);
                        g.drawImage(leftDecorImage2, leftImageWidth + offsetX, 105 + topImageHeight + offsetY - 4, 20);
                        g.drawRegion(rightDecorImage, 0, 0, rightDecorImage.getWidth(), rightDecorImage.getHeight(),
                            0, leftImageWidth + offsetX + mapWidth - rightDecorImage.getWidth(), 105 + topImageHeight + offsetY, 20);
                    } else if (variant == 1) {
                        // Variant 1 draws only the top 35 pixels, one cell's height, of the right
                        // decoration.
                        g.drawRegion(rightDecorImage, 0, 0, rightDecorImage.getWidth(), 35,
                            0, leftImageWidth + offsetX + mapWidth - rightDecorImage.getWidth(), topImageHeight + offsetY - 4, 20);
                        g.drawImage(leftDecorImage1, leftImageWidth + offsetX, 35 + topImageHeight + offsetY - 8, 20);
                        g.drawImage(leftDecorImage2, leftImageWidth + offsetX, 140 + topImageHeight + offsetY - 4, 20);
                        g.drawRegion(rightDecorImage, 0, 0, rightDecorImage.getWidth(), 35,
                            0, leftImageWidth + offsetX + mapWidth - rightDecorImage.getWidth(), 140 + topImageHeight + offsetY, 20);
                    }
                }
            }
        }

        // Draw animated water tiles
        if (sprites != null) {
            // Water sprites are painted after every cell so they sit on top, and the grid origin
            // is passed as their offset.
            for (int i = 0; i < sprites.size(); i++) {
                ((SaveableTile) sprites.elementAt(i)).paint(g, offsetX + leftImageWidth, offsetY + topImageHeight);
            }
        }

        // Grid lines
        if (showGrid || highlight) {
            // Grid lines are 3-pixel bars: 6 horizontal and 9 vertical, including both outer
            // edges. The last bars start exactly at the grid's bottom and right edges, at +175 and
            // +240.
            g.setColor(0xE9D994);
            for (int row = 0; row <= 5; row++) {
                g.fillRect(offsetX + leftImageWidth, offsetY + topImageHeight + row * 35, mapWidth, 3);
            }
            for (int col = 0; col <= 8; col++) {
                g.fillRect(offsetX + leftImageWidth + col * 30, offsetY + topImageHeight, 3, mapHeight);
            }
        }
    }

    public boolean getShowGrid() { return showGrid; }
    public void setShowGrid(boolean v) { showGrid = v; }
    public boolean getHighlight() { return highlight; }
    public void setHighlight(boolean v) { highlight = v; }

    public void paint(Graphics g) {
        // Fill black bars above and below the map
        g.setColor(0);
        // The upper fill starts at screen y 0 and is half the frame height tall. The lower fill
        // starts one pixel above the frame's bottom edge.
        g.fillRect(offsetX, 0, totalWidth, totalHeight / 2);
        g.fillRect(offsetX, offsetY + topImageHeight + mapHeight + bottomEdgeImage.getHeight() - 1, totalWidth, totalHeight / 2);

        // Draw border images
        g.drawImage(leftEdgeImage, offsetX, offsetY, 20);
        g.drawImage(rightEdgeImage, offsetX + leftEdgeImage.getWidth() + mapWidth, offsetY, 20);
        g.drawImage(topEdgeImage, offsetX + leftImageWidth, offsetY, 20);
        g.drawImage(bottomEdgeImage, offsetX + leftImageWidth, offsetY + topImageHeight + mapHeight, 20);

        // Paint tiles and sprites
        paintTiles(g);
    }

    /** Writes stage, variant, border sizes, flags, tile data and pending effect tiles; returns the new offset. */
    public int saveState(byte[] buf, int offset) {
        // Layout: four 4-byte ints, two flag bytes, then 40 tile bytes row by row, so from offset
        // 0 the fixed part ends at 58. Each effect then appends its own record through writeState.
        // buf must have room, or arraycopy throws.
        System.arraycopy(ByteUtil.intToBytes(stage), 0, buf, offset, 4);
        offset += 4;
        System.arraycopy(ByteUtil.intToBytes(variant), 0, buf, offset, 4);
        offset += 4;
        System.arraycopy(ByteUtil.intToBytes(leftImageWidth), 0, buf, offset, 4);
        offset += 4;
        System.arraycopy(ByteUtil.intToBytes(topImageHeight), 0, buf, offset, 4);
        offset += 4;
        buf[offset++] = Monster.boolToByte(showGrid);
        buf[offset++] = Monster.boolToByte(highlight);
        for (int i = 0; i < 5; i++) {
            System.arraycopy(tiles[i], 0, buf, offset, 8);
            offset += 8;
        }
        if (effects != null) {
            for (int i = 0; i < effects.size(); i++) {
                offset = ((SaveableTile) effects.elementAt(i)).writeState(buf, offset);
            }
        }
        return offset;
    }

    /** Reads the state in the order written by saveState; returns the new offset. */
    public int loadState(byte[] buf, int offset) {
        // Only data is restored. The images loaded by the constructor are kept even if the
        // restored stage differs, while leftImageWidth and topImageHeight are overwritten from the
        // buffer.
        stage = ByteUtil.readInt(buf, offset);
        offset += 4;
        variant = ByteUtil.readInt(buf, offset);
        offset += 4;
        leftImageWidth = ByteUtil.readInt(buf, offset);
        offset += 4;
        topImageHeight = ByteUtil.readInt(buf, offset);
        offset += 4;
        showGrid = Monster.byteToBool(buf[offset++]);
        highlight = Monster.byteToBool(buf[offset++]);
        // tiles must already hold five 8-byte rows, because the bytes are copied into the existing
        // arrays.
        for (int i = 0; i < 5; i++) {
            System.arraycopy(buf, offset, tiles[i], 0, 8);
            offset += 8;
        }
        // Every byte left in buf is read as effect records, so this state must come last in the
        // buffer. Each tile is created with row and column 0 before readState consumes its record,
        // and it is appended to any effects already present.
        while (offset < buf.length) {
            if (effects == null) effects = new Vector();
            SaveableTile tile = new SaveableTile(2, overlayImage, 1, 1, 0, 0);
            offset = tile.readState(buf, offset);
            effects.addElement(tile);
        }
        return offset;
    }
}
