// Stand-in for the material-dialogs library, which no registry serves: the dialog's buttons.
package com.afollestad.materialdialogs;

public enum DialogAction {
    /**
     * Unlike the library's enum, this one has no NEUTRAL.
     */
    POSITIVE, NEGATIVE
}
