/*
 * Reads padded Base64 text that ends in a LF or a CR LF through Base64InputStream and checks that
 * the line break adds no bytes to the decoded text.
 */
package com.lenovo.lps.sus.codec;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class Base64InputStreamTest {

    @Test
    public void paddedTextEndingInALineBreakDecodes() throws IOException {
        assertEquals("hello", decode("aGVsbG8=\n"));
        assertEquals("hi", decode("aGk=\r\n"));
    }

    private static String decode(String text) throws IOException {
        Base64InputStream in = new Base64InputStream(new ByteArrayInputStream(text.getBytes("US-ASCII")));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Reads one byte at a time until read returns -1, so the stream must report the end after
        // the padding and the line break.
        for (int b; (b = in.read()) != -1; ) {
            out.write(b);
        }
        return out.toString("US-ASCII");
    }
}
