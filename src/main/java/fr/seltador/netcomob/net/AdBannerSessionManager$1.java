/*
 * Declares an empty package-private class with no fields or methods.
 */
package fr.seltador.netcomob.net;

class AdBannerSessionManager$1 {
}
