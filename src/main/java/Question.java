/*
 * Reads one question record from a stream: an int id, a UTF text, a signed count byte, then that
 * many pairs of a score byte and a UTF text. Any exception, checked ones included, is rethrown
 * unchecked.
 */
import java.io.DataInputStream;

final class Question
{
    public int questionId;
    public char[] text;
    public Answer[] answers;

    public Question() {
        this.questionId = 0;
        this.text = null;
    }

    final void readFrom(final DataInputStream dataInputStream) {
        try {
            this.questionId = dataInputStream.readInt();
            this.text = dataInputStream.readUTF().toCharArray();
            final byte byte1;
            this.answers = new Answer[Math.min(byte1 = dataInputStream.readByte(), 40)];
            // Every pair is read to keep the stream in step, but only the first 40 are kept.
            for (int i = 0; i < byte1; ++i) {
                final byte byte2 = dataInputStream.readByte();
                final String utf = dataInputStream.readUTF();
                if (i < this.answers.length) {
                    this.answers[i] = new Answer();
                    this.answers[i].score = byte2;
                    this.answers[i].text = utf.toCharArray();
                    this.answers[i].weight = utf.length();
                }
            }
        }
        catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        // The cast is unchecked after erasure, so the original exception is thrown as is. The
        // return type only lets callers write throw.
        throw (T) thrown;
    }
}
