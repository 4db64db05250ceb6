package fr.seltador.netcomob;

/**
 * Attribute resource ids. The values must match the entries in the R$styleable arrays below.
 */
public final class R$attr {
    public static final int async_image_max_height = 2130771985;
    public static final int async_image_max_width = 2130771984;
    public static final int defaultSrc = 2130771981;
    public static final int inDensity = 2130771986;
    public static final int layout = 2130771987;
    public static final int sample_size = 2130771983;
    public static final int url = 2130771982;
}
