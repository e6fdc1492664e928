/*
 * Callback with one method that finishPage implementers run to close their page.
 */
package com.caldador.bjevapp.activity;

interface ScrollLeftFinishListener {

    void finishPage();

}
