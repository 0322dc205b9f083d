/*
 * Declares argument-less destroy, pause and resume callbacks for an implementer to handle.
 */
package model;

public interface Lifecycle {
    void onDestroy();

    void onPause();

    void onResume();
}
