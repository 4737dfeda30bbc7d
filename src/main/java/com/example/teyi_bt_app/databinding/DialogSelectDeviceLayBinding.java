/*
 * Binds the two text views of the dialog_select_device_lay layout, lb_text and nb_text, to typed
 * fields. inflate builds the layout and calls bind, which looks up both ids in order and throws,
 * naming the missing one, if either is absent.
 */
package com.example.teyi_bt_app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.teyi_bt_app.R;

public final class DialogSelectDeviceLayBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final TextView lbText;
    public final TextView nbText;

    private DialogSelectDeviceLayBinding(ConstraintLayout rootView, TextView lbText, TextView nbText) {
        this.rootView = rootView;
        this.lbText = lbText;
        this.nbText = nbText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static DialogSelectDeviceLayBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DialogSelectDeviceLayBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_select_device_lay, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * If lb_text is missing, id is still R.id.lb_text at the throw. If only nb_text is missing, id
     * has already been switched to R.id.nb_text.
     */
    public static DialogSelectDeviceLayBinding bind(View rootView) {
        int id = R.id.lb_text;
        TextView lbText = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (lbText != null) {
            id = R.id.nb_text;
            TextView nbText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (nbText != null) {
                // The root is cast here only after both lookups succeed, so a non-ConstraintLayout
                // root causes a ClassCastException at this point.
                return new DialogSelectDeviceLayBinding((ConstraintLayout) rootView, lbText, nbText);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
