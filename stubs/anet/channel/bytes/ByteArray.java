// Stand-in for the Alibaba network SDK (anet): ByteArray, a chunk of response bytes.
package anet.channel.bytes;

public class ByteArray {

    public final byte[] buffer;
    public final int length;

    public ByteArray(byte[] buffer, int length) {
        this.buffer = buffer;
        this.length = length;
    }
}
