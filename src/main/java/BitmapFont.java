import java.io.DataInputStream;

import javax.microedition.lcdui.Font;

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

    public BitmapFont(final long n) {
        // Top 24 bits set: the value packs a system font description instead of resource ids.
        if ((n & 0xFFFFFF0000000000L) == 0xFFFFFF0000000000L) {
            this.systemFont = Font.getFont((int)(n & 0x60L), (int)(n & 0x7L), (int)(n & 0x18L));
            this.color = (int)((n & 0xFFFFFF0000L) >> 16);
            this.padding = (int)((n & 0xF000L) >> 12);
            final int n2 = (int)((n & 0xF00L) >> 8);
            this.shadow = ((n & 0x80L) != 0x0L);
            this.lineHeight = this.systemFont.getHeight() + n2 + this.padding;
            this.baseline = this.systemFont.getBaselinePosition() + this.padding;
            this.systemFont.charWidth('W');
        }
        else {
            this.loadFont((int)(n >>> 32), (int)n);
        }
    }

    private void loadFont(final int n, final int n2) {
        try {
            this.glyphSheet = new Backdrop(CombinedResources.readCombined(n));
            final DataInputStream dataInputStream = new DataInputStream(ResourceArchive.openStream(n2));
            dataInputStream.readUnsignedByte();
            dataInputStream.readUnsignedByte();
            dataInputStream.readUnsignedByte();
            dataInputStream.readUnsignedByte();
            this.baseline = dataInputStream.readUnsignedByte();
            this.lineHeight = dataInputStream.readUnsignedByte();
            this.spacing = dataInputStream.readByte();
            dataInputStream.readByte();
            final int unsignedShort = dataInputStream.readUnsignedShort();
            final int unsignedShort2 = dataInputStream.readUnsignedShort();
            this.glyphCount = unsignedShort + unsignedShort2;
            this.charCodes = new int[this.glyphCount];
            this.charIndex = new int[this.glyphCount];
            this.glyphX = new short[unsignedShort];
            this.glyphY = new short[unsignedShort];
            this.glyphWidth = new byte[unsignedShort];
            this.glyphHeight = new byte[unsignedShort];
            this.glyphLeft = new byte[unsignedShort];
            this.glyphTop = new byte[unsignedShort];
            this.glyphAdvance = new byte[unsignedShort];
            this.extraCodes = new byte[unsignedShort2];
            this.extraAdvance = new byte[unsignedShort2];
            final char[] charArray = dataInputStream.readUTF().toCharArray();
            for (int i = 0; i < unsignedShort; ++i) {
                this.glyphX[i] = dataInputStream.readShort();
                this.glyphY[i] = dataInputStream.readShort();
                this.glyphWidth[i] = dataInputStream.readByte();
                this.glyphHeight[i] = dataInputStream.readByte();
                this.glyphLeft[i] = dataInputStream.readByte();
                this.glyphTop[i] = dataInputStream.readByte();
                this.glyphAdvance[i] = dataInputStream.readByte();
                dataInputStream.readByte();
            }
            final char[] charArray2 = dataInputStream.readUTF().toCharArray();
            for (int j = 0; j < unsignedShort2; ++j) {
                this.extraCodes[j] = dataInputStream.readByte();
                this.extraAdvance[j] = dataInputStream.readByte();
            }
            dataInputStream.close();
            // Merge both sorted code lists; positive index = glyph, negative = advance-only entry.
            int n3 = 0;
            int n4 = 0;
            int n5 = 0;
            while (n3 < this.glyphCount) {
                if (n4 == unsignedShort2 || (n5 < unsignedShort && charArray[n5] < charArray2[n4])) {
                    this.charIndex[n3] = n5 + 1;
                    this.charCodes[n3++] = charArray[n5++];
                }
                else {
                    this.charIndex[n3] = -n4 - 1;
                    this.charCodes[n3++] = charArray2[n4++];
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

    public final int stringWidth(final String s, final int n) {
        if (this.systemFont != null) {
            return this.systemFont.substringWidth(s, 0, n);
        }
        int n2 = 0;
        if (s != null) {
            for (int i = 0; i < n; ++i) {
                n2 += this.charWidth(s.charAt(i));
            }
        }
        return n2;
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
        int n = 0;
        final int glyph;
        if ((glyph = this.findGlyph(c)) > 0) {
            n = this.glyphAdvance[glyph - 1] + (int)this.spacing;
        }
        else if (glyph < 0) {
            n = this.extraAdvance[-1 - glyph];
        }
        return n;
    }

    public final int textWidth(final char[] array, final int n, final int n2) {
        int n3 = 0;
        for (int i = n, n4 = n + n2; i < n4; ++i) {
            n3 += this.charWidth(array[i]);
        }
        return n3;
    }

    public final int textWidth(final char[] array) {
        return this.textWidth(array, 0, array.length);
    }

    public final void drawString(final String s, final int n, final int n2) {
        this.drawGlyphs(s.toCharArray(), 0, s.length(), n, n2, GraphicsContext.getClipX(), GraphicsContext.getClipY(), GraphicsContext.getClipWidth(), GraphicsContext.getClipHeight(), 20);
    }

    public final void drawString(final String s, final int n, final int n2, final int n3) {
        this.drawGlyphs(s.toCharArray(), 0, s.length(), n, n2, GraphicsContext.getClipX(), GraphicsContext.getClipY(), GraphicsContext.getClipWidth(), GraphicsContext.getClipHeight(), n3);
    }

    public final void drawChars(final char[] array, final int n, final int n2) {
        this.drawGlyphs(array, 0, array.length, n, n2, GraphicsContext.getClipX(), GraphicsContext.getClipY(), GraphicsContext.getClipWidth(), GraphicsContext.getClipHeight(), 20);
    }

    public final void drawGlyphs(final char[] array, int n, final int n2, int i, int n3, final int n4, final int n5, final int n6, final int n7, final int n8) {
        StateStack.pushClip();
        try {
            int n9 = n3 + this.padding;
            if (this.systemFont != null) {
                final int textWidth = this.textWidth(array, n, n2);
                if ((n8 & 0x1) > 0) {
                    i -= textWidth >> 1;
                }
                else if ((n8 & 0x8) > 0) {
                    i -= textWidth;
                }
                if ((n8 & 0x20) > 0) {
                    n9 -= this.lineHeight;
                }
                if ((n8 & 0x40) > 0) {
                    n9 -= this.baseline;
                }
                else if ((n8 & 0x2) > 0) {
                    n9 -= this.lineHeight >> 1;
                }
                GraphicsContext.setFont(this.systemFont);
                if (this.shadow) {
                    final int color = GraphicsContext.getColor();
                    GraphicsContext.setColor(0);
                    GraphicsContext.drawChars(array, n, n2, i + 1, n9 + 1);
                    GraphicsContext.setColor(color);
                }
                else if (this.color != 16777214) {
                    GraphicsContext.setColor(this.color);
                }
                GraphicsContext.drawChars(array, n, n2, i, n9);
            }
            else {
                final int textWidth2 = this.textWidth(array, n, n2);
                if ((n8 & 0x1) != 0x0) {
                    i -= textWidth2 >> 1;
                }
                else if ((n8 & 0x8) != 0x0) {
                    i -= textWidth2;
                }
                if ((n8 & 0x20) != 0x0) {
                    n9 -= this.lineHeight;
                }
                else if ((n8 & 0x40) != 0x0) {
                    n9 -= this.baseline;
                }
                else if ((n8 & 0x2) > 0) {
                    n9 -= this.lineHeight >> 1;
                }
                for (int j = n, n10 = n + n2; j < n10; ++j) {
                    if (array[j] != '\u0001') {
                        if (array[j] == '\u0002') {
                            ++i;
                        }
                        else {
                            final int glyph;
                            if ((glyph = this.findGlyph(array[j])) > 0) {
                                final int n11 = glyph - 1;
                                final int n12 = this.glyphWidth[n11];
                                final int n13 = this.glyphHeight[n11];
                                final int n14 = this.glyphLeft[n11];
                                final int n15 = this.glyphTop[n11];
                                final byte b = this.glyphAdvance[n11];
                                n = i + n14;
                                final int n16 = n9 + n15;
                                final int max = Math.max(n, n4);
                                final int max2 = Math.max(n16, n5);
                                final int n17 = ((n6 < 0) ? (n + n12) : Math.min(n + n12, n4 + n6)) - max;
                                final int n18 = ((n7 < 0) ? (n16 + n13) : Math.min(n16 + n13, n5 + n7)) - max2;
                                if (n17 > 0 && n18 > 0) {
                                    GraphicsContext.setClip(max, max2, n17, n18);
                                    this.glyphSheet.draw(i + n14 - this.glyphX[n11], n9 + n15 - this.glyphY[n11]);
                                }
                                i += b + this.spacing;
                            }
                            else if (glyph < 0) {
                                i += this.extraAdvance[-1 - glyph];
                            }
                        }
                    }
                }
            }
        }
        catch (Exception ex) {}
        StateStack.popClip();
    }

    public final char[][] wrapText(final String s, final int n) {
        int i = 0;
        int n2 = 0;
        int n3 = 0;
        int n4 = 0;
        final int length = s.length();
        final StringBuffer sb = new StringBuffer(200);
        final StringBuffer sb2 = new StringBuffer(200);
        final StringBuffer sb3 = new StringBuffer(200);
        final char[] charArray = s.toCharArray();
        while (i < length) {
            switch (charArray[i]) {
                case '\n': {
                    sb.append((char)n3);
                    sb2.append((char)(i - n3));
                    sb3.append((char)n2);
                    n2 = 0;
                    n4 = (n3 = ++i);
                    continue;
                }
                case '\u000b':
                case '\f':
                case '\u0003': {
                    if (n2 == 0) {
                        ++i;
                        continue;
                    }
                    // falls through: counts as a break opportunity
                }
                case '\u0020': {
                    n4 = i;
                    break;
                }
            }
            final int n5 = n2;
            if ((n2 += this.charWidth(charArray[i])) >= n) {
                sb.append((char)n3);
                sb3.append((char)n5);
                if (n3 == n4) {
                    sb2.append((char)(i - n3));
                    n4 = i;
                    n2 = this.charWidth(charArray[i]);
                }
                else {
                    sb2.append((char)(n4 - n3));
                    if (charArray[n4] == ' ') {
                        ++n4;
                    }
                    n2 = this.textWidth(charArray, n4, i + 1 - n4);
                }
                n3 = n4;
            }
            ++i;
        }
        if (length - n3 > 0) {
            sb.append((char)n3);
            sb2.append((char)(length - n3));
            sb3.append((char)this.textWidth(charArray, n3, length - n3));
        }
        final char[][] array = { charArray, sb.toString().toCharArray(), sb2.toString().toCharArray(), sb3.toString().toCharArray() };
        return array;
    }

    static {
        "\u010d\u010c\u017e\u017d\u016f\u016e\u0159\u0158\u00e9\u00c9\u00e0\u00c0\u00f3\u00d3\u00e7\u00c7\u00e3\u00c3\u00e1\u00c1\u00fa\u00da\u00ed\u00cd\u00f1\u00d1\u00e2\u00c2\u00ea\u00ca\u00ee\u00ce\u00f4\u00d4\u00fb\u00db\u00f6\u00d6\u00e8\u00c8\u00f2\u00d2\u00fc\u00dc\u00e4\u00c4\u00f5\u00d5\u00f9\u00d9\u00ec\u00cc".toCharArray();
    }
}
