package com.bytedance.android.crypto;

import com.bytedance.android.util.ByteConverter;

import java.util.Objects;

/**
 * Derives a key per PBKDF2, using the salt, iteration count and Mac algorithm from
 * DerivationParams.
 */
public class Pbkdf2 {
  public DerivationParams params;
  public Prf prf;

  public Pbkdf2(DerivationParams _kdfInfo) {
    this(_kdfInfo, null);
  }

  public Pbkdf2(DerivationParams _kdfInfo, Prf prf) {
    params = _kdfInfo;
    this.prf = prf;
  }

  /** Writes an integer to a byte array, big-endian style. */
  public void writeInt(byte[] byteArray, int pos, int val) {
    // Division matches a byte shift only for non-negative val; block numbers start at 1. Example:
    // 258 gives 00 00 01 02.
    byteArray[pos] = (byte) (val / 0x01000000);
    byteArray[pos + 1] = (byte) (val / 0x00010000);
    byteArray[pos + 2] = (byte) (val / 0x00000100);
    byteArray[pos + 3] = (byte) val;
  }

  /** Computes and returns a PBKDF2 (v2) key. */
  public final byte[] computeKey(
      Prf hmacFactory, byte[] salt, int c, int keylen) {

    if (salt == null) {
      salt = new byte[0]; // to simplify computing
    }

    // Example: keylen 40 with a 32-byte MAC gives 2 blocks and leftOver 8; 64 bytes are computed,
    // then cut to 40.
    int blockSize = hmacFactory.getMacLength();
    int numOfBlocks = ceilDiv(keylen, blockSize);
    int leftOver = keylen - (numOfBlocks - 1) * blockSize;
    byte key[] = new byte[numOfBlocks * blockSize];
    int destPos = 0;
    for (int i = 1; i <= numOfBlocks; i++) {
      computeBlock(key, destPos, hmacFactory, salt, c, i);
      destPos += blockSize;
    }
    // Trims only when keylen is not a multiple of the block size.
    if (leftOver < blockSize) {
      byte[] newKey = new byte[keylen];
      System.arraycopy(key, 0, newKey, 0, keylen);
      key = newKey;
    }
    return key;
  }

  /**
   * Computes and stores a PBKDF2 (v2) block in the
   * specified <code>byte[]</code> with the specified
   * offset.
   *
   * @param dest The <code>byte[]</code> to hold the
   * computed block.
   * @param destPos The offset within <code>dest</code>
   * to store the block.
   * @param prf The pseudo-random function.
   * @param salt The salt.
   * @param c The iteration count.
   * @param blockNum The block number.
   */
  public final void computeBlock(
      byte[] dest,
      int destPos,
      Prf prf,
      byte[] salt,
      int c,
      int blockNum) {

    int macLen = prf.getMacLength();
    byte[] U_xorsum = new byte[macLen];

    // U_1 = PRF(P, S || INT (i)), U_j = PRF(P, U_{j-1})
    byte[] U_i = new byte[salt.length + 4];
    // The first input is the salt followed by the 4-byte big-endian block number.
    System.arraycopy(salt, 0, U_i, 0, salt.length);
    writeInt(U_i, salt.length, blockNum);

    // With c of zero or less, the block stays all zeros.
    for (int j = 0; j < c; j++) {
      U_i = prf.computeMac(U_i);
      xorInto(U_xorsum, U_i);
    }
    System.arraycopy(U_xorsum, 0, dest, destPos, macLen);
  }

  /**
   * Builds an HmacPrf only when no Prf was supplied; either way the password becomes its key.
   */
  public final void initPrf(byte[] pwd) {
    if (prf == null) {
      prf = new HmacPrf(this.params.getAlgorithm());
    }
    prf.setKey(pwd);
  }

  /**
   * Performs a ceiling divide operation.
   *
   * @param dividend The dividend.
   * @param divisor The divisor.
   * @return The ceiling of <code>dividend</code>/
   * <code>divisor</code>.
   */
  public final int ceilDiv(int dividend, int divisor) {
    // Example: ceilDiv(40, 32) is 2 and ceilDiv(64, 32) is 2.
    int remainder = ((dividend % divisor) > 0 ? 1 : 0);
    return (dividend / divisor) + remainder;
  }

  public byte[] deriveKey(char[] pwd, int keyLen) {
    Objects.requireNonNull(pwd);
    initPrf(ByteConverter.toBytes(pwd));
    // A keyLen of 0 means one MAC output length.
    if (keyLen == 0) {
      keyLen = prf.getMacLength();
    }
    return computeKey(prf, this.params.getSalt(), this.params.getIterations(), keyLen);
  }

  /** XORs each byte of {@code src} into the matching byte of {@code dest}. */
  public final void xorInto(byte[] dest, byte[] src) {
    // src must be at least as long as dest; extra bytes in src are ignored.
    for (int i = 0; i < dest.length; i++) {
      dest[i] ^= src[i];
    }
  }
}
