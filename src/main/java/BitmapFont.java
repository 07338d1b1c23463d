import java.io.DataInputStream;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class BitmapFont
{
    private Font systemFont;
    private int color;
    private int baseline;
    private boolean shadow;
    private int padding;
    private int lineHeight;
    private int spacing;
    private Backdrop glyphSheet;
    private int glyphCount;
    private int[] charCodes;
    private int[] charIndex;
    private short[] glyphX;
    private short[] glyphY;
    private byte[] glyphWidth;
    private byte[] glyphHeight;
    private byte[] glyphLeft;
    private byte[] glyphTop;
    private byte[] glyphAdvance;
    private byte[] extraCodes;
    private byte[] extraAdvance;

    public BitmapFont(final long spec) {
        // Top 24 bits set: the value packs a system font description instead of resource ids.
        if ((spec & 0xFFFFFF0000000000L) == 0xFFFFFF0000000000L) {
            this.systemFont = Font.getFont((int)(spec & 0x60L), (int)(spec & 0x7L), (int)(spec & 0x18L));
            this.color = (int)((spec & 0xFFFFFF0000L) >> 16);
            this.padding = (int)((spec & 0xF000L) >> 12);
            final int lineGap = (int)((spec & 0xF00L) >> 8);
            this.shadow = ((spec & 0x80L) != 0x0L);
            this.lineHeight = this.systemFont.getHeight() + lineGap + this.padding;
            this.baseline = this.systemFont.getBaselinePosition() + this.padding;
            this.systemFont.charWidth('W');
        }
        else {
            this.loadFont((int)(spec >>> 32), (int)spec);
        }
    }

    private void loadFont(final int sheetId, final int metricsId) {
        try {
            this.glyphSheet = new Backdrop(CombinedResources.readCombined(sheetId));
            final DataInputStream dataInputStream = new DataInputStream(ResourceArchive.openStream(metricsId));
            dataInputStream.readUnsignedByte();
            dataInputStream.readUnsignedByte();
            dataInputStream.readUnsignedByte();
            dataInputStream.readUnsignedByte();
            this.baseline = dataInputStream.readUnsignedByte();
            this.lineHeight = dataInputStream.readUnsignedByte();
            this.spacing = dataInputStream.readByte();
            dataInputStream.readByte();
            final int drawnCount = dataInputStream.readUnsignedShort();
            final int advanceCount = dataInputStream.readUnsignedShort();
            this.glyphCount = drawnCount + advanceCount;
            this.charCodes = new int[this.glyphCount];
            this.charIndex = new int[this.glyphCount];
            this.glyphX = new short[drawnCount];
            this.glyphY = new short[drawnCount];
            this.glyphWidth = new byte[drawnCount];
            this.glyphHeight = new byte[drawnCount];
            this.glyphLeft = new byte[drawnCount];
            this.glyphTop = new byte[drawnCount];
            this.glyphAdvance = new byte[drawnCount];
            this.extraCodes = new byte[advanceCount];
            this.extraAdvance = new byte[advanceCount];
            final char[] glyphChars = dataInputStream.readUTF().toCharArray();
            for (int i = 0; i < drawnCount; ++i) {
                this.glyphX[i] = dataInputStream.readShort();
                this.glyphY[i] = dataInputStream.readShort();
                this.glyphWidth[i] = dataInputStream.readByte();
                this.glyphHeight[i] = dataInputStream.readByte();
                this.glyphLeft[i] = dataInputStream.readByte();
                this.glyphTop[i] = dataInputStream.readByte();
                this.glyphAdvance[i] = dataInputStream.readByte();
                dataInputStream.readByte();
            }
            final char[] advanceChars = dataInputStream.readUTF().toCharArray();
            for (int j = 0; j < advanceCount; ++j) {
                this.extraCodes[j] = dataInputStream.readByte();
                this.extraAdvance[j] = dataInputStream.readByte();
            }
            dataInputStream.close();
            // Merge both sorted code lists; positive index = glyph, negative = advance-only entry.
            int merged = 0;
            int advanceIndex = 0;
            int glyphIndex = 0;
            while (merged < this.glyphCount) {
                if (advanceIndex == advanceCount || (glyphIndex < drawnCount && glyphChars[glyphIndex] < advanceChars[advanceIndex])) {
                    this.charIndex[merged] = glyphIndex + 1;
                    this.charCodes[merged++] = glyphChars[glyphIndex++];
                }
                else {
                    this.charIndex[merged] = -advanceIndex - 1;
                    this.charCodes[merged++] = advanceChars[advanceIndex++];
                }
            }
        }
        catch (Exception ex) {}
    }

    private int findGlyph(final char c) {
        final int binarySearch;
        if ((binarySearch = MathUtil.binarySearch(this.charCodes, c, this.glyphCount - 1)) >= 0) {
            return this.charIndex[binarySearch];
        }
        return 0;
    }

    public final int getHeight() {
        return this.lineHeight;
    }

    public final int stringWidth(final String s) {
        return this.stringWidth(s, s.length());
    }

    public final int stringWidth(final String s, final int length) {
        if (this.systemFont != null) {
            return this.systemFont.substringWidth(s, 0, length);
        }
        int width = 0;
        if (s != null) {
            for (int i = 0; i < length; ++i) {
                width += this.charWidth(s.charAt(i));
            }
        }
        return width;
    }

    public final int charWidth(final char c) {
        if (this.systemFont != null) {
            return this.systemFont.charWidth(c);
        }
        if (c == '\u0001') {
            return 0;
        }
        if (c == '\u0002') {
            return 1;
        }
        int width = 0;
        final int glyph;
        if ((glyph = this.findGlyph(c)) > 0) {
            width = this.glyphAdvance[glyph - 1] + this.spacing;
        }
        else if (glyph < 0) {
            width = this.extraAdvance[-1 - glyph];
        }
        return width;
    }

    public final int textWidth(final char[] chars, final int offset, final int length) {
        int width = 0;
        for (int i = offset, end = offset + length; i < end; ++i) {
            width += this.charWidth(chars[i]);
        }
        return width;
    }

    public final int textWidth(final char[] array) {
        return this.textWidth(array, 0, array.length);
    }

    public final void drawString(final String s, final int x, final int y) {
        this.drawGlyphs(s.toCharArray(), 0, s.length(), x, y, GraphicsContext.getClipX(), GraphicsContext.getClipY(), GraphicsContext.getClipWidth(), GraphicsContext.getClipHeight(), Graphics.TOP | Graphics.LEFT);
    }

    public final void drawString(final String s, final int x, final int y, final int anchor) {
        this.drawGlyphs(s.toCharArray(), 0, s.length(), x, y, GraphicsContext.getClipX(), GraphicsContext.getClipY(), GraphicsContext.getClipWidth(), GraphicsContext.getClipHeight(), anchor);
    }

    public final void drawChars(final char[] chars, final int x, final int y) {
        this.drawGlyphs(chars, 0, chars.length, x, y, GraphicsContext.getClipX(), GraphicsContext.getClipY(), GraphicsContext.getClipWidth(), GraphicsContext.getClipHeight(), Graphics.TOP | Graphics.LEFT);
    }

    public final void drawGlyphs(final char[] chars, final int offset, final int length, int x, int y, final int clipX, final int clipY, final int clipWidth, final int clipHeight, final int anchor) {
        StateStack.pushClip();
        try {
            int penY = y + this.padding;
            if (this.systemFont != null) {
                final int textWidth = this.textWidth(chars, offset, length);
                if ((anchor & Graphics.HCENTER) > 0) {
                    x -= textWidth >> 1;
                }
                else if ((anchor & Graphics.RIGHT) > 0) {
                    x -= textWidth;
                }
                if ((anchor & Graphics.BOTTOM) > 0) {
                    penY -= this.lineHeight;
                }
                if ((anchor & Graphics.BASELINE) > 0) {
                    penY -= this.baseline;
                }
                else if ((anchor & Graphics.VCENTER) > 0) {
                    penY -= this.lineHeight >> 1;
                }
                GraphicsContext.setFont(this.systemFont);
                if (this.shadow) {
                    final int color = GraphicsContext.getColor();
                    GraphicsContext.setColor(0);
                    GraphicsContext.drawChars(chars, offset, length, x + 1, penY + 1);
                    GraphicsContext.setColor(color);
                }
                else if (this.color != 16777214) {
                    GraphicsContext.setColor(this.color);
                }
                GraphicsContext.drawChars(chars, offset, length, x, penY);
            }
            else {
                final int textWidth2 = this.textWidth(chars, offset, length);
                if ((anchor & Graphics.HCENTER) != 0x0) {
                    x -= textWidth2 >> 1;
                }
                else if ((anchor & Graphics.RIGHT) != 0x0) {
                    x -= textWidth2;
                }
                if ((anchor & Graphics.BOTTOM) != 0x0) {
                    penY -= this.lineHeight;
                }
                else if ((anchor & Graphics.BASELINE) != 0x0) {
                    penY -= this.baseline;
                }
                else if ((anchor & Graphics.VCENTER) > 0) {
                    penY -= this.lineHeight >> 1;
                }
                for (int j = offset, end = offset + length; j < end; ++j) {
                    if (chars[j] != '\u0001') {
                        if (chars[j] == '\u0002') {
                            ++x;
                        }
                        else {
                            final int glyph;
                            if ((glyph = this.findGlyph(chars[j])) > 0) {
                                final int index = glyph - 1;
                                final int w = this.glyphWidth[index];
                                final int h = this.glyphHeight[index];
                                final int dx = this.glyphLeft[index];
                                final int dy = this.glyphTop[index];
                                final byte advance = this.glyphAdvance[index];
                                final int left = x + dx;
                                final int top = penY + dy;
                                final int clipLeft = Math.max(left, clipX);
                                final int clipTop = Math.max(top, clipY);
                                final int visibleWidth = ((clipWidth < 0) ? (left + w) : Math.min(left + w, clipX + clipWidth)) - clipLeft;
                                final int visibleHeight = ((clipHeight < 0) ? (top + h) : Math.min(top + h, clipY + clipHeight)) - clipTop;
                                if (visibleWidth > 0 && visibleHeight > 0) {
                                    GraphicsContext.setClip(clipLeft, clipTop, visibleWidth, visibleHeight);
                                    this.glyphSheet.draw(x + dx - this.glyphX[index], penY + dy - this.glyphY[index]);
                                }
                                x += advance + this.spacing;
                            }
                            else if (glyph < 0) {
                                x += this.extraAdvance[-1 - glyph];
                            }
                        }
                    }
                }
            }
        }
        catch (Exception ex) {}
        StateStack.popClip();
    }

    public final char[][] wrapText(final String s, final int maxWidth) {
        int i = 0;
        int lineWidth = 0;
        int lineStart = 0;
        int breakAt = 0;
        final int length = s.length();
        final StringBuffer starts = new StringBuffer(200);
        final StringBuffer lengths = new StringBuffer(200);
        final StringBuffer widths = new StringBuffer(200);
        final char[] chars = s.toCharArray();
        while (i < length) {
            switch (chars[i]) {
                case '\n': {
                    starts.append((char)lineStart);
                    lengths.append((char)(i - lineStart));
                    widths.append((char)lineWidth);
                    lineWidth = 0;
                    breakAt = (lineStart = ++i);
                    continue;
                }
                case '\u000b':
                case '\f':
                case '\u0003': {
                    if (lineWidth == 0) {
                        ++i;
                        continue;
                    }
                    // falls through: counts as a break opportunity
                }
                case '\u0020': {
                    breakAt = i;
                    break;
                }
            }
            final int widthBefore = lineWidth;
            if ((lineWidth += this.charWidth(chars[i])) >= maxWidth) {
                starts.append((char)lineStart);
                widths.append((char)widthBefore);
                if (lineStart == breakAt) {
                    lengths.append((char)(i - lineStart));
                    breakAt = i;
                    lineWidth = this.charWidth(chars[i]);
                }
                else {
                    lengths.append((char)(breakAt - lineStart));
                    if (chars[breakAt] == ' ') {
                        ++breakAt;
                    }
                    lineWidth = this.textWidth(chars, breakAt, i + 1 - breakAt);
                }
                lineStart = breakAt;
            }
            ++i;
        }
        if (length - lineStart > 0) {
            starts.append((char)lineStart);
            lengths.append((char)(length - lineStart));
            widths.append((char)this.textWidth(chars, lineStart, length - lineStart));
        }
        return new char[][] { chars, starts.toString().toCharArray(), lengths.toString().toCharArray(), widths.toString().toCharArray() };
    }
}
