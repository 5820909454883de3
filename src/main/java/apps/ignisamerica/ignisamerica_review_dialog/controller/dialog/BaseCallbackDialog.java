package apps.ignisamerica.ignisamerica_review_dialog.controller.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Callback Dialog Fragment
 *
 * Extends this class if the dialog fragment have a callback listener interface
 *
 */

public abstract class BaseCallbackDialog<Interface> extends BaseDialog {

    /**
     * Constant field
     */
    private static final String ARG_LISTENER_TYPE = "listenerType";

    /**
     * Control field
     */
    private Interface mListener;


    /**
     * The listener is rebuilt from the stored type because the framework can recreate the fragment
     * without calling setCallbackListener.
     */
    @Override
    public void onAttach(Activity activity) {
        // Called first so the fragment is attached before the activity or target fragment is read.
        super.onAttach(activity);
        // Initial the callback listener interface
        ListenerType listenerType = (ListenerType)getArguments()
                .getSerializable(ARG_LISTENER_TYPE);
        // When no type is stored, mListener is not set here; this happens when the listener was
        // null or never set.
        if (listenerType == ListenerType.ACTIVITY) {
            // The cast is unchecked. An activity that does not implement Interface fails only when
            // the listener method is called.
            mListener = (Interface)activity;
        }
        else if (listenerType == ListenerType.FRAGMENT) {
            // The target fragment was stored by setCallbackListener and is restored by the
            // fragment manager on recreation.
            mListener = (Interface)getTargetFragment();
        }
    }

    /**
     * Get the callback listener
     * @return The callback listener
     */
    public Interface getCallbackListener() {
        return mListener;
    }

    /**
     * Set the callback listener, only can use the interface of activity or fragment
     * @param listener The callback listener
     */
    public void setCallbackListener(Interface listener) {
        // Save the interface of callback
        mListener = listener;
        // Initial the register type
        ListenerType listenerType = null;
        // A null listener clears both the target and the stored type, so onAttach later sets no
        // listener.
        if (listener == null) {
            setTargetFragment(null, 0);
        }
        else if (listener instanceof Activity) {
            listenerType = ListenerType.ACTIVITY;
            // Clears a target fragment left by an earlier call, so an Activity listener does not
            // keep a stale fragment target.
            setTargetFragment(null, 0);
        }
        else if (listener instanceof Fragment) {
            listenerType = ListenerType.FRAGMENT;
            // The fragment manager keeps the target fragment across recreation, which lets
            // onAttach find it again.
            setTargetFragment((Fragment)listener, 0);
        }
        else {
            // Other objects are rejected because they could not be restored after the fragment is
            // recreated.
            throw new IllegalArgumentException(
                    listener.getClass() + " must be either an Activity or a Fragment");
        }
        // Set the register type
        Bundle args = getArguments();
        // getArguments is null unless arguments were set before, so callers must create the
        // fragment with a Bundle first, as newInstance does.
        args.putSerializable(ARG_LISTENER_TYPE, listenerType);
        setArguments(args);
    }

    /**
     * Register listener type enumeration
     */
    private enum ListenerType {
        ACTIVITY,
        FRAGMENT
    }
}
