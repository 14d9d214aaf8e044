package unnamed;

/**
 * Maps a value onto 0..fullWidth pixels in fixed point, for example maxValue 200 and fullWidth 50
 * map 100 to about 25. maxValue must be above 0.
 */
public class BarScale {
  private int maxValue;
  private int ratio;

  public BarScale(int maxValue, int fullWidth) {
    this.maxValue = 1000;
    this.maxValue = maxValue;
    fullWidth = FixedMath.toFixed(fullWidth);
    // The ratio is fullWidth over maxValue, kept in fixed point, so a full value scales to fullWidth;
    // it stays the same for the life of the scale.
    this.ratio = FixedMath.divide(fullWidth, FixedMath.toFixed(this.maxValue));
  }

  // wraps the value into 1..maxValue and scales it by the ratio in fixed point
  public int scale(int value) {
    // Only values above maxValue are wrapped, and an exact multiple maps to maxValue rather than 0.
    // With maxValue 1000, 2000 becomes 1000 and 1500 becomes 500.
    if (value > this.maxValue) {
      value %= this.maxValue;
      if (value == 0) {
        value = this.maxValue;
      }
    }
    // Values at or below maxValue, including 0 and negative values, are scaled without wrapping.
    value = FixedMath.toFixed(value);
    value = FixedMath.multiply(value, this.ratio);
    value = FixedMath.fromFixed(value);
    return value;
  }
}
