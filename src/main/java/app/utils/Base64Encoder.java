/*
 * Standard Base64 encoder that writes every 3 input bytes as 4 alphabet characters to an
 * OutputStream and pads a 1- or 2-byte tail with '='. The constructor fills DECODE_TABLE, which
 * maps each alphabet character code back to its index. write itself reads only ALPHABET and PAD.
 */
package app.utils;

import java.io.IOException;
import java.io.OutputStream;

/**
 * 编码器
 */

public class Base64Encoder implements DataWriter {
    public final byte[] ALPHABET = new byte[]{
            (byte) 'A', (byte) 'B', (byte) 'C', (byte) 'D', (byte) 'E', (byte) 'F', (byte) 'G',
            (byte) 'H', (byte) 'I', (byte) 'J', (byte) 'K', (byte) 'L', (byte) 'M', (byte) 'N',
            (byte) 'O', (byte) 'P', (byte) 'Q', (byte) 'R', (byte) 'S', (byte) 'T', (byte) 'U',
            (byte) 'V', (byte) 'W', (byte) 'X', (byte) 'Y', (byte) 'Z',
            (byte) 'a', (byte) 'b', (byte) 'c', (byte) 'd', (byte) 'e', (byte) 'f', (byte) 'g',
            (byte) 'h', (byte) 'i', (byte) 'j', (byte) 'k', (byte) 'l', (byte) 'm', (byte) 'n',
            (byte) 'o', (byte) 'p', (byte) 'q', (byte) 'r', (byte) 's', (byte) 't', (byte) 'u',
            (byte) 'v',
            (byte) 'w', (byte) 'x', (byte) 'y', (byte) 'z',
            (byte) '0', (byte) '1', (byte) '2', (byte) '3', (byte) '4', (byte) '5', (byte) '6',
            (byte) '7',
            (byte) '8', (byte) '9',
            (byte) '+', (byte) '/'
    };

    public byte PAD = (byte) '=';

    /*
     * set up the decoding table.
     */
    public final byte[] DECODE_TABLE;

    public Base64Encoder() {
        // The 128 slots cover ASCII, and codes outside the alphabet keep the value 0.
        DECODE_TABLE = new byte[128];

        initDecodeTable();
    }

    /**
     * 填充解码表
     */
    public void initDecodeTable() {
        for (int i = 0; i < ALPHABET.length; i++) {
            DECODE_TABLE[ALPHABET[i]] = (byte) i;
        }
    }

    @Override
    public int write(byte[] data, int off, int length, OutputStream out) throws IOException {
        int byte1, byte2, byte3;

        // 完整的3字节组数
        int remainder = length % 3;
        // For length 5, remainder is 2, so the loop covers only the first 3 bytes.
        int completeLength = length - remainder;
        int end = off + completeLength;
        int iterations = 0;

        // 每3个字节编码为4个字符
        for (int i = off; i < end; ) {
            // Masking with 0xff turns signed bytes into 0 to 255, so the unsigned shifts below
            // pull in no sign bits.
            byte1 = data[i++] & 0xff;
            byte2 = data[i++] & 0xff;
            byte3 = data[i++] & 0xff;
            // The 24 bits split into four 6-bit indexes. "Man" (77, 97, 110) gives 19, 22, 5 and
            // 46, which is "TWFu".
            out.write(ALPHABET[(byte1 >>> 2) & 0x3f]);
            out.write(ALPHABET[((byte1 << 4) | (byte2 >>> 4)) & 0x3f]);
            out.write(ALPHABET[((byte2 << 2) | (byte3 >>> 6)) & 0x3f]);
            out.write(ALPHABET[byte3 & 0x3f]);
            iterations++;
        }

        switch (remainder) {
            case 1:
                // One leftover byte yields two characters and two pads. Two leftover bytes yield
                // three characters and one pad.
                byte1 = data[end] & 0xff;
                out.write(ALPHABET[(byte1 >>> 2) & 0x3f]);
                out.write(ALPHABET[(byte1 << 4) & 0x3f]);
                out.write(PAD);
                out.write(PAD);
                break;
            case 2:
                byte1 = data[end] & 0xff;
                byte2 = data[end + 1] & 0xff;
                out.write(ALPHABET[(byte1 >>> 2) & 0x3f]);
                out.write(ALPHABET[(byte1 << 4 | (byte2 >>> 4)) & 0x3f]);
                out.write(ALPHABET[(byte2 << 2) & 0x3f]);
                out.write(PAD);
                break;
        }

        int result = iterations * 4;
        // Returns the number of characters written: 4 per full group plus 4 for a padded tail, so
        // 5 bytes give 8.
        return remainder == 0 ? result : result + 4;
    }

}
