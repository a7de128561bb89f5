// Stand-in for the Google Mobile Ads SDK class the app calls under the obfuscated name `b5.c_2`
// (its AdListener; not served here). Stand-in: only what the app calls.
package b5;

/**
 * The callbacks of an ad. The meaning of each name follows the app's use: A = loaded, p = closed,
 * u(code) and v(error) = failed to load (both are called, u first, as the SDK does). B, i and z
 * are the SDK's other callbacks; the stand-ins never call them.
 */
public abstract class c_2 {
    public void A() {
    }

    public void B() {
    }

    public void i() {
    }

    public void p() {
    }

    public void u(int errorCode) {
    }

    public void v(m_2 loadError) {
    }

    public void z() {
    }
}
