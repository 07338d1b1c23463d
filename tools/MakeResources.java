/*
 * Generates the game's three binary resource archives with Java2D and java.util.zip and writes
 * them under src/main/resources as the files b, c and d. Each archive is built by collecting id
 * and byte-array pairs through add into two index-aligned lists. archive then serialises those
 * lists as a directory of 16-bit ids and 32-bit offsets followed by the data. Images are pixel
 * grids of palette indexes drawn by the shape helpers, stacked into sheets by strip and encoded as
 * indexed PNGs by png and chunk, while wav and questions build the sounds and the question sets.
 * main takes no arguments and overwrites all three files on each run.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Writes the game's resources into src/main/resources: the archives /b (index and interface art),
 * /c (English strings), /d (animation sets). The art is plain placeholder shapes.
 * Run from the project root: java tools/MakeResources.java
 */
public class MakeResources {
    /**
     * The path is relative, so the tool has to run from the project root.
     */
    static final File OUT = new File("src/main/resources");

    public static void main(String[] args) throws IOException {
        // Creates the directory if it is absent, because write opens files inside it without
        // creating it.
        OUT.mkdirs();
        archiveB();
        archiveC();
        archiveD();
    }

    // ---- archive 11 (/b): the index, the font and the interface images
    static void archiveB() throws IOException {
        // The two lists stay index-aligned: entry i of ids belongs to entry i of data, and archive
        // writes them in insertion order.
        List<int[]> ids = new ArrayList<>();
        List<byte[]> data = new ArrayList<>();
        // font returns three arrays: the glyph sheet PNG, the glyph metrics and the palette
        // overlay.
        byte[][] font = font();
        add(ids, data, 0x10, font[0]);
        add(ids, data, 0x11, font[1]);
        add(ids, data, 0x12, png(arrow(11, 7, true), 0xFFFFFF));
        add(ids, data, 0x13, png(arrow(11, 7, false), 0xFFFFFF));
        // Three right-pointing arrows stacked vertically: widths 5, 4 and 5 give a 5-by-22 sheet,
        // with the narrower frame padded transparent.
        add(ids, data, 0x14, png(strip(new int[][][]{arrowRight(8), arrowRight(6), arrowRight(8)}), 0xFFE000));
        add(ids, data, 0x15, png(arrow(9, 5, true), 0xC0C0C0));
        add(ids, data, 0x16, png(arrow(9, 5, false), 0xC0C0C0));
        add(ids, data, 0x17, png(arrowRight(6), 0xFFFFFF));
        add(ids, data, 0x18, font[2]);
        // sounds: right answer, strike, result
        add(ids, data, 0x30, wav(880, 250));
        add(ids, data, 0x31, wav(180, 400));
        add(ids, data, 0x32, wav(660, 600));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // indexTable: [0] the glyph sheet, [2] its yellow palette (CombinedResources id 0x06000000)
        int[] table = {0x200B0010, 0, 0x200B0018};
        out.writeInt(table.length);
        for (int id : table) out.writeInt(id);
        // One language record follows: a count of one, the code and display name as modified
        // UTF-8, then a 32-bit value.
        out.writeByte(1);
        out.writeUTF("en");
        out.writeUTF("English");
        out.writeInt(12);
        // The index is itself an entry of this archive, added last after the resources it lists.
        add(ids, data, 0x5AF, bytes.toByteArray());
        write("b", archive(ids, data));
    }

    // ---- archive 12 (/c): strings, local ids from 0x100
    static final String[] STRINGS = {
        /* 0x100 help */ "HOW TO PLAY\n\nA hundred people were asked a question. Guess the answers they gave most.\n\n"
            + "First enter your family's name: up and down change a letter, left and right move along the name, "
            + "fire confirms.\n\nThen choose an avatar and a theme. Only themes you have unlocked can be played; "
            + "finish a game to unlock the next one.\n\nIn a round, pick an answer from the list with up and down "
            + "and press fire. An answer on the board scores its points. An answer that is not there is a strike. "
            + "After three strikes the other family may steal the points with one guess.\n\nPress * to pass a "
            + "question.\n\nOn a touch screen, tap an answer to select it and tap it again to choose it. Drag the "
            + "text to scroll.\n\nPress fire to start.",
        /* 0x101 */ "YOUR FAMILY NAME",
        /* 0x102 */ "CHOOSE YOUR AVATAR",
        /* 0x103 */ "CHOOSE A THEME",
        /* 0x104 */ "THAT THEME IS LOCKED",
        /* 0x105 */ "OK",
        /* 0x106 */ "FOOD", /* 0x107 */ "HOME", /* 0x108 */ "WORK", /* 0x109 */ "SPORT", /* 0x10A */ "TRAVEL",
        /* 0x10B */ "CHOOSE ONE FIRST",
        /* 0x10C */ "PASS",
        /* 0x10D */ "RIGHT! %0s POINTS.",
        /* 0x10E */ "NOT ON THE BOARD! STRIKE %0s.",
        /* 0x10F */ "THREE STRIKES! THE OTHER FAMILY STEALS WITH: %0s",
        /* 0x110 */ "THEY GOT IT AND STEAL %0s POINTS.",
        /* 0x111 */ "THEY MISSED! YOU KEEP %0s POINTS.",
        /* 0x112 */ "YOU FOUND THEM ALL! %0s POINTS.",
        /* 0x113 */ "QUESTION PASSED.",
        /* 0x114 */ "GAME OVER, %0s FAMILY! YOUR TOTAL: %1s POINTS.",
        /* 0x115 */ "PLAY ON",
        /* 0x116 */ "QUIT",
    };

    // Five questions a theme: the answers with a score are on the board, the others are wrong.
    static final String[][][] QUESTIONS = {
        {{"Name a food people eat with their hands.", "38 PIZZA", "25 BURGER", "17 SANDWICH", "12 CHICKEN WINGS", "8 FRIES", "0 SOUP", "0 SPAGHETTI", "0 ICE CREAM", "0 JELLY"},
         {"Name a fruit that is yellow.", "55 BANANA", "30 LEMON", "10 PINEAPPLE", "5 MANGO", "0 APPLE", "0 GRAPE", "0 PLUM", "0 CHERRY"},
         {"Name something you put on toast.", "40 BUTTER", "30 JAM", "15 HONEY", "10 PEANUT BUTTER", "5 CHEESE", "0 KETCHUP", "0 SALT", "0 MUSTARD", "0 VINEGAR"},
         {"Name a drink served hot.", "50 COFFEE", "35 TEA", "10 HOT CHOCOLATE", "5 SOUP", "0 LEMONADE", "0 MILKSHAKE", "0 COLA", "0 SMOOTHIE"},
         {"Name a vegetable that is green.", "30 BROCCOLI", "25 PEAS", "20 LETTUCE", "15 CUCUMBER", "10 SPINACH", "0 CARROT", "0 POTATO", "0 CORN", "0 TOMATO"}},
        {{"Name a room in a house.", "40 KITCHEN", "30 BEDROOM", "20 BATHROOM", "10 LIVING ROOM", "0 GARAGE ROOF", "0 ATTIC STAIRS", "0 PORCH", "0 SHED"},
         {"Name something you find in a fridge.", "45 MILK", "25 EGGS", "15 CHEESE", "10 BUTTER", "5 JUICE", "0 BREAD", "0 CEREAL", "0 RICE", "0 FLOUR"},
         {"Name a household chore.", "35 DISHES", "30 LAUNDRY", "20 VACUUMING", "15 DUSTING", "0 SHOPPING", "0 SLEEPING", "0 READING", "0 GAMING"},
         {"Name something with a clock on it.", "40 OVEN", "30 PHONE", "20 MICROWAVE", "10 CAR", "0 TOASTER", "0 FRIDGE", "0 KETTLE", "0 SOFA"},
         {"Name a piece of furniture.", "40 SOFA", "30 TABLE", "20 CHAIR", "10 BED", "0 LAMP", "0 RUG", "0 CURTAIN", "0 MIRROR"}},
        {{"Name a job that needs a uniform.", "40 POLICE", "30 NURSE", "20 FIREFIGHTER", "10 PILOT", "0 WRITER", "0 ARTIST", "0 FARMER", "0 SINGER"},
         {"Name something on an office desk.", "35 COMPUTER", "30 PHONE", "20 PEN", "15 STAPLER", "0 PILLOW", "0 PLATE", "0 SHOE", "0 KETTLE"},
         {"Name a reason to be late for work.", "50 TRAFFIC", "25 OVERSLEPT", "15 SICK CHILD", "10 CAR TROUBLE", "0 HOLIDAY", "0 LUNCH", "0 MEETING", "0 WEATHER"},
         {"Name a job that works at night.", "40 NURSE", "30 SECURITY GUARD", "20 BAKER", "10 TAXI DRIVER", "0 TEACHER", "0 BANKER", "0 POSTMAN", "0 GARDENER"},
         {"Name something people do on a break.", "45 DRINK COFFEE", "30 EAT", "15 CHAT", "10 SMOKE", "0 SLEEP", "0 SWIM", "0 SHOP", "0 DANCE"}},
        {{"Name a sport played with a ball.", "40 FOOTBALL", "25 TENNIS", "20 BASKETBALL", "15 GOLF", "0 SWIMMING", "0 BOXING", "0 CYCLING", "0 ROWING"},
         {"Name something a referee does.", "50 BLOW WHISTLE", "30 SHOW CARD", "20 RUN", "0 SCORE", "0 SING", "0 DANCE", "0 SLEEP"},
         {"Name a sport in the winter games.", "45 SKIING", "30 ICE HOCKEY", "15 SKATING", "10 BOBSLEIGH", "0 SURFING", "0 ROWING", "0 GOLF", "0 DIVING"},
         {"Name something athletes wear.", "40 SHOES", "30 SHORTS", "20 HELMET", "10 SOCKS", "0 TIE", "0 CROWN", "0 APRON", "0 SCARF"},
         {"Name a sport with a net.", "40 TENNIS", "30 VOLLEYBALL", "20 BADMINTON", "10 FOOTBALL", "0 GOLF", "0 RUNNING", "0 BOXING", "0 DARTS"}},
        {{"Name something you pack for a holiday.", "40 CLOTHES", "30 TOOTHBRUSH", "20 PASSPORT", "10 SUNSCREEN", "0 SOFA", "0 FRIDGE", "0 PIANO", "0 BATHTUB"},
         {"Name a way to travel.", "40 CAR", "30 PLANE", "20 TRAIN", "10 BUS", "0 SLED", "0 CAMEL", "0 ROCKET", "0 ELEPHANT"},
         {"Name a famous city.", "35 PARIS", "30 LONDON", "20 NEW YORK", "15 ROME", "0 SMALLVILLE", "0 NOWHERE", "0 ATLANTIS", "0 GOTHAM"},
         {"Name something at an airport.", "40 PLANES", "30 LUGGAGE", "20 SECURITY", "10 SHOPS", "0 BEACH", "0 TRACTOR", "0 FARM", "0 ZOO"},
         {"Name something you do at the beach.", "45 SWIM", "30 SUNBATHE", "15 BUILD SANDCASTLES", "10 SURF", "0 SKI", "0 SHOVEL SNOW", "0 IRONING", "0 HOOVERING"}}};

    /**
     * Serialises one theme: a byte with the question count, then for each question its index as an
     * int, its text, a byte answer count, and per answer a score byte and the answer text.
     */
    static byte[] questions(String[][] theme) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeByte(theme.length);
        for (int q = 0; q < theme.length; q++) {
            // The question's own position in the theme is stored as its number.
            out.writeInt(q);
            out.writeUTF(theme[q][0]);
            out.writeByte(theme[q].length - 1);
            for (int a = 1; a < theme[q].length; a++) {
                String answer = theme[q][a];
                // Only the first space splits score from text, so "12 CHICKEN WINGS" gives score
                // 12 and the answer "CHICKEN WINGS".
                int space = answer.indexOf(' ');
                // writeByte keeps only the low 8 bits, so a score must stay within 0..255 to read
                // back unchanged.
                out.writeByte(Integer.parseInt(answer.substring(0, space)));
                out.writeUTF(answer.substring(space + 1));
            }
        }
        return bytes.toByteArray();
    }

    // A tone: 8-bit mono WAV at 8 kHz, frequency f for ms milliseconds.
    static byte[] wav(int f, int ms) throws IOException {
        // At 8000 samples a second there are 8 one-byte samples per millisecond: 250 ms gives 2000
        // samples.
        int n = 8 * ms;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(44 + n).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        // The RIFF size counts everything after its own field: the 36 header bytes that follow
        // plus n data bytes.
        b.put("RIFF".getBytes("ISO-8859-1")).putInt(36 + n).put("WAVEfmt ".getBytes("ISO-8859-1"));
        // The fmt chunk is 16 bytes: PCM format 1, one channel, 8000 Hz, 8000 bytes per second,
        // 1-byte blocks, 8 bits per sample.
        b.putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8);
        b.put("data".getBytes("ISO-8859-1")).putInt(n);
        // 8-bit WAV samples are unsigned around 128, and an amplitude of 60 keeps them within
        // 68..188.
        for (int i = 0; i < n; i++) b.put((byte) (128 + 60 * Math.sin(2 * Math.PI * f * i / 8000)));
        return b.array();
    }

    static void archiveC() throws IOException {
        List<int[]> ids = new ArrayList<>();
        List<byte[]> data = new ArrayList<>();
        // Strings are stored as raw UTF-8 with no length prefix, so the entry's size comes only
        // from the archive offsets.
        for (int i = 0; i < STRINGS.length; i++) add(ids, data, 0x100 + i, STRINGS[i].getBytes("UTF-8"));
        // Theme question sets follow at 0x200 plus the theme number, 0x200 to 0x204 for the five
        // themes.
        for (int t = 0; t < QUESTIONS.length; t++) add(ids, data, 0x200 + t, questions(QUESTIONS[t]));
        write("c", archive(ids, data));
    }

    // ---- archive 13 (/d): animation sets, data at 0x400 + set, strips at 0x500 + set * 8 + variant
    static class Frame {
        /**
         * Holds one frame: pixels is a grid of palette indexes, offX and offY place its top-left
         * corner relative to the pen, nextX and nextY move the pen afterwards, and ms is the value
         * written as the frame's time.
         */
        int[][] pixels; int offX, offY, nextX, nextY, ms;
        Frame(int[][] p, int offX, int offY, int nextX, int nextY, int ms) {
            pixels = p; this.offX = offX; this.offY = offY; this.nextX = nextX; this.nextY = nextY; this.ms = ms;
        }
    }

    static void archiveD() throws IOException {
        List<int[]> ids = new ArrayList<>();
        List<byte[]> data = new ArrayList<>();
        // set 0, the interface set: 0 left, 1 right, 2 up, 3 down arrow, 4 right answer, 5 strike, 6 pass
        Frame[][] ui = {
            {centred(arrowLeft(11), 0)}, {centred(arrowRight(11), 0)},
            {new Frame(arrow(11, 7, true), -5, 0, 0, 0, 300), new Frame(arrow(11, 7, true), -5, -1, 0, 0, 300)},
            {new Frame(arrow(11, 7, false), -5, 0, 0, 0, 300), new Frame(arrow(11, 7, false), -5, 1, 0, 0, 300)},
            popup(1), popup(2), popup(3)};
        // Palette index 1 is white, so the up and down arrows and every popup border use it, and
        // popups 1 to 3 fill with indexes 2, 3 and 4.
        addSet(ids, data, 0, ui, new int[]{0xFFFFFF, 0x20C020, 0xE02020, 0xE0A000});
        // sets 12 to 16, the theme panels: 0 top band, 1 centre lights, 2 footer line, 3 bottom band
        int[][] themes = {{0x203080, 0xFFE000}, {0x802020, 0xFFFFFF}, {0x206020, 0xFFE000}, {0x602080, 0x40E0FF}, {0x805000, 0xFFFFFF}};
        for (int t = 0; t < 5; t++) {
            Frame[][] panels = {
                {new Frame(stripes(176, 18, 0), -88, 0, 0, 0, 400), new Frame(stripes(176, 18, 1), -88, 0, 0, 0, 400)},
                {new Frame(lights(120, 6, 0), -60, 20, 0, 0, 300), new Frame(lights(120, 6, 1), -60, 20, 0, 0, 300)},
                {new Frame(box(176, 2, 2), -88, -20, 0, 0, 0)},
                {new Frame(stripes(176, 16, 0), -88, -16, 0, 0, 400), new Frame(stripes(176, 16, 1), -88, -16, 0, 0, 400)}};
            // The five themes become sets 12 to 16.
            addSet(ids, data, 12 + t, panels, themes[t]);
        }
        // sets 20 to 24, the parts of an avatar from the feet up, and their auxiliary parts 25 (hat,
        // with the legs) and 26 (bow, with the neck); variant v is avatar v's colours
        int[][] colours = new int[8][];
        int[] shirts = {0xE02020, 0x2060E0, 0x20A040, 0xE0A000, 0xA040C0, 0x20B0B0, 0xE06090, 0x808080};
        int[] hair = {0x402000, 0xE0C060, 0x101010, 0xA04010, 0x402000, 0xE0C060, 0x101010, 0xC0C0C0};
        // Pixel value k takes entry k-1 of this list: 1 black, 2 the shirt colour, 3 0xF0C090, 4
        // the hair colour, 5 0x303060, 6 white.
        for (int v = 0; v < 8; v++) colours[v] = new int[]{0x000000, shirts[v], 0xF0C090, hair[v], 0x303060, 0xFFFFFF};
        // Set 20 has four animations: three leg animations from partSet's pattern (idle, a
        // two-frame alternation, idle again) plus a two-frame star drawn above the pen.
        addSet(ids, data, 20, new Frame[][]{
            {part(legs(0), 10)}, {part(legs(0), 10, 200), part(legs(1), 12, 200)}, {part(legs(0), 10)},
            {new Frame(star(16, 0), -8, -40, 0, 0, 150), new Frame(star(16, 1), -8, -42, 0, 0, 150)}}, colours);
        // Sets 21 to 24 each get the idle, cheer and sad pattern of partSet, rising by the part's
        // height.
        addSet(ids, data, 21, partSet(box(16, 14, 2), 14), colours);
        addSet(ids, data, 22, partSet(box(4, 3, 3), 3), colours);
        addSet(ids, data, 23, partSet(head(), 12), colours);
        addSet(ids, data, 24, partSet(box(12, 3, 4), 3), colours);
        // Set 25 is a 14-by-4 box of colour 5 whose second animation lifts it four pixels on
        // alternate 150 ms frames.
        addSet(ids, data, 25, new Frame[][]{{new Frame(box(14, 4, 5), -7, -4, 0, 0, 0)},
            {new Frame(box(14, 4, 5), -7, -8, 0, 0, 150), new Frame(box(14, 4, 5), -7, -4, 0, 0, 150)}}, colours);
        addSet(ids, data, 26, new Frame[][]{{new Frame(star(6, 0), 6, -6, 0, 0, 0)},
            {new Frame(star(6, 0), 6, -6, 0, 0, 150), new Frame(star(6, 1), 6, -6, 0, 0, 150)}}, colours);
        write("d", archive(ids, data));
    }

    // A figure part drawn above the pen, which then moves up by its height.
    static Frame part(int[][] p, int rise) {
        // A single-frame part has a time of 0.
        return part(p, rise, 0);
    }

    static Frame part(int[][] p, int rise, int ms) {
        // offX of minus half the width centres the part on the pen, offY of minus the height puts
        // its bottom edge on the pen, and nextY of -rise moves the pen up for the next part.
        return new Frame(p, -p[0].length / 2, -p.length, 0, -rise, ms);
    }

    // Idle, cheer (a bounce), sad (one pixel lower).
    static Frame[][] partSet(int[][] p, int h) {
        // The cheer frames rise by h and h+2 in turn, and the sad frame rises one pixel less than
        // idle.
        return new Frame[][]{{part(p, h)}, {part(p, h, 200), part(p, h + 2, 200)}, {part(p, h - 1)}};
    }

    static int[][] legs(int apart) {
        // A 12-wide, 10-high grid holding two legs, each two pixels wide, in colour 4.
        int[][] p = new int[10][12];
        for (int y = 0; y < 10; y++) {
            // With apart 0 the legs fill columns 2, 3 and 8, 9, and with apart 1 they move one
            // pixel outward to columns 1, 2 and 9, 10.
            p[y][2 - apart + (apart * y) / 10] = 4; p[y][3 - apart] = 4;
            p[y][8 + apart] = 4; p[y][9 + apart - (apart * y) / 10] = 4;
        }
        return p;
    }

    static int[][] head() {
        int[][] p = box(12, 12, 3);
        // Eyes at row 4, columns 3 and 8, and a mouth across row 8, columns 4 to 7, all in colour
        // 1 on the colour-3 face.
        p[4][3] = p[4][8] = 1;
        p[8][4] = p[8][5] = p[8][6] = p[8][7] = 1;
        return p;
    }

    static int[][] star(int n, int phase) {
        int[][] p = new int[n][n];
        for (int i = 0; i < n; i++) {
            // Phase 0 draws a plus through the centre row and column, at index 8 for n = 16.
            p[n / 2][i] = p[i][n / 2] = 5;
            // Phase 1 adds both diagonals, giving an eight-pointed star.
            if (phase == 1) p[i][i] = p[i][n - 1 - i] = 5;
        }
        return p;
    }

    static Frame centred(int[][] p, int ms) {
        // Centres the frame on the pen: arrowLeft(11) is 6 wide and 11 high, so the offsets are -3
        // and -5.
        return new Frame(p, -p[0].length / 2, -p.length / 2, 0, 0, ms);
    }

    // A box in colour c that grows over three frames and holds.
    static Frame[] popup(int c) {
        Frame[] frames = new Frame[3];
        for (int i = 0; i < 3; i++) {
            // The three frames measure 40 by 20, 60 by 30 and 80 by 40.
            int w = 40 + 20 * i, h = 20 + 10 * i;
            int[][] p = new int[h][w];
            for (int y = 0; y < h; y++)
                for (int x = 0; x < w; x++)
                    p[y][x] = (x < 2 || y < 2 || x >= w - 2 || y >= h - 2) ? 1 : c;
            // The first two frames last 120 ms and the final, largest one 900 ms.
            frames[i] = new Frame(p, -w / 2, -h / 2, 0, 0, i == 2 ? 900 : 120);
        }
        return frames;
    }

    static void addSet(List<int[]> ids, List<byte[]> data, int set, Frame[][] anims, int[] palette) throws IOException {
        // Wraps the one palette as the only colour variant.
        addSet(ids, data, set, anims, new int[][]{palette});
    }

    /**
     * Writes a set's frame table at 0x400 + set and one PNG sheet per colour variant at 0x500 +
     * set * 8 + variant, so a set can have at most eight variants before its ids run into the next
     * set's.
     */
    static void addSet(List<int[]> ids, List<byte[]> data, int set, Frame[][] anims, int[][] variants) throws IOException {
        List<int[][]> all = new ArrayList<>();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // Layout: a byte with the animation count, then per animation a byte frame count and per
        // frame 10 bytes.
        out.writeByte(anims.length);
        // y counts rows of the sheet; each frame records the top row where strip will place it,
        // since both walk the frames in the same order.
        int y = 0;
        for (Frame[] anim : anims) {
            out.writeByte(anim.length);
            for (Frame f : anim) {
                out.writeShort(y);
                // Width and height go into single bytes, so frames must stay under 256 pixels on
                // each side; the widest here is 176.
                out.writeByte(f.pixels[0].length);
                out.writeByte(f.pixels.length);
                // Offsets are stored as their low 8 bits, so -88 becomes the byte 0xA8 and only
                // -128..127 round-trips as a signed byte.
                out.writeByte(f.offX);
                out.writeByte(f.offY);
                out.writeByte(f.nextX);
                out.writeByte(f.nextY);
                out.writeShort(f.ms);
                y += f.pixels.length;
                all.add(f.pixels);
            }
        }
        add(ids, data, 0x400 + set, bytes.toByteArray());
        int[][] sheet = strip(all.toArray(new int[0][][]));
        // Every variant shares the same pixel sheet and frame table and differs only in its PNG
        // palette; eight avatar colours on set 20 give ids 0x5A0 to 0x5A7.
        for (int v = 0; v < variants.length; v++) add(ids, data, 0x500 + set * 8 + v, png(sheet, variants[v]));
    }

    // ---- shapes: pixel grids of palette indexes, 0 transparent
    static int[][] arrow(int w, int h, boolean up) {
        // The grid is h rows of w columns, with value 1 for drawn pixels and 0 for transparent
        // ones.
        int[][] p = new int[h][w];
        for (int r = 0; r < h; r++) {
            // For an up arrow row r is counted from the top, so the apex is row 0; a down arrow
            // mirrors it vertically.
            int row = up ? r : h - 1 - r;
            // Row r spans w/2 - r to w/2 + r, clipped to the grid: for w = 11, row 0 is column 5
            // alone and row 5 covers all of 0..10.
            for (int x = w / 2 - r; x <= w / 2 + r; x++) if (x >= 0 && x < w) p[row][x] = 1;
        }
        return p;
    }

    static int[][] arrowRight(int h) {
        int w = h / 2 + 1;
        int[][] p = new int[h][w];
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++) if (x <= Math.min(y, h - 1 - y)) p[y][x] = 1;
        return p;
    }

    static int[][] arrowLeft(int h) {
        int[][] r = arrowRight(h);
        int[][] p = new int[h][r[0].length];
        // Mirrors arrowRight column by column so the tip points left.
        for (int y = 0; y < h; y++) for (int x = 0; x < p[0].length; x++) p[y][x] = r[y][p[0].length - 1 - x];
        return p;
    }

    // Diagonal stripes of colours 1 and 2, shifted by phase.
    static int[][] stripes(int w, int h, int phase) {
        int[][] p = new int[h][w];
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++) p[y][x] = ((x + y) / 6 + phase) % 2 + 1;
        return p;
    }

    // A row of round lights, every other one lit (colour 2) by phase.
    static int[][] lights(int w, int h, int phase) {
        int[][] p = new int[h][w];
        for (int x = 0; x < w; x++)
            for (int y = 0; y < h; y++) {
                // Each 10-pixel cell holds a disc centred at column 3 and row 3, covering the
                // pixels whose squared distance is at most 6.
                int dx = x % 10 - 3, dy = y - 3;
                // The colour alternates between cells, and phase swaps which cells get 1 and which
                // get 2.
                if (dx * dx + dy * dy <= 6) p[y][x] = (x / 10 + phase) % 2 + 1;
            }
        return p;
    }

    static int[][] box(int w, int h, int c) {
        int[][] p = new int[h][w];
        for (int[] row : p) java.util.Arrays.fill(row, c);
        return p;
    }

    // Frames one under the other, as wide as the widest.
    static int[][] strip(int[][][] frames) {
        int w = 0, h = 0;
        for (int[][] f : frames) { w = Math.max(w, f[0].length); h += f.length; }
        int[][] p = new int[h][w];
        int y = 0;
        // Narrower frames are left-aligned, and the columns to their right stay 0, which is
        // transparent.
        for (int[][] f : frames) for (int[] row : f) System.arraycopy(row, 0, p[y++], 0, row.length);
        return p;
    }

    // ---- the font: ASCII 33..126 in cells of advance x line height; space is advance-only
    static byte[][] font() throws IOException {
        // Rendering uses the platform's bold 11-point sans-serif, so glyph sizes depend on the
        // fonts installed where the tool runs.
        Font awt = new Font(Font.SANS_SERIF, Font.BOLD, 11);
        BufferedImage probe = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
        FontMetrics fm = probe.getGraphics().getFontMetrics(awt);
        int lineHeight = fm.getAscent() + fm.getDescent();
        int cols = 16, cellW = 0;
        // Every cell is as wide as the widest advance among the 94 printable characters 33 to 126.
        for (char c = 33; c < 127; c++) cellW = Math.max(cellW, fm.charWidth(c));
        // Rounds 94 characters over 16 columns up to 6 rows.
        int rows = (94 + cols - 1) / cols;
        BufferedImage img = new BufferedImage(cols * cellW, rows * lineHeight, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        // Turning off antialiasing keeps glyph edges hard before alpha is thresholded to 1 or 0
        // below.
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
        g.setFont(awt);
        g.setColor(Color.WHITE);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // Header: an int 0, bytes for ascent, line height, 1 and 0, then shorts for the glyph
        // count 94 and the value 1.
        out.writeInt(0);
        out.writeByte(fm.getAscent());
        out.writeByte(lineHeight);
        out.writeByte(1);
        out.writeByte(0);
        out.writeShort(94);
        out.writeShort(1);
        StringBuilder chars = new StringBuilder();
        for (char c = 33; c < 127; c++) chars.append(c);
        out.writeUTF(chars.toString());
        for (int i = 0; i < 94; i++) {
            char c = (char) (33 + i);
            // Glyph i sits at column i % 16 and row i / 16: '!' (i = 0) at 0,0 and '1' (i = 16) at
            // 0 and one line height down.
            int x = (i % cols) * cellW, y = (i / cols) * lineHeight;
            // drawString takes the baseline, so the ascent is added to place the glyph's top at
            // the cell's top.
            g.drawString(String.valueOf(c), x, y + fm.getAscent());
            // Each glyph entry is 10 bytes: short x and y, width byte, height byte, two zero
            // bytes, advance byte and a zero byte.
            out.writeShort(x);
            out.writeShort(y);
            out.writeByte(fm.charWidth(c));
            out.writeByte(lineHeight);
            out.writeByte(0);
            out.writeByte(0);
            out.writeByte(fm.charWidth(c));
            out.writeByte(0);
        }
        // Space is written after the glyph table as a separate entry with no image: the character,
        // then its advance plus one.
        out.writeUTF(" ");
        out.writeByte(' ');
        out.writeByte(fm.charWidth(' ') + 1);
        int[][] p = new int[img.getHeight()][img.getWidth()];
        for (int y = 0; y < p.length; y++)
            for (int x = 0; x < p[0].length; x++) p[y][x] = (img.getRGB(x, y) >>> 24) > 128 ? 1 : 0;
        byte[] sheet = png(p, 0xFFFFFF);
        // The overlay CombinedResources writes from byte 41: a new palette and the chunk's CRC.
        byte[] palette = palette(new int[]{0xFFE000});
        CRC32 crc = new CRC32();
        // A PNG chunk CRC covers the chunk type and data, not the length.
        crc.update("PLTE".getBytes("ISO-8859-1"));
        crc.update(palette);
        ByteArrayOutputStream overlay = new ByteArrayOutputStream();
        overlay.write(palette);
        new DataOutputStream(overlay).writeInt((int) crc.getValue());
        return new byte[][]{sheet, bytes.toByteArray(), overlay.toByteArray()};
    }

    // ---- PNG: 8-bit palette, index 0 transparent, colours from index 1
    static byte[] palette(int[] colours) {
        // Entry 0 stays zero and is made transparent by tRNS; colour i goes to entry i + 1, so n
        // colours take 3 * (n + 1) bytes.
        byte[] p = new byte[3 * (colours.length + 1)];
        for (int i = 0; i < colours.length; i++) {
            // Shifting and casting take the red, green and blue bytes of a 0xRRGGBB value.
            p[3 + 3 * i] = (byte) (colours[i] >> 16);
            p[4 + 3 * i] = (byte) (colours[i] >> 8);
            p[5 + 3 * i] = (byte) colours[i];
        }
        return p;
    }

    static byte[] png(int[][] p, int... colours) throws IOException {
        // Every row must be as long as row 0, and each pixel value must be a valid palette index
        // below 256.
        int h = p.length, w = p[0].length;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(ihdr);
        d.writeInt(w);
        d.writeInt(h);
        // Bit depth 8, colour type 3 (indexed), and compression, filter and interlace methods 0.
        d.write(new byte[]{8, 3, 0, 0, 0});
        chunk(out, "IHDR", ihdr.toByteArray());
        chunk(out, "PLTE", palette(colours));
        // A single tRNS byte gives index 0 alpha 0; entries it does not list are opaque.
        chunk(out, "tRNS", new byte[]{0});
        // Each scanline starts with a filter-type byte, left at 0 (none), so a row takes w + 1
        // bytes.
        byte[] raw = new byte[h * (w + 1)];
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++) raw[y * (w + 1) + 1 + x] = (byte) p[y][x];
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        byte[] buf = new byte[raw.length + 64];
        // The compressed data is taken from one deflate call into a buffer 64 bytes longer than
        // the raw input.
        int n = deflater.deflate(buf);
        chunk(out, "IDAT", java.util.Arrays.copyOf(buf, n));
        chunk(out, "IEND", new byte[0]);
        return bytes.toByteArray();
    }

    static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        // Chunk layout: a big-endian length, the 4-byte type, the data, then the CRC.
        out.writeInt(data.length);
        byte[] t = type.getBytes("ISO-8859-1");
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeInt((int) crc.getValue());
    }

    // ---- archive layout as ResourceArchive.loadArchive reads it: flags 0x4000 (explicit ids,
    // 32-bit offsets), count, per entry id and offset from the file start, then the end offset
    static void add(List<int[]> ids, List<byte[]> data, int id, byte[] bytes) {
        // The id is wrapped in a one-element array.
        ids.add(new int[]{id});
        data.add(bytes);
    }

    static byte[] archive(List<int[]> ids, List<byte[]> data) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // 0x4000 is the flag word the loader's layout expects, followed by the entry count as a
        // short.
        out.writeShort(0x4000);
        out.writeShort(ids.size());
        // The first data byte follows a 4-byte header, 6 directory bytes per entry (short id, int
        // offset) and the 4-byte end offset: three entries start at 26.
        int offset = 4 + 6 * ids.size() + 4;
        for (int i = 0; i < ids.size(); i++) {
            // Ids are written as shorts, so they must fit in 16 bits; the largest here is 0x5D7.
            out.writeShort(ids.get(i)[0]);
            out.writeInt(offset);
            offset += data.get(i).length;
        }
        // The final offset equals the total file length, so each entry's size is the next offset
        // minus its own.
        out.writeInt(offset);
        for (byte[] d : data) out.write(d);
        return bytes.toByteArray();
    }

    static void write(String name, byte[] bytes) throws IOException {
        // FileOutputStream replaces any existing file of the same name.
        try (FileOutputStream out = new FileOutputStream(new File(OUT, name))) {
            out.write(bytes);
        }
    }
}
