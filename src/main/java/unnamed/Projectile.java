/*
 * Each shot picks its sprite sheet and hit-flash sheet from its type, and for types 29 and 41 also
 * from its direction and a mirror mode. It maps its pixel position to a board cell of 35 px rows
 * and 30 px columns, and clears damage once it leaves the board. When the layer becomes 1 it swaps
 * to the hit animation and disables itself after the last frame. Movement is left to subclasses
 * such as SeekingProjectile. save and load must read and write the fields in the same order.
 */
package unnamed;

import com.mg.smsgame.main.TileMap;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class Projectile extends TiledSprite {
    public GameBoard owner;
    /**
     * Frame sequence for the hit animation, installed when the layer changes to 1; the default
     * shows frame 0 for two ticks, then frame 1 for two.
     */
    public byte[] hitFrames = {0, 0, 1, 1};
    /**
     * The constructor replaces this with the flight sequence; onLayerChanged restores it when the
     * layer returns to 0.
     */
    public byte[] flightFrames = new byte[2];
    public byte hitEffect;

    /**
     * Reset to 0 when the hit animation starts; SeekingProjectile uses it as a fixed-point
     * distance per tick.
     */
    public int step;
    public int direction;
    public int type;
    public int damage;
    public int extra;
    public int row;
    public int col;
    /**
     * Fixed-point copies of x and y made with FixedMath.toFixed, kept in step with the pixel
     * position by subclasses.
     */
    public int gridX;
    public int gridY;
    public int kindId;
    /**
     * Grid of the hit image; onLayerChanged uses frameRows as the column count and frameCols as
     * the row count.
     */
    public int frameCols;
    public int frameRows;

    public Image trailImage;
    public Image dieImage;
    public Image flashImage;

    public boolean hidden;
    public boolean exploding;
    public byte group;

    public byte tag;
    public TileMap map;
    /**
     * Up to 100 monsters this projectile has already touched; addHitMonster fills it.
     */
    private Monster[] hitMonsters;

    /**
     * loadImages reads type and direction, so both are assigned before it is called. The frame
     * size is the image size split by the grid: a 60 px wide sheet with 2 columns gives 30 px
     * frames. If no image was loaded for this type, getWidth throws, the exception is printed, and
     * width and height keep their old values.
     */
    public Projectile(GameBoard owner, int type, int damage, byte rows, int columns, int direction, int x, int y, TileMap map) {
        group = -1;
        hidden = false;
        this.type = type;
        this.direction = direction;
        loadImages();
        this.rows = rows;
        this.columns = columns;
        try {
            width = image.getWidth() / columns;
            height = image.getHeight() / rows;
        } catch (Exception ex) {
            System.out.println("=====================exception  =  " + type + "," + columns);
            ex.printStackTrace();
        }
        // Two zero bytes, so the flight animation holds frame 0; only type 31 cycles frames 0 to
        // 3.
        setFrames(new byte[2]);

        if (type == 31) {
            setFrames(new byte[]{0, 1, 2, 3});
        }
        this.damage = damage;
        this.x = x;
        this.y = y;
        this.map = map;
        gridX = FixedMath.toFixed(this.x);
        gridY = FixedMath.toFixed(this.y);
        // Bounds start at the full frame size; getBounds later swaps them for a 1x1 point.
        bounds = new Rect(this.x, this.y, width, height);
        hitEffect = 0;
        this.owner = owner;
        // Default hit grid is 1 column by 2 rows, which onLayerChanged turns into 1 row by 2
        // columns.
        frameRows = 1;
        frameCols = 2;
        flightFrames = getFrames();
        hitMonsters = new Monster[100];
    }

    /**
     * The hit animation swaps columns and rows when applied in onLayerChanged.
     */
    public void setHitAnimation(Image image, int columns, int rows, byte[] hitFrames) {
        // This image replaces the flash image chosen by loadImages; it must be set before the
        // layer changes to 1, because onLayerChanged reads it at that moment.
        flashImage = image;
        frameCols = columns;
        frameRows = rows;
        this.hitFrames = hitFrames;
    }

    /**
     * Returns true only if the monster was not already recorded, checked with isSameAs, and a free
     * slot was found. It returns false for a duplicate, or when all 100 slots are filled.
     */
    public boolean addHitMonster(Monster monster) {
        for (int i = 0; i < hitMonsters.length; ++i) {
            if (hitMonsters[i] != null && hitMonsters[i].isSameAs(monster)) {
                return false;
            }
        }

        // Slots are filled in order at the first null entry.
        for (int i = 0; i < hitMonsters.length; ++i) {
            if (hitMonsters[i] == null) {
                hitMonsters[i] = monster;
                return true;
            }
        }

        return false;
    }

    /**
     * Types with no case, and directions with no case under types 29 and 41, leave image and
     * flashImage as they were. Types 38 and 43 set no flash image. dieImage and trailImage are the
     * same for every type.
     */
    public void loadImages() {
        switch (type) {
            case -1:
                image = ImageCache.instance.getOrLoad("/images/bullet/26bl");
                flashImage = ImageCache.instance.getOrLoad("/images/bullet/26bla");
                break;
            case 0:
            case 18:
            case 28:
                image = ImageCache.instance.getOrLoad("/images/bullet/bl0");
                flashImage = ImageCache.instance.getOrLoad("/images/bullet/bld0");
                break;
            case 5:
                image = ImageCache.instance.getOrLoad("/images/bullet/bl1");
                flashImage = ImageCache.instance.getOrLoad("/images/bullet/bld1");
                break;
            case 7:
            case 32:
            case 39:
                image = ImageCache.instance.getOrLoad("/images/bullet/bl3");
                flashImage = ImageCache.instance.getOrLoad("/images/bullet/bld3");
                break;
            case 8:
                image = ImageCache.instance.getOrLoad("/images/bullet/bl9");
                flashImage = ImageCache.instance.getOrLoad("/images/bullet/bld2");
                break;
            case 10:
            case 24:
                image = ImageCache.instance.getOrLoad("/images/bullet/bl2");
                flashImage = ImageCache.instance.getOrLoad("/images/bullet/bld2");
                break;
            case 13:
                image = ImageCache.instance.getOrLoad("/images/bullet/bl4");
                flashImage = ImageCache.instance.getOrLoad("/images/bullet/bld3");
                break;
            case 26:
                image = ImageCache.instance.getOrLoad("/images/bullet/bl3");
                flashImage = ImageCache.instance.getOrLoad("/images/bullet/bld3");
                break;
            case 29:
                // The directions also set the draw transform mode for the flipped sprite
                // sheets.
                switch (direction) {
                    case 1:
                        image = ImageCache.instance.getOrLoad("/images/bullet/29b");
                        break;
                    case 2:
                    case 8:
                        image = ImageCache.instance.getOrLoad("/images/bullet/29c");
                        // Directions 2 and 8 share one sheet; 8 draws it mirrored.
                        if (direction == 8)
                            mode = TRANS_MIRROR;
                        break;
                    case 32:
                    case 128:
                        image = ImageCache.instance.getOrLoad("/images/bullet/29d");
                        // Directions 32 and 128 share one sheet; 32 draws it mirrored.
                        if (direction == 32) {
                            mode = TRANS_MIRROR;
                        }
                        break;
                }
                flashImage = ImageCache.instance.getOrLoad("/images/bullet/bld5");
                break;
            case 31:
                image = ImageCache.instance.getOrLoad("/images/bullet/bl31");
                flashImage = ImageCache.instance.getOrLoad("/images/bullet/bl31");
                break;
            case 34:
                image = ImageCache.instance.getOrLoad("/images/bullet/bl34");
                flashImage = ImageCache.instance.getOrLoad("/images/bullet/bld0");
                break;
            case 38:
                image = ImageCache.instance.getOrLoad("/images/bullet/bl8");
                break;
            case 41:
                switch (direction) {
                    case 1:
                    case 16:
                        image = ImageCache.instance.getOrLoad("/images/bullet/41a");
                        if (direction == 16)
                            mode = TRANS_MIRROR;
                        break;
                    case 2:
                        // Directions 2 and 8 share the 41d sheet; 2 draws it mirrored and 8 does
                        // not.
                        image = ImageCache.instance.getOrLoad("/images/bullet/41d");
                        mode = TRANS_MIRROR;
                        break;
                    case 4:
                    case 64:
                        image = ImageCache.instance.getOrLoad("/images/bullet/41b");
                        if (direction == 64) {
                            // Direction 64 reuses the direction-4 sheet, mirrored and rotated 180
                            // degrees.
                            mode = TRANS_MIRROR_ROT180;
                        }
                        break;
                    case 8:
                        image = ImageCache.instance.getOrLoad("/images/bullet/41d");
                        break;
                    case 32:
                    case 128:
                        image = ImageCache.instance.getOrLoad("/images/bullet/41c");
                        if (direction == 128) {
                            mode = TRANS_MIRROR;
                        }
                        break;
                }
                flashImage = ImageCache.instance.getOrLoad("/images/bullet/bld2");
                break;
            case 42:
                image = ImageCache.instance.getOrLoad("/images/bullet/bl42");
                flashImage = ImageCache.instance.getOrLoad("/images/bullet/bld0");
                break;
            case 43:
                image = ImageCache.instance.getOrLoad("/images/bullet/bl");
                break;
            case 45:
                image = ImageCache.instance.getOrLoad("/images/bullet/bl45");
                flashImage = ImageCache.instance.getOrLoad("/images/bullet/bld3");
                break;
        }

        dieImage = ImageCache.instance.getOrLoad("/images/bullet/bldie2");
        trailImage = ImageCache.instance.getOrLoad("/images/bullet/bulletLua");
    }

    /**
     * Only rows 0 to 4 are accepted. Any other value disables the projectile and keeps the
     * previous row.
     */
    public void setRow(int r) {
        if (r >= 0 && r < 5) {
            row = r;
        } else {
            setEnabled(false);
            System.out.println("............................... row khong hop le");
        }
    }

    public int computeRow() {
        // Directions 1 and 16 move only horizontally, so their row is kept as set.
        if (direction != 1 && direction != 16) {
            // Java division truncates toward zero. With topImageHeight 40, y 110 gives (110-40)/35
            // = 2, and y 20 gives -20/35 = 0, so up to 34 px above the board still counts as row
            // 0.
            int computedRow = (y - map.topImageHeight) / 35;
            if (computedRow < 0) {
                damage = 0;
                // Above the board the row becomes -1 and below it 5, both outside the 0..4 range
                // the board indexes, and damage is cleared.
                computedRow = -1;
            }

            if (computedRow >= 5) {
                damage = 0;
                computedRow = 5;
            }

            row = computedRow;
        }

        return row;
    }

    public int getRow() {
        return row;
    }

    /**
     * Layers other than 0 and 1 only record the new layer.
     */
    protected void onLayerChanged(int oldLayer, int oldPivot, int newLayer, int newPivot) {
        this.layer = newLayer;
        switch (newLayer) {
            case 0:
                setFrames(flightFrames);
                break;
            case 1:
                frameIndex = 0;
                setImage(flashImage);
                // With the default hit grid (frameCols 2, frameRows 1), columns becomes 1 and rows
                // 2. The flash image is then cut into two full-width frames stacked one above the
                // other.
                columns = frameRows;
                rows = frameCols;
                this.width = image.getWidth() / columns;
                this.height = image.getHeight() / rows;
                step = 0;
                setFrames(hitFrames);
                // Frame and step are reset first so the hit animation starts from its first frame;
                // the bounds shrink to zero size at the current position.
                setBounds(new Rect(x, y, 0, 0));
                break;
        }
    }

    public int computeCol() {
        // With leftImageWidth 20, x 110 gives 90/30 = 3. Truncation makes up to 29 px left of the
        // board column 0, with damage kept.
        int computedCol = (x - map.leftImageWidth) / 30;
        if (computedCol < 0) {
            this.damage = 0;
            computedCol = 0;
        }

        // Column 8 is one past the last board column, 7, and marks a shot beyond the right edge.
        if (computedCol >= 8) {
            this.damage = 0;
            computedCol = 8;
        }

        col = computedCol;
        return col;
    }

    /**
     * Once the hit animation on layer 1 shows its last frame, the projectile disables itself.
     */
    public void update() {
        super.update();
        if (layer == 1 && frameIndex == lastFrame) {
            setEnabled(false);
        }
    }

    public void setHitEffect(byte effect) {
        hitEffect = effect;
    }

    /**
     * While a map is set, each call builds a new 1x1 rect at the screen position, which is the
     * board position plus the map offset. Without a map, the stored bounds are returned, or a 1x1
     * rect at getX and getY is created if none exist.
     */
    public Rect getBounds() {
        if (bounds == null) {
            bounds = new Rect(getX(), getY(), 1, 1);
        }

        if (map != null) {
            bounds = new Rect(x + map.offsetX, y + map.offsetY, 1, 1);
        }

        return bounds;
    }

    public void setBounds(Rect r) {
        bounds = r;
    }

    public void draw(Graphics g, int x, int y) {
        // frameIndex picks an entry of frames, and that entry is a cell number in the sheet; an
        // index outside frames falls back to cell 0.
        byte fIndex = (byte) this.frameIndex;
        if (frames == null) {
            System.out.println("draw fail because fameSequence null");
            return;
        }

        try {
            fIndex = frames[this.frameIndex];
        } catch (Exception ex) {
            fIndex = 0;
        }

        if (image != null) {
            if (exploding) {
                if (layer == 1) {
                    // Cell f sits at column f % columns and row f / columns. With columns 2, width
                    // 16 and f 3, the source is x 16, y height. Every frame is drawn vertically
                    // centred on y.
                    g.drawRegion(dieImage, fIndex % columns * width, fIndex / columns * height, width, height, mode, this.x + x, this.y - height / 2 + y, 0);
                } else {
                    // The source y is RandomUtil.between(0, 1) times half the trail height, so the
                    // trail flickers between the halves of its image. It is drawn 8 px left of and
                    // 2 px above the sprite.
                    g.drawRegion(trailImage, 0, RandomUtil.between(0, 1) * trailImage.getHeight() / 2, trailImage.getWidth(), trailImage.getHeight() / 2, mode, this.x + x - 8, this.y - height / 2 + y - 2, 0);
                }
            }

            try {
                g.drawRegion(image, fIndex % columns * width, fIndex / columns * height, width, height, mode, this.x + x, this.y - height / 2 + y, 0);
            } catch (Exception ex) {
                System.out.println("curren frame error   ===    " + frameIndex + " , " + rows + ", " + columns + " ,  " + width + "  , " + height + "========== " + type);
                System.out.println("exception = " + (fIndex % columns * width) + ",  " + (fIndex / columns * height) + ", " + width + " , " + height + "   " + image.getWidth() + ",  " + image.getHeight());
                ex.printStackTrace();
            }
        }
    }

    /**
     * The record is 86 bytes: the tag, 20 ints written as 4 bytes each, and 5 more single bytes.
     * The caller must leave that much room after pos. The returned value is the position just past
     * the record.
     */
    public int save(byte[] data, int pos) {
        data[pos++] = tag;

        System.arraycopy(ByteUtil.intToBytes(type), 0, data, pos, 4);
        pos += 4;
        System.arraycopy(ByteUtil.intToBytes(direction), 0, data, pos, 4);
        pos += 4;
        System.arraycopy(ByteUtil.intToBytes(rows), 0, data, pos, 4);
        pos += 4;
        System.arraycopy(ByteUtil.intToBytes(columns), 0, data, pos, 4);
        pos += 4;
        System.arraycopy(ByteUtil.intToBytes(width), 0, data, pos, 4);
        pos += 4;
        System.arraycopy(ByteUtil.intToBytes(height), 0, data, pos, 4);
        pos += 4;
        System.arraycopy(ByteUtil.intToBytes(layer), 0, data, pos, 4);
        pos += 4;
        System.arraycopy(ByteUtil.intToBytes(x), 0, data, pos, 4);
        pos += 4;
        System.arraycopy(ByteUtil.intToBytes(y), 0, data, pos, 4);
        pos += 4;
        System.arraycopy(ByteUtil.intToBytes(frameIndex), 0, data, pos, 4);
        pos += 4;
        data[pos++] = Monster.boolToByte(enabled);
        data[pos++] = hitEffect;
        System.arraycopy(ByteUtil.intToBytes(step), 0, data, pos, 4);
        pos += 4;
        System.arraycopy(ByteUtil.intToBytes(damage), 0, data, pos, 4);
        pos += 4;
        System.arraycopy(ByteUtil.intToBytes(extra), 0, data, pos, 4);
        pos += 4;
        System.arraycopy(ByteUtil.intToBytes(row), 0, data, pos, 4);
        pos += 4;
        System.arraycopy(ByteUtil.intToBytes(col), 0, data, pos, 4);
        pos += 4;
        data[pos++] = Monster.boolToByte(hidden);
        System.arraycopy(ByteUtil.intToBytes(gridX), 0, data, pos, 4);
        pos += 4;
        System.arraycopy(ByteUtil.intToBytes(gridY), 0, data, pos, 4);
        pos += 4;
        data[pos++] = Monster.boolToByte(exploding);
        data[pos++] = group;
        System.arraycopy(ByteUtil.intToBytes(kindId), 0, data, pos, 4);
        pos += 4;
        System.arraycopy(ByteUtil.intToBytes(frameCols), 0, data, pos, 4);
        pos += 4;
        System.arraycopy(ByteUtil.intToBytes(frameRows), 0, data, pos, 4);
        pos += 4;

        return pos;
    }

    /**
     * Fields are read in exactly the order save writes them. loadImages is not called, so the
     * images and mode stay as they were on this object.
     */
    public int load(byte[] data, int pos) {
        tag = data[pos++];

        type = ByteUtil.readInt(data, pos);
        pos += 4;
        direction = ByteUtil.readInt(data, pos);
        pos += 4;
        rows = ByteUtil.readInt(data, pos);
        pos += 4;
        columns = ByteUtil.readInt(data, pos);
        pos += 4;
        width = ByteUtil.readInt(data, pos);
        pos += 4;
        height = ByteUtil.readInt(data, pos);
        pos += 4;
        int savedLayer = ByteUtil.readInt(data, pos);
        pos += 4;
        int savedX = ByteUtil.readInt(data, pos);
        pos += 4;
        int savedY = ByteUtil.readInt(data, pos);
        pos += 4;
        int savedFrame = ByteUtil.readInt(data, pos);
        pos += 4;
        boolean savedEnabled = Monster.byteToBool(data[pos++]);

        // Layer, position and enabled go through their setters. frameIndex is assigned after
        // setLayer so that the saved frame replaces the reset to 0 that onLayerChanged makes for
        // layer 1.
        setLayer(savedLayer);
        setPosition(savedX, savedY);
        setEnabled(savedEnabled);
        frameIndex = savedFrame;

        hitEffect = data[pos++];
        step = ByteUtil.readInt(data, pos);
        pos += 4;
        damage = ByteUtil.readInt(data, pos);
        pos += 4;
        extra = ByteUtil.readInt(data, pos);
        pos += 4;
        row = ByteUtil.readInt(data, pos);
        pos += 4;
        col = ByteUtil.readInt(data, pos);
        pos += 4;
        hidden = Monster.byteToBool(data[pos++]);
        gridX = ByteUtil.readInt(data, pos);
        pos += 4;
        gridY = ByteUtil.readInt(data, pos);
        pos += 4;
        exploding = Monster.byteToBool(data[pos++]);
        group = data[pos++];
        kindId = ByteUtil.readInt(data, pos);
        pos += 4;
        frameCols = ByteUtil.readInt(data, pos);
        pos += 4;
        frameRows = ByteUtil.readInt(data, pos);
        pos += 4;

        return pos;
    }
}
