package app.ui.base;

/**
 * The "no" answer to the uninstall question: nothing is uninstalled and the list stays.
 */
public class UninstallFailureCallback implements Runnable {

    public final AppActionListener listener;

    public UninstallFailureCallback(AppActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
    }
}
