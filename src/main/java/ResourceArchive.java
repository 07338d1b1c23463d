/*
 * Loads numbered resources either from classpath files named by the id's low 15 bits in hex or
 * from packed archive files, caching results under those same 15 bits. loadIndex must run first:
 * it fills indexTable, which resolves indexed ids, and the named groups whose flags pick the
 * archive for ids marked 255. Packed archives are read forward through one shared stream whose
 * position is tracked by currentArchive, archiveOffset and the entry tables; openEntry leaves a
 * packed entry's bytes in entryBytes for loadBytes to reuse.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

public final class ResourceArchive {

    private static int lengthLimit;
    public static boolean rawIds;
    public static boolean noCache;
    public static int loadStep;
    public static boolean loadPaused;
    private static int currentArchive;
    /**
     * Byte position of archiveStream within the current archive file, counted from its first
     * header byte.
     */
    private static int archiveOffset;
    private static int[] entryIds;
    /**
     * Holds one more element than entryIds: the last is the end offset, so each entry's size is
     * the next offset minus its own.
     */
    private static int[] entryOffsets;
    private static DataInputStream archiveStream;
    private static byte[] entryBytes;
    private static byte[] copyBuffer = new byte[128];
    /**
     * Key is the id's low 15 bits; values are byte arrays or, once getString has decoded an entry,
     * Strings.
     */
    private static Hashtable cache = new Hashtable();
    public static String[] entryNames;
    public static String[] entryValues;
    private static int[] entryFlags;
    public static int[] indexTable;
    public static int currentIndex;

    public static void loadIndex() {
        try {
            DataInputStream dis = openEntry(537593263);

            // Layout: an int count and that many ints, then an unsigned byte count of name, value
            // and flags-int triples.
            indexTable = new int[dis.readInt()];
            for (int i = 0; i < indexTable.length; i++)
                indexTable[i] = dis.readInt();

            entryNames = new String[dis.readUnsignedByte()];
            entryValues = new String[entryNames.length];
            entryFlags = new int[entryNames.length];
            for (int i = 0; i < entryNames.length; i++) {
                entryNames[i] = dis.readUTF();
                entryValues[i] = dis.readUTF();
                entryFlags[i] = dis.readInt();
            }

            dis.close();
        } catch (IOException e) {
        }
    }

    /**
     * An unknown name ends the backward search at index 0, which is never compared, so it doubles
     * as the fallback group. The cache is cleared because its keys drop the archive bits, so
     * entries of the previous group could otherwise be returned.
     */
    public static void selectGroup(String s) {
        if ("multi".equals(s)) {
            currentIndex = -1;
        } else {
            currentIndex = entryNames.length;
            while (--currentIndex > 0 && !entryNames[currentIndex].equals(s))
                ;
        }

        cache.clear();
    }

    public static byte[] loadBytes(int entryId) {
        if ((entryId & 0x1f000000) == 0x6000000)
            entryId = indexTable[entryId & 0x7fff];

        Object obj = getCached(entryId);

        if (obj instanceof byte[])
            return (byte[]) obj;

        byte[] bytes = null;
        DataInputStream dis;

        if ((dis = openEntry(entryId)) != null)
            try {
                // A packed entry was already read whole into entryBytes, so that array is returned
                // as is.
                if (entryBytes != null) {
                    bytes = entryBytes;
                    dis.close();
                } else if (lengthLimit >= 0) {
                    bytes = Streams.readBytes(dis, lengthLimit);
                } else {
                    // Classpath resources have no known length, so they are copied through the
                    // 128-byte buffer until end of stream.
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    int read;

                    while ((read = dis.read(copyBuffer)) != -1)
                        baos.write(copyBuffer, 0, read);

                    bytes = baos.toByteArray();
                    baos.close();
                    dis.close();
                }

                putCached(entryId, bytes);
            } catch (IOException e) {
            }

        return bytes;
    }

    public static DataInputStream openStream(int entryId) {
        if ((entryId & 0x1f000000) == 0x6000000)
            entryId = indexTable[entryId & 0x7fff];

        Object obj = getCached(entryId);

        // On a cache hit the stream reads the cached array, and entryBytes and lengthLimit are set
        // to it.
        if (obj instanceof byte[]) {
            lengthLimit = (entryBytes = (byte[]) obj).length;
            return new DataInputStream(new ByteArrayInputStream(entryBytes));
        }

        return openEntry(entryId);
    }

    private static DataInputStream openEntry(int entryId) {
        try {
            lengthLimit = -1;
            entryBytes = null;

            // Entries with this bit live inside a packed archive file
            if ((entryId & 0x20000000) != 0) {
                // Bits 16 to 23 name the archive; 255 defers to the flags of the group chosen by
                // selectGroup.
                int targetArchive = entryId >>> 16 & 0xff;
                int localId = entryId & 0x7fff;

                if (targetArchive == 255)
                    targetArchive = entryFlags[currentIndex] & 0x7fff;

                if (targetArchive != currentArchive)
                    loadArchive(targetArchive);

                int i = entryIds.length;

                while (--i >= 0 && (entryIds[i] & 0x7fff) != localId) ;

                // An id the archive does not hold is missing, like a plain resource that is not there.
                if (i < 0)
                    return null;

                int entryOffset = entryOffsets[i];
                int entrySize = entryOffsets[i + 1] - entryOffset;

                // archiveStream only moves forward, so an entry before the current position
                // reopens the archive; e.g. at offset 100, an entry at 140 of size 20 skips 40
                // bytes, reads 20 and leaves the offset at 160.
                if (entryOffset < archiveOffset)
                    loadArchive(targetArchive);

                // skip may cover fewer bytes than asked, so it repeats until the gap is gone.
                for (int skipBytes = entryOffset - archiveOffset; skipBytes > 0; skipBytes -= archiveStream.skip(skipBytes))
                    ;

                // An empty entry becomes a single zero byte, which getString turns into the empty
                // string.
                if (entrySize == 0) {
                    entryBytes = new byte[1];
                } else {
                    entryBytes = Streams.readBytes(archiveStream, entrySize);
                }

                DataInputStream entryStream = new DataInputStream(new ByteArrayInputStream(entryBytes));
                archiveOffset = entryOffsets[i + 1];

                return entryStream;
            }

            // E.g. id 0x1a is looked up as the classpath resource /1a.
            String resourcePath = "/" + Integer.toHexString(entryId & 0x7fff);
            InputStream rawStream;

            if ((rawStream = resourcePath.getClass().getResourceAsStream(resourcePath)) != null)
                return new DataInputStream(rawStream);

            return null;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Header layout: unsigned short flags, unsigned short count, an unsigned short base id when
     * bit 0x8000 is set, then per entry a short id (unless compact ids) and a short offset, or an
     * int one with bit 0x4000, then an int end offset.
     */
    private static void loadArchive(int archiveId) {
        try {
            if (archiveStream != null)
                archiveStream.close();

            currentArchive = archiveId & 0x7fff;
            // The archive file is opened as a plain resource by its low 15 bits, from memory when
            // its bytes are cached.
            archiveStream = openStream(currentArchive);

            int flags = archiveStream.readUnsignedShort();

            boolean compactIds = (flags & 0x8000) != 0;
            boolean use32bitOffsets = (flags & 0x4000) != 0;
            int entryCount = archiveStream.readUnsignedShort();

            entryIds = new int[entryCount];
            entryOffsets = new int[entryCount + 1];
            // archiveOffset ends up as the header's byte length: e.g. compact ids, 3 entries and
            // short offsets give 4 + 6 + 4 + 2 = 16.
            archiveOffset = 4 + (entryCount << 1) + 4;
            if (use32bitOffsets)
                archiveOffset += entryCount << 1;

            int baseId = 0;

            if (compactIds) {
                baseId = archiveStream.readUnsignedShort();
                archiveOffset += 2;
            }

            for (int i = 0; i < entryCount; i++) {
                if (compactIds) {
                    entryIds[i] = baseId + i;
                } else {
                    entryIds[i] = archiveStream.readUnsignedShort();
                    archiveOffset += 2;
                }

                entryIds[i] |= currentArchive << 16 | 0x20000000;
                entryOffsets[i] = use32bitOffsets ? archiveStream.readInt() : archiveStream.readUnsignedShort();
            }

            entryOffsets[entryCount] = archiveStream.readInt();
        } catch (IOException e) {
        }
    }

    public static String getString(int entryId) {
        // With rawIds set, ids deferring to the group's archive come back as their decimal value
        // without being loaded.
        if (rawIds && (entryId & 0x20000000) != 0 && (entryId >>> 16 & 0xff) == 255)
            return String.valueOf(entryId);

        if (entryId == 0 || entryId == 32767)
            return null;

        try {
            Object obj;

            if ((obj = getCached(entryId)) instanceof String)
                return (String) obj;

            byte[] data;

            if (obj instanceof byte[]) {
                data = (byte[]) obj;
            } else {
                data = loadBytes(entryId);
            }

            String result;

            if (data.length == 1 && data[0] == 0) {
                result = "";
            } else {
                result = new String(data, "UTF-8");
            }

            // The decoded String replaces any cached bytes under the same key; any failure,
            // including a missing entry, yields null.
            putCached(entryId, result);
            return result;
        } catch (Exception e) {
        }

        return null;
    }

    public static int[] getIntArray(int entryId) {
        // Type 0x5000000 entries hold a signed short count followed by that many ints.
        if ((entryId & 0x1f000000) == 0x5000000)
            try {
                DataInputStream dis;
                int[] ids = new int[(dis = openStream(entryId)).readShort()];

                for (int i = 0; i < ids.length; i++) {
                    ids[i] = dis.readInt();
                }

                int[] result = ids;
                dis.close();
                return result;
            } catch (Exception e) {
            }

        // Type 0x8000000 lists every id of the archive named by the low 15 bits, which repositions
        // the shared archive stream.
        if ((entryId & 0x1f000000) == 0x8000000) {
            loadArchive(entryId);

            int[] ids = new int[entryIds.length];
            System.arraycopy(entryIds, 0, ids, 0, entryIds.length);
            return ids;
        }

        // Any other id is returned as a one-element list.
        return new int[]{entryId};
    }

    public static byte[][] loadAll(int[] entryIds) {
        byte[][] data = new byte[entryIds.length][];

        // loadStep is public so progress can be read during loading; the loop polls every 100 ms
        // while loadPaused is set and yields on every fifth entry.
        for (loadStep = 0; loadStep < entryIds.length; loadStep++) {
            while (loadPaused)
                MathUtil.sleep(100L);

            data[loadStep] = loadBytes(entryIds[loadStep]);
            if (loadStep % 5 == 0)
                Thread.yield();
        }

        return data;
    }

    public static void evictAll(int[] entryIds) {
        for (int i = 0; i < entryIds.length; i++)
            if ((entryIds[i] & 0x40000000) == 0)
                evict(entryIds[i]);
    }

    public static void evict(int entryId) {
        cache.remove(new Integer(entryId & 0x7fff));
    }

    private static Object getCached(int entryId) {
        Integer key = new Integer(entryId & 0x7fff);
        Object result;

        // With noCache set, a hit is handed out once and dropped, and putCached stores nothing.
        if ((result = cache.get(key)) != null) {
            if (noCache)
                cache.remove(key);
        }

        return result;
    }

    private static void putCached(int entryId, Object obj) {
        if (!noCache && obj != null)
            cache.put(new Integer(entryId & 0x7fff), obj);
    }

    // Rethrows any throwable, checked or not, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is erased, so the original throwable propagates unchanged; callers write throw
        // rethrow(t) only so the compiler sees the method end.
        throw (T) thrown;
    }
}
