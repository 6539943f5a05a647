/*
 * Holds the settings for deriving a key: an algorithm name, a salt and an iteration count. The
 * constructors take a hash name and an optional input key but do not store them.
 */
package com.bytedance.android.crypto;

public class DerivationParams {
  public String algorithm;
  public byte[] salt;
  public int iterations;

  public DerivationParams(
      String algorithm, String hash, byte[] salt, int iterations) {
    this(algorithm, hash, salt, iterations, null);
  }

  public DerivationParams(
      String algorithm,
      String hash,
      byte[] salt,
      int iterations,
      byte[] inputKey) {

    this.algorithm = algorithm;
    this.salt = salt;
    this.iterations = iterations;
  }

  public String getAlgorithm() {
    return algorithm;
  }

  public int getIterations() {
    return iterations;
  }

  public byte[] getSalt() {
    return salt;
  }
}
