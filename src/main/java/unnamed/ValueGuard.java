package unnamed;

public class ValueGuard {
  private int modulus;
  private int key;

  public ValueGuard(int modulus, int seedVal) {
    this.modulus = 1000;
    this.modulus = modulus;
    seedVal = MathUtil2.toFixed(seedVal);
    // The key is seedVal over modulus, kept in fixed point, so a full value encodes as seedVal; it
    // stays the same for the life of the guard.
    this.key = MathUtil2.divide(seedVal, MathUtil2.toFixed(this.modulus));
  }

  // wraps the value into 1..modulus and scales it by the key in fixed point
  public int encode(int value) {
    // Only values above modulus are wrapped, and an exact multiple maps to modulus rather than 0.
    // With modulus 1000, 2000 becomes 1000 and 1500 becomes 500.
    if (value > this.modulus) {
      value %= this.modulus;
      if (value == 0) {
        value = this.modulus;
      }
    }
    value = MathUtil2.toFixed(value);
    value = MathUtil2.multiply(value, this.key);
    value = MathUtil2.fromFixed(value);
    return value;
  }
}
