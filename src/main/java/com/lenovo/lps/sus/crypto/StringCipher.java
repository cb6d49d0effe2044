package com.lenovo.lps.sus.crypto;

import java.io.Serializable;

/**
 * Cipher of text.
 *
 */
public interface StringCipher extends Serializable {

    /**
     * Character set used by cipher.
     */
    String CHARSET = "UTF-8";
    
    /**
     * CDN key.
     */
    String CDN_KEY = "CHANGEME";
    
    /**
     * Encrypts text.
     * 
     * @param plain plain text to be encrypted
     * 
     * @return cipher text of {@code plain}
     */
    public String encrypt(final String plain);
    
    /**
     * decrypts text.
     * 
     * @param crypt cipher text to be decrypted
     * 
     * @return plain text of {@code crypt}
     */
    public String decrypt(final String crypt);

    /**
     * get secret key
     * @return secret key
     */
    public String getKey();

}
