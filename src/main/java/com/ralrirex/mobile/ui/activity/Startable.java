/*
 * Declares a single start() callback that presenters implement to begin or refresh their work.
 */
package com.ralrirex.mobile.ui.activity;

public interface Startable {

    void start();

}
