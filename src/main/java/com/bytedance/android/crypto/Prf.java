package com.bytedance.android.crypto;

/**
 * setKey must precede computeMac; getMacLength sets the PBKDF2 block size.
 */
public interface Prf {
  public void setKey(byte[] key);

  public byte[] computeMac(byte[] msg);

  public int getMacLength();
}
