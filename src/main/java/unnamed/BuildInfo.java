package unnamed;

/**
 * Build identification numbers appended to GameConfig.buildSignature().
 */
public class BuildInfo {

	/**
	 * Each value is 0 unless it is assigned.
	 */
	public static int productCode;
	public static int vendorCode;
	public static int channelCode;
	public static int regionCode;
	public static int modelCode;
	public static int revisionCode;
}
