/*
 * Checks Pbkdf2 configured for HmacSHA1 and UTF-8 against known keys, and pins down what a key
 * length of zero means.
 */
package com.bytedance.android.crypto;

import static org.junit.Assert.assertEquals;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class Pbkdf2Test {
    private static String derive(String password, String salt, int iterations, int keyLength) {
        Pbkdf2 pbkdf2 = new Pbkdf2(new DerivationParams("HmacSHA1", "UTF-8",
                salt.getBytes(StandardCharsets.UTF_8), iterations));
        byte[] key = pbkdf2.deriveKey(password.toCharArray(), keyLength);
        // Prints hex padded to two digits per byte. BigInteger with signum 1 reads the bytes as
        // unsigned, and the width keeps leading zero bytes; for example, the first key starts with
        // 0c, which plain hex of the number would shorten to c.
        return String.format("%0" + (key.length * 2) + "x", new BigInteger(1, key));
    }

    /** RFC 6070 vectors: one block, several iterations, and a key cut from two blocks. */
    @Test
    public void derivesTheRfc6070Keys() {
        assertEquals("0c0420aeb2698345cf5eac70bf2d83c965ad8ee6", derive("password", "salt", 1, 20));
        assertEquals("ea600e44311f192490414fa62d3027f05da0c066", derive("password", "salt", 2, 20));
        assertEquals("3d2eec4fe41c849b80c8d83662c0e44a8b291a964cf2f07038",
                derive("passwordPASSWORDpassword", "saltSALTsaltSALTsaltSALTsaltSALTsalt", 4096, 25));
    }

    @Test
    public void keyLengthZeroGivesOneMacLength() {
        // A length of 0 gives the same 20 bytes as asking for 20, the size of one HmacSHA1 output.
        assertEquals(derive("password", "salt", 2, 20), derive("password", "salt", 2, 0));
    }
}
