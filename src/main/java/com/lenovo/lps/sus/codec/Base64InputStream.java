package com.lenovo.lps.sus.codec;

import java.io.IOException;
import java.io.InputStream;

/**
 * Streams the binary data represented by a base64 stream.
 *
 */
class Base64InputStream extends InputStream {

    private static final String ERROR_MESSAGE = "Bad base64 stream";
    private InputStream source;
    private int[] buffer;
    private int position = 0;
    private boolean endReached = false;

    /**
     * Constructs the stream.
     * 
     * @param source the base64 text source
     */
    public Base64InputStream(
        final InputStream source) {
        
        this.source = source;
    }

    /**
     * Fills the buffer with the next binary bytes.
     * 
     * @throws IOException
     */
    private void fillBuffer() throws IOException {

        /* Read the next 4 base64 characters into an array. */
        char[] encoded = new char[4];
        // Characters outside the alphabet and '=' fail the stream. CR and LF are skipped so that
        // wrapped lines decode.
        int chars = 0;
        int character = source.read();
        while (character != -1) {
            char current = (char) character;
            if ("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".indexOf(current) != -1
                    || current == '=') {
                encoded[chars++] = current;
            } else if (current != '\r' && current != '\n') {
                throw new IOException(ERROR_MESSAGE);
            }

            // Reading stops after exactly four accepted characters. Fewer than four means the
            // source ended.
            if (chars >= 4) {
                break;
            }

            character = source.read();
        }

        /* Determine how many bytes we should end up with. */
        int bytes = 0;
        // No characters left is a clean end. The empty buffer makes read() return -1.
        if (chars == 0) {
            bytes = 0;
            endReached = true;
        } else if (chars == 4) {
            bytes = 3;
            // Once '=' appears, every later character in the group must also be '=', so "A=B=" is
            // rejected.
            boolean pad = false;
            for (int i = 0; i < 4; i++) {
                if (encoded[i] == '=') {
                    if (!pad) {
                        pad = true;
                    }
                } else if (pad) {
                    throw new IOException(ERROR_MESSAGE);
                }
            }

            // "xy==" gives one byte and "xyz=" gives two. Padding may only end the data, so
            // anything after it except line breaks fails.
            if (encoded[3] == '=') {
                bytes = encoded[2] == '=' ? 1 : 2;

                /* This should be the end of the stream now (line breaks aside). */
                int next = source.read();
                while (next == '\r' || next == '\n') {
                    next = source.read();
                }
                if (next != -1) {
                    throw new IOException(ERROR_MESSAGE);
                }
                endReached = true;
            }
        } else {
            // One to three characters at the end of input is a cut-off group and fails.
            throw new IOException(ERROR_MESSAGE);
        }

        /* Merge each of the 4 base64 characters into 3 binary bytes. */
        int decoded = 0;
        // Each character adds 6 bits, the first one highest, so four characters fill 24 bits. '='
        // adds zero.
        for (int i = 0; i < 4; i++) {
            if (encoded[i] != '=') {
                decoded |= "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".indexOf(encoded[i])
                        << (3 - i) * 6;
            }
        }

        /* Divide the merged binary bytes into an array. */
        buffer = new int[bytes];
        for (int i = 0; i < bytes; i++) {
            // Bytes come out most significant first: 0x123456 gives 0x12, 0x34, 0x56.
            buffer[i] = (decoded >>> (2 - i) * 8) & 255;
        }
    }

    /**
     * Closes the stream.
     * 
     * @throws IOException
     */
    public void close() throws IOException {

        source.close();
    }

    /**
     * Reads the next available byte of data.
     * 
     * @return next byte of data or -1 if at end of stream
     * 
     * @throws IOException
     */
    public int read() throws IOException {
        int next = -1;

        // A new group is decoded only when the current buffer is used up. endReached stops any
        // further reads from the source.
        if (buffer == null || position == buffer.length) {
            if (endReached) {
                return next;
            } else {
                fillBuffer();

                // A null buffer plus endReached keeps later calls returning -1.
                if (buffer.length == 0) {
                    buffer = null;
                    return next;
                } else {
                    position = 0;
                }
            }
        }
        next = buffer[position++];

        return next;
    }
}
