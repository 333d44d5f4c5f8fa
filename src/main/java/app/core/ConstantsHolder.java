package app.core;

import com.google.android.gms.ads.nonagon.util.logging.csi.CsiUrlBuilder_Factory;

/**
 * Holds a single shared factory instance created when the class loads.
 */
public abstract class ConstantsHolder {
    public static final CsiUrlBuilder_Factory factory = new CsiUrlBuilder_Factory();
}
