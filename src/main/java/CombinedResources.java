/**
 * Loads a resource by id; an indexed id (type 0x6000000) with bits 0xff0000 clear is instead built
 * from the index-table entries at index and index + 2, the first read recursively and overlaid by
 * the second when that one exists.
 */
public final class CombinedResources {

    public static byte[] readCombined(int id) {
        if ((id & 0x1f000000) == 0x6000000) {
            int index = id & 0x7fff;
            if ((id & 0xff0000) == 0) {
                int file1 = ResourceArchive.indexTable[index];
                int file2 = ResourceArchive.indexTable[index + 2];
                byte[] bytes1 = readCombined(file1);
                byte[] bytes2 = ResourceArchive.loadBytes(file2);
                if (bytes2 != null) {
                    return ByteBlockUtil.overlayBlock(bytes1, bytes2);
                } else {
                    return bytes1;
                }
            }
        }
        return ResourceArchive.loadBytes(id);
    }
}
