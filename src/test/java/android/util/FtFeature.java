package android.util;

/**
 * The feature class a vivo device has (tests): reports a notch only while notch is set.
 */
public class FtFeature {
    public static boolean notch;

    public static boolean isFeatureSupport(int mask) {
        return notch && mask == 0x00000020;
    }
}
