public final class Trig {

    private static byte[] sineTable;

    // Sine of an angle in degrees, scaled by 1024
    public static final int sin(int degrees) {
        // Folds any angle into 0..90 by symmetry: negatives and angles over 180 flip the sign, and
        // 91..180 mirror to 180 - x. Example: -270 folds to 90 with a positive sign and returns
        // 1024.
        int x = degrees;
        int sign = 0;

        if (x < 0) {
            x = -x;
            sign = 1;
        }

        while (x >= 360)
            x -= 360;

        if (x > 180) {
            x = 360 - x;
            sign = sign == 0 ? 1 : 0;
        }

        if (x > 90 && x <= 180)
            x = 180 - x;

        int index;
        int value;

        if ((index = x * 90 / 90) < 90) {
            // Sine values for 0..89 degrees scaled by 256, stored as unsigned bytes
            if (sineTable == null)
                sineTable = new byte[]{
                        0, 4, 8, 13, 17, 22, 26, 31, 35, 40, 44, 48, 53, 57, 61, 66, 70, 74, 79,
                        83, 87, 91, 95, 100, 104, 108, 112, 116, 120, 124, -128, -125, -121, -117,
                        -113, -110, -106, -102, -99, -95, -92, -89, -85, -82, -79, -75, -72, -69,
                        -66, -63, -60, -58, -55, -52, -49, -47, -44, -42, -39, -37, -35, -33, -30,
                        -28, -26, -24, -23, -21, -19, -18, -16, -14, -13, -12, -10, -9, -8, -7,
                        -6, -5, -4, -4, -3, -2, -2, -1, -1, -1, -1, -1, -1
                };

            value = sineTable[index];

            // Entries are stored as signed bytes, so adding 256 restores the unsigned value.
            if (value < 0)
                value += 256;
        } else {
            // 90 degrees is outside the table and is exactly 256.
            value = 256;
        }

        if (sign != 0)
            value = -value;

        // Shifting by 2 turns the 256 scale into 1024.
        return value << 2;
    }

    // Same as sin, for an angle given in degrees shifted left by 10 bits
    public static final int cos(int angle) {
        return sin(angle >> 10);
    }
}
