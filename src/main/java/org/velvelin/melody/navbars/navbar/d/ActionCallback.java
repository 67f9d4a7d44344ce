/*
 * Single-method callback; callers invoke onAction to run the implementer's action.
 */
package org.velvelin.melody.navbars.navbar.d;

public interface ActionCallback {
    void onAction();
}
