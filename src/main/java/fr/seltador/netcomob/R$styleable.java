package fr.seltador.netcomob;

public final class R$styleable {
    /**
     * Order matters: each AsyncImageView_* index below points into this array. For example, index
     * 1 holds the url attribute id.
     */
    public static final int[] AsyncImageView = {2130771981, 2130771982, 2130771983, 2130771984, 2130771985, 2130771986};
    public static final int AsyncImageView_defaultSrc = 0;
    public static final int AsyncImageView_url = 1;
    public static final int AsyncImageView_sample_size = 2;
    public static final int AsyncImageView_async_image_max_width = 3;
    public static final int AsyncImageView_async_image_max_height = 4;
    public static final int AsyncImageView_inDensity = 5;
    public static final int[] AsyncImageViewWithLoader = {2130771987};
    public static final int AsyncImageViewWithLoader_layout = 0;
}
