// Stand-in for the material-intro library (an intro screen library that no registry here serves):
// see IntroActivity.
package com.heinrichreimersoftware.materialintro.app;

public interface NavigationPolicy {
    boolean canGoForward(int position);

    boolean canGoBackward(int position);
}
