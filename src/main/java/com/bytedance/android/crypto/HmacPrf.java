/*
 * Wraps a javax.crypto Mac as a keyed pseudo-random function. The constructor looks up the Mac for
 * the algorithm name and caches its output length. setKey must run before computeMac, updateMac or
 * finishMac, because it initializes the Mac with the key bytes under the same algorithm name.
 * Checked exceptions are rethrown as RuntimeException.
 */
package com.bytedance.android.crypto;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Pseudo-random function backed by a {@link Mac} of the given algorithm.
 */
public class HmacPrf implements Prf {

  public String algorithm;
  public Mac mac;
  public int macLength;

  public HmacPrf(String algorithm) {
    this.algorithm = algorithm;
    try {
      mac = Mac.getInstance(algorithm);
      macLength = mac.getMacLength();
    } catch (NoSuchAlgorithmException e) {
      throw new RuntimeException(e);
    }
  }

  @Override
  public int getMacLength() {
    return macLength;
  }

  @Override
  public void setKey(byte[] key) {
    try {
      mac.init(new SecretKeySpec(key, algorithm));
    } catch (InvalidKeyException e) {
      throw new RuntimeException(e);
    }
  }

  @Override
  public byte[] computeMac(byte[] msg) {
    // doFinal also resets the Mac, so the same key can be reused for each following message.
    return mac.doFinal(msg);
  }

  public byte[] finishMac() {
    return mac.doFinal();
  }

  public void updateMac(byte[] msg, int offset, int length) {
    try {
      mac.update(msg, offset, length);
    } catch (IllegalStateException e) {
      throw new RuntimeException(e);
    }
  }
}
