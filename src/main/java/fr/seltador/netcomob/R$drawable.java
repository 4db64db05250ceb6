package fr.seltador.netcomob;

/**
 * Drawable resource ids, referenced from code through these constants.
 */
public final class R$drawable {
    public static final int icon = 2130837806;
    public static final int original = 2130837834;
}
