/* Stand-in for material-dialogs 0.9.x core (com.afollestad.materialdialogs): the served build needs the
 * pre-AndroidX support library, which no registry here serves. */
package com.afollestad.materialdialogs;

public enum DialogAction {
    POSITIVE
}
