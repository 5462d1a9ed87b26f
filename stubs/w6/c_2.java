// Stand-in for the Google Mobile Ads AdListener (obfuscated w6.c_2).
package w6;

/**
 * Told how an ad load ended: c() when it failed, e() when an ad arrived. The stand-in SDK never
 * fills, so only c() is ever called.
 */
public abstract class c_2 {

    public void c(j_2 error) {
    }

    public void e() {
    }
}
